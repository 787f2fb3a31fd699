/*
 * Binds the views of a LocationFragment layout to the fragment's fields and attaches its click
 * handlers through ButterKnife's Finder, then clears those fields again in reset. inject looks up
 * each id in source and casts the view when the field is narrower than View. It attaches
 * debouncing listeners that call the fragment's click methods. reset drops the view references the
 * fragment holds.
 */
package su.sytenor.android.ui.fragments.location;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class LocationFragment$$ViewInjector<T extends LocationFragment> implements ButterKnife.Injector<T> {
  /**
   * Required lookups fail through the finder when the id is missing, and the quoted description
   * goes into the message. btnSaveLocation and btnBack are looked up as optional and may be
   * absent, so their listeners are attached only when the view exists.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tvDistrict, "field 'tvDistrict'");
    target.tvDistrict = finder.castView(view, R.id.tvDistrict, "field 'tvDistrict'");
    view = finder.findRequiredView(source, R.id.flDividerDistricts, "field 'flDividerDistricts'");
    target.flDividerDistricts = view;
    view = finder.findRequiredView(source, R.id.rlConnect, "field 'rlNoConnect'");
    target.rlNoConnect = view;
    view = finder.findRequiredView(source, R.id.pbLocation, "field 'pbLocation'");
    target.pbLocation = view;
    view = finder.findRequiredView(source, R.id.btnMyLocation, "field 'btnMyLocation' and method 'myLocation'");
    target.btnMyLocation = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myLocation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    // A null description marks this view optional, which is why the fragment checks btnSave for
    // null before using it in hideOtherContent.
    view = finder.findOptionalView(source, R.id.btnSaveLocation, null);
    target.btnSave = finder.castView(view, R.id.btnSaveLocation, "field 'btnSave'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.saveLocation(p0);
          }
        });
    }
    view = finder.findRequiredView(source, R.id.tvConnectTitle, "field 'tvNoConnectTitle'");
    target.tvNoConnectTitle = finder.castView(view, R.id.tvConnectTitle, "field 'tvNoConnectTitle'");
    view = finder.findOptionalView(source, R.id.btnBack, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.backClick(p0);
          }
        });
    }
    // btnCityConnect is bound only for its click handler, so no field is set and reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btnCityConnect, "method 'connectCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.connectCity(p0);
        }
      });
  }

  /**
   * Nulls every field set in inject; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.tvCity = null;
    target.tvDistrict = null;
    target.flDividerDistricts = null;
    target.rlNoConnect = null;
    target.pbLocation = null;
    target.btnMyLocation = null;
    target.etEmail = null;
    target.btnSave = null;
    target.tvNoConnectTitle = null;
  }
}
