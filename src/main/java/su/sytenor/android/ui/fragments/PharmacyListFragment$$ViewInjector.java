/*
 * Binds the fragment's views and listeners once its layout exists. inject looks up each view by id
 * in source, stores it in the matching field of the target and, for the two lists and the clear
 * button, attaches a listener that forwards the event to a method on the target. reset nulls those
 * fields again. inject must run before the fragment touches any of these fields.
 */
package su.sytenor.android.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class PharmacyListFragment$$ViewInjector<T extends PharmacyListFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error built from the description string when the id is
        // absent, so every view listed here must exist in the inflated layout; castView then
        // checks that the view is really a ListView.
        view = finder.findRequiredView(source, R.id.lvPharmacy, "field 'lvPharmacy' and method 'onPharmacyClick'");
        target.lvPharmacy = finder.castView(view, R.id.lvPharmacy, "field 'lvPharmacy'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // Parent, row view, position and id are passed on unchanged, so the
                        // target's handler sees exactly what the ListView reported.
                        target.onPharmacyClick(
                                p0,
                                p1,
                                p2,
                                p3
                        );
                    }
                });
        view = finder.findRequiredView(source, R.id.lvCure, "field 'lvCure' and method 'onCureClick'");
        target.lvCure = finder.castView(view, R.id.lvCure, "field 'lvCure'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        target.onCureClick(
                                p0,
                                p1,
                                p2,
                                p3
                        );
                    }
                });
        view = finder.findRequiredView(source, R.id.etCureName, "field 'etCureName'");
        target.etCureName = finder.castView(view, R.id.etCureName, "field 'etCureName'");
        view = finder.findRequiredView(source, R.id.llCureNotFound, "field 'llCureNotFound'");
        // These three fields are declared as plain View, so the found view is stored without a
        // cast.
        target.llCureNotFound = view;
        view = finder.findRequiredView(source, R.id.rlInstruction, "field 'rlInstruction'");
        target.rlInstruction = view;
        view = finder.findRequiredView(source, R.id.pbPharmacyLoading, "field 'pbPharmacyLoading'");
        target.pbPharmacyLoading = view;
        // The clear button is looked up only to attach a listener and no field holds it, which is
        // why reset has nothing to null for it. The debouncing listener folds rapid repeat clicks
        // into one call of clearCureClick.
        view = finder.findRequiredView(source, R.id.btnClearCure, "method 'clearCureClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.clearCureClick();
                    }
                });
    }

    /**
     * Only the fields set by inject are nulled; the listeners stay on the views.
     */
    @Override public void reset(T target) {
        target.lvPharmacy = null;
        target.lvCure = null;
        target.etCureName = null;
        target.llCureNotFound = null;
        target.rlInstruction = null;
        target.pbPharmacyLoading = null;
    }
}
