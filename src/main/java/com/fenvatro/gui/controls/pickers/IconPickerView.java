/*
 * Grid of selectable icons built from an IconProvider, four to a row. Each ImageView is tagged
 * with its resource id and stored in a map under that id. A click passes the tag to
 * setSelectedIconId, which moves the selected background from the old view to the new one. An id
 * with no matching view clears the selection to -1.
 */
package com.fenvatro.gui.controls.pickers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.helpers.IconProvider;
import com.fenvatro.gpstask.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IconPickerView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * -1 stands for no selection.
	 */
	private int selectedIconId = -1;
	private TableLayout table;
	private HashMap iconViews = new HashMap();
	
	public int getSelectedIconId() {
		return selectedIconId;
	}

	public void setSelectedIconId(int selectedIconId) {
		// An unknown id still restores the old view's plain background and leaves selectedIconId
		// at -1.
		if(this.selectedIconId != selectedIconId) {
			ImageView previousIconView = (ImageView) iconViews.get(this.selectedIconId);
			if (previousIconView != null) {
				previousIconView.setBackgroundResource(R.drawable.icon_shape);
			}
			ImageView currentIconView = (ImageView) iconViews.get(selectedIconId);
			if (currentIconView != null) {
				currentIconView.setBackgroundResource(R.drawable.icon_selected_shape);
				this.selectedIconId = selectedIconId;
			} else {
				this.selectedIconId = -1;
			}
		}
	}
	
	public IconPickerView(Context context, IconProvider iconProvider) {
		super(context, null);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.icon_picker, this);
		table = (TableLayout) v.findViewById(R.id.icon_picker_table);
		populate(iconProvider);
	}
	
	
	@Override
	public void onClick(View v) {
		if (v instanceof ImageView) {
			setSelectedIconId(((Integer) v.getTag()).intValue());
		}
	}
	
	private void populate(IconProvider iconProvider) {
		TableRow row = null;
		ArrayList rows = new ArrayList();
		for (int i = 0; i < iconProvider.getCount(); i++) {
			int iconResId = iconProvider.getIconResId(i);
			// Icons 0 to 3 go into the first row and 4 to 7 into the second; the last row may hold
			// fewer than four.
			if (i % 4 == 0) {
				//НОВАЯ СТРОКА
				row = new TableRow(getContext());
				row.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				row.setBackgroundColor(Color.WHITE);
				rows.add(row);
			}
			ImageView imv = new ImageView(getContext());
			imv.setClickable(true);
			imv.setOnClickListener(this);
			imv.setBackgroundResource(R.drawable.icon_shape);
			imv.setImageDrawable(iconProvider.getDrawable(iconResId));
			// 64 dp is converted to pixels for the current screen, giving each icon a square cell
			// of that size.
			int size = AppCore.getInstance().getScreenInfo().dpToPx(64.0F);
			imv.setMaxWidth(size);
			imv.setMaxHeight(size);
			imv.setTag(Integer.valueOf(iconResId));
			imv.setLayoutParams(new android.widget.TableRow.LayoutParams(size, size));
			((TableRow) rows.get(rows.size() - 1)).addView(imv);
			// The map is keyed by resource id, so with a duplicate id only the last view is kept
			// in the map, although both appear in the grid.
			iconViews.put(iconResId, imv);
		}
		
		//Собираем ряды в таблицу
		for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
			TableRow r = (TableRow) iterator.next();
			table.addView(r, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
