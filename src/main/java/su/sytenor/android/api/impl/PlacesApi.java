/*
 * Sends the place requests: loading the city list, finding the city at a location, loading a
 * city's districts and saving the chosen city. Each one builds a WrapRequestData, appends its
 * wrapped text to a path ending in '?', and passes an anonymous ContentResponseHandler that reads
 * the reply's response object. Results go either to SytenorData or to the caller's typed handler.
 * The caller's handler also receives the generic start, finish, failure and empty onSuccess calls.
 */
package su.sytenor.android.api.impl;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.District;
import su.sytenor.android.api.handlers.CityResponseHandler;
import su.sytenor.android.api.handlers.DistrictResponseHandler;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;
import su.sytenor.android.api.handlers.base.ContentResponseHandler;
import su.sytenor.android.api.net.ApiHttpClient;

public class PlacesApi {

    private static final String CITIES_URL = "places.do?";
    private static final String REGIONS_URL = "regions.do?";
    private static final String DISTRICT_URL = "metro.do?";
    private static final String SET_CITY_URL = "setPlace.do?";

    private static final String ITEMS = "items";
    private static final String LAT = "latitude";
    private static final String LNG = "longitude";
    private static final String NAME = "name";
    private static final String STATUS = "status";
    private static final String EMAIL = "email";
    /**
     * Key under which a city id is sent, both for districts and for setting the city.
     */
    private static final String ID = "t";


    /**
     * The city list is stored in SytenorData rather than passed to the handler. The caller learns
     * of completion only through the generic onSuccess. Cities are ordered by name.
     */
    public static void loadCities(final BaseResponseHandler responseHandler){
        WrapRequestData requestData = new WrapRequestData();
        requestData.put("order", NAME);

        ApiHttpClient.get(SytenorApi.serviceUrl.concat(CITIES_URL) + requestData.wrap(), new ContentResponseHandler(responseHandler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {
                if(!response.isNull(ITEMS)) {
                    // When items is missing, the stored list stays as it was, and the generic
                    // onSuccess still fires.
                    SytenorData.getInstance().setAllCities(response.getJSONArray(ITEMS));
                }
            }
        });
    }

    public static void getCurrentCity(double lat, double lng,final CityResponseHandler responseHandler){
        WrapRequestData requestData = new WrapRequestData();
        requestData.put(LAT, lat);
        requestData.put(LNG, lng);

        // Uses the same path as loadCities, but with coordinates instead of an order, and treats
        // the first returned item as the current city.
        ApiHttpClient.get(SytenorApi.serviceUrl.concat(CITIES_URL) + requestData.wrap(), new ContentResponseHandler(responseHandler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {
                if(!response.isNull(ITEMS)) {
                    try {
                        JSONArray cityJArray = response.getJSONArray(ITEMS);
                        // Example: an items array of [] calls onEmpty, and an items array with
                        // three cities calls onCityLoaded with the first one only.
                        if(cityJArray.length() > 0) {
                            JSONObject cityJson = cityJArray.getJSONObject(0);
                            responseHandler.onCityLoaded(new City(cityJson));
                        }else{
                            responseHandler.onEmpty();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed city counts as no city found.
                        responseHandler.onEmpty();
                    }

                }else {
                    // A reply without items is handled like an empty list.
                    responseHandler.onEmpty();
                }
            }
        });
    }

    public static void getDistricts(int cityId, final DistrictResponseHandler responseHandler){
        WrapRequestData requestData = new WrapRequestData();
        requestData.put(ID, cityId);
        ApiHttpClient.get(SytenorApi.serviceUrl.concat(DISTRICT_URL) + requestData.wrap(), new ContentResponseHandler(responseHandler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {
                ArrayList<District> districts = new ArrayList<District>();
                // Only a missing items key calls onEmptyData; an empty items array still goes to
                // onSuccess with whatever getDistrictArray builds from it.
                if(!response.isNull(ITEMS)){
                    districts = District.getDistrictArray(response.getJSONArray(ITEMS));
                    responseHandler.onSuccess(districts);
                }else {
                    responseHandler.onEmptyData();
                }
            }
        });
    }

    /**
     * Sends the city's id, name and status. The email goes only when it is non-empty, so both null
     * and "" leave it out.
     */
    public static void setCity(City city, String email, final BaseResponseHandler responseHandler){
        WrapRequestData requestData = new WrapRequestData();
        requestData.put(ID, city.getId());
        requestData.put(NAME, city.getName());
        requestData.put(STATUS, city.getStatus());
        if(!TextUtils.isEmpty(email)) {
            requestData.put(EMAIL, email);
        }
        ApiHttpClient.get(SytenorApi.serviceUrl.concat(SET_CITY_URL) + requestData.wrap(), new ContentResponseHandler(responseHandler) {
            // The reply body is not read; the caller learns the outcome only through the generic
            // onSuccess or onFailure.
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {

            }
        });
    }


}
