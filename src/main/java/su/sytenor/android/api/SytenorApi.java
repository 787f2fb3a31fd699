/*
 * Forwards each app request to one of three static helpers (RegistrationApi, PlacesApi or
 * CureApi), passing the caller's handler through unchanged. Every method returns nothing, so
 * results reach the caller only through that handler. The instance holds no state of its own.
 * serviceUrl is a public, non-final static, so it can be reassigned at run time.
 */
package su.sytenor.android.api;

import android.graphics.Point;

import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.handlers.AutoCompleteHandler;
import su.sytenor.android.api.handlers.CategoriesResponseHandler;
import su.sytenor.android.api.handlers.CityResponseHandler;
import su.sytenor.android.api.handlers.CureSearchResponseHandler;
import su.sytenor.android.api.handlers.DetailPharmacyHandler;
import su.sytenor.android.api.handlers.DistrictResponseHandler;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;
import su.sytenor.android.api.impl.CureApi;
import su.sytenor.android.api.impl.PlacesApi;
import su.sytenor.android.api.impl.RegistrationApi;

public class SytenorApi  {

    public static String serviceUrl = "http://ws.drugstore-service.example/mobile/";
    private static SytenorApi instance;
    /**
     * Builds the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static SytenorApi getInstance() {
        if (instance == null) {
            synchronized (SytenorApi.class) {
                if (instance == null) {
                    instance = new SytenorApi();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SytenorApi() {
    }

    public void registerApp(Point size, BaseResponseHandler responseHandler) {
        RegistrationApi.registerApplication(size, responseHandler);

    }

    public void loadCities(BaseResponseHandler responseHandler) {
        PlacesApi.loadCities(responseHandler);
    }

    public void cureAutoComplete(String currentText, int return_type, AutoCompleteHandler responseHandler) {
        // CureApi.cureAutocomplete takes the handler before return_type, the reverse of this
        // method's parameter order.
        CureApi.cureAutocomplete(currentText, responseHandler, return_type);
    }

    public void loadCurrentCity(double latitude, double longitude, CityResponseHandler responseHandler) {
        PlacesApi.getCurrentCity(latitude, longitude, responseHandler);
    }

    public void getDistricts(int cityId,  DistrictResponseHandler responseHandler) {
        PlacesApi.getDistricts(cityId, responseHandler);
    }

    public void loadPharmacyList(Cure cure, int offset, CureSearchResponseHandler responseHandler) {
        // offset is passed through unchanged to CureApi.cureSearch together with the Cure being
        // searched.
        CureApi.cureSearch(cure, offset, responseHandler);
    }

    public void setCity(City city, String email, BaseResponseHandler responseHandler) {
        PlacesApi.setCity(city, email, responseHandler);
    }

    public void getPharmacyDetails(String place, int id, DetailPharmacyHandler responseHandler) {
        CureApi.getPharmacyDetails(place, id, responseHandler);
    }

    public void sendEmail(String category, String sendFrom, String text, BaseResponseHandler responseHandler) {
        RegistrationApi.sendMail(category, sendFrom, text, responseHandler);
    }

    public void getEmailCategoryList(CategoriesResponseHandler responseHandler) {
        RegistrationApi.getCategories(responseHandler);
    }
}
