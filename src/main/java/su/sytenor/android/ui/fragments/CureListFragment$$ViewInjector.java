/*
 * Binds CureListFragment to its view: inject finds lvCure, etCure, btnClearCure and btnBack in
 * source, stores the first two in the fragment's fields and routes item and button clicks to its
 * handler methods. reset clears only the two fields and leaves the listeners on views that are
 * being discarded.
 */
package su.sytenor.android.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import su.sytenor.android.R;

public class CureListFragment$$ViewInjector<T extends su.sytenor.android.ui.fragments.CureListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // each listed view must exist.
    view = finder.findRequiredView(source, R.id.lvCure, "field 'lvCure' and method 'onListItemClick'");
    target.lvCure = finder.castView(view, R.id.lvCure, "field 'lvCure'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The AdapterView parameter is cast to ListView to match the signature of
          // onListItemClick.
          target.onListItemClick(
            finder.<ListView>castParam(p0, "onItemClick", 0, "onListItemClick", 0), p1, p2, p3
          );
        }
      });
    view = finder.findRequiredView(source, R.id.etCure, "field 'etCure'");
    target.etCure = finder.castView(view, R.id.etCure, "field 'etCure'");
    view = finder.findRequiredView(source, R.id.btnClearCure, "method 'cureClearClick'");
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run the clear or
    // back action twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cureClearClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnBack, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.lvCure = null;
    target.etCure = null;
  }
}
