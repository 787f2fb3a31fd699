/*
 * Base of the app's activities. It pauses and resumes a public ActiveHandler along with the
 * activity's own lifecycle. It keeps at most one loading ProgressDialog in a field and swaps
 * fragments into a container, R.id.container unless another id is given. It sends analytics screen
 * views through SytenorApp's shared tracker.
 */
package su.sytenor.android.ui.activity;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;

import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.SytenorApp;
import su.sytenor.android.api.handlers.base.ActiveHandler;

/**
 * The activities' base: fragments in R.id.container, the loading dialog, and a handler whose UI
 * steps wait while the activity is paused.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Public so subclasses and their fragments can reach it; its pause and resume are driven from
     * onPause and onResume below.
     */
    public ActiveHandler activeHandler = new ActiveHandler();

    private ProgressDialog loadingDialog;

    @Override
    protected void onResume() {
        super.onResume();
        activeHandler.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activeHandler.pause();
    }

    /**
     * One loading dialog at a time: a call while one shows keeps that one. A null message shows
     * the default "please wait".
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        // The final true makes the dialog indeterminate, and the null title leaves only the
        // message.
        loadingDialog = ProgressDialog.show(this, null, message == null ? getString(R.string.please_wait) : message, true);
    }

    public void hideLoadingDialog() {
        // Does nothing when no dialog is held, so calling it twice is harmless. Clearing the field
        // lets the next showLoadingDialog create a fresh dialog.
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    public void showErrorDialog(String message) {
        SystemUtils.showErrorDialog(this, getString(R.string.error_connecting), message);
    }

    public void showFragment(Fragment fragment, boolean addToBack) {
        showFragment(fragment, addToBack, R.id.container);
    }

    public void showFragment(Fragment fragment, boolean addToBack, int containerId) {
        // replace removes whatever fragment sits in the container first; with addToBack the back
        // key brings that fragment back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    public void bindBaseUI() {
        // ButterKnife binds this activity's annotated fields from its current content view, so
        // call this after setContentView.
        ButterKnife.inject(this);
    }

    public void sendView(String screenName) {
        // The screen name is set on the shared tracker before the hit is built, so this hit and
        // later ones carry it.
        SytenorApp.tracker.setScreenName(screenName);
        SytenorApp.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
