/*
 * Main screen showing the pharmacy list, the current city and district, and pharmacy details, in a
 * one-pane or two-pane layout. If the layout has R.id.container, a new list fragment is placed
 * there. Otherwise the list is declared in the layout and details go into flDetails beside it.
 * Settings and location screens are started for a result. Settings results are dispatched by
 * intent action, while a location change is picked up by setCurrentPlaceTitle in onResume.
 */
package su.sytenor.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import su.sytenor.android.R;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.PharmacyDetails;
import su.sytenor.android.listeners.ActivityCallback;
import su.sytenor.android.ui.fragments.EmptyDescriptionFragment;
import su.sytenor.android.ui.fragments.PharmacyDetailsFragment;
import su.sytenor.android.ui.fragments.PharmacyListFragment;

public class PharmacyListActivity extends BaseActivity implements ActivityCallback {
	private static final String TAG = "PharmacyListActivity";
	/**
	 * Static, so it is shared by every instance of this activity and reassigned each time
	 * showListFragment runs.
	 */
	private static PharmacyListFragment pharmacyListFragment;
	private final static int SETTING_ACTION = 1000;

    @InjectView(R.id.tvCity) TextView tvCity;
    @InjectView(R.id.tvDistrict) TextView tvDistrict;
	
	//log
	private void log(String msg){
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pharmacy_list);
        bindBaseUI();
		
		showListFragment();
		
		// setCurrentPlaceTitle reads tvCity and tvDistrict, so view injection must have run by
		// this line.
		setCurrentPlaceTitle();
	}
	
	private void showListFragment(){
        if(findViewById(R.id.container) != null){
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if(extras != null){
                // The "value" extra, which may be null, is passed to the fragment; with no extras
                // at all a plain fragment is used.
                pharmacyListFragment = PharmacyListFragment.newInstance(extras.getString("value"));
            }else{
                pharmacyListFragment = new PharmacyListFragment();
            }
            showFragment(pharmacyListFragment, false);
        }else{
            pharmacyListFragment = (PharmacyListFragment) getSupportFragmentManager().findFragmentById(R.id.frPharmacyList);
            showEmptyDescription();
        }
	}

    @OnClick(R.id.btnSettings)
    public void settingsClick(View view){
        startActivityForResult(new Intent(this, SettingsActivity.class), SETTING_ACTION);
    }

	@Override
	public void onArticleSelected(PharmacyDetails details, int position) {
		// A two-pane layout shows the details beside the list with the flag false; otherwise they
		// fill containerPharmacyDetails with the flag true.
		if(findViewById(R.id.flDetails) != null){
			showFragment(PharmacyDetailsFragment.newInstance(details), false, R.id.flDetails);
		}else{
			showFragment(PharmacyDetailsFragment.newInstance(details), true, R.id.containerPharmacyDetails);
		}
	}

	@Override
	public void onClearArticle() {
		showEmptyDescription();
	}
	
	private void showEmptyDescription(){
		if(findViewById(R.id.flDetails) != null){
			showFragment(new EmptyDescriptionFragment(), false, R.id.flDetails);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//--set city and district title
		setCurrentPlaceTitle();
		
		//--send screen to analytics
		sendView("Главный экран");
	}
	
	private void setCurrentPlaceTitle(){
		// The text views record the last place applied. The fragment is notified only when the
		// shown names differ from SytenorData's, and then the texts are updated, so a repeat call
		// with no change does not notify it again. For example, after LocationActivity picks a new
		// city, onResume finds the old city text, notifies the fragment once, then shows the new
		// name.
		if(placeIsChange()){
			log("setCurrentPlaceTitle; on place changed");
			pharmacyListFragment.onPlaceChanged(SytenorData.getInstance().getCurrentCity(), SytenorData.getInstance().getCurrentDistrict());
		}
		tvDistrict.setText(SytenorData.getInstance().getCurrentDistrict().getName());
		tvCity.setText(SytenorData.getInstance().getCurrentCity().getName());
	}
	
	private boolean placeIsChange(){
		return !tvDistrict.getText().toString().equals(SytenorData.getInstance().getCurrentDistrict().getName()) ||
			   !tvCity.getText().toString().equals(SytenorData.getInstance().getCurrentCityName());
	}

    @OnClick(R.id.btnChangeLocation)
    public void changeLocation(View view){
        startActivityForResult(new Intent(this, LocationActivity.class), SETTING_ACTION);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settings and location share the request code SETTING_ACTION, so the result is routed by
		// intent action instead; a LOCATION_CHANGE result matches neither branch.
		if(resultCode == RESULT_OK){

			if(data.getAction().equals(SettingsActivity.NEW_SEARCH_ACTION)){
				pharmacyListFragment.clear();
				showEmptyDescription();
			}
			if(data.getAction().equals(SettingsActivity.NEW_CURE_SEARCH_ACTION)){
				pharmacyListFragment.newSearchByCureName(data.getStringExtra("cure"));
			}
		}
	}

}
