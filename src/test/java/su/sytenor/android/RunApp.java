/*
 * Launches the app from its launch intent, optionally after setting a last location from
 * -Dlocation. It waits until the start screen finishes or shows a reconnect button, a find button
 * or the connect panel. If the start screen finished, it follows it to the activity it started. It
 * then lets pending main-thread work settle, prints the visible texts and any latest toast, and
 * renders the window into a PNG. Native graphics mode is what makes the drawing produce real
 * pixels.
 */
package su.sytenor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import su.sytenor.android.ui.activity.StartActivity;

/**
 * Starts the app as a person would (`mvn -q test -Dtest=RunApp [-Dlocation=lat,lng]`), prints
 * the texts of the screen it gets to and writes target/screen.png. Not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The value is "lat,lng". Anything without a comma or without numbers on both sides fails
        // to parse and ends the run.
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            setLastLocation(Double.parseDouble(location.split(",")[0]), Double.parseDouble(location.split(",")[1]));
        }
        // The launch intent gives the start activity the same intent it would get from a home
        // screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        idleUntil(() -> start.isFinishing() || shown(start, R.id.btnReconnect) || shown(start, R.id.btnFind)
                || shown(start, R.id.rlConnect));
        // A finishing start screen has already started the next activity, and startNext builds
        // that one so its texts can be read.
        Activity shown = start.isFinishing() ? startNext(start).get() : start;
        // The pause gives background answers time to arrive; the idle then runs the work they
        // posted.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("Screen: " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The PNG is written into target, which
        // must already exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                // Field contents are shown in brackets. An empty field shows its hint in brackets
                // instead.
                System.out.println("  " + (view instanceof EditText ? "[" + text.getText() + "]" : text.getText()));
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
