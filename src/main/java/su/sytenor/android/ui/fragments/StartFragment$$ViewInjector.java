/*
 * Binds StartFragment's progress bar and reconnect button by id and forwards reconnect-button
 * clicks, through a debouncing listener, to reconnect with the clicked view; reset nulls both
 * fields.
 */
package su.sytenor.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class StartFragment$$ViewInjector<T extends StartFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = view;
        // One lookup serves both the field and the click listener, so the button must be present
        // in the layout or injection fails.
        view = finder.findRequiredView(source, R.id.btnReconnect, "field 'btnReconnect' and method 'reconnect'");
        target.btnReconnect = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.reconnect(
                                p0
                        );
                    }
                });
    }

    @Override public void reset(T target) {
        target.progressBar = null;
        target.btnReconnect = null;
    }
}
