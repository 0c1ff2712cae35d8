/*
 * Shows the galleries of one place in a grid. The place comes from the activity intent through
 * PlaceEditFragment, and the activity finishes when there is none. Each resume reloads the
 * galleries from GalleryDao and restores the grid position from an in-memory state store; each
 * pause saves that position. A tap or the edit menu item opens GalleryEditFragment, and the
 * context menu also offers "find on map" and delete after a yes/no confirmation. The host activity
 * must implement ActionCallback.
 */
package com.fenvatro.gui.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.helpers.PreferenceStore;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.utils.BundleStateStore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.adapters.GalleryAdapter;
import com.fenvatro.gui.controls.EmptyView;
import com.fenvatro.gui.controls.MessageBox;

import java.util.ArrayList;
import java.util.UUID;

public class GalleryListFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener
{
	GridView gridView;
	private GalleryAdapter adapter;
	private ActionCallback listener;
	/**
	 * Created lazily over an in-memory Bundle, so the saved grid position survives pause and
	 * resume of this fragment instance only.
	 */
	private PreferenceStore listState;
	private PlaceInfo place;

	public final PlaceInfo getPlace()
	{
		return place;
	}

	public final UUID getPlaceId()
	{
		// Returns null when no place was loaded.
		return this.place != null ? this.place.id : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.place = PlaceEditFragment.getPlaceFromIntent(getActivity()
				.getIntent());
		// With no place the activity finishes, and the options menu is enabled only when a place
		// exists.
		if(place == null)
			this.getActivity().finish();
		else this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_gallery_list, null);
		gridView = (GridView) view.findViewById(R.id.grid);

		EmptyView emptyView = (EmptyView) view
				.findViewById(android.R.id.empty);
		emptyView.setText(R.string.gallery_empty);

		gridView.setEmptyView(emptyView);

		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if(!(this.getActivity() instanceof ActionCallback))
		{
			throw new IllegalStateException(this.getActivity().getClass().getSimpleName()
							+ " activity should implement ActionCallback");
		}
		else this.listener = (ActionCallback) this.getActivity();

		this.adapter = new GalleryAdapter(this.getActivity());
		gridView.setOnItemClickListener(this);
		this.registerForContextMenu(gridView);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Skips loading when the activity is finishing, for example after onCreate found no place.
		if(!this.getActivity().isFinishing())
		{
			try
			{
				this.refresh();
			}
			catch(Throwable e)
			{
				// Load errors are reported and shown, not rethrown, and the grid keeps its
				// previous contents.
				CrashReporter.reportError(e, "GalleryListFragment.refresh()");
				MessageBox.show(e);
			}
		}
	}

	final void refresh() throws AppException
	{
		ArrayList galleries = GalleryDao.getGalleriesByPlace(this.getPlaceId());
		this.adapter.setItems(galleries);
		// The adapter is reattached on every refresh, so the grid rebuilds from the new list.
		gridView.setAdapter(this.adapter);

		PreferenceStore cache = this.getListState();
		// The position is restored after the adapter is attached, so it applies to the loaded
		// items.
		FragmentStateStore.restoreListState(gridView, "gallery_list_state", cache);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PreferenceStore cache = this.getListState();
		FragmentStateStore.saveListState(gridView, "gallery_list_state", cache);
		// Commits the saved grid state into the in-memory store.
		cache.commit();
	}

	@Override
	public void onDestroyView()
	{
		this.listener = null;
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id)
	{
		this.editItem(position);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// With no adapter position info, no menu items are added.
		if(info != null)
		{
			GalleryBase selected = (GalleryBase)this.adapter.getItems().get(info.position);
			if(selected != null)
			{
				android.view.MenuInflater inflater = this.getSherlockActivity().getMenuInflater();
				inflater.inflate(R.menu.gallery_list_fragment_ctx_menu, menu);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The menu info is expected to be AdapterContextMenuInfo from the grid, whose position
		// indexes the adapter's item list.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		int itemId = item.getItemId();
		if(itemId == R.id.menu_find_on_map)
		{
			int position = menuInfo.position;
			try
			{
				GalleryBase gallery = (GalleryBase)this.adapter.getItems().get(position);
				// Shows the place the gallery belongs to, not the gallery itself.
				MapActivity.showOnMap(gallery.place_id);
			}
			catch(Throwable e)
			{
				e.printStackTrace();
				CrashReporter.reportError(e, "GalleryListFragment.findOnMap()");
				MessageBox.show(e);
			}
		}
		else if(itemId == R.id.menu_edit)
		{
			this.editItem(menuInfo.position);
		}
		else if(itemId == R.id.menu_delete)
		{
			int position = menuInfo.position;
			GalleryBase gallery = (GalleryBase)this.adapter.getItems().get(position);
			// Nothing is deleted here; deletion is left to GalleryDeleteListener, which is
			// attached only to the yes answer.
			MessageBox.showYesNo(getString(R.string.would_like_to_delete_gallery_item), new GalleryDeleteListener(this, gallery), null);
		}
		else return super.onContextItemSelected(item);
		return true;
	}

	private void editItem(int position)
	{
		// The position indexes the adapter's current list, which matches the grid cells.
		GalleryBase item = (GalleryBase)this.adapter.getItems().get(position);
		GalleryEditFragment.open(item);
	}
	
	final PreferenceStore getListState()
	{
		if(this.listState == null)
			this.listState = new BundleStateStore(new Bundle());
		return this.listState;
	}

	public static void open(UUID placeId)
	{
		Bundle extras = new Bundle();
		// The place id is passed as a serializable extra under this key and may be null.
		extras.putSerializable("com.fenvatro.PlaceID", placeId);
		AppGui.getInstance().openActivity(Screen.GALLERY_LIST, extras);
	}
}
