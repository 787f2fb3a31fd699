/*
 * Lets a list hand a selected PharmacyDetails and its position to the activity, or clear the shown
 * detail.
 */
package su.sytenor.android.listeners;

import su.sytenor.android.api.data.PharmacyDetails;

public interface ActivityCallback {
    public void onArticleSelected(PharmacyDetails details, int position);
    public void onClearArticle();
}
