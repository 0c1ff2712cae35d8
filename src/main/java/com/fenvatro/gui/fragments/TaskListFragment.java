/*
 * Shows a list of tasks in one of two modes: every task (the general list) or only the tasks of
 * the place carried in the hosting activity's intent. refreshTasks loads tasks from TaskDao by the
 * current sort field, hands them to the activity's ItemsCallback, filters them by the search box
 * text into the adapter, then restores the saved scroll state. Search text and list state go to
 * the app's shared storage for the general list and to a per-instance bundle store for a place's
 * list. Item clicks, context menu actions and the export item all act on the adapter's filtered
 * items.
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
import com.fenvatro.common.Screen;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.helpers.CsvExporter;
import com.fenvatro.common.helpers.PreferenceStore;
import com.fenvatro.common.helpers.SharedPrefsStore;
import com.fenvatro.common.helpers.TaskLookup;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.common.utils.BundleStateStore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.adapters.TaskAdapter;
import com.fenvatro.gui.controls.EmptyView;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.controls.search.OnSearchListener;
import com.fenvatro.gui.controls.search.SearchBox;
import com.fenvatro.gui.fragments.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;

/**
 * Tasks in the list
 *
 */
public class TaskListFragment extends BaseListFragment
        implements AdapterView.OnItemClickListener, OnSearchListener {
    /**
     * One key serves both stores that getState can return, the shared app storage and the
     * per-place bundle store.
     */
    private static final String STATE_KEY = "task_list_state";
    private static final String SORT_KEY  = "task_list_sort";
    private static final String PLACE_KEY = "com.fenvatro.PlaceID";

    private EmptyView emptyView;
    ListView listView;
    private TaskAdapter adapter;

    /**
     * Set in onActivityCreated and cleared in onDestroyView; refreshTasks skips the callback while
     * it is null.
     */
    private ItemsCallback listener;
    private SearchBox searchBox;

    /**
     * Unfiltered result of the last load; filterTasks builds the shown subset from it, so a new
     * search needs no reload.
     */
    private List tasks;
    /**
     * Created lazily by getState, and only for a place's list.
     */
    private PreferenceStore state;

    private PlaceInfo place;

    /**
     * True when the intent carried no place; this selects the general-list mode throughout the
     * fragment.
     */
    private boolean isGeneralList() {
        return place == null;
    }

    
    public final PlaceInfo getPlace() { return place; }
    
    //
    // Lifecycle
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The place must be known before onActivityCreated, which builds the adapter according to
        // isGeneralList.
        this.place = PlaceEditFragment.getPlaceFromIntent(this.getActivity().getIntent());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, null);
        this.listView = (ListView)view.findViewById(android.R.id.list);
        this.listView.setDivider(null);
        this.listView.setDividerHeight(1);
        this.emptyView = (EmptyView)view.findViewById(android.R.id.empty);
        this.listView.setEmptyView(this.emptyView);
        this.searchBox = (SearchBox)view.findViewById(R.id.search_box);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ItemsCallback; otherwise the fragment fails here with
        // an IllegalStateException naming the activity class.
        if (!(this.getActivity() instanceof ItemsCallback)) {
            throw new IllegalStateException(this.getActivity().getClass().getSimpleName()
                    + " activity should implement ItemsCallback");
        }
        this.listener = (ItemsCallback)this.getActivity();
        this.getListView().setOnItemClickListener(this);
        this.searchBox.addSearchListener(this);
        this.registerForContextMenu(this.getListView());

        this.adapter = new TaskAdapter(this.getActivity(), this.isGeneralList());
        // SORT_KEY names the stored sort preference, with Date as its default value; the two menu
        // ids are bound to the Date and Name options.
        this.setSortPreference(SORT_KEY, "Date");
        this.addSortOption(R.id.menu_sort_date, "Date");
        this.addSortOption(R.id.menu_sort_name, "Name");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // In the general list, the search text saved by onPause is read back from shared storage;
        // a place's list hides and clears the search box, since filterTasks ignores search text
        // there.
        if (this.isGeneralList()) {
            this.emptyView.setText(R.string.list_empty);
            this.searchBox.setVisibility(View.VISIBLE);
            SharedPrefsStore storage = AppCore.getInstance().getStorage();
            String searchString = storage.getString("search_string_key");
            this.searchBox.setText(searchString);
        }
        else {
            this.emptyView.setText(R.string.task_list_empty);
            this.searchBox.setText("");
            this.searchBox.setVisibility(View.GONE);
        }

        // Each resume reloads the tasks through onSortChanged, so the list reflects changes made
        // on other screens.
        this.onSortChanged();
    }

    @Override
    protected final void onSortChanged() {
        // A failure while loading is reported and shown, and the adapter keeps the list it had
        // before.
        try {
            this.refreshTasks();
        }
        catch (Throwable err) {
            CrashReporter.reportError(err, "TaskListFragment.refresh()");
            MessageBox.show(err);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // For the general list getState returns shared storage, so the search text saved here is
        // what onResume reads back; a place's list keeps it only in its in-memory bundle store.
        PreferenceStore state = this.getState();
        String searchString = this.searchBox.getText();
        state.putString("search_string_key", searchString);
        FragmentStateStore.saveListState(this.listView, STATE_KEY, state);
        state.commit();
    }

    final void refreshTasks() throws AppException {
        this.tasks = TaskDao.getTasksByPlace(
                this.place != null ? place.id : null,
                this.getSortField());
        if (this.listener != null) {
            this.listener.onItemsReceived(this.tasks);
        }
        // Filtering sets the adapter before the list state is restored, so the saved position is
        // applied to the filled list.
        this.filterTasks(this.searchBox.getText());
        FragmentStateStore.restoreListState(this.listView, STATE_KEY, this.getState());
    }

    private void filterTasks(String searchString) {
        // apply filter
        if (this.tasks != null) {
            List filtered = new ArrayList();
            // A place's list ignores the search text, and in the general list a blank text shows
            // all tasks. Otherwise a task is kept when its name or comments contain the text in
            // any case; for example, searching "Milk" keeps a task named "buy milk".
            if (!this.isGeneralList() || StringUtils.isBlank(searchString) ) {
                filtered.addAll(this.tasks);
            }
            else {
                searchString = searchString.toLowerCase();
                for (Object

                o : this.tasks) {
                    TaskInfo task = (TaskInfo)o;
                    if (StringUtils.containsIgnoreCase(task.name, searchString) || StringUtils.containsIgnoreCase(task.comments, searchString)) {
                        filtered.add(task);
                    }
                }
            }
            // The adapter holds the filtered list, so positions from clicks and menus index into
            // what is shown.
            this.adapter.setItems(filtered);
            this.setListAdapter(this.adapter);
        }
    }

    //
    // Event handlers
    //

    @Override
    public void onDestroyView() {
        // Clearing the listener drops the reference to the activity once the view is gone.
        this.listener = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.editTask(position);
    }

    @Override
    public void onSearch(SearchBox sender) {
        this.filterTasks(sender.getText());
    }

    //
    // Menu
    //

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.task_list_fragment_menu, menu);

        // hide add task in general list
        if (this.isGeneralList()) {
            // In the general list place is null, and menu_task_add would pass this.place to
            // createTaskFrom.
            MenuItem addItem = menu.findItem(R.id.menu_task_add);
            if (addItem != null) {
                addItem.setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.menu_task_add) {
            TaskEditFragment.createTaskFrom(this.place);
            return true;
        }

        if (item.getItemId() == R.id.menu_export) {
            try {
                // Exports the adapter's items, that is, the filtered tasks currently shown rather
                // than the full loaded list.
                CsvExporter.exportCsv(this.getActivity(),
                        this.adapter.getItems(),
                        AppCore.getInstance().getString(R.string.task_tasks));
            } catch (Throwable err) {
                err.printStackTrace();
                CrashReporter.reportError(err, "exportTasks()");
                MessageBox.show(err);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Null menu info, or a null task at the pressed position, means no context menu is
        // inflated.
        AdapterView.AdapterContextMenuInfo selectedInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        if (selectedInfo == null)
            return;

        TaskBase task = (TaskBase)this.adapter.getItems().get(selectedInfo.position);
        if (task == null)
            return;

        android.view.MenuInflater inflater = this.getSherlockActivity().getMenuInflater();
        inflater.inflate(R.menu.task_list_fragment_ctx_menu, menu);
        menu.setHeaderTitle(task.getEntityDisplayText());
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        if (menuInfo == null) {
            return false;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.menu_find_on_map) {
            int position = menuInfo.position;
            try {
                // Shows the task's place on the map, using the place_id of the filtered item at
                // the pressed position.
                MapActivity.showOnMap(((TaskBase)this.adapter.getItems().get(position)).place_id);
            } catch (Throwable err) {
                err.printStackTrace();
                CrashReporter.reportError(err, "editTask()");
                MessageBox.show(err);
            }
        }
        else if (itemId == R.id.menu_edit) {
            this.editTask(menuInfo.position);
        }
        else if (itemId == R.id.menu_delete) {
            int position = menuInfo.position;
            TaskBase task = (TaskBase)this.adapter.getItems().get(position);
            // Deletion is left to a DeleteTaskListener, which is given this fragment and the
            // chosen task and passed to the yes/no box.
            MessageBox.showYesNo(this.getString(R.string.would_like_to_delete_task),
                    new DeleteTaskListener(this, task), null);
        }
        else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    //
    // Helper methods
    //

    private void editTask(int position) {
        try {
            // The list item is used only for its id; the editor gets a task freshly loaded by
            // TaskLookup.getTaskById.
            TaskBase task = (TaskBase)this.adapter.getItems().get(position);
            TaskEditFragment.openEditor(TaskLookup.getTaskById(task.id));
        } catch (Throwable err) {
            err.printStackTrace();
            CrashReporter.reportError(err, "editTask()");
            MessageBox.show(err);
        }
    }

    final PreferenceStore getState()
    {
        // The general list uses shared app storage, so its state outlives the fragment; a place's
        // list uses a BundleStateStore over a new Bundle, created on the first call and kept only
        // as long as this fragment instance.
        if (this.isGeneralList()) {
            return AppCore.getInstance().getStorage();
        }
        else {
            if (this.state == null) {
                this.state = new BundleStateStore(new Bundle());
            }
            return this.state;
        }
    }

    //
    // Public methods
    //

    /**
     * Navigates to tasks for particular place
     * @param placeId Place ID
     */
    public static void showTasks(UUID placeId) {
        // The place id goes into the arguments under PLACE_KEY before the task list screen is
        // opened with them.
        Bundle args = new Bundle();
        args.putSerializable(PLACE_KEY, placeId);
        AppGui.getInstance().openActivity(Screen.TASK_LIST, args);
    }
}
