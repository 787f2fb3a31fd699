/*
 * Receives a located city, which subclasses must handle, or an empty result, which is ignored by
 * default.
 */
package su.sytenor.android.api.handlers;

import su.sytenor.android.api.data.City;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;

public abstract class CityResponseHandler extends BaseResponseHandler{

    public abstract void onCityLoaded(City city);

    public void onEmpty(){};


}
