/*
 * Lists all stored places in a list view, sorted by a field the user picks from the options menu.
 * Sort options registered with BaseListFragment under "place_list_sort" (default "Type") lead to
 * onSortChanged, which reloads the places from PlaceDao into a PlaceAdapter. The list's scroll
 * position is saved to preferences in onPause under "place_list_state" and restored on each load.
 * A tap opens the place editor; the context menu offers show on map, edit and delete, and the
 * options menu offers delete all and CSV export. The host activity must implement Refreshable.
 */
package com.fenvatro.gui.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.helpers.CsvExporter;
import com.fenvatro.common.helpers.PreferenceStore;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.adapters.PlaceAdapter;
import com.fenvatro.gui.controls.EmptyView;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.fragments.base.BaseListFragment;

import java.util.List;

public class PlaceListFragment extends BaseListFragment implements
		AdapterView.OnItemClickListener {

    private PlaceAdapter adapter;

	private List places;
	ListView listView;
	Refreshable listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The empty view set below is shown by the list view whenever the adapter holds no items.
		View v = inflater.inflate(R.layout.listview, null);

	    listView = (ListView)v.findViewById(android.R.id.list);
	    listView.setDivider(null);
	    listView.setDividerHeight(1);

		EmptyView emptyView = (EmptyView) v.findViewById(android.R.id.empty);
		emptyView.setText(R.string.place_list_empty);

        listView.setEmptyView(emptyView);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!(getActivity() instanceof Refreshable)) {
			throw new IllegalStateException(getActivity().getClass()
					.getSimpleName()
					+ " activity should implement Refreshable");
		}
		listener = (Refreshable) getActivity();

		getListView().setOnItemClickListener(this);
		registerForContextMenu(getListView());

        // The adapter exists from here on but is filled only when onResume triggers the first
        // load.
        adapter = new PlaceAdapter(getActivity());
        
        // Each menu id maps to the sort field string that getSortField() later hands to
        // PlaceDao.getPlacesSorted.
        setSortPreference("place_list_sort", "Type");
        addSortOption(R.id.menu_sort_name, "Name");
        addSortOption(R.id.menu_sort_type, "Type");
        addSortOption(R.id.menu_sort_icon, "Icon");
        addSortOption(R.id.menu_sort_delayed_tasks, "delayed_task_count");
	}

	// ---------- menu ---------------

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.place_list_fragment_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The base result is ignored; handled reflects only the two items below.
		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.menu_place_delete_all) {
            // Nothing is deleted here; DeleteAllPlacesListener acts only if the user confirms.
            MessageBox.showYesNo(getString(R.string.would_like_to_delete_all_places), new DeleteAllPlacesListener(this), null);
		}
		else if (item.getItemId() == R.id.menu_export) {
			try {
				// Exports the adapter's current items, so the CSV follows the list's current sort
				// order.
				CsvExporter.exportCsv(getActivity(), adapter.getItems(),
						AppCore.getInstance().getString(R.string.place_places));
				
			} catch (Throwable t) {
	            t.printStackTrace();
	            CrashReporter.reportError(t, "exportPlaces()");
				MessageBox.show(t);
			}
			
		}
		else {
			handled = false;
		}

		return handled;
	}

	// ---------------------------------------------------

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading on every resume shows changes made in the editor or on the map.
		onSortChanged();
	}
	
	@Override
	protected final void onSortChanged(){
		try {
			loadPlaces(true);
		} catch (Throwable t) {
			CrashReporter.reportError(t, "PlaceListFragment.refresh()");
			MessageBox.show(t);
		}
	}

	
	/**
	 * Each load replaces the adapter's items and sets the adapter again before the saved scroll
	 * state is applied, so the position refers to the fresh list.
	 */
	void loadPlaces(boolean restoreScrollState) throws AppException{

		places = PlaceDao
				.getPlacesSorted(getSortField());
		adapter.setItems(places);
		setListAdapter(adapter);
		if (restoreScrollState)
			FragmentStateStore.restoreListState(listView, 
				"place_list_state", 
				AppCore.getInstance().getStorage());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saved under the same key that loadPlaces restores from and committed at once, so the
		// position survives leaving the screen.
		PreferenceStore settings = AppCore.getInstance().getStorage();
		FragmentStateStore.saveListState(listView, 
				"place_list_state", 
				settings);
		settings.commit();
	}

	@Override
	public void onDestroyView() {
		listener = null;
		super.onDestroyView();
	}
	

	// ------------------------
	// events

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		editPlace(position);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (info != null) {
			// The long-pressed position indexes the adapter's items; a null item gets no context
			// menu.
			PlaceBase place = (PlaceBase) adapter.getItems().get(info.position);
			if (place != null) {
				getSherlockActivity().getMenuInflater().inflate(
						R.menu.place_list_fragment_ctx_menu, menu);
				menu.setHeaderTitle(place.getEntityDisplayText());
			}
		}
	}

	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		final int cmd = item.getItemId();

		if (cmd==R.id.menu_find_on_map){
            int position = info.position;
			try {
			    PlaceBase place = (PlaceBase) adapter.getItems().get(position);
				MapActivity.showOnMap(place.id);
		        
			} catch (Throwable t) {
				t.printStackTrace();
				CrashReporter.reportError(t, "PlaceListFragment.findOnMap()");
				MessageBox.show(t);
			}
		}
		else if (cmd == R.id.menu_edit) {
			editPlace(info.position);
		} else if (cmd == R.id.menu_delete) {
			int position = info.position;
			// Deletion happens only in PlaceDeleteListener after the user confirms.
			final PlaceBase place = (PlaceBase) adapter.getItems().get(position);

	        MessageBox.showYesNo(getString(R.string.would_like_to_delete_place), new PlaceDeleteListener(this, place), null);
		}
		else {
			// Menu ids not handled here go to the base class, and only its result is returned.
			return super.onContextItemSelected(item);
		}
		return true;

	}

	/**
	 * The list holds PlaceBase rows, so the full PlaceInfo is loaded again by id before the editor
	 * opens; any failure is reported and shown.
	 */
	private void editPlace(int position) {
		try {
			PlaceBase choise = (PlaceBase) adapter.getItems().get(position);

			PlaceInfo selectedPlace = PlaceDao
					.getPlaceById(choise.id);

			PlaceEditFragment.openEditor(selectedPlace);

		} catch (Throwable t) {
			t.printStackTrace();
			CrashReporter.reportError(t, "editPlace()");
			MessageBox.show(t);
		}
	}

	static PreferenceStore getStorage() {
		return AppCore.getInstance().getStorage();
	}
}
