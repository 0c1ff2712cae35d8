/*
 * Address search screen: a text field with clear and search buttons, handled by helper listener
 * objects that hold this fragment, and a result list filled through showAddresses. The typed
 * address is saved under "address_key" in onPause and restored in onResume. Tapping a result
 * returns it to the calling activity as the serializable "address" extra with RESULT_OK and
 * finishes that activity. The host activity must implement FragmentCallback.
 */
package com.fenvatro.gui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.helpers.SharedPrefsStore;
import com.fenvatro.common.model.AddressBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.address.AddressAdapter;
import com.fenvatro.gui.controls.EmptyView;
import com.fenvatro.gui.fragments.base.BaseListFragment;

import java.util.List;

public class AddressFragment extends BaseListFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Package-private so the helper listeners in this package can read and update these views and
	 * the adapter.
	 */
	AddressAdapter adapter;
	private ListView resultList;
	EmptyView emptyView;
	EditText addressInput;
	ImageButton searchButton;
	private ImageButton clearButton;
	private FragmentCallback listener;

	/**
	 * The helpers are created together with the fragment and attached to the views in
	 * onCreateView.
	 */
	private TextWatcher addressWatcher = new AddressTextWatcher(this);
	private View.OnClickListener clearClickListener = new AddressClearListener(this);

	private View.OnClickListener searchClickListener = new AddressSearchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout needs a ListView with android.R.id.list, which the list fragment uses for
		// getListView.
		View view = inflater.inflate(R.layout.view_address, null);
		addressInput = (EditText)view.findViewById(R.id.txt_address);
		addressInput.addTextChangedListener(this.addressWatcher);

		clearButton = (ImageButton)view.findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this.clearClickListener);

		searchButton = (ImageButton)view.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this.searchClickListener);

		resultList = (ListView)view.findViewById(android.R.id.list);
		emptyView = (EmptyView)view.findViewById(android.R.id.empty);

		resultList.setDivider(null);
		resultList.setDividerHeight(1);
		resultList.setEmptyView(emptyView);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Fails fast with IllegalStateException when the host activity does not implement the
		// callback interface.
		if(!(this.getActivity() instanceof FragmentCallback))
			throw new IllegalStateException(this.getActivity().getClass().getSimpleName() + " activity should implement FragmentCallback");
		else
			this.listener = (FragmentCallback)this.getActivity();

		this.getListView().setOnItemClickListener(this);
		this.registerForContextMenu(this.getListView());

		// The adapter is created here but attached to the list only by showAddresses, so the list
		// stays empty until the first results arrive.
		this.adapter = new AddressAdapter(this.getActivity());
	}

	@Override
	protected final void onSortChanged()
	{}

	@Override
	public void onResume()
	{
		super.onResume();

		SharedPrefsStore storage = AppCore.getInstance().getStorage();
		String address = storage.getString("address_key");
		// Setting the restored text also triggers the address text watcher.
		this.addressInput.setText(address);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		SharedPrefsStore storage = AppCore.getInstance().getStorage();
		String address = addressInput.getText().toString();
		storage.putString("address_key", address);
		// Written at each pause, so the last typed address is still there the next time the screen
		// opens.
		storage.commit();
	}

	@Override
	public void onDestroyView()
	{
		this.listener = null;
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		Intent intent = new Intent();
		// The position indexes the adapter set by showAddresses, so it matches the list rows.
		AddressBase item = (AddressBase)this.adapter.getItem(position);
		Bundle bundle = intent.getExtras();
		// A freshly created Intent has no extras, so a new Bundle is created here.
		if(bundle == null) bundle = new Bundle();
		bundle.putSerializable("address", item);
        intent.putExtras(bundle);
		this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();
	}

	// Puts the found addresses into the adapter and shows them in the list
	static void showAddresses(AddressFragment fragment, List list)
	{
		// Static helper taking the fragment as a parameter; setting the list adapter again
		// refreshes the displayed rows.
		fragment.adapter.setItems(list);
		fragment.setListAdapter(fragment.adapter);
	}
}
