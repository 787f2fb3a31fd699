/*
 * A searchable city list. onCreateView binds the views, adds a text watcher to the search field
 * and loads the full list from SytenorData; onActivityCreated, which runs later, builds the
 * adapter from a copy of that list. Each text change either restores all cities or filters them by
 * case-insensitive substring, then pushes the result into the adapter. Tapping a row passes that
 * city to the CityCallback, hides the keyboard and pops the back stack back to the caller.
 */
package su.sytenor.android.ui.fragments.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import su.sytenor.android.SytenorApp;
import su.sytenor.android.R;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.listeners.CityCallback;
import su.sytenor.android.ui.adapters.CitySpinnerAdapter;
import su.sytenor.android.ui.fragments.BaseFragment;
import su.sytenor.android.ui.support.OnTextChangedWatcher;

public class CityListFragment extends BaseFragment {

	@InjectView(R.id.lvCity) ListView lvCity;

	@InjectView(R.id.tvCity) EditText etCity;

	/**
	 * Set only by newInstance, or recovered from the target fragment in onListItemClick.
	 */
	private CityCallback callback;

	private CitySpinnerAdapter adapter;

	/**
	 * cities is what the list currently shows; allCities is the full set that filtering searches.
	 */
	private ArrayList<City> cities;
	private ArrayList<City> allCities;

	public CityListFragment() {
	}
	
	/**
	 * The callback lives only in a field, so it is set only through newInstance. The caller makes
	 * its location screen the target, which holds the callback after a recreation.
	 */
	public static CityListFragment newInstance(CityCallback cityCallback) {
		CityListFragment cityListFragment = new CityListFragment();
		cityListFragment.callback = cityCallback;
		return cityListFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_city_list, container, false);
		ButterKnife.inject(this, v);
		initCityEditText();
		
		// Loaded once per view creation; later filtering reads this list and does not reload it.
		allCities = SytenorData.getInstance().getAllCities();
		
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen to the analytics tracker on each resume, not only on first display.
		SytenorApp.tracker.setScreenName("Выбор города");
		SytenorApp.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	private void initCityEditText() {
		etCity.addTextChangedListener(new OnTextChangedWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Empty text restores the full list straight from SytenorData, not the copy made
				// in initAdapter.
				if (s.length() == 0) {
					
					cities = SytenorData.getInstance().getAllCities();
					
				} else {
					
					cities = getCityNamesBy(s);		
				}
				
				update();	
			}
		});
		
	}

	private void update() {

		// The adapter is swapped in place rather than replaced, so the ListView keeps the same
		// adapter.
		synchronized (adapter) {
			adapter.updateAdapterByCities(cities);	
		}

	}
	
	
	/**
	 * Matches a city when its lowercased name contains the lowercased query; for example, "ab"
	 * matches both "Abc" and "Cab".
	 */
	private ArrayList<City> getCityNamesBy(CharSequence s) {

		ArrayList<City> _cities = new ArrayList<City>();

		// With no city data loaded, every query yields an empty list.
		if (allCities == null) {

			_cities = new ArrayList<City>();

		} else {

			int l = allCities.size();

			for (int i = 0; i < l; i++) {

				if (allCities.get(i).getName().toLowerCase()
						.contains(s.toString().toLowerCase())) {
					_cities.add(allCities.get(i));
				}
			}
		}

		return _cities;
	}


	@OnClick(R.id.btnBack)
	public void backClick(View v) {
		backStep();
	}

	@OnClick(R.id.btnClearCity)
	public void clearCity(View v) {
		// Clearing the text fires the watcher with length 0, which brings back the full list.
		etCity.setText("");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		initAdapter();
	}

	private void initAdapter() {

		// The adapter starts from a copy, not the shared SytenorData list.
		cities = new ArrayList<City>(SytenorData.getInstance().getAllCities());
		adapter = new CitySpinnerAdapter(getActivity(), cities);

		lvCity.setAdapter(adapter);

	}

	@OnItemClick(R.id.lvCity)
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A list recreated by the system has lost its callback; the location screen, its target,
		// holds it.
		if (callback == null) callback = ((LocationFragment) getTargetFragment()).cityCallback;
		// position indexes the list as currently filtered, so the adapter returns the city
		// actually tapped.
		callback.onCity(adapter.getItem(position));

		hideKeyboard();

		// Popping the back stack returns to the screen that opened the list.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Also hides the keyboard when the view goes away by other routes, such as the back
		// button.
		hideKeyboard();
	}
}
