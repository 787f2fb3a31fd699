/*
 * The start screen, where the user picks a city and district (through the inherited
 * LocationFragment) and a cure, then taps Find. findClick validates both choices, sends the city
 * to the API, and in the success callback saves district and city in SytenorData and opens
 * PharmacyListActivity with the cure text. Tapping the cure field opens CureListFragment with this
 * fragment as its CureListener, and onCure stores the chosen cure. The connection-state overrides
 * show or hide the cure row and the Find button.
 */
package su.sytenor.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import su.sytenor.android.R;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.handlers.base.ActivityResponseHandler;
import su.sytenor.android.listeners.CureListener;
import su.sytenor.android.ui.activity.PharmacyListActivity;
import su.sytenor.android.ui.fragments.location.LocationFragment;
import su.sytenor.android.ui.support.MaterialDialogs;

public class StartPlaceFragment extends LocationFragment implements CureListener {

	@InjectView(R.id.tvCure) TextView tvCure;
	@InjectView(R.id.btnFind) View btnFind;
	@InjectView(R.id.rlCure) View rlCure;
	@InjectView(R.id.ivDistrict) View ivDistrict;

	/**
	 * Set by onCure; it reaches tvCure only when init runs again, which happens when the view is
	 * rebuilt after returning from the cure list.
	 */
	private Cure cure;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_place_auto_complete, container, false);
		bindBaseUI(v);
        // init reads tvCure, so it runs only after bindBaseUI.
        init();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void init() {
		super.init();
		
		// Null until a cure has been picked, so a fresh screen keeps whatever text the layout
		// gives.
		if (cure != null) {
			tvCure.setText(cure.getName());
		}
	}

	@Override
	protected void showDistrict() {
		
		// The district icon belongs to this layout, so it is toggled here together with the
		// inherited district text and divider.
		ivDistrict.setVisibility(View.VISIBLE);
		tvDistrict.setVisibility(View.VISIBLE);
		flDividerDistricts.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideDistrict() {

		ivDistrict.setVisibility(View.GONE);
		tvDistrict.setVisibility(View.GONE);
		flDividerDistricts.setVisibility(View.GONE);
	}

	@Override
	public void showNoConnectUi() {
		super.showNoConnectUi();
		// With no connection the cure row and Find button are hidden, so no search can start.
		hideOtherContent();
	}

	@Override
	public void hideConnectUi() {
		super.hideConnectUi();
		// When the connection returns, the cure row and button come back.
		showCureEditText();
	}

	public void showCureEditText() {
		rlCure.setVisibility(View.VISIBLE);
        btnFind.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideOtherContent() {
		rlCure.setVisibility(View.GONE);
        btnFind.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.btnFind)
	public void findClick(View v) {

		if (validate()) {

			// Everything after a successful validation waits for the API's success callback; on
			// failure nothing is saved and the screen stays.
			SytenorApi.getInstance().setCity(city, "", new ActivityResponseHandler(getBaseActivity()) {

                @Override
                public void onSuccess(String content) {

                    // A district is optional; without one only the city is saved.
                    if (district != null) {

                        SytenorData.getInstance().setCurrentDistrict(district.getName());
                        SytenorData.getInstance().setCurrentDistrictId(district.getId());
                    }

                    SytenorData.getInstance().saveCurrentCity(city);

                    // The response can arrive after the fragment has left its activity, when
                    // getActivity would be null, so navigation is skipped then.
                    if (isAdded()) {

                        Intent intent = new Intent(getActivity(), PharmacyListActivity.class);
                        // The list screen gets the visible cure text under the key "value", not
                        // the Cure object.
                        intent.putExtra("value", tvCure.getText().toString());
                        startActivity(intent);
                        // Finishing the host activity removes the start screen, so Back from the
                        // pharmacy list does not return to it.
                        getActivity().finish();
                    }
                }
            });
		}
	}

	@OnClick(R.id.tvCure)
	public void cureClick(View v) {
		// Passing this as the listener is how the chosen cure comes back through onCure.
		showFragment(CureListFragment.newInstance(this), true);
	}
	
	
	private boolean validate() {
		
		boolean result = false;

		// Both checks are needed: a city object with cleared text still fails, showing the
		// choose_city dialog, and the cure is checked only once the city passes.
		if (city == null || TextUtils.isEmpty(tvCity.getText().toString())) {

			MaterialDialogs.showInfoDialog(getActivity(), getFragmentManager(), getString(R.string.choose_city));

		} else if (TextUtils.isEmpty(tvCure.getText().toString())) {

			MaterialDialogs.showInfoDialog(getActivity(), getFragmentManager(), getString(R.string.input_cure));

		} else {
			result = true;
		}
		
		return result;
	}

	@Override
	public void onCure(Cure cure) {
		this.cure = cure;
	}
}
