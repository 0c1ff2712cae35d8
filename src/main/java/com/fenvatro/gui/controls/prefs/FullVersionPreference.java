/*
 * Shows the app version and whether the full or limited version is active as a preference row with
 * a purchase button. The constructor registers the row as a settings listener, and
 * onPrepareForRemoval unregisters it. When settings report that the full version became active,
 * the title and summary are rebuilt and the button is disabled. The button reference exists only
 * after onBindView, so updateButton does nothing before the view is bound.
 */
package com.fenvatro.gui.controls.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.helpers.AppSettings;
import com.fenvatro.common.helpers.SettingsListener;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.PrefsActivity;
import com.fenvatro.gui.controls.MessageBox;

public class FullVersionPreference extends Preference implements View.OnClickListener,	SettingsListener
{
	PrefsActivity activity;
	private Button button;
	private AppSettings settings;

	public FullVersionPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// The cast requires the hosting context to be a PrefsActivity, otherwise construction
		// throws ClassCastException; PurchaseDialogListener reaches the purchase call through this
		// field.
		this.activity = (PrefsActivity)context;
		
		this.settings = AppCore.getInstance().getSettings();
		// The registration lasts until onPrepareForRemoval removes it.
		this.settings.addListener(this);
		
		this.setWidgetLayoutResource(R.layout.prefs_cell_button);
		this.refreshTitle();
	}
	
	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		this.button = (Button)view.findViewById(R.id.btn_preference);
		if(this.button != null)
			button.setOnClickListener(this);
		// Applies the enabled state right after binding, so a row bound while already in the full
		// version shows a disabled button.
		this.updateButton();
	}

	@Override
	public void onClick(View v)
	{		
		final AppCore core = AppCore.getInstance();
		final String messageText = new StringBuilder(core.getString(R.string.limited_version_descr)).append("\n")
				.append(core.getString(R.string.full_version_purchase_question)).toString();
		// Only the yes answer has a listener; it leads to PrefsActivity.purchaseFullVersion, while
		// the null second listener leaves no handler for no.
		MessageBox.showYesNo(messageText, new PurchaseDialogListener(this), null);
	}

	@Override
	protected void onPrepareForRemoval()
	{
		super.onPrepareForRemoval();
		this.settings.removeListener(this);
	}

	@Override
	public void onSettingsChanged(AppSettings settings, boolean fullVersion)
	{
		// Only a change to the full version is handled; any other settings change leaves the title
		// and button as they are.
		if(fullVersion)
		{
			this.refreshTitle();
			this.updateButton();
		}
	}
	
	private void refreshTitle()
	{
		AppCore appCore = AppCore.getInstance();
		String version = appCore.getFormattedString(R.string.version_code_1, this.settings.getAppVersion());
		
		int stringId = (this.settings.isFullVersion() ? R.string.full_version : R.string.limited_version);
		String type = appCore.getString(stringId);
		
		// The title gets only the type string, while the summary combines both as "<version text>
		// (<type>)".
		String title = String.format("%s (%s)", version, type);
		this.setTitle(type);
		this.setSummary(title);		
	}

	private void updateButton()
	{
		// The button exists only once the view has been bound
		if(this.button != null)
			this.button.setEnabled(!this.settings.isFullVersion());
	}
}
