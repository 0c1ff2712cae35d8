package com.fenvatro.gui.controls.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.fenvatro.gui.cells.FieldItem;

/**
 * Shows a dialog built beforehand by a FieldItem for the activity that opens it; that dialog can't
 * outlive the activity, so a fragment made again after a configuration change or a restore closes.
 */
public class EditDialogFragment extends DialogFragment {
	 
	public static final String TAG = "EditDialogFragment";
	private Dialog dialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (dialog == null) {
        setShowsDialog(false);
        dismiss();
      }
    }

    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	return dialog;
    }
	

    public static void showEditDialog(FragmentActivity activity, FieldItem fieldItem){

		// Shows nothing for fields that are not editable or are read-only; any failure while
		// building the dialog is only printed.
		if (fieldItem.isEditable() && !fieldItem.isReadOnly()) {
		    try { 
				EditDialogFragment instance = new EditDialogFragment();
				instance.dialog = fieldItem.createDialog(activity);
				fieldItem.initDialog(activity, instance.dialog);
				instance.show(activity.getSupportFragmentManager(), null);
		    } catch(Throwable e) {
		    	e.printStackTrace();
		    }
		}		
    }

	
}
