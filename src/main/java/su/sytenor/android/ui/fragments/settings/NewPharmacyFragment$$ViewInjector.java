/*
 * Connects the three buttons of NewPharmacyFragment's layout (back, conditions and fill
 * application) to its click handlers, each through a debounced listener. No view is stored in a
 * field, so reset has nothing to clear.
 */
package su.sytenor.android.ui.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class NewPharmacyFragment$$ViewInjector<T extends NewPharmacyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnConditions, "method 'condition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.condition(p0);
      }
    });
    // The target btnFillApplication is a method of the fragment, not a view field.
    view = finder.findRequiredView(source, R.id.btnFillApplication, "method 'btnFillApplication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnFillApplication(p0);
      }
    });
  }

  /**
   * Empty because inject assigns no fields.
   */
  @Override public void reset(T target) {
  }
}
