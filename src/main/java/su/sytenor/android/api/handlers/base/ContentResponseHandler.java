/*
 * Parses a reply body as a JSON object and hands its "response" object to onProcessContent, which
 * each request overrides to read its own fields and call its specific handler. After that, the
 * base handler's onSuccess runs with an empty string, so generic success comes after any specific
 * callback. Library failures arrive at the byte-array onFailure, which passes the status code to
 * processError without going through the text form.
 */
package su.sytenor.android.api.handlers.base;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import su.sytenor.android.Config;
import su.sytenor.android.api.net.ErrorCodes;

public abstract class ContentResponseHandler extends ApiAsyncHttpResponseHandler {

    private static final String TAG = "ContentResponseHandler";
    private static boolean inDebug = true;
    public static void log(String msg) {
        if (inDebug && msg != null && Config.ENABLE_LOGS) {
            Log.d(TAG, msg);
        }
    }


    public ContentResponseHandler(BaseResponseHandler baseResponseHandler) {
        super(baseResponseHandler);
    }

    private static final String STATUS = "status";
    private static final String RESPONSE = "response";
    private static final String STATUS_OK = "ok";
    private static final String ERROR = "error";



    @Override
    public void onSuccess(String content) {
        JSONObject response = null;
        if(Config.SHOW_CONTENT_IN_LOGS) {
            log(content);
        }
        try {
            response = new JSONObject(content);
            // A reply with no response object skips onProcessContent, so no specific callback runs
            // and only the generic onSuccess fires.
            if(!response.isNull(RESPONSE)) {
                onProcessContent(response.getJSONObject(RESPONSE));
            }
            // The body is not passed on; the base handler always gets an empty string.
            baseResponseHandler.onSuccess("");
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors, including those thrown inside onProcessContent, take the failure path
            // with code JSON_EXCEPTION. In that case the generic onSuccess is not called.
            onFailure(e, e.getMessage(), ErrorCodes.JSON_EXCEPTION);
        }


    }

    @Override
    public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
        Log.d(TAG, "On Failure " + throwable.getMessage());
        throwable.printStackTrace(); // Выведем стектрейс в консоль, чтобы понять проблему
        // The HTTP status code reaches the base handler as is, not translated into an ErrorCodes
        // value.
        processError(code);
    }


    protected void processError(int code){
        baseResponseHandler.onFailure(code);
    }


    public String onProcessContent(JSONArray response) throws JSONException {
        return null;
    }

    public void onProcessContent(JSONObject response) throws JSONException {
        Log.d(TAG, "on Progress");
    }
}
