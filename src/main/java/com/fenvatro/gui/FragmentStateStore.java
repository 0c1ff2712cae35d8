/*
 * Reads typed intent extras and saves and restores list and grid scroll positions in a
 * PreferenceStore under keys built from a page name.
 */
package com.fenvatro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvatro.common.helpers.PreferenceStore;

import java.io.Serializable;

public final class FragmentStateStore {
	public static Serializable getSerializableExtra(Intent intent, String key, Class objectClass) {
		// Returns null when the intent has no extras, the key is missing or the value is not an
		// instance of objectClass.
		Serializable result = null;
		Bundle extra = intent.getExtras();
		if (extra != null) { 
			Object obj = extra.getSerializable(key);
			if (objectClass.isInstance(obj))
				result = (Serializable)obj;
		}
		return result;
	}
	
	public static void saveListState(ListView listView, String page_name, PreferenceStore storage) {
// Сохраним текущую позицию списка
		
		if (listView != null) {
			// Stores the first visible position and that row's top offset in pixels, 0 when no row
			// is laid out, so restore returns to the same partial scroll.
			String positionKey = page_name + "_list_position";
			String rowOffsetKey = page_name + "_list_row_offset";
			storage.putInt(positionKey, listView.getFirstVisiblePosition());
			View firstVisibleRow = listView.getChildAt(0);
			storage.putInt(rowOffsetKey, firstVisibleRow != null ? firstVisibleRow.getTop() : 0);
		}
	}
	
	public static void saveListState(GridView gridView, String page_name, PreferenceStore storage) {
		// Grids keep only the position, with no offset.
		if (gridView != null) {
			String positionKey = page_name + "_list_position";
			storage.putInt(positionKey, gridView.getFirstVisiblePosition());
		}
	}

	public static void restoreListState(AbsListView absListView, String page_name, PreferenceStore storage) {
		if (absListView != null) {
			String positionKey = page_name + "_list_position";
			String rowOffsetKey = page_name + "_list_row_offset";

			// Nothing is restored until a position was saved; a ListView uses both keys, e.g.
			// position 12 with offset -30 puts row 12 thirty pixels above the top, while a
			// GridView only selects the position.
			if (storage.contains(positionKey)) {
				if (absListView instanceof ListView)
					((ListView)absListView).setSelectionFromTop(storage.getInt(positionKey), storage.getInt(rowOffsetKey));
				else if (absListView instanceof GridView)
					((GridView)absListView).setSelection(storage.getInt(positionKey));
			}
		}
	}

}
