/*
 * Runs the start-up requests and then moves to the next screen. Each resume calls init, which
 * registers the app when no licence key is stored and otherwise loads cities. With a current city
 * already known, its districts are loaded and PharmacyListActivity is opened. Without one, the
 * city is looked up from the last location; a found city is saved and its districts are loaded
 * before StartPlaceFragment is shown, while no location or no city shows StartPlaceFragment
 * directly. Failed requests show the reconnect button, which reruns init.
 */
package su.sytenor.android.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import su.sytenor.android.SytenorApp;
import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.handlers.CityResponseHandler;
import su.sytenor.android.api.handlers.DistrictResponseHandler;
import su.sytenor.android.api.handlers.base.ActivityResponseHandler;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;
import su.sytenor.android.ui.activity.PharmacyListActivity;

public class StartFragment extends BaseFragment {

    @InjectView(R.id.progressBar) View progressBar;
    @InjectView(R.id.btnReconnect) View btnReconnect;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_start, container, false);
        bindBaseUI(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    private void init() {
        // Cities are loaded only once registration has succeeded, either here or from
        // registerApp's success handler.
        if (isAppIsNotRegister()){
            registerApp();
        } else {
            loadCities();
        }
    }

    private void loadCities(){
        SytenorApi.getInstance().loadCities(new BaseResponseHandler(){
            @Override
            public void onSuccess(String content) {
                Log.d(SytenorApp.TAG, "cities loaded");
                if (isAdded()) {
                    if (isCurrentCityNotSet()) {
                        getCurrentCity(SystemUtils.getLastLocation(getActivity()));
                    } else {
                        loadDistrict(false);
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                fail();
            }
        });
    }

    private void loadDistrict(final boolean showLocationFragmentAfterLoading) {
        // Districts are requested for the city id already saved in SytenorData. The argument picks
        // the next screen: true shows StartPlaceFragment, false opens the pharmacy list.
        SytenorApi.getInstance().getDistricts(SytenorData.getInstance().getCurrentCityId(), new DistrictResponseHandler() {
            @Override
            public void onSuccess(String content) {
                if (isAdded()) {
                    if(showLocationFragmentAfterLoading){
                        showStartPlaceFragment();
                    }else{
                        startPharmacyActivity();
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                fail();
            }
        });
    }

    private void getCurrentCity(Location location) {
        if(location != null){
            SytenorApi.getInstance().loadCurrentCity(location.getLatitude(), location.getLongitude(), new CityResponseHandler(){
                @Override
                public void onCityLoaded(City city) {
                    SytenorData.getInstance().saveCurrentCity(city);
                    loadDistrict(true);
                }

                @Override
                public void onEmpty() {
                    showStartPlaceFragment();
                }
            });
        } else {
            showStartPlaceFragment();
        }
    }

    private void startPharmacyActivity() {
        if(getActivity() != null) {
            // The start activity is finished, so going back from the pharmacy list does not return
            // here.
            getActivity().startActivity(new Intent(getActivity(), PharmacyListActivity.class));
            getActivity().finish();
        }
    }

    private void registerApp() {
        // The screen size is sent with the registration request; on failure the user retries
        // through the reconnect button.
        SytenorApi.getInstance().registerApp(SystemUtils.getScreenSize(getActivity()), new ActivityResponseHandler(getBaseActivity()) {
            @Override
            public void onSuccess(String content) {
                if (isAdded()) {
                    loadCities();
                }
            }

            @Override
            public void onFailure(int code) {
                if (isAdded()) {
                    showReconnectBtn();
                    SystemUtils.showToast(getActivity(), getString(R.string.error_connecting));
                }
            }
        });
    }

    private void showReconnectBtn() {
        btnReconnect.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnReconnect)
    public void reconnect(View v) {
        btnReconnect.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        init();
    }

    private boolean isAppIsNotRegister() {
        // Both a null key and a zero-length key count as not registered.
        return TextUtils.isEmpty(SytenorData.getInstance().getLicenceKey());
    }

    private boolean isCurrentCityNotSet() {
        return SytenorData.getInstance().getCurrentCity() == null;
    }

    private void showStartPlaceFragment() {
       if (isAdded()) {
            // This fragment is removed before StartPlaceFragment is shown in its place.
            getBaseActivity().removeFragment(this);
            showFragment(new StartPlaceFragment(), false);
        }
    }

    private void fail() {
        // Failure callbacks may arrive after the fragment is detached, so the views and the toast
        // are touched only while it is added.
        if(isAdded()) {
            showReconnectBtn();
            SystemUtils.showToast(getActivity(), getString(R.string.error_connecting));
        }
    }
}
