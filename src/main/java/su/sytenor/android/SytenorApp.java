package su.sytenor.android;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: keeps its context for SytenorData and the analytics tracker for the screens.
 */
public class SytenorApp extends Application {

    public static final String TAG = "Sytenor";

    public static Tracker tracker;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything touches SytenorData, whose singleton reads it when its class loads.
        context = getApplicationContext();
        tracker = GoogleAnalytics.getInstance(this).newTracker(TAG);
    }
}
