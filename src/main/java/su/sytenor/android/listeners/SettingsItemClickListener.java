/*
 * Six click callbacks with no arguments; an implementer must provide all of them, because none has
 * a default body.
 */
package su.sytenor.android.listeners;

public interface SettingsItemClickListener {
    public void onPlaceItemClick();

    public void onNewPharmacyItemClick();

    public void onCallbackItemClick();

    public void onNewSearchItemClick();

    public void onHistoryItemClick();

    public void onAboutItemClick();
}
