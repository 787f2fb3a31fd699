/*
 * Leaves beforeTextChanged and afterTextChanged empty, so a subclass supplies only onTextChanged,
 * which stays abstract from TextWatcher.
 */
package su.sytenor.android.ui.support;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose users implement onTextChanged alone.
 */
public abstract class OnTextChangedWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
