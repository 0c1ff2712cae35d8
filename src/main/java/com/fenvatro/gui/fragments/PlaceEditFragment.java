/*
 * Edits a single place whose id arrives in the host intent's "com.fenvatro.PlaceID" extra.
 * BaseEditFragment drives the editing; this class supplies the entity, saves it through PlaceDao
 * and builds its item list with PlaceInfoGroup. After each save the host activity, which must
 * implement RefreshListener, is told to refresh. The static openEditor and addPlaceAt methods open
 * the TREE_EDIT screen with a place id, and addPlaceAt first stores a new place at the given
 * coordinates.
 */
package com.fenvatro.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.adapters.base.ItemAdapter;
import com.fenvatro.gui.placeinfo.PlaceInfoGroup;
import com.fenvatro.gui.controls.MessageBox;

import java.util.UUID;

public class PlaceEditFragment extends BaseEditFragment {

	private PlaceInfo place;

	private RefreshListener listener;


	@Override
	public final Entity getEntity() {
		return place;
	}

	@Override
	protected final void saveEntity() throws AppException {
		PlaceDao.savePlace(place);
	}

	@Override
	protected final ItemAdapter createAdapter() {
		return new PlaceInfoGroup(getActivity(), place);
	}

	// ---------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing or the lookup fails, place is null and the host activity is
		// finished.
		place = getPlaceFromIntent(getActivity().getIntent());
		if (place == null) {
			getActivity().finish();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The hosting activity must implement RefreshListener, which is told when a save
		// finishes.
		if (!(getActivity() instanceof RefreshListener)) {
			throw new IllegalStateException(getActivity().getClass()
					.getSimpleName()
					+ " activity should implement RefreshListener");
		}

		listener = (RefreshListener) getActivity();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		listener = null;
		super.onDestroyView();
	}

	@Override
	protected final void notifySaved() {
		super.notifySaved();
		// The listener exists only between onActivityCreated and onDestroyView, so a save notified
		// outside that window has no listener to call.
		listener.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		// Only rows whose adapter has a child item are passed to the base click handling; other
		// rows ignore the click.
		if (adapter.getChildItem(position) != null) {
			super.onItemClick(l, v, position, id);
		}
	}

	@Override
	protected final void handleAction(String key) {
		if (key == "gallery") {
			try {
				// The place is saved before the gallery or task list opens, so the other screen
				// works on the stored, current version keyed by place.id.
				saveEntity();
				GalleryListFragment.open(place.id);
			} catch (Throwable t) {
				t.printStackTrace();
				CrashReporter.reportError(t, "SaveEntity");
				MessageBox.showAndFinishActivity(t, getActivity());
			}
		} else if (key == "tasks") {
			try {
				saveEntity();
				TaskListFragment.showTasks(place.id);
			} catch (Throwable t) {
				t.printStackTrace();
				CrashReporter.reportError(t, "SaveEntity");
				MessageBox.showAndFinishActivity(t, getActivity());
			}
		} else if (key != "report") {
			if (key == "share") {
				AppGui.getInstance();
				AppGui.sharePlace(place);
			} else {
				super.handleAction(key);
			}
		}
	}

	public static void openEditor(PlaceInfo place) {
		place.getIsNew();
		Bundle extras = new Bundle();
		extras.putSerializable("com.fenvatro.PlaceID",
				place.id);
		AppGui.getInstance().openActivity(Screen.TREE_EDIT, extras);
	}

	public static void addPlaceAt(LatLng latLng) {
		try {
			if (!AppCore.getInstance().getSettings().isFullVersion() 
					&& PlaceDao.countPlaces() >= 5) {
				throw new AppException(
						AppCore.getInstance().getString(
								R.string.limited_version_descr)
								+ "\n"
								+ AppCore
										.getInstance()
										.getString(
												R.string.full_version_unlock_question))
						.makeSilent();
			}

			PlaceInfo place = new PlaceInfo();

			place.latitude = latLng.latitude;
			place.longitude = latLng.longitude;

			// The place is stored before the editor opens so that the editor's getPlaceFromIntent
			// can load it by id.
			PlaceDao.savePlace(place);

			Bundle extras = new Bundle();
			extras.putSerializable("com.fenvatro.PlaceID",
					place.id);
			AppGui.getInstance().openActivity(Screen.TREE_EDIT, extras);

		} catch (Throwable t) {
			t.printStackTrace();
			MessageBox.show(t);
		}
	}

	/**
	 * Returns null when the extra is absent or when the lookup throws; in the second case the
	 * error is reported and shown.
	 */
	public static PlaceInfo getPlaceFromIntent(Intent intent) {
		UUID placeId = (UUID) FragmentStateStore.getSerializableExtra(intent,
				"com.fenvatro.PlaceID", UUID.class);

		if (placeId != null) {
			try {
				return PlaceDao.getPlaceById(placeId);
			} catch (Throwable t) {
				t.printStackTrace();
				CrashReporter.reportError(t,
						"getPlaceFromIntent()");
				MessageBox.show(t);
			}
		}
		return null;
	}

}
