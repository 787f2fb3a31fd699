/*
 * Drives StartActivity in Robolectric through choosing a city, a district and a medicine and
 * pressing find. Each test checks both the screen and the query parameters that the web service
 * stub recorded. Every test starts from a fresh activity that openStartPlace has waited on until
 * the find button shows. The helpers wrap a list click, setting text and opening the city list,
 * and each calls settle() before the next step. The tests cover the normal search, the checks made
 * before find, the connect-request form for a city with status 1, and an answer that arrives after
 * the activity is destroyed.
 */
package su.sytenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import su.sytenor.android.api.SytenorData;
import su.sytenor.android.ui.activity.PharmacyListActivity;
import su.sytenor.android.ui.activity.StartActivity;

/** Jobs 2 and 3: the start place screen, reached without a location. */
public class StartPlaceTest extends AppTestBase {

    /**
     * Kept as well as the activity, so a test can take it through pause, stop and destroy.
     */
    private ActivityController<StartActivity> start;
    private Activity a;

    @Before
    public void openStartPlace() {
        // setup() takes the activity through create, start and resume; waiting for btnFind lets
        // the start loading finish before any test acts.
        start = Robolectric.buildActivity(StartActivity.class).setup();
        a = start.get();
        idleUntil(() -> shown(a, R.id.btnFind));
    }

    private ListView list(int id) {
        return (ListView) a.findViewById(id);
    }

    private void tap(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        settle();
    }

    private void type(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        settle();
    }

    private void pickCity(int position) {
        click(a, R.id.tvCity);
        tap(list(R.id.lvCity), position);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void pickCityDistrictCureAndFind() {
        assertEquals("", text(a, R.id.tvCity));
        click(a, R.id.tvCity);
        // The unfiltered list holds four cities, and the stub sorts them by name, which puts
        // Казань at 0 and Тверь at 3; pickCity(0) and pickCity(3) rely on that order.
        assertEquals(4, list(R.id.lvCity).getCount());
        // The filter matches a substring regardless of case: the lowercase с inside Москва matches
        // too.
        type(R.id.tvCity, "С"); // Москва, Санкт-Петербург
        assertEquals(2, list(R.id.lvCity).getCount());
        tap(list(R.id.lvCity), 0);
        assertEquals("Москва", text(a, R.id.tvCity));
        // Picking a city that has districts shows the district field, set to the all-districts
        // entry.
        assertEquals("Все районы", text(a, R.id.tvDistrict));

        click(a, R.id.tvDistrict);
        assertEquals(4, list(android.R.id.list).getCount());
        // The filter also matches a lowercase р, so 3 of the 4 entries remain and Тверской lands
        // at index 2.
        type(R.id.etDistrict, "Р"); // Все районы, Арбат, Тверской
        assertEquals(3, list(android.R.id.list).getCount());
        tap(list(android.R.id.list), 2);
        assertEquals("Тверской", text(a, R.id.tvDistrict));

        click(a, R.id.tvCure);
        EditText etCure = a.findViewById(R.id.etCure);
        etCure.setText("нур");
        etCure.setText(""); // cleared before the answer for "нур" comes
        settle();
        // The list stays empty, so a late answer for the earlier query must not fill it.
        assertEquals(0, list(R.id.lvCure).getCount());
        type(R.id.etCure, "аспирин");
        // Index 1, because request 0 was for "нур" and clearing the field to "" sent no request
        // before this one.
        assertEquals("аспирин", server.received("autocomplete.do").get(1).get("q"));
        assertEquals(2, list(R.id.lvCure).getCount());
        tap(list(R.id.lvCure), 1);
        assertEquals("Аспирин Кардио", text(a, R.id.tvCure));

        click(a, R.id.btnFind);
        // The wait covers the setPlace.do round trip and the hand-over to the next screen.
        idleUntil(a::isFinishing);
        Map<String, String> sent = server.received("setPlace.do").get(0);
        // t carries the city id, the same value metro.do gets for Москва; a city that is served
        // sends no email.
        assertEquals("1", sent.get("t"));
        assertEquals("Москва", sent.get("name"));
        assertFalse(sent.containsKey("email"));
        // The choice must be stored in the SytenorData singleton, not only shown on screen.
        assertEquals("moskva", SytenorData.getInstance().getCurrentCity().getAlias());
        assertEquals(12, SytenorData.getInstance().getCurrentDistrictId());
        assertEquals("Тверской", SytenorData.getInstance().getCurrentDistrictName());
        // The pharmacy list is opened with the chosen medicine name as the "value" extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PharmacyListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Аспирин Кардио", next.getStringExtra("value"));
    }

    @Test
    public void findNeedsCityThenCure() {
        click(a, R.id.btnFind);
        // With nothing chosen, the city is reported first, before the medicine.
        assertEquals("Выберите город", dialogMessage());

        pickCity(3); // Тверь: no districts
        assertEquals("Тверь", text(a, R.id.tvCity));
        // The stub answers metro.do with an empty object for a city without districts, and the
        // screen then hides the district field.
        assertFalse(shown(a, R.id.tvDistrict));
        click(a, R.id.btnFind);
        assertEquals("Введите название лекарства", dialogMessage());

        click(a, R.id.tvCure);
        EditText etCure = a.findViewById(R.id.etCure);
        // Pressing done on an empty medicine field gives a toast instead of a dialog, keeps the
        // field open and sends nothing.
        etCure.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Введите название лекарства", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.etCure));
        assertTrue(server.received("setPlace.do").isEmpty());

        type(R.id.etCure, "Аспирин");
        etCure.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        // With the stub stopped, the setPlace.do request fails; the screen must stay open and show
        // the connection error dialog.
        server.stop();
        click(a, R.id.btnFind);
        idleUntil(() -> "Ошибка соединения с сервером".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void cityNotServedAsksForConnectRequest() {
        setLastLocation(55.80, 49.11); // Казань, status 1, by the location as by the list
        click(a, R.id.btnMyLocation);
        settle();
        assertEquals("Казань", text(a, R.id.tvCity));
        // A city with status 1 shows the connect form in place of the medicine row and the find
        // button.
        assertTrue(shown(a, R.id.rlConnect));
        assertFalse(shown(a, R.id.rlCure));

        pickCity(0); // Казань
        assertTrue(shown(a, R.id.rlConnect));
        assertTrue(text(a, R.id.tvConnectTitle).contains("Казань"));
        assertFalse(shown(a, R.id.rlCure));
        assertFalse(shown(a, R.id.btnFind));

        // An address without a domain fails the check in a dialog, and nothing is sent.
        type(R.id.etEmail, "user@");
        click(a, R.id.btnCityConnect);
        assertEquals("Введите правильный e-mail", dialogMessage());
        settle();
        assertTrue(server.received("setPlace.do").isEmpty());

        type(R.id.etEmail, "user@mail.ru");
        click(a, R.id.btnCityConnect);
        idleUntil(() -> "Заявка отправлена".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.received("setPlace.do").get(0);
        assertEquals("user@mail.ru", sent.get("email"));
        // t and status are Казань's id and status as places.do gave them.
        assertEquals("4", sent.get("t"));
        assertEquals("1", sent.get("status"));
    }

    @Test
    public void connectRequestAnsweredAfterTheScreenHasGone() {
        pickCity(0); // Казань
        type(R.id.etEmail, "user@mail.ru");
        // Between hold() and release() the activity is paused, stopped and destroyed, so the
        // answer to setPlace.do arrives after the screen has gone.
        hold();
        click(a, R.id.btnCityConnect);
        start.pause().stop().destroy();
        release();
        settle();
        assertEquals("user@mail.ru", server.received("setPlace.do").get(0).get("email"));
        // The request still reached the stub, yet the destroyed screen shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
