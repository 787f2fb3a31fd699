/*
 * Callback for either a chosen history search string or a new search request; SettingsActivity
 * implements it.
 */
package su.sytenor.android.listeners;

public interface SettingsChangedListener {
    public void onHistorySelected(String search);
    public void onNewSearchSelected();
}
