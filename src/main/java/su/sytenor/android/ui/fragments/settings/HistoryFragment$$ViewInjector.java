/*
 * Wires HistoryFragment to its layout. It stores the history list in lvHistory and sends row taps
 * to onClick with the adapter view, row view, position and id. It also routes the back, clear and
 * new-search buttons to their handlers. reset clears only lvHistory.
 */
package su.sytenor.android.ui.fragments.settings;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class HistoryFragment$$ViewInjector<T extends HistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list is both a field and an item-click source, and a missing id makes injection fail.
    view = finder.findRequiredView(source, R.id.lvHistory, "field 'lvHistory' and method 'onClick'");
    target.lvHistory = finder.castView(view, R.id.lvHistory, "field 'lvHistory'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Row taps use a plain item listener rather than a debounced one, so each tap reaches
        // onClick.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.btnBack, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    // The clear and new-search buttons are debounced in the same way as back.
    view = finder.findRequiredView(source, R.id.btnClear, "method 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clear(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnNewSearch, "method 'newSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newSearch(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.lvHistory = null;
  }
}
