/*
 * Edit screen for a single gallery item. The gallery is loaded from the UUID extra
 * "com.fenvatro.Gallery.Id" and shown through a GalleryInfoGroup adapter, and each change is saved
 * with GalleryDao through the base class. Before every save, the host activity is notified as a
 * DataChangeListener. open builds the extra and launches the GALLERY_EDIT screen.
 */
package com.fenvatro.gui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.adapters.base.ItemAdapter;
import com.fenvatro.gui.galleryinfo.GalleryInfoGroup;

import java.util.UUID;

public class GalleryEditFragment extends BaseEditFragment
{
	private GalleryBase gallery;
	private DataChangeListener listener;

	@Override
	public final Entity getEntity()
	{
		return this.gallery;
	}

	@Override
	protected final void saveEntity() throws AppException
	{
		GalleryDao.saveGallery(this.gallery);
	}

	@Override
	protected final ItemAdapter createAdapter()
	{
		return new GalleryInfoGroup(this.getActivity(), this.gallery);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The gallery is null when the extra is missing or the load fails, and then the activity
		// is finished.
		this.gallery = galleryFromIntent(this.getActivity().getIntent());
		if(this.gallery == null) this.getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement DataChangeListener, because onPreSave calls it before
		// each save.
		if(!(this.getActivity() instanceof DataChangeListener))
			throw new IllegalStateException(this.getActivity().getClass().getSimpleName() + " activity should implement DataChangeListener");
		else
			this.listener = (DataChangeListener)this.getActivity();
	}

	@Override
	public void onDestroyView()
	{
		this.listener = null;
		super.onDestroyView();
	}

	@Override
	protected final void onPreSave()
	{
		super.onPreSave();
		this.listener.onDataChanged();
	}

	public static void open(GalleryBase gallery)
	{
		gallery.getIsNew();
		Bundle extras = new Bundle();
		// This key must match the one galleryFromIntent reads.
		extras.putSerializable("com.fenvatro.Gallery.Id", gallery.id);
		AppGui.getInstance().openActivity(Screen.GALLERY_EDIT, extras);
	}

	private static GalleryBase galleryFromIntent(Intent intent)
	{
		GalleryBase gallery = null;
		// A missing extra gives null here, and the method then returns null without querying.
		UUID galleryId = (UUID)FragmentStateStore.getSerializableExtra(intent, "com.fenvatro.Gallery.Id", UUID.class);
		if(galleryId != null)
		{
			try {
				gallery = GalleryDao.getGalleryById(galleryId);
			} catch(Throwable e) {
				e.printStackTrace();
				CrashReporter.reportError(e, "getGalleryItemFromIntent()");
				MessageBox.show(e);
			}
		}
		return gallery;
	}
}
