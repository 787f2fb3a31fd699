/*
 * Binds ThemeFragment's topic list into lvTheme and forwards item taps, with all four item-click
 * arguments, to onClick. The back button is routed to back through a debounced listener. reset
 * clears lvTheme.
 */
package su.sytenor.android.ui.fragments.settings;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class ThemeFragment$$ViewInjector<T extends ThemeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: the layout must contain lvTheme, which serves as both a field and an
    // item-click source.
    view = finder.findRequiredView(source, R.id.lvTheme, "field 'lvTheme' and method 'onClick'");
    target.lvTheme = finder.castView(view, R.id.lvTheme, "field 'lvTheme'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.btnBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.lvTheme = null;
  }
}
