/*
 * Main settings menu. Each row opens another settings screen through showFragment, passing true as
 * the second argument. Back closes the whole activity, and new search hands control to the host
 * activity's onNewSearchSelected.
 */
package su.sytenor.android.ui.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import su.sytenor.android.R;
import su.sytenor.android.listeners.SettingsChangedListener;
import su.sytenor.android.ui.fragments.BaseFragment;
import su.sytenor.android.ui.fragments.location.LocationFragment;

/**
 * Главное меню настроек
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Only delegates to the superclass and adds no behaviour.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        bindBaseUI(v);

        return v;
    }

    @OnClick(R.id.btnBack)
    public void backClick(View view) {
        // Finishes the host activity instead of calling backStep, so back here leaves the
        // activity.
        getActivity().finish();
    }

    @OnClick(R.id.flHistory)
    public void btnHistory(View view) {
        // A fresh fragment is created on each tap, so no state carries over between visits.
        showFragment(new HistoryFragment(), true);
    }


    @OnClick(R.id.btnChangeLocation)
    public void btnChangeLocation(View view) {
        showFragment(new LocationFragment(), true);
    }

    @OnClick(R.id.flAddPharmacy)
    public void btnAddPharmacy(View view) {
        showFragment(new NewPharmacyFragment(), true);
    }

    @OnClick(R.id.flFeedback)
    public void btnFeedback(View view) {
        // The new CallBackFragment starts with no chosen topic.
        showFragment(new CallBackFragment(), true);
    }

    @OnClick(R.id.flAbout)
    public void btnAbout(View view) {
        showFragment(new AboutFragment(), true);
    }

    /**
     * The host activity must implement SettingsChangedListener, or the cast throws
     * ClassCastException.
     */
    @OnClick(R.id.flnewSearch)
    public void btnNewSearch(View view) {
        ((SettingsChangedListener) getActivity()).onNewSearchSelected();
    }
}
