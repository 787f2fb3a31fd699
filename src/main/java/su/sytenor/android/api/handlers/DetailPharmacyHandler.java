/*
 * Receives the details of one pharmacy for an activity; the constructor always turns the loading
 * dialog on, so requests using this handler show it.
 */
package su.sytenor.android.api.handlers;

import su.sytenor.android.api.data.PharmacyDetails;
import su.sytenor.android.api.handlers.base.ActivityResponseHandler;
import su.sytenor.android.ui.activity.BaseActivity;

public abstract class DetailPharmacyHandler extends ActivityResponseHandler{

    public DetailPharmacyHandler(BaseActivity activity) {
        super(activity, true);
    }

    public void onSuccess(PharmacyDetails pharmacyDetails){};

}
