/*
 * Gives screens shared plumbing: ButterKnife binding tied to the life of the view, navigation
 * through the hosting BaseActivity into R.id.container, and analytics hits through
 * SytenorApp.tracker. Subclasses call bindBaseUI from onCreateView, and onDestroyView then resets
 * the injected fields.
 */
package su.sytenor.android.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;

import su.sytenor.android.SystemUtils;
import su.sytenor.android.SytenorApp;
import su.sytenor.android.R;
import su.sytenor.android.ui.activity.BaseActivity;

public class BaseFragment extends Fragment {

    public void bindBaseUI(View view) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting after super nulls the injected views, so a fragment kept on the back stack
        // holds no references to its old views.
        ButterKnife.reset(this);
    }

    protected void backStep() {
        getFragmentManager().popBackStack();
    }

    public void showFragment(Fragment fragment, boolean addToBack) {
        // Skipped while detached, since getActivity() is then null; the host must be a
        // BaseActivity or the cast in getBaseActivity fails.
        if (getActivity() != null) getBaseActivity().showFragment(fragment, addToBack, R.id.container);
    }

    public void hideKeyboard() {
        SystemUtils.hideSoftKeyboard(getActivity());
    }

    public void sendScreen(String screenName) {
        // SytenorApp.tracker must be set before any screen or button hit is sent.
        SytenorApp.tracker.setScreenName(screenName);
        SytenorApp.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The button name serves as both category and label, and the action is always Button Click.
     */
    public void sendButtonAction(String name) {
                SytenorApp.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(name)
                        .setAction("Button Click")
                        .setLabel(name)
                        .build());

    }

    public BaseActivity getBaseActivity() {
        return ((BaseActivity)getActivity());
    }
}
