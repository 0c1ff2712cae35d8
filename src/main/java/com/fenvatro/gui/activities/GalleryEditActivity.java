/*
 * Shows one gallery item for editing through the GalleryEditFragment declared in its layout. That
 * fragment is looked up in onCreate and then supplies the entity for the subtitle and for both
 * menu actions. Pressing back saves the fragment before leaving, and data-change callbacks rebuild
 * the title so the subtitle follows edits.
 */
package com.fenvatro.gui.activities;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.fragments.DataChangeListener;
import com.fenvatro.gui.fragments.GalleryEditFragment;

public class GalleryEditActivity extends BaseActivity implements DataChangeListener
{
    /**
     * Null until onCreate has inflated the layout and looked the fragment up; the subtitle, back
     * handling and menu actions all read it.
     */
    private GalleryEditFragment editFragment;

    @Override
    public final Screen getPageType()
    {
        return Screen.GALLERY_EDIT;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.gallery_gallery_item);
    }

    @Override
    public final String getSubtitle()
    {
        Entity entity = editFragment.getEntity();
        // A fragment with no entity yet gives no subtitle rather than failing.
        return entity == null ? null : entity.getEntityDisplayText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_edit);

        editFragment = (GalleryEditFragment) getSupportFragmentManager().findFragmentById(R.id.gallery_edit);
    }

    @Override
    public void onBackPressed()
    {
        // Saving comes before the default back handling leaves the screen, so edits are stored
        // while the fragment is still attached.
        editFragment.save();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.gallery_edit_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled = false;

        if (item.getItemId() == R.id.menu_find_on_map)
        {
            GalleryBase gallery = (GalleryBase) editFragment.getEntity();
            try
            {
                // Focuses the map on the place this item belongs to; any failure, including a null
                // entity, is reported and shown instead of escaping the menu handler.
                MapActivity.showOnMap(gallery.place_id);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                CrashReporter.reportError(e, "GalleryEditActivity.findOnMap()");
                MessageBox.show(e);
            }

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_delete)
        {
            GalleryBase gallery = (GalleryBase) editFragment.getEntity();
            // Deletion happens only if the user answers yes; the listener receives this activity
            // and the item, and the no answer has no action.
            MessageBox.showYesNo(getString(R.string.would_like_to_delete_gallery_item), new DeleteGalleryItemListener(this, gallery), null);

            isHandled = true;
        }
        else
        {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public final void onDataChanged()
    {
        // The subtitle comes from the entity's display text, which edits can change, so the title
        // is rebuilt.
        updateTitle();
    }

}
