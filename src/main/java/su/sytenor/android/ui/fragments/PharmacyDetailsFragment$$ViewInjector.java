/*
 * Binds the views of the pharmacy details layout to PharmacyDetailsFragment's fields and routes
 * their click events to its handler methods. inject looks up each id in source through the finder,
 * stores the view, casts it where the field has a narrower type, and attaches listeners; reset
 * later clears those same fields. Required lookups fail when a view is absent, while tvVersion and
 * btnBack are looked up as optional so the fragment also works with layouts that lack them.
 */
package su.sytenor.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class PharmacyDetailsFragment$$ViewInjector<T extends PharmacyDetailsFragment> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup names the field and method being bound, and it
   * appears in the error raised when a required view is missing.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnExpandMap, "field 'btnExpandMap' and method 'expandMapClick'");
    target.btnExpandMap = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks and forwards a single click to the
    // fragment's handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.expandMapClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnCollapseMap, "field 'btnCollapseMap' and method 'collapseMapClick'");
    target.btnCollapseMap = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.collapseMapClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCoast, "field 'tvCoast'");
    target.tvCoast = finder.castView(view, R.id.tvCoast, "field 'tvCoast'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvPharmacy, "field 'tvPharmacy'");
    target.tvPharmacy = finder.castView(view, R.id.tvPharmacy, "field 'tvPharmacy'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    view = finder.findRequiredView(source, R.id.tvSite, "field 'tvSite'");
    target.tvSite = finder.castView(view, R.id.tvSite, "field 'tvSite'");
    view = finder.findRequiredView(source, R.id.tvSiteTitle, "field 'tvSiteTitle'");
    target.tvSiteTitle = finder.castView(view, R.id.tvSiteTitle, "field 'tvSiteTitle'");
    view = finder.findRequiredView(source, R.id.lvPhone, "field 'lvPhone' and method 'onPhoneClick'");
    // The raw view is cast to AdapterView to attach the item listener, so lvPhone must be an
    // AdapterView subclass; the four listener arguments pass unchanged to onPhoneClick.
    target.lvPhone = finder.castView(view, R.id.lvPhone, "field 'lvPhone'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onPhoneClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.rlInfo, "field 'rlInfo'");
    target.rlInfo = view;
    view = finder.findRequiredView(source, R.id.flMapForegruond, "field 'flMapForeground'");
    target.flMapForeground = view;
    view = finder.findRequiredView(source, R.id.flEmptyDescription, "field 'flEmptyDescription'");
    target.flEmptyDescription = view;
    view = finder.findRequiredView(source, R.id.rlRoot, "field 'rlRoot'");
    target.rlRoot = view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = view;
    // tvVersion and btnBack may be absent from the layout, so they use findOptionalView with no
    // description.
    view = finder.findOptionalView(source, R.id.tvVersion, null);
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findOptionalView(source, R.id.btnBack, null);
    // The back button has no field, and its listener is attached only when the view exists.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.backClick(p0);
          }
        });
    }
  }

  /**
   * Clears every field that inject stored so the fragment stops holding views once its layout goes
   * away; listeners stay on the views, and btnBack needs no clearing because it never had a field.
   */
  @Override public void reset(T target) {
    target.btnExpandMap = null;
    target.btnCollapseMap = null;
    target.tvName = null;
    target.tvCoast = null;
    target.tvDate = null;
    target.tvPharmacy = null;
    target.tvAddress = null;
    target.tvMode = null;
    target.tvSite = null;
    target.tvSiteTitle = null;
    target.lvPhone = null;
    target.rlInfo = null;
    target.flMapForeground = null;
    target.flEmptyDescription = null;
    target.rlRoot = null;
    target.map = null;
    target.tvVersion = null;
  }
}
