/*
 * Settings screen hosting a SettingsFragment; its listener methods end the activity with RESULT_OK
 * and an action that PharmacyListActivity.onActivityResult reads. A history pick carries the
 * search string under the "cure" extra with NEW_CURE_SEARCH_ACTION. A new search carries
 * NEW_SEARCH_ACTION, and a place change is ignored here.
 */
package su.sytenor.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import su.sytenor.android.R;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.District;
import su.sytenor.android.listeners.CityChangeListener;
import su.sytenor.android.listeners.SettingsChangedListener;
import su.sytenor.android.ui.fragments.settings.SettingsFragment;

public class SettingsActivity extends BaseActivity implements CityChangeListener, SettingsChangedListener{
	
	public static final String NEW_SEARCH_ACTION = "new_search";
	public static final String NEW_CURE_SEARCH_ACTION = "new_cure";
	private SettingsFragment settingsFragment;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_base);
        bindBaseUI();
		
		settingsFragment = new SettingsFragment();
		showFragment(settingsFragment, false);
	}

	@Override
	public void onPlaceChanged(City city, District district) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		sendView(getString(R.string.settings));
	}

	@Override
	public void onHistorySelected(String cure) {
		// The Intent(String) constructor sets the action, as setAction does in
		// onNewSearchSelected; the "cure" key must match the extra that PharmacyListActivity
		// reads.
		Intent intent = new Intent(NEW_CURE_SEARCH_ACTION);
		intent.putExtra("cure", cure);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onNewSearchSelected() {
		Intent intent = new Intent();
		intent.setAction(NEW_SEARCH_ACTION);
		setResult(RESULT_OK, intent);
		finish();
	}
}
