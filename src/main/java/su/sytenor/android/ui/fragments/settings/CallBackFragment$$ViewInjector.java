/*
 * Binds CallBackFragment's views from its inflated layout. It looks up the theme label and two
 * text fields, stores them in the fragment's fields, and routes clicks on the theme label and on
 * the back and send buttons to the fragment's handlers. reset clears the stored view fields.
 */
package su.sytenor.android.ui.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import su.sytenor.android.R;

public class CallBackFragment$$ViewInjector<T extends CallBackFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id makes injection fail. The same view
    // serves as both a field and a click target.
    view = finder.findRequiredView(source, R.id.tvTheme, "field 'tvTheme' and method 'themeClick'");
    target.tvTheme = finder.castView(view, R.id.tvTheme, "field 'tvTheme'");
    // The listener is debounced, so a repeat tap made before the first is handled is dropped
    // rather than calling themeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.themeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    // The view with id editText goes into the field emailText, which holds the message body. The
    // email address is held by etEmail.
    view = finder.findRequiredView(source, R.id.editText, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.editText, "field 'emailText'");
    view = finder.findRequiredView(source, R.id.btnBack, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendClick(p0);
      }
    });
  }

  /**
   * Clears only the three view fields; the click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.tvTheme = null;
    target.etEmail = null;
    target.emailText = null;
  }
}
