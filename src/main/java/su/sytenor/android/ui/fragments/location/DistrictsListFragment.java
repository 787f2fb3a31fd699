/*
 * A searchable district list built on ListFragment, with its districts passed in as arguments.
 * onCreateView binds the search field and adds a text watcher; onActivityCreated reads the
 * districts from the arguments, keeps them as the full set and shows a copy through the adapter.
 * Each text change either restores the full set or filters it by case-insensitive substring and
 * pushes the result into the adapter. Tapping a row passes that district to the DistrictCallback
 * and pops the back stack.
 */
package su.sytenor.android.ui.fragments.location;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import su.sytenor.android.SystemUtils;
import su.sytenor.android.SytenorApp;
import su.sytenor.android.R;
import su.sytenor.android.api.data.District;
import su.sytenor.android.listeners.DistrictCallback;
import su.sytenor.android.ui.adapters.DistrictAdapter;
import su.sytenor.android.ui.support.OnTextChangedWatcher;

public class DistrictsListFragment extends ListFragment {

	/**
	 * The list itself comes from ListFragment; this field holds only the search box.
	 */
	@InjectView(R.id.etDistrict) EditText etDistrict;
	private DistrictAdapter adapter;
	private DistrictCallback callback;
	private ArrayList<District> districts;
	private ArrayList<District> allDistricts;
	/**
	 * Bundle key under which newInstance stores the list and onActivityCreated reads it back.
	 */
	private static final String DISTRICTS = "districts";

	
	/**
	 * The list goes into the arguments, so the system restores it with the fragment; until then
	 * it is held by reference. The callback is kept in a field; the caller makes its location
	 * screen the target, which holds the callback after a recreation.
	 */
	public static DistrictsListFragment newInstance(ArrayList<District> districts, DistrictCallback callback) {

		DistrictsListFragment listFragment = new DistrictsListFragment();
		Bundle args = new Bundle();
		args.putSerializable(DISTRICTS, districts);
		listFragment.setArguments(args);
		listFragment.callback = callback;

		return listFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_distrct_list, container,
				false);

		ButterKnife.inject(this, v);
		
		initDistrictEditText();

		return v;
	}


	private void initDistrictEditText() {
		
		etDistrict.addTextChangedListener(new OnTextChangedWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if (s.length() == 0) {
					
					// Empty text hands the adapter the argument list itself, not a copy.
					districts = allDistricts;
					
				} else {
					
					districts = getDistrictNamesBy(s);		
				}
				
				update();	
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SytenorApp.tracker.setScreenName("Выбор района");
		SytenorApp.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	private void update() {
		
		// updateAdapterByDistricts changes the existing adapter, so the list keeps the same
		// adapter object.
		synchronized (adapter) {
			
			adapter.updateAdapterByDistricts(districts);	
		}
	}
	
	/**
	 * A district matches when its lowercased name contains the lowercased query; for example, "or"
	 * matches "North" and "Oris".
	 */
	private ArrayList<District> getDistrictNamesBy(CharSequence s) {

		ArrayList<District> _districs = new ArrayList<District>();

		// With no districts in the arguments, every query yields an empty list.
		if (allDistricts == null) {

			_districs = new ArrayList<District>();

		} else {

			int l = allDistricts.size();

			for (int i = 0; i < l; i++) {

				if (allDistricts.get(i).getName().toLowerCase()
						.contains(s.toString().toLowerCase())) {
					_districs.add(allDistricts.get(i));
				}
			}
		}

		return _districs;
	}
	
	@OnClick(R.id.btnClearCity)
	public void clearCity(View v) {
		// Setting empty text fires the watcher with length 0, which restores every district.
		etDistrict.setText("");
	}
	
	@OnClick(R.id.btnBack)
	public void backClick(View v) {

		// The keyboard is hidden before popping, while the activity is still reachable.
		hideKeyboard();

		getFragmentManager().popBackStack();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The adapter is created here, after onCreateView. update() needs it.
		allDistricts = (ArrayList<District>) getArguments().getSerializable(DISTRICTS);
		// The adapter starts from a copy, so the list it shows is separate from the argument list
		// kept in allDistricts.
		districts = new ArrayList<District>(allDistricts);
		adapter = new DistrictAdapter(getActivity(), districts);

		setListAdapter(adapter);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A list recreated by the system has lost its callback; the location screen, its target,
		// holds it.
		if (callback == null) callback = ((LocationFragment) getTargetFragment()).districtCallback;
		// getListAdapter returns the adapter set in onActivityCreated, and position indexes the
		// currently filtered list.
		callback.onDistrict(((DistrictAdapter) getListAdapter())
				.getItem(position));

		// Returns to the screen that opened the list.
		getFragmentManager().popBackStack();
	}

	public void hideKeyboard() {
		// Delegates to SystemUtils with the host activity, so it needs the fragment to be
		// attached.
		SystemUtils.hideSoftKeyboard(getActivity());
	}
}
