/*
 * Builds the cure search, autocomplete and pharmacy detail requests and sends them through
 * ApiHttpClient. Each request gets an anonymous ContentResponseHandler that reads the reply's
 * response object and calls the caller's typed handler. The caller's handler also acts as the base
 * handler, so it receives onStart, onFinish, failures and the empty generic onSuccess too. The
 * search reads city and district from SytenorData, so the selection stored there shapes every
 * search.
 */
package su.sytenor.android.api.impl;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import su.sytenor.android.SytenorApp;
import su.sytenor.android.CureHistoryUtils;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.data.Pharmacy;
import su.sytenor.android.api.data.PharmacyDetails;
import su.sytenor.android.api.handlers.AutoCompleteHandler;
import su.sytenor.android.api.handlers.CureSearchResponseHandler;
import su.sytenor.android.api.handlers.DetailPharmacyHandler;
import su.sytenor.android.api.handlers.base.ContentResponseHandler;
import su.sytenor.android.api.net.ApiHttpClient;

public class CureApi {

    /**
     * Page size sent with every search under the num key.
     */
    private static final int default_cure_count_in_response = 25;

    private static final String CURE_SEARCH_URL = "search.do";
    private static final String CURE_AUTOCOMPLETE_URL = "autocomplete.do";
    private static final String CURE_COUNT_IN_RESPONSE = "num";
    private static final String CURE_NAME = "q";
    private static final String CURE_ID = "gl";
    private static final String PLACE = "place";
    private static final String DISTRICT_ID = "metroId";
    private static final String OFFSET = "page";

    /**
     * Ends in '?' because the text from wrap() is appended to it directly; the search and
     * autocomplete paths pass their parameters as a separate argument instead.
     */
    private static final String PHARMACY_DETAIL_URL = "product.do?";

    public final static int RETURN_CURE_LIST = 1;
    public final static int RETURN_STRING_ARRAY = 2;


    public static void cureSearch(final Cure cure, int offset,final CureSearchResponseHandler responseHandler){
        // A null cure sends nothing and calls no handler method, not even onStart.
        if(cure != null) {
            WrapRequestData requestData = new WrapRequestData();
            requestData.put(CURE_NAME, cure.getName());
            if (!TextUtils.isEmpty(cure.getId())) {
                requestData.put(CURE_ID, cure.getId());
            }
            // City and district come from the current SytenorData selection at call time, not from
            // the arguments.
            requestData.put(PLACE, SytenorData.getInstance().getCurrentCityAlias());
            // A district id of 0 leaves metroId out of the request.
            if(SytenorData.getInstance().getCurrentDistrictId() != 0) {
                requestData.put(DISTRICT_ID, SytenorData.getInstance().getCurrentDistrictId());
            }

            requestData.put(CURE_COUNT_IN_RESPONSE, default_cure_count_in_response);
            // offset is sent under the page key, so each call asks for one page of up to 25
            // results.
            requestData.put(OFFSET, offset);


            ApiHttpClient.get(SytenorApi.serviceUrl.concat(CURE_SEARCH_URL), requestData.wrapparams(), new ContentResponseHandler(responseHandler) {
                @Override
                public void onProcessContent(JSONObject response) throws JSONException {
                    // The name goes into history whenever a response object is parsed, before the
                    // type is checked, so a reply that yields no results is recorded as well.
                    CureHistoryUtils.addCureToHistory(SytenorApp.getContext(), cure.getName());
                    // A type of productsList calls onSearch with the pharmacies, and a type of
                    // link calls onSearch with the URL. Any other type, or a matching type whose
                    // field is missing, calls nothing specific. Only a missing type calls
                    // onFailure(), and the generic onSuccess still follows it.
                    if (!response.isNull("type")) {
                        if (response.getString("type").equals("productsList")) {
                            if (!response.isNull("products")) {
                                responseHandler.onSearch(Pharmacy.createArray(response.getJSONArray("products")));
                            }
                        } else if (response.getString("type").equals("link")) {
                            if (!response.isNull("link")) {
                                responseHandler.onSearch(response.getString("link"));
                            }
                        }
                    }else {
                        responseHandler.onFailure();
                    }
                }
            });
        }
    }

    /**
     * Sends only the query text, without the city or district that the search uses.
     */
    public static void cureAutocomplete(String q, final AutoCompleteHandler responseHandler,final int return_type){
        WrapRequestData requestData = new WrapRequestData();
        requestData.put(CURE_NAME, q);

        ApiHttpClient.get(SytenorApi.serviceUrl.concat(CURE_AUTOCOMPLETE_URL), requestData.wrapparams(), new ContentResponseHandler(responseHandler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {
                // Only RETURN_CURE_LIST gives Cure objects; RETURN_STRING_ARRAY and any other
                // value give strings.
                if (return_type == RETURN_CURE_LIST) {
                    responseHandler.onComplete(Cure.getCureArrayFromJson(response));
                }else{
                    responseHandler.onComplete(Cure.getStringArrayFromJson(response));
                }
            }
        });
    }

    public static void getPharmacyDetails(String place, int id, final DetailPharmacyHandler responseHandler) {
        WrapRequestData requestData = new WrapRequestData();
        // place comes from the argument here, not from SytenorData.
        requestData.put(PLACE, place);
        requestData.put("id", id);
        ApiHttpClient.get(SytenorApi.serviceUrl.concat(PHARMACY_DETAIL_URL) + requestData.wrap(), new ContentResponseHandler(responseHandler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {
                // The whole response object is handed to PharmacyDetails to parse.
                responseHandler.onSuccess(new PharmacyDetails(response));
            }
        });
    }


}
