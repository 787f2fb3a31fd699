/*
 * Routes clicks on the settings menu's seven views to SettingsFragment's handlers: back, history,
 * change location, add pharmacy, feedback, about and new search. Each listener is debounced, so a
 * repeat tap made before the first is handled is dropped. No view is kept in a field, so reset is
 * empty.
 */
package su.sytenor.android.ui.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all seven ids or injection fails.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flHistory, "method 'btnHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnHistory(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnChangeLocation, "method 'btnChangeLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnChangeLocation(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flAddPharmacy, "method 'btnAddPharmacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnAddPharmacy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flFeedback, "method 'btnFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnFeedback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flAbout, "method 'btnAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnAbout(p0);
      }
    });
    // The id is spelled flnewSearch with a lowercase n, and it must match the layout exactly.
    view = finder.findRequiredView(source, R.id.flnewSearch, "method 'btnNewSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnNewSearch(p0);
      }
    });
  }

  /**
   * Nothing to reset, since no fields were bound.
   */
  @Override public void reset(T target) {
  }
}
