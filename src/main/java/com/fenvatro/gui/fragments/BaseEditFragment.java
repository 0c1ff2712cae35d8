/*
 * Base for screens that edit one entity as a list of field cells; subclasses provide the entity,
 * the adapter and the save step. The adapter is built in onActivityCreated. The observer is
 * registered only between onResume and onPause, so a data change while the screen is visible saves
 * at once through save, which runs onPreSave, saveEntity and then notifySaved. A click opens the
 * subclass action for method items, opens the media file for gallery items, and opens an edit
 * dialog for other editable fields.
 */
package com.fenvatro.gui.fragments;

import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.adapters.base.ItemAdapter;
import com.fenvatro.gui.cells.FieldItem;
import com.fenvatro.gui.cells.GalleryItem;
import com.fenvatro.gui.cells.MethodTextItem;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.controls.dialogs.EditDialogFragment;
import org.apache.commons.lang.NotImplementedException;

public abstract class BaseEditFragment extends SherlockListFragment implements AdapterView.OnItemClickListener {

	private DataSetObserver observer = new BaseEditObserver(this);
	protected ItemAdapter adapter;
	
	public abstract Entity getEntity();
	protected abstract void saveEntity() throws AppException;
	protected abstract ItemAdapter createAdapter();

	protected void onPreSave()
	{}

	/**
	 * Hook for subclasses to run after a successful save; empty by default.
	 */
	protected void notifySaved()
	{}

	// Called by the adapter observer: every change of a field is saved at once.
	void onDataChanged()
	{
		this.save();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView)view.findViewById(android.R.id.list);
		listView.setDivider(null);
		listView.setDividerHeight(1);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		this.getListView().setOnItemClickListener(this);
		this.registerForContextMenu(this.getListView());
		
		ItemAdapter adapter = this.createAdapter();
		this.getListView().setAdapter(adapter);
		this.adapter = adapter;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes before the observer is registered, so this refresh does not trigger a save.
		this.adapter.notifyDataSetChanged();
		this.adapter.registerDataSetObserver(this.observer);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// With the observer removed, changes made while paused are not saved.
		this.adapter.unregisterDataSetObserver(this.observer);
	}

	public final void save()
	{
		try {
			this.onPreSave();
			this.saveEntity();
			this.notifySaved();
		} catch(Throwable e) {
			e.printStackTrace();
			CrashReporter.reportError(e, "SaveEntity");
			MessageBox.showAndFinishActivity(e, this.getActivity());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// A null child item means the row is not a field, and the click is ignored.
		FieldItem item = this.adapter.getChildItem(position);
		if(item != null)
		{
			if(item instanceof MethodTextItem)
				this.handleAction(item.getFieldName());
			else if(item instanceof GalleryItem)
			{
				// The cast assumes that a screen showing a GalleryItem edits a GalleryBase entity.
				GalleryBase gallery = (GalleryBase)this.getEntity();
				if(gallery != null)
				{
					try
					{
						final String mediaName = AppCore.getInstance().getAppStorage().getPath(gallery.media_file, false);
						Uri mediaUri = NumberUtils.fileToUri(mediaName);
						// The media opens only when the file path converts to a non-null Uri.
						if(mediaUri != null)
							AppGui.getInstance().openMedia(mediaUri, gallery.media_type);
					} catch(Throwable e) {
						e.printStackTrace();
						CrashReporter.reportError(e, "TasksService.deleteTask()");
						MessageBox.show(e);
					}
				}
			}
			else if(item.isEditable() && !item.isReadOnly())
				EditDialogFragment.showEditDialog(this.getActivity(), item);
		}
	}

	protected void handleAction(String fieldName)
	{
		// Subclasses that show MethodTextItem rows must override this method, because the default
		// throws.
		throw new NotImplementedException("action is not implemented: " + fieldName);
	}
}
