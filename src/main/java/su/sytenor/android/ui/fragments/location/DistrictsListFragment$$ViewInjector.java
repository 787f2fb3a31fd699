/*
 * Binds DistrictsListFragment's search field and attaches debounced handlers for its clear and
 * back buttons. Only the search field is stored, so reset clears just that one field.
 */
package su.sytenor.android.ui.fragments.location;

import android.view.View;

import butterknife.ButterKnife;

import su.sytenor.android.R;

public class DistrictsListFragment$$ViewInjector<T extends DistrictsListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etDistrict, "field 'etDistrict'");
    target.etDistrict = finder.castView(view, R.id.etDistrict, "field 'etDistrict'");
    // The clear button reuses the btnClearCity id, and its handler clears the district text.
    view = finder.findRequiredView(source, R.id.btnClearCity, "method 'clearCity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.clearCity(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnBack, "method 'backClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.backClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.etDistrict = null;
  }
}
