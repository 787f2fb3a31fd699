/*
 * Holds default HTTP connection options and copies them onto either an HttpURLConnection or an
 * AsyncHttpClient: JSON Accept and Content-Type headers plus timeouts in milliseconds.
 */
package su.sytenor.android.api.net;

import com.loopj.android.http.AsyncHttpClient;

import java.net.HttpURLConnection;

public class ConnectionSettings {

    private boolean useCaches = false;
    private boolean doInput = true;
    private boolean doOutput = false;

    private String accept = "application/json";
    private String contentType = "application/json; charset=utf-8";

    /**
     * 30 * 1000 = 30000 ms; the AsyncHttpClient overload passes only this value, through
     * setTimeout.
     */
    private int connectionTimeout = 30 * 1000;
    /**
     * 10 * 1000 = 10000 ms, applied only to an HttpURLConnection.
     */
    private int readTimeout = 10 * 1000;

    public void apply(HttpURLConnection httpConnection){
        httpConnection.setUseCaches(useCaches);
        httpConnection.setDoInput(doInput);
        httpConnection.setDoOutput(doOutput);

        httpConnection.setRequestProperty("Accept", accept);
        httpConnection.setRequestProperty("Content-Type", contentType);

        httpConnection.setConnectTimeout(connectionTimeout);
        httpConnection.setReadTimeout(readTimeout);
    }

    public void apply(AsyncHttpClient client){
        client.addHeader("Accept", accept);
        client.addHeader("Content-Type", contentType);
        client.setTimeout(connectionTimeout);
    }
}
