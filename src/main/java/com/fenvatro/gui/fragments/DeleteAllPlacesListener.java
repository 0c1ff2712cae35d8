/*
 * Deletes every task, the image file of every gallery and every place when the dialog button is
 * pressed, then reloads the place list and refreshes the listener held by that fragment. Any
 * failure is sent to the crash reporter and shown in a message box.
 */
package com.fenvatro.gui.fragments;

import android.content.DialogInterface;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.helpers.MediaFileHelper;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gui.controls.MessageBox;

import java.util.ArrayList;

/**
 * Listener for deleting all places.
 */
final class DeleteAllPlacesListener implements DialogInterface.OnClickListener
{
	final PlaceListFragment placeList;
	
	DeleteAllPlacesListener(PlaceListFragment placeList)
	{
		this.placeList = placeList;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		try
		{
			// delete all entries
			TaskDao.clearTasks();
			
			// The cast needs getAllGalleries to return an ArrayList. The gallery files are read
			// and deleted before PlaceDao.clearPlaces runs.
			ArrayList<GalleryBase> galleryList = (ArrayList<GalleryBase>) GalleryDao.getAllGalleries();
			
			for (GalleryBase gallery : galleryList)
			{
				// delete associated image file
				MediaFileHelper.deleteGalleryFile(gallery);
			}
			
			PlaceDao.clearPlaces();
			
			// update list views
			placeList.loadPlaces(false);
			placeList.listener.refresh();
		}
		catch (Throwable x)
		{
			CrashReporter.reportError(x, "deleteAllPlaces()");
			MessageBox.show(x);
		}
	}

}
