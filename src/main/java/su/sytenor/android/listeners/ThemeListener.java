/*
 * Single-method callback that is handed a Category value.
 */
package su.sytenor.android.listeners;

import su.sytenor.android.api.data.Category;

public interface ThemeListener {
    public void onChoose(Category category);
}
