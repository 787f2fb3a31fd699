/*
 * Launches StartActivity under different saved and location states and checks which screen it ends
 * on and what reached the stub service. With no saved city it loads the city list by name, then
 * the place nearest the last location, then that city's districts. With a saved city it makes no
 * nearest-place request and passes the saved city and district to PharmacyListActivity. After a
 * failed connection, a reconnect button repeats the whole start against a new server.
 */
package su.sytenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.District;
import su.sytenor.android.ui.activity.PharmacyListActivity;
import su.sytenor.android.ui.activity.StartActivity;
import webservice.WebServiceStub;

/** Job 1: the launcher registers, loads the cities and picks where to go. */
public class StartTest extends AppTestBase {

    @Test
    public void locationNearCityOpensStartPlaceWithThatCity() {
        setLastLocation(55.75, 37.62);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(() -> shown(start, R.id.tvDistrict));

        assertEquals("Москва", text(start, R.id.tvCity));
        assertEquals("Все районы", text(start, R.id.tvDistrict));
        assertTrue(shown(start, R.id.btnFind));
        assertFalse(start.isFinishing());
        assertEquals(1, server.received("regDevice.do").size());
        // places.do is called twice: index 0, with order=name, gets the full list, and index 1,
        // with coordinates, gets the nearest city; the stub ignores coordinates whenever order is
        // present.
        assertEquals("name", server.received("places.do").get(0).get("order"));
        assertEquals("55.75", server.received("places.do").get(1).get("latitude"));
        assertEquals("37.62", server.received("places.do").get(1).get("longitude"));
        assertEquals("1", server.received("metro.do").get(0).get("t"));
    }

    @Test
    public void savedCityGoesStraightToPharmacyList() {
        SytenorData.getInstance().saveCurrentCity(city(2, "Санкт-Петербург", "spb"));
        SytenorData.getInstance().saveCurrentDistrict(new District(22, "Петроградский"));
        setLastLocation(55.75, 37.62); // ignored: the saved city wins

        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(start::isFinishing);

        // Only one places.do call is made: with a saved city no nearest-place request is sent.
        assertEquals(1, server.received("places.do").size());
        // metro.do is asked for the saved city's id, 2, not for the city near the location.
        assertEquals("2", server.received("metro.do").get(0).get("t"));
        Activity list = startNext(start).get();
        assertTrue(list instanceof PharmacyListActivity);
        assertEquals("Санкт-Петербург", text(list, R.id.tvCity));
        assertEquals("Петроградский", text(list, R.id.tvDistrict));
    }

    @Test
    public void failedConnectionShowsReconnectThatStartsOver() {
        setLastLocation(0, 0); // no city within reach
        server.stop();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(() -> shown(start, R.id.btnReconnect));

        assertFalse(shown(start, R.id.progressBar));
        assertEquals("Ошибка соединения с сервером", ShadowToast.getTextOfLatestToast());

        // The new stub binds port 0, so the system picks a fresh port, and the app's service URL
        // must be pointed at it again.
        server = WebServiceStub.start();
        SytenorApi.serviceUrl = server.url();
        click(start, R.id.btnReconnect);
        assertFalse(shown(start, R.id.btnReconnect));
        idleUntil(() -> shown(start, R.id.btnFind));

        // The counts start from the new stub, so they show that reconnect registers again and
        // repeats the places request with the same 0,0 location.
        assertEquals(1, server.received("regDevice.do").size());
        assertEquals("0.0", server.received("places.do").get(1).get("latitude"));
        assertEquals("", text(start, R.id.tvCity));
        assertFalse(shown(start, R.id.tvDistrict));
        // No city was found, so no district request is made.
        assertTrue(server.received("metro.do").isEmpty());
    }
}
