/*
 * Receives the districts of a city, or onEmptyData when the reply has no item list; both do
 * nothing by default.
 */
package su.sytenor.android.api.handlers;

import java.util.ArrayList;

import su.sytenor.android.api.data.District;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;

public abstract class DistrictResponseHandler extends BaseResponseHandler {

    public void onSuccess(ArrayList<District> districtArrayList){};

    public void onEmptyData(){};
}
