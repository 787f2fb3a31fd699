/*
 * Bridges the HTTP library's text callbacks to a BaseResponseHandler. Start, finish and progress
 * pass straight through. Success is reduced to onSuccess(String), which here only logs and is
 * meant to be overridden. Every call to the three-argument onFailure reaches the base handler as
 * ErrorCodes.INTERNAL_ERROR, whatever error or code it got.
 */
package su.sytenor.android.api.handlers.base;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import su.sytenor.android.Config;
import su.sytenor.android.api.net.ErrorCodes;

public class ApiAsyncHttpResponseHandler extends TextHttpResponseHandler {

    public BaseResponseHandler baseResponseHandler;


    private static final String TAG = "ApiAsyncHttpResponseHandler";
    private static boolean inDebug = false;
    public static void log(String msg) {
        if (inDebug && msg != null && Config.ENABLE_LOGS) {
            Log.d(TAG, msg);
        }
    }

    public ApiAsyncHttpResponseHandler(BaseResponseHandler baseResponseHandler) {
        this.baseResponseHandler = baseResponseHandler;

    }


    @Override
    public void onStart() {
        log("onStart");
        baseResponseHandler.onStart();
    }

    public void onSuccess(String responseString) {
        log("onSuccess");

    }


    /**
     * The error, code and content are only logged; the base handler always receives
     * INTERNAL_ERROR, so a JSON_EXCEPTION passed in by ContentResponseHandler is also reported as
     * INTERNAL_ERROR.
     */
    public void onFailure(Throwable error, String content, int code) {
        log("onFailure: " + error.getMessage() + "\ncode: " + code + '\n' + content);
        baseResponseHandler.onFailure(ErrorCodes.INTERNAL_ERROR);
    }

    @Override
    public void onFinish() {
        log("onFinish");
        baseResponseHandler.onFinish();
    }

    public void onProgress(int bytesWritten, int totalSize) {
        log("onProgress");
        baseResponseHandler.onProgress(bytesWritten,totalSize);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        log("onFailure");
        // -1 marks a failure reported by the library. ContentResponseHandler passes JSON_EXCEPTION
        // for parse errors.
        this.onFailure(throwable, responseString, -1);

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        log("onSuccess");
        // Status and headers are dropped; only the body text goes on to the one-argument
        // onSuccess.
        this.onSuccess(responseString);
    }
}
