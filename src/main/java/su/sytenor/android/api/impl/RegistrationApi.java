/*
 * Sends the device registration, support mail and support category requests through ApiHttpClient,
 * appending the wrapped parameters to paths that end in '?'. Registration describes the device and
 * its screen and stores the returned licence key in SytenorData. Mail sends the category, sender
 * and text. Categories are parsed and passed to a CategoriesResponseHandler. The caller's handler
 * also gets the generic start, finish, failure and empty onSuccess calls.
 */
package su.sytenor.android.api.impl;

import android.graphics.Point;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.Category;
import su.sytenor.android.api.handlers.CategoriesResponseHandler;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;
import su.sytenor.android.api.handlers.base.ContentResponseHandler;
import su.sytenor.android.api.net.ApiHttpClient;

public class RegistrationApi {

    private static final String REG_URL = "regDevice.do?";
    private static final String SUPPORT_URL = "support.do?";
    private static final String CATEGORIES_URL = "supportCategories.do?";

    private static final String PLATFORM_NAME = "platform";
    private static final String PLATFORM_VERSION = "platformVersion";
    private static final String APP_VERSION = "appVersion";
    private static final String CORDOVA_VERSION = "cordovaVersion";
    private static final String DEVICE_MODEL = "model";
    private static final String SCREEN_WIDTH = "screenWidth";
    private static final String SCREEN_HEIGHT = "screenHeight";
    private static final String KEY = "key";
    private static final String LICENSE = "license";

    public static void registerApplication(Point screen, final BaseResponseHandler responseHandler){
        WrapRequestData params = new WrapRequestData();
        params.put(PLATFORM_NAME, "android");
        params.put(PLATFORM_VERSION, Build.VERSION.SDK_INT);
        // This version value and the next one are fixed strings, not read from the installed
        // package.
        params.put(APP_VERSION, "1.0");
        params.put(CORDOVA_VERSION, "2.5.0");
        // Every character outside ASCII letters and digits is removed, so a model named "AB-12 X"
        // is sent as "AB12X".
        params.put(DEVICE_MODEL, Build.MODEL.replaceAll( "[^a-zA-Z0-9]", ""));
        params.put(SCREEN_WIDTH, screen.x);
        params.put(SCREEN_HEIGHT, screen.y);

        ApiHttpClient.get(SytenorApi.serviceUrl.concat(REG_URL) + params.wrap(), new ContentResponseHandler(responseHandler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {
                // The key defaults to an empty string and is stored either way, so a reply that
                // lacks license or key replaces any earlier key with "". A reply with no response
                // object at all skips this step and leaves the stored key unchanged.
                String licenceKey = "";
                if(!response.isNull(LICENSE)) {
                    JSONObject jsonObject = response.getJSONObject(LICENSE);
                    if (!jsonObject.isNull(KEY)) {
                        licenceKey = jsonObject.getString(KEY);
                    }
                }
                SytenorData.getInstance().setLicenceKey(licenceKey);
            }
        });
    }

    private static final String CATEGORY = "category";
    private static final String MAIL_FROM = "mailFrom";
    private static final String TEXT = "text";

    /**
     * The values are sent as given, with no check for empty ones, and the reply body is not read.
     */
    public static void sendMail(String category, String mailFrom, String message, final BaseResponseHandler responseHandler){
        WrapRequestData wrapRequestData = new WrapRequestData();
        wrapRequestData.put(CATEGORY, category);
        wrapRequestData.put(MAIL_FROM, mailFrom);
        wrapRequestData.put(TEXT, message);

        ApiHttpClient.get(SytenorApi.serviceUrl.concat(SUPPORT_URL) + wrapRequestData.wrap(), new ContentResponseHandler(responseHandler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {

            }
        });
    }

    private static final String CATEGORIES = "categories";
    public static void getCategories(final CategoriesResponseHandler handler){
        WrapRequestData wrapRequestData = new WrapRequestData();
        // No parameters are added before wrap() is called.
        ApiHttpClient.get(SytenorApi.serviceUrl.concat(CATEGORIES_URL) + wrapRequestData.wrap(), new ContentResponseHandler(handler) {
            @Override
            public void onProcessContent(JSONObject response) throws JSONException {
                // Without a categories array no list is delivered, though the generic onSuccess
                // still fires.
                if(!response.isNull(CATEGORIES)) {
                    handler.onSuccess(Category.getCategories(response.getJSONArray(CATEGORIES)));
                }
            }
        });
    }
}
