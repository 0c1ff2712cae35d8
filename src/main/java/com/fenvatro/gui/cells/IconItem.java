/*
 * Shows a field holding an icon name as a single image in the three-slot images cell, and edits it
 * through an IconPickerDialog fed by the given IconProvider. The provider maps the stored name to
 * a drawable ID and then to the drawable shown.
 */
package com.fenvatro.gui.cells;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvatro.common.helpers.IconProvider;
import com.fenvatro.gui.controls.dialogs.IconPickerDialog;

public final class IconItem extends ImagesItem {
    private IconProvider iconSource;

    /**
     * Icon item
     */
    @SuppressWarnings("unuse")
    public IconItem(BaseAdapter adapter, String fieldName, Object target, IconProvider iconSource) {
        super(adapter, fieldName, target);
        this.iconSource = iconSource;
    }

    @SuppressWarnings("unuse")
    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final Dialog createDialog(Context ctx) {
        IconPickerDialog dialog = new IconPickerDialog(ctx, this.iconSource, this);
        dialog.setTitle(getTitle());
        return dialog;
    }

    /**
     * Bind images to holder
     *
     * @param holder the holder
     */
    @Override
    protected final void bindImages(ImagesHolder holder) {
        try {
            holder.bind(this);

            // Only the third slot is used: the first two are hidden and the third is shown without
            // click handling, so ImagesHolder opens no picture for it.
            for (int i = 0; i < 2; i++) {
                holder.pictureViews[i].setVisibility(View.GONE);
            }
            holder.pictureViews[2].setVisibility(View.VISIBLE);
            holder.pictureViews[2].setClickable(false);

            // the field value is the icon name
            ImageView imageView = holder.pictureViews[2];
            // Any exception while resolving or drawing the icon is caught and printed, leaving the
            // image as it was.
            String iconName = this.getValueText();
            int iconId = this.iconSource.getIconIdByName(iconName);
            imageView.setImageDrawable(iconSource.getDrawable(iconId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
