/*
 * Generated Butter Knife binder for PharmacyListActivity. inject finds the views by id, stores the
 * city and district TextViews in the activity's fields, and routes clicks on the settings and
 * change-location buttons to settingsClick and changeLocation. findRequiredView fails if any of
 * these views is missing from the layout. reset clears only the two fields; the click listeners
 * stay on the views.
 */
package su.sytenor.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

// Generated code from Butter Knife. Do not modify!
public class PharmacyListActivity$$ViewInjector<T extends PharmacyListActivity> implements ButterKnife.Injector<T> {
  /**
   * Assigns the target's fields directly, so those fields cannot be made private.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tvDistrict, "field 'tvDistrict'");
    target.tvDistrict = finder.castView(view, R.id.tvDistrict, "field 'tvDistrict'");
    view = finder.findRequiredView(source, R.id.btnSettings, "method 'settingsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.settingsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnChangeLocation, "method 'changeLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeLocation(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.tvCity = null;
    target.tvDistrict = null;
  }
}
