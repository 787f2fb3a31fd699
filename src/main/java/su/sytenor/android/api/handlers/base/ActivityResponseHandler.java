/*
 * Ties the request callbacks to an activity: shows the loading dialog on start, hides it on finish
 * and shows an error dialog on failure. Every dialog action is posted through the activity's
 * ActiveHandler, so it waits while that handler is paused. The one-argument constructor leaves
 * isShowDialog false, so no loading dialog appears with it.
 */
package su.sytenor.android.api.handlers.base;

import android.util.Log;

import su.sytenor.android.Config;
import su.sytenor.android.ui.activity.BaseActivity;

public class ActivityResponseHandler extends BaseResponseHandler{


    public BaseActivity activity;
    public boolean isShowDialog;
    public String loadingMessage;
    /**
     * Chooses who hides the dialog: when true, onFinish hides it; when false, only a failure hides
     * it, so after a success it stays up.
     */
    public boolean hideLoadingAfterFinish = true;


    public ActivityResponseHandler(BaseActivity activity, String message, boolean hideLoadingAfterFinish) {
        this.activity = activity;
        // The three-argument form always shows the loading dialog, with the given message.
        this.isShowDialog = true;
        this.hideLoadingAfterFinish = hideLoadingAfterFinish;
        this.loadingMessage = message;
    }
    public ActivityResponseHandler(BaseActivity activity) {
        this.activity = activity;
    }
    public ActivityResponseHandler(BaseActivity activity, boolean isShowDialog) {
        this.activity = activity;
        this.isShowDialog = isShowDialog;
    }


    private static final String TAG = "ActivityResponseHandler";
    private static boolean inDebug = true;
    public static void log(String msg) {
        if (inDebug && msg != null && Config.ENABLE_LOGS) {
            Log.d(TAG, msg);
        }
    }


    @Override
    public void onStart() {
        log("onStart");
        // loadingMessage stays null unless the three-argument constructor set it; a null message
        // shows the default text.
        if(isShowDialog) {
            activity.activeHandler.postActive(new Runnable() {
                @Override
                public void run() {
                   activity.showLoadingDialog(loadingMessage);
                }
            });
        }
    }

    public void onFailure(final Throwable error, final String content, final int code) {
        log("onFailure " + content + " Error: " + error);
        activity.activeHandler.postActive(new Runnable() {
            @Override
            public void run() {
                // With hideLoadingAfterFinish false, onFinish leaves the dialog up, so it is
                // hidden here before the error is shown; with true, onFinish hides it instead.
                if(!hideLoadingAfterFinish){
                   activity.hideLoadingDialog();
                }
                showErrorDialog(error, content, code);
            }
        });
    }

    /**
     * The request layer reports a failure by its code alone; it takes the path above.
     */
    @Override
    public void onFailure(int code) {
        onFailure(null, null, code);
    }

    /**
     * Shows only the content text; error and code go unused here, and subclasses can override this
     * method to use them.
     */
    public void showErrorDialog(final Throwable error, final String content, final int code){
        activity.showErrorDialog(content);
    }

    @Override
    public void onFinish() {
        log("onFinish");
        activity.activeHandler.postActive(new Runnable() {
            @Override
            public void run() {
                if(hideLoadingAfterFinish) {
                    activity.hideLoadingDialog();
                }
            }
        });
    }
}
