/*
 * Receives cure search results for an activity and keeps the parent's loading and error dialog
 * handling. A search yields either a pharmacy list or a link; the no-argument onFailure marks a
 * reply that has no type.
 */
package su.sytenor.android.api.handlers;

import java.util.ArrayList;

import su.sytenor.android.api.data.Pharmacy;
import su.sytenor.android.api.handlers.base.ActivityResponseHandler;
import su.sytenor.android.ui.activity.BaseActivity;

public abstract class CureSearchResponseHandler extends ActivityResponseHandler {


    public CureSearchResponseHandler(BaseActivity activity, boolean isShowDialog) {
        super(activity, isShowDialog);
    }

    public CureSearchResponseHandler(BaseActivity activity) {
        super(activity);
    }

    public void onSearch(ArrayList<Pharmacy> pharmacies){};

    public void onSearch(String url){};

    public void onFailure(){};

}
