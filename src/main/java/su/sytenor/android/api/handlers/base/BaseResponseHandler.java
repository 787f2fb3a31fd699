/*
 * Base of all result callbacks, with an empty default for each step; requestHandle can hold the
 * running request.
 */
package su.sytenor.android.api.handlers.base;

import com.loopj.android.http.RequestHandle;

public abstract class BaseResponseHandler {

    public void onStart() {};
    public void onSuccess(String content) {};
    public void onFailure(int code) {};
    public void onFinish() {};
    public void onProgress(int bytesWritten, int totalSize) {};
    public RequestHandle requestHandle;

}
