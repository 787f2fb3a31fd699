/*
 * Tests the lower layers of the app directly rather than through its screens. It covers how
 * WrapRequestData signs a query, how ContentResponseHandler and the search, city and district
 * handlers turn server answers into callbacks, and how PharmacyDetails parses and survives a
 * Parcel. It also covers what SytenorData and CureHistoryUtils keep across instances, how an
 * activity's activeHandler holds work while paused, and how SessionCookieStore drops expired
 * cookies. Tests that call SytenorApi finish asynchronously, so they wait with idleUntil until the
 * callbacks have appended to the shared ev log, then check its order.
 */
package su.sytenor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.data.District;
import su.sytenor.android.api.data.Pharmacy;
import su.sytenor.android.api.data.PharmacyDetails;
import su.sytenor.android.api.handlers.CityResponseHandler;
import su.sytenor.android.api.handlers.CureSearchResponseHandler;
import su.sytenor.android.api.handlers.DistrictResponseHandler;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;
import su.sytenor.android.api.handlers.base.ContentResponseHandler;
import su.sytenor.android.api.impl.WrapRequestData;
import su.sytenor.android.api.net.SessionCookieStore;
import su.sytenor.android.ui.activity.SettingsActivity;

/** The rules the jobs rest on: signing, answer handling, places, details, saved state. */
public class RulesTest extends AppTestBase {

    /**
     * Event log that every callback appends to, in call order. JUnit builds a new instance for
     * each test method, so it starts empty each time. Tests either clear it between steps or read
     * it by position.
     */
    private final List<String> ev = new ArrayList<>();

    @Test
    public void signatureJoinsSortedValuesLicenceAndAppKey() throws Exception {
        // The licence key is stored before wrap() runs, because it appears both in the signed
        // string and as the licenseKey parameter.
        SytenorData.getInstance().setLicenceKey("LIC");
        String query = request().wrap();
        // The signed string takes the values in the order num, place, q, which is not the order
        // request() put them in (q, place, num). The licence key and a fixed app key follow, all
        // joined by colons. It is hashed with SHA-1 and written as lower-case hex.
        String sig = sha1("25:moskva:Аспирин:LIC:androidAppKey");
        // the signature takes the values as they are, the query string carries them encoded
        assertEquals("num=25&place=moskva&q=%D0%90%D1%81%D0%BF%D0%B8%D1%80%D0%B8%D0%BD&licenseKey=LIC&signature=" + sig, query);
        // wrapparams carries the same parameters and signature
        assertEquals(new HashSet<>(Arrays.asList(URLDecoder.decode(query, "UTF-8").split("&"))),
                new HashSet<>(Arrays.asList(request().wrapparams().toString().split("&"))));
    }

    @Test
    public void contentHandlerSucceedsOnlyOnJsonObjects() {
        // The handler wraps recorder(), so ev shows both its own content events and the wrapped
        // handler's success or failure, in the order they happen.
        ContentResponseHandler h = new ContentResponseHandler(recorder()) {
            @Override
            public void onProcessContent(JSONObject response) {
                ev.add("content " + response);
            }
        };
        // An HTTP 200 whose body is not JSON still counts as a failure, so a proxy error page
        // never reaches onProcessContent.
        h.onSuccess(200, new Header[0], "<html>502 Bad Gateway</html>");
        assertEquals(List.of("failure"), ev);
        ev.clear();
        // An object with no "response" member succeeds, but onProcessContent is not called at all.
        h.onSuccess(200, new Header[0], "{\"status\":\"ok\"}");
        assertEquals(List.of("success"), ev);
        ev.clear();
        // A "response" that is a string rather than an object is a failure, even though the status
        // is ok.
        h.onSuccess(200, new Header[0], "{\"status\":\"ok\",\"response\":\"text\"}");
        assertEquals(List.of("failure"), ev);
        ev.clear();
        h.onSuccess(200, new Header[0], "{\"status\":\"ok\",\"response\":{\"a\":1}}");
        // The content callback runs before the wrapped success, so by the time success is seen the
        // content has already been handled.
        assertEquals(List.of("content {\"a\":1}", "success"), ev);
    }

    @Test
    public void searchReportsNotFoundOrRowsAndKeepsHistory() {
        SytenorData.getInstance().saveCurrentCity(city(1, "Москва", "moskva"));
        // The search handler is built with a live activity, so a SettingsActivity is set up only
        // to supply one.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Pharmacy> rows = new ArrayList<>();
        CureSearchResponseHandler handler = new CureSearchResponseHandler(activity) {
            @Override
            public void onSearch(ArrayList<Pharmacy> found) {
                rows.addAll(found);
                ev.add("rows");
            }

            @Override
            public void onFailure() {
                ev.add("not found");
            }
        };
        // The test server finds nothing for this name. The handler reports that through onFailure
        // rather than an empty onSearch.
        SytenorApi.getInstance().loadPharmacyList(new Cure("кофе"), 1, handler);
        idleUntil(() -> !ev.isEmpty());
        assertEquals(List.of("not found"), ev);
        // The query enters the history even when nothing was found.
        assertArrayEquals(new String[] {"кофе"}, CureHistoryUtils.getHistory(context()));

        // The second search returns two rows, and both are checked in server order.
        SytenorApi.getInstance().loadPharmacyList(new Cure("нур"), 1, handler);
        idleUntil(() -> ev.size() == 2);
        assertEquals("rows", ev.get(1));
        assertEquals(2, rows.size());
        assertEquals(1045, rows.get(0).getId());
        assertEquals("Нурофен", rows.get(0).getCureName());
        assertEquals(1046, rows.get(1).getId());
        // The newer query comes first in the history.
        assertArrayEquals(new String[] {"нур", "кофе"}, CureHistoryUtils.getHistory(context()));
    }

    @Test
    public void currentCityIsTheNearestOrNone() {
        City[] found = new City[1];
        CityResponseHandler handler = new CityResponseHandler() {
            @Override
            public void onCityLoaded(City city) {
                found[0] = city;
                ev.add("city");
            }

            @Override
            public void onEmpty() {
                ev.add("empty");
            }
        };
        // A point far from every city the test server knows ends in onEmpty, not in a null city.
        SytenorApi.getInstance().loadCurrentCity(0.5, 100.5, handler);
        idleUntil(() -> !ev.isEmpty());
        assertEquals(List.of("empty"), ev);
        // A point near Moscow yields city 1, with its name and alias read from the answer.
        SytenorApi.getInstance().loadCurrentCity(55.80, 37.50, handler);
        idleUntil(() -> ev.size() == 2);
        assertEquals("city", ev.get(1));
        assertEquals(1, found[0].getId());
        assertEquals("Москва", found[0].getName());
        assertEquals("moskva", found[0].getAlias());
    }

    @Test
    public void districtsStartWithAllDistrictsOrReportNone() {
        List<District> list = new ArrayList<>();
        DistrictResponseHandler handler = new DistrictResponseHandler() {
            @Override
            public void onSuccess(ArrayList<District> districts) {
                list.addAll(districts);
                ev.add("districts");
            }

            @Override
            public void onEmptyData() {
                ev.add("none");
            }
        };
        // City 3 has no districts on the test server, which is reported through onEmptyData.
        SytenorApi.getInstance().getDistricts(3, handler);
        idleUntil(() -> !ev.isEmpty());
        assertEquals(List.of("none"), ev);
        SytenorApi.getInstance().getDistricts(1, handler);
        idleUntil(() -> ev.size() == 2);
        assertEquals("districts", ev.get(1));
        List<String> seen = new ArrayList<>();
        for (District d : list) seen.add(d.getId() + " " + d.getName());
        // The list begins with id 0, "Все районы", ahead of the server's own districts. That is
        // the same id and name SytenorData reports when no district is saved.
        assertEquals(List.of("0 Все районы", "11 Арбат", "12 Тверской", "13 Хамовники"), seen);
    }

    @Test
    public void pharmacyDetailsParseAndSurviveParcel() throws Exception {
        PharmacyDetails d = new PharmacyDetails(new JSONObject("{\"product\":{\"name\":\"Аспирин\","
                + "\"addDate\":\"12.12.2026\",\"priceRozn\":134.5},\"drugstore\":{\"fullName\":\"Аптека Тверская\","
                + "\"workMode\":\"9-21\",\"location\":{\"fullAddress\":\"Тверская, 1\",\"mapDetails\":"
                + "{\"x\":55.761,\"y\":37.61}},\"contacts\":{\"phones\":\"+7 1, +7 2\",\"site\":\"t.ru\"}}}"));
        // The price is built from priceRozn with " руб." appended: 134.5 becomes "134.5 руб.".
        assertEquals("134.5 руб.", d.getPrice());
        // The phones string is split on ", " into separate entries.
        assertEquals(List.of("+7 1", "+7 2"), d.getPhones());
        // The latitude comes from mapDetails.x and the longitude from mapDetails.y.
        assertEquals(55.761, d.getLat(), 0);
        assertEquals(37.61, d.getLng(), 0);

        Parcel parcel = Parcel.obtain();
        d.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing; otherwise createFromParcel would
        // start reading at the end of the data.
        parcel.setDataPosition(0);
        PharmacyDetails back = PharmacyDetails.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Every field is compared in fields() order, so a field written in a different order than
        // it is read would show up here.
        assertEquals(fields(d), fields(back));
        assertEquals("[Аспирин, 134.5 руб., 12.12.2026, Аптека Тверская, Тверская, 1, 9-21, t.ru, 55.761, 37.61,"
                + " [+7 1, +7 2]]", fields(back));

        // org.json refuses an infinite number, but reads the string "Infinity" as one: price by phone
        PharmacyDetails calling = new PharmacyDetails(new JSONObject("{\"product\":{\"priceRozn\":\"Infinity\"}}"));
        // A price that reads as infinite is shown as the "calling" string instead of a number.
        assertEquals(context().getString(R.string.calling), calling.getPrice());
    }

    @Test
    public void savedPlaceOutlivesTheInstanceAndDistrictClears() throws Exception {
        SytenorData data = SytenorData.getInstance();
        // These are the defaults before anything is saved: no city, district "Все районы" with id
        // 0. They hold only if each test starts from empty storage.
        assertNull(data.getCurrentCity());
        assertEquals("Все районы", data.getCurrentDistrictName());
        assertEquals(0, data.getCurrentDistrictId());
        assertEquals("", data.getLicenceKey());

        data.saveCurrentCity(city(2, "Санкт-Петербург", "spb"));
        data.saveCurrentDistrict(new District(21, "Центральный"));
        data.setLicenceKey("LIC");
        // A second SytenorData is read through newData(), so these values must have been stored,
        // not just held by the first instance.
        SytenorData read = newData();
        City city = read.getCurrentCity();
        assertEquals(2, city.getId());
        assertEquals("Санкт-Петербург", city.getName());
        assertEquals("spb", city.getAlias());
        assertEquals(0, city.getStatus());
        assertEquals("Центральный", read.getCurrentDistrictName());
        assertEquals(21, read.getCurrentDistrictId());
        assertEquals("LIC", read.getLicenceKey());

        // Clearing the district must reset it both in this instance and in storage, and must leave
        // the saved city alone. The loop checks both.
        read.clearCurrentDistrict();
        for (SytenorData d : new SytenorData[] {read, newData()}) {
            assertEquals("Все районы", d.getCurrentDistrictName());
            assertEquals(0, d.getCurrentDistrictId());
            assertEquals("spb", d.getCurrentCityAlias());
        }
    }

    @Test
    public void historyIsLatestFirstWithEachNameOnce() {
        CureHistoryUtils.addCureToHistory(context(), "Аспирин");
        CureHistoryUtils.addCureToHistory(context(), "Нурофен");
        CureHistoryUtils.addCureToHistory(context(), "Цитрамон");
        // Adding "Нурофен" again moves it to the front instead of adding a second copy.
        CureHistoryUtils.addCureToHistory(context(), "Нурофен");
        assertArrayEquals(new String[] {"Нурофен", "Цитрамон", "Аспирин"}, CureHistoryUtils.getHistory(context()));
        // After clearing, getHistory gives an empty array rather than null.
        CureHistoryUtils.clearHistory(context());
        assertArrayEquals(new String[0], CureHistoryUtils.getHistory(context()));
    }

    @Test
    public void activeHandlerHoldsStepsWhilePaused() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        // The activity is paused before posting, so postActive returns false: it holds the step
        // instead of running it.
        controller.pause();
        assertFalse(activity.activeHandler.postActive(() -> ev.add("first")));
        assertFalse(activity.activeHandler.postActive(() -> ev.add("second")));
        // Letting queued main-thread work run shows that the held steps stay held while the
        // activity is paused.
        idleUntil(() -> true);
        assertTrue(ev.isEmpty());
        // On resume, the held steps run in the order they were posted.
        controller.resume();
        idleUntil(() -> ev.size() == 2);
        assertEquals(List.of("first", "second"), ev);
        // Once resumed, postActive returns true, but the step still needs the looper to run. True
        // therefore does not mean it ran at once.
        assertTrue(activity.activeHandler.postActive(() -> ev.add("third")));
        idleUntil(() -> ev.size() == 3);
        assertEquals("third", ev.get(2));
    }

    @Test
    public void expiredCookiesAreDropped() {
        SessionCookieStore store = new SessionCookieStore();
        long now = System.currentTimeMillis();
        // A cookie with the same name and domain as an earlier one replaces it.
        store.addCookie(cookie("session", "a.ru", now + 3600_000));
        store.addCookie(cookie("session", "b.ru", now + 3600_000));
        store.addCookie(cookie("short", "a.ru", now + 60_000));
        store.addCookie(cookie("session", "a.ru", now - 1000));
        // Names are sorted first, so the check does not depend on the store's own order.
        assertEquals("[session@b.ru, short@a.ru]", names(store));
        // Two minutes on, the one-minute "short" cookie has expired. clearExpired returns true
        // because it removed something.
        assertTrue(store.clearExpired(new Date(now + 120_000)));
        assertEquals("[session@b.ru]", names(store));
        // A second call at the same time finds nothing left to drop and returns false.
        assertFalse(store.clearExpired(new Date(now + 120_000)));
    }

    // ---- helpers ----

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Turns the base handler's outcomes into "success" and "failure" entries; the failure code is
     * not recorded.
     */
    private BaseResponseHandler recorder() {
        return new BaseResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ev.add("success");
            }

            @Override
            public void onFailure(int code) {
                ev.add("failure");
            }
        };
    }

    /**
     * The values are put in the order q, place, num, which differs from the order used in the
     * signed string.
     */
    private static WrapRequestData request() {
        WrapRequestData w = new WrapRequestData();
        w.put("q", "Аспирин");
        w.put("place", "moskva");
        w.put("num", 25);
        return w;
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // "%02x" keeps a leading zero for each byte, so the SHA-1 text is always 40 hex
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Lists every getter in a fixed order, so two details compare equal only when all the fields
     * match.
     */
    private static String fields(PharmacyDetails d) {
        return Arrays.asList(d.getCureName(), d.getPrice(), d.getAddTime(), d.getPharmacyName(), d.getAddress(),
                d.getWorkMode(), d.getSite(), d.getLat(), d.getLng(), d.getPhones()).toString();
    }

    private static BasicClientCookie cookie(String name, String domain, long expires) {
        // Every cookie gets the same value, so the store test tells them apart only by name,
        // domain and expiry.
        BasicClientCookie c = new BasicClientCookie(name, "v");
        c.setDomain(domain);
        c.setExpiryDate(new Date(expires));
        return c;
    }

    private static String names(SessionCookieStore store) {
        List<String> names = new ArrayList<>();
        store.getCookies().forEach(c -> names.add(c.getName() + "@" + c.getDomain()));
        // A null comparator sorts by natural String order.
        names.sort(null);
        return names.toString();
    }
}
