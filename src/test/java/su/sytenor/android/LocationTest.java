/*
 * Drives the location screen end to end. A pharmacy list is opened from the start flow for Moscow,
 * a medicine is searched, and LocationActivity is started for a result from the list header. Tests
 * pick a city and district, save through setPlace.do, and check both the place stored in
 * SytenorData and the parameters of the list's next search.do. Other tests cover a failed save,
 * the my-location button, recreation, and answers arriving after the screen has finished. Expected
 * row counts and names are those the web service stub returns.
 */
package su.sytenor.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static su.sytenor.android.PharmacyListTest.*;

import android.app.Activity;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.District;
import su.sytenor.android.ui.activity.LocationActivity;
import su.sytenor.android.ui.activity.PharmacyListActivity;
import webservice.WebServiceStub;

/** Job 6: change of location from the list header. */
public class LocationTest extends AppTestBase {

    /**
     * The three fields are shared by the helpers. The list controller is paused and resumed, the
     * location controller is recreated or destroyed, and the stored request lets backToList answer
     * the same intent.
     */
    private ActivityController<PharmacyListActivity> list;
    private ActivityController<? extends Activity> location;
    private IntentForResult request;

    /** Opens the list, searches the medicine, then opens the location screen from the header. */
    private Activity openLocation(int rows) {
        // openFromStart saves Moscow first, so the location screen opens on Москва.
        list = openFromStart();
        Activity a = list.get();
        type(a, "аспирин");
        done(a);
        // rows is the first page the stub returns for this place: 25 for Moscow with no district,
        // 12 when district 11 is saved.
        idleUntil(() -> rows(a, R.id.lvPharmacy) == rows);
        click(a, R.id.btnChangeLocation);
        // peek leaves the intent queued, so startNext can still take it below.
        request = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), request.intent.getComponent().getClassName());
        // The list is paused so the location screen becomes the foreground activity, as on a
        // device.
        list.pause();
        location = startNext(a);
        Activity loc = location.get();
        idleUntil(() -> shown(loc, R.id.tvDistrict));
        settle(); // the screen asks for the districts twice: both answers are in before a pick
        return loc;
    }

    private long districtRequests(int cityId) {
        // Counts only metro.do requests whose t parameter equals this city's id.
        return server.received("metro.do").stream().filter(p -> p.get("t").equals("" + cityId)).count();
    }

    private void tapCity(Activity loc, String name) {
        click(loc, R.id.tvCity);
        // The stub returns four cities; each row is a City, matched by its name.
        idleUntil(() -> rows(loc, R.id.lvCity) == 4);
        ListView cities = list(loc, R.id.lvCity);
        for (int i = 0; i < 4; i++) {
            if (((City) cities.getItemAtPosition(i)).getName().equals(name)) tap(cities, i);
        }
    }

    private void pickCity(Activity loc, String name, int cityId) {
        tapCity(loc, name);
        // Waits for both the new label and the second district request, then settle lets both
        // answers be handled before the next click.
        idleUntil(() -> name.equals(text(loc, R.id.tvCity)) && districtRequests(cityId) == 2);
        settle();
    }

    /** Hands the location screen's result to the list, as the system would, and resumes it. */
    private Activity backToList(Activity loc) {
        assertTrue(loc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loc).getResultCode());
        // receiveResult hands the list its onActivityResult with the original request intent;
        // resume then lets the list act on the new place.
        shadowOf(list.get()).receiveResult(request.intent, shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        list.resume();
        return list.get();
    }

    @Test
    public void pickCityAndDistrictThenTheListSearchesThere() {
        // Санкт-Петербург is city 2. Row 1 of its three districts is Центральный with id 21, so
        // the saved place and the list's next search carry spb and metroId 21.
        Activity loc = openLocation(25);
        assertEquals("Москва", text(loc, R.id.tvCity));

        pickCity(loc, "Санкт-Петербург", 2);
        idleUntil(() -> shown(loc, R.id.tvDistrict));
        click(loc, R.id.tvDistrict);
        idleUntil(() -> rows(loc, android.R.id.list) == 3);
        tap(list(loc, android.R.id.list), 1);
        idleUntil(() -> shown(loc, R.id.tvDistrict));
        assertEquals("Центральный", text(loc, R.id.tvDistrict));

        click(loc, R.id.btnSaveLocation);
        idleUntil(loc::isFinishing);
        // setPlace.do sends the picked city's id as t, along with its name.
        assertEquals("2", last("setPlace.do").get("t"));
        assertEquals("Санкт-Петербург", last("setPlace.do").get("name"));
        SytenorData data = SytenorData.getInstance();
        assertEquals("spb", data.getCurrentCityAlias());
        assertEquals(21, data.getCurrentDistrict().getId());

        Activity a = backToList(loc);
        idleUntil(() -> rows(a, R.id.lvPharmacy) == 1);
        assertEquals("Санкт-Петербург", text(a, R.id.tvCity));
        assertEquals("Центральный", text(a, R.id.tvDistrict));
        Map<String, String> q = last("search.do");
        assertEquals("spb", q.get("place"));
        assertEquals("21", q.get("metroId"));
        assertEquals("аспирин", q.get("q"));
    }

    @Test
    public void savedDistrictFailedSaveAndACityWithoutDistricts() {
        // Saving district 11 before the list opens narrows the Moscow search to 12 rows and gives
        // the location screen a district to start from.
        SytenorData.getInstance().saveCurrentDistrict(new District(11, "Арбат"));
        Activity loc = openLocation(12);
        assertEquals("Арбат", text(loc, R.id.tvDistrict)); // the screen starts from the saved place

        pickCity(loc, "Тверь", 3);
        assertFalse(shown(loc, R.id.tvDistrict)); // Тверь has no districts: the old one must go

        // With the server stopped, the save must fail with a toast, keep the screen open and leave
        // Moscow and district 11 stored.
        server.stop();
        click(loc, R.id.btnSaveLocation);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ошибка соединения с сервером", ShadowToast.getTextOfLatestToast());
        assertFalse(loc.isFinishing());
        assertEquals("moskva", SytenorData.getInstance().getCurrentCityAlias());
        assertEquals(11, SytenorData.getInstance().getCurrentDistrict().getId());

        // serviceUrl is pointed at the restarted server before the save is retried.
        server = WebServiceStub.start();
        SytenorApi.serviceUrl = server.url();
        click(loc, R.id.btnSaveLocation);
        idleUntil(loc::isFinishing);
        assertEquals("3", last("setPlace.do").get("t"));

        Activity a = backToList(loc);
        idleUntil(() -> rows(a, R.id.lvPharmacy) == 1);
        assertEquals("Тверь", text(a, R.id.tvCity));
        // Both the "Все районы" label and the missing metroId show the district was cleared along
        // with the change of city.
        assertEquals("Все районы", text(a, R.id.tvDistrict));
        assertEquals("tver", last("search.do").get("place"));
        assertFalse(last("search.do").containsKey("metroId"));
    }

    @Test
    public void myLocationDropsTheDistrictOfTheCityBefore() {
        SytenorData.getInstance().saveCurrentDistrict(new District(11, "Арбат"));
        Activity loc = openLocation(12);
        setLastLocation(56.86, 35.92); // Тверь, which has no districts
        click(loc, R.id.btnMyLocation);
        settle();
        assertEquals("Тверь", text(loc, R.id.tvCity));
        assertFalse(shown(loc, R.id.tvDistrict));

        click(loc, R.id.btnSaveLocation);
        idleUntil(loc::isFinishing);
        assertEquals("tver", SytenorData.getInstance().getCurrentCityAlias());
        // A district id of 0 is how the cleared district reads back from SytenorData.
        assertEquals(0, SytenorData.getInstance().getCurrentDistrict().getId());
    }

    @Test
    public void districtListSurvivesRecreation() {
        Activity loc = openLocation(25);
        click(loc, R.id.tvDistrict);
        idleUntil(() -> rows(loc, android.R.id.list) == 4);
        // recreate rebuilds the activity from its saved state while the district list is open;
        // settle lets pending answers reach the new instance.
        location.recreate();
        settle();
        assertEquals("Москва", text(location.get(), R.id.tvCity));
    }

    @Test
    public void answersAfterTheScreenHasGoneAreDropped() {
        Activity loc = openLocation(25);
        SytenorApi.serviceUrl = server.url() + "gone/"; // every request fails from here
        // hold keeps the district and save requests from going out until the screen is destroyed,
        // so their failures reach a finished screen.
        hold();
        tapCity(loc, "Санкт-Петербург"); // asks for its districts
        click(loc, R.id.btnSaveLocation);
        click(loc, R.id.btnBack);
        assertTrue(loc.isFinishing());
        location.pause().stop().destroy();
        release();
        settle();
        // No toast means the late failure callbacks dropped their errors instead of showing them.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
