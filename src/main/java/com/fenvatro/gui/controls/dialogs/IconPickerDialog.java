/*
 * Edits an icon by name: setValue turns the name into an id through the IconProvider, and getValue
 * turns the picker's selected id back into a name.
 */
package com.fenvatro.gui.controls.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.fenvatro.common.helpers.IconProvider;
import com.fenvatro.gui.controls.pickers.IconPickerView;

public class IconPickerDialog extends BaseEditDialog{
	
	private IconPickerView iconPicker;
	private IconProvider iconProvider;

	@Override
	public void setValue(Object value) {
		// -1 stands for no selection; non-String values select nothing.
		int iconId = -1;
		if(value instanceof String) {
			iconId = iconProvider.getIconIdByName((String) value);
		} 
		iconPicker.setSelectedIconId(iconId);
		
	}
	
	@Override
	public Object getValue(){
		int iconId = iconPicker.getSelectedIconId();
		// No selection is returned as an empty string, not as a name.
		if (iconId == -1) {
			return "";
		}
		return iconProvider.getIconName(iconId);
	}
	
	public IconPickerDialog(Context context, IconProvider _iconProvider, OnValueSetListener valueSetListener) {
		super(context, valueSetListener);
		this.iconProvider = _iconProvider;
		iconPicker =  new IconPickerView(context, _iconProvider);
		setView(iconPicker);
		// VIEW_WIDTH dp times the display density, e.g. 200 at density 2.0 gives 400 px; height
		// fills the parent.
		int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_WIDTH, context.getResources().getDisplayMetrics());
		iconPicker.setLayoutParams(new RelativeLayout.LayoutParams(widthPx, RelativeLayout.LayoutParams.MATCH_PARENT));
	}



}
