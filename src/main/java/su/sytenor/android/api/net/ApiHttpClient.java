/*
 * Static wrapper that sends GET, POST and DELETE requests through one shared AsyncHttpClient. It
 * logs URLs and parameters only when both inDebug and Config.SHOW_CONTENT_IN_LOGS are true. The
 * static initializer attaches a SessionCookieStore, so cookies set by one response go out with
 * later requests until clearCookies empties it. The initializer also applies the
 * ConnectionSettings headers and timeout.
 */
package su.sytenor.android.api.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import su.sytenor.android.SytenorApp;
import su.sytenor.android.Config;

public class ApiHttpClient {

    private static final String PAYLOAD_TYPE = "application/json; charset=utf-8";

    static boolean inDebug = true;
    static String tag = "ApiHttpClient";

    /**
     * Static fields are initialized in textual order before the static block runs, so client and
     * cookieStore already exist when the block uses them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    public static SessionCookieStore cookieStore = new SessionCookieStore();

    static{
        client.setCookieStore(cookieStore);
        // WrapRequestData encodes the query strings; the client must not decode and re-encode them.
        client.setURLEncodingEnabled(false);

        ConnectionSettings cs = new ConnectionSettings();
        cs.apply(client);
    }

    public static void log(String msg){
        if (inDebug && msg != null && Config.SHOW_CONTENT_IN_LOGS) {
            Log.i(tag, msg);
        }
    }

    public static RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        log("get " + url);
        // params must be non-null, because toString is called on it before the request is made.
        log(params.toString());
        return client.get(url, params, responseHandler);
    }

    public static RequestHandle get(String url, AsyncHttpResponseHandler responseHandler) {
        log("get " + url);
        return client.get(url, responseHandler);
    }

    public static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        log("post " + url);
        log(params.toString());
        return client.post(url, params, responseHandler);
    }

    /**
     * Sends the payload as a UTF-8 string body with the JSON content type, using the context from
     * SytenorApp; the StringEntity constructor is what declares UnsupportedEncodingException.
     */
    public static RequestHandle post(String url, String payload, AsyncHttpResponseHandler responseHandler) throws UnsupportedEncodingException {
        log("post payload " + url);
        log(payload);
        return client.post(SytenorApp.getContext(), url, new StringEntity(payload, "UTF-8"), PAYLOAD_TYPE, responseHandler);
    }

    public static void clearCookies(){
        cookieStore.clear();
    }

    /**
     * Unlike the other calls, delete logs nothing and returns no RequestHandle.
     */
    public static void delete(String url, AsyncHttpResponseHandler responseHandler) {
        client.delete(url, responseHandler);
    }
}
