/*
 * Shows a LocationFragment in the settings layout and, through finishWithResult, closes with
 * RESULT_OK and the LOCATION_CHANGE action.
 */
package su.sytenor.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import su.sytenor.android.R;
import su.sytenor.android.ui.fragments.location.LocationFragment;

public class LocationActivity extends BaseActivity{
	
	public static String LOCATION_CHANGE = "locationChange";

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_base);
		showFragment(new LocationFragment(), false);
	}


	/**
	 * PharmacyListActivity does not branch on this action; it picks up the new place in onResume.
	 */
	public void finishWithResult(){
		Intent intent = new Intent();
		intent.setAction(LOCATION_CHANGE);
		setResult(RESULT_OK, intent);
		finish();
	}
}
