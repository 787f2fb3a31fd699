/*
 * Binds StartPlaceFragment's own views and click handlers on top of those bound by the
 * LocationFragment injector, and clears the same fields on reset. inject and reset both call the
 * parent first, so inherited fields are set or cleared before this class's own. findRequiredView
 * throws when an id is missing from the inflated layout, so each of these ids must exist there.
 */
package su.sytenor.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import su.sytenor.android.R;
import su.sytenor.android.ui.fragments.location.LocationFragment$$ViewInjector;

public class StartPlaceFragment$$ViewInjector<T extends StartPlaceFragment> extends LocationFragment$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // One lookup serves both the field and the click handler that the description string
        // names.
        view = finder.findRequiredView(source, R.id.tvCure, "field 'tvCure' and method 'cureClick'");
            target.tvCure = finder.castView(view, R.id.tvCure, "field 'tvCure'");
            // ButterKnife's debouncing listener ignores repeat clicks that arrive before the next
            // frame, so a quick double tap does not run cureClick twice.
            view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.cureClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btnFind, "field 'btnFind' and method 'findClick'");
            // The field is typed as a plain View, so no cast is needed here.
            target.btnFind = view;
            view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.findClick(p0);
                    }
                });
        // rlCure and ivDistrict get fields only, without click handlers.
        view = finder.findRequiredView(source, R.id.rlCure, "field 'rlCure'");
            target.rlCure = view;
        view = finder.findRequiredView(source, R.id.ivDistrict, "field 'ivDistrict'");
            target.ivDistrict = view;
    }

    @Override public void reset(T target) {
        super.reset(target);

        // Only the four fields set in inject are cleared here; the parent reset clears the
        // inherited ones.
        target.tvCure = null;
        target.btnFind = null;
        target.rlCure = null;
        target.ivDistrict = null;
    }
}
