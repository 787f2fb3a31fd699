package su.sytenor.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.loopj.android.http.AsyncHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.net.ApiHttpClient;
import webservice.WebServiceStub;

/**
 * Runs the app under Robolectric against the web service stand-in, started anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WebServiceStub server;

    private static CountingPool requests;

    @Before
    public void startServer() throws Exception {
        server = WebServiceStub.start();
        SytenorApi.serviceUrl = server.url();
        // SytenorData's singleton and its caches outlive an earlier test's application in this JVM.
        Field instance = SytenorData.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, newData());
        Field client = ApiHttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        requests = new CountingPool();
        ((AsyncHttpClient) client.get(null)).setThreadPool(requests);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The parameters of the last request the server got at this endpoint. */
    protected Map<String, String> last(String endpoint) {
        List<Map<String, String>> all = server.received(endpoint);
        return all.get(all.size() - 1);
    }

    /** A SytenorData as the app builds it when its class loads: from the saved preferences. */
    public static SytenorData newData() throws Exception {
        Constructor<SytenorData> constructor = SytenorData.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** A city the service serves. */
    public static City city(int id, String name, String alias) {
        City city = new City();
        city.setId(id);
        city.setName(name);
        city.setAlias(alias);
        city.setStatus(0);
        return city;
    }

    /** Gives the device a last known location. */
    public static void setLastLocation(double latitude, double longitude) {
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(latitude);
        last.setLongitude(longitude);
        last.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
    }

    /** Runs the main looper, while the server answers, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("the app did not get there in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the looper until every request of the app is answered and its callbacks have run. */
    public static void settle() {
        idleUntil(() -> requests.running.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the app's requests from going out until release(), so a screen can go first. */
    public static void hold() {
        requests.held = new CountDownLatch(1);
    }

    public static void release() {
        requests.held.countDown();
    }

    /** The app's request threads, counted from the moment a request is handed to them. */
    private static final class CountingPool extends ThreadPoolExecutor {
        final AtomicInteger running = new AtomicInteger();
        volatile CountDownLatch held = new CountDownLatch(0);

        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable task) {
            running.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void beforeExecute(Thread thread, Runnable task) {
            try {
                held.await();
            } catch (InterruptedException e) {
                thread.interrupt();
            }
        }

        @Override
        protected void afterExecute(Runnable task, Throwable error) {
            running.decrementAndGet();
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
