/*
 * Keeps a saved sort choice for a Sherlock list fragment. Subclasses call setSortPreference and
 * addSortOption before onResume to map menu item ids to sort fields. onResume reads the stored
 * field and selects the matching id, and onPrepareOptionsMenu checks that item. Choosing a
 * registered item updates the selection and calls onSortChanged, and onPause writes the selected
 * field back. Storage is touched only when a sort key has been set.
 */
package com.fenvatro.gui.fragments.base;

import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.helpers.SharedPrefsStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Base list fragment with sort capabilities.
 */
public abstract class BaseListFragment extends SherlockListFragment
{
	/**
	 * Menu item id of the current sort; 0 means no sort is selected.
	 */
	private int selectedSortId;
	private HashMap sortOptions = new HashMap<Integer, String>();
	private String sortKey;
	private String defaultSort;
	
	protected final void setSortPreference(String sortKey, String defaultValue)
	{
		this.sortKey = sortKey;
		this.defaultSort = defaultValue;
	}
	
	protected final void addSortOption(int sortId, String sortBy)
	{
		this.sortOptions.put(sortId, sortBy); 
	}
	
	/**
	 * Returns null when nothing is selected or the id has no option.
	 */
	protected final String getSortField()
	{
		return (String)sortOptions.get(selectedSortId);
	}
	
	public void onResume()
	{
		super.onResume();
		
		if (sortKey != null)
		{
			SharedPrefsStore storage = AppCore.getInstance().getStorage();
			String sortField = storage.getStringOr(sortKey, defaultSort);

			Iterator sortIterator = sortOptions.entrySet().iterator();
			
			// no selection when the stored field matches no option
			selectedSortId = 0;
			
			while (sortIterator.hasNext())
			{
				Map.Entry sortOption = (Map.Entry)sortIterator.next();
				
				// Example: with options 10 to "name" and 11 to "date", a stored "date" selects 11,
				// while a stored "size" leaves 0 and no item is checked.
				if (StringUtils.equals(sortField, (String)sortOption.getValue()))
				{
					selectedSortId = (Integer)sortOption.getKey();
					break;
				}
			}
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        {
	        	// refresh the menu on SDK versions before 14
	        	getSherlockActivity().supportInvalidateOptionsMenu();
	        }
		}
	}

    public void onPrepareOptionsMenu(Menu menu)
    {
    	super.onPrepareOptionsMenu(menu);
    	
    	if (selectedSortId != 0)
    	{
    		MenuItem item = menu.findItem(selectedSortId);
    		
    		if (item != null)
    		{
    			item.setChecked(true);	
    		}
    	}
    }

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Sort items are handled only when the superclass did not claim the item.
		boolean handled = super.onOptionsItemSelected(item);
		
		if (handled == false)
		{
			int itemId = item.getItemId();
			
			if (this.sortOptions.containsKey(itemId))
			{
				this.selectedSortId = itemId;

		        // call for update
        		onSortChanged();				
				handled = true;
				
        		if (getActivity() instanceof FragmentActivity)
        		{
        			((FragmentActivity) getActivity()).supportInvalidateOptionsMenu();
        		}
			}
		}
		
		return handled;
	}
	
	public void onPause()
	{
		super.onPause();
		
		if (sortKey != null)
		{
			SharedPrefsStore storage = AppCore.getInstance().getStorage();
			String sortField = getSortField();
			storage.putString(sortKey, sortField);
			storage.commit();
		}
	}
	
	protected abstract void onSortChanged();
}
