/*
 * Exercises the pharmacy list and details screens against the web service stub. It also provides
 * the static helpers that LocationTest imports. Screens open either through the start flow for a
 * saved Moscow or directly with a "value" extra that searches at once. Tests type into etCureName,
 * fire Done, and tap and scroll ListViews. They then check the views and the parameters received
 * at autocomplete.do, search.do and product.do.
 */
package su.sytenor.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.data.Pharmacy;
import su.sytenor.android.ui.activity.PharmacyListActivity;
import su.sytenor.android.ui.activity.StartActivity;
import su.sytenor.android.ui.fragments.EmptyDescriptionFragment;
import su.sytenor.android.ui.fragments.PharmacyDetailsFragment;

/** Jobs 4 and 5: the pharmacy list and the pharmacy details. */
public class PharmacyListTest extends AppTestBase {

    static void saveMoscow() {
        SytenorData.getInstance().saveCurrentCity(city(1, "Москва", "moskva"));
    }

    /** The list as StartFragment opens it for a saved city (no extra). */
    @SuppressWarnings("unchecked")
    static ActivityController<PharmacyListActivity> openFromStart() {
        saveMoscow();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Once the start screen is finishing it has already asked for its next activity, which
        // startNext builds with setup().
        idleUntil(start::isFinishing);
        return (ActivityController<PharmacyListActivity>) startNext(start);
    }

    /** The list as StartPlaceFragment opens it, searching the medicine at once. */
    static ActivityController<PharmacyListActivity> openSearching(String cure) {
        saveMoscow();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PharmacyListActivity.class);
        // The "value" extra carries the medicine name. setup runs the activity through create,
        // start and resume, and a Moscow search fills a 25-row first page.
        ActivityController<PharmacyListActivity> c = Robolectric.buildActivity(PharmacyListActivity.class, intent.putExtra("value", cure)).setup();
        idleUntil(() -> rows(c.get(), R.id.lvPharmacy) == 25);
        return c;
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    static int rows(Activity a, int id) {
        ListView lv = list(a, id);
        // A missing list, or one without an adapter yet, counts as zero rows, so idleUntil can
        // poll before the views exist.
        return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    static void tap(ListView lv, int i) {
        // performItemClick needs a row view, so one is built from the adapter for rows that may
        // not be on screen; idling runs whatever the click posted.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.etCureName)).setText(text);
    }

    /**
     * Sends the keyboard's Done action to the field, the path that starts a search.
     */
    static void done(Activity a) {
        ((EditText) a.findViewById(R.id.etCureName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Shows the last row, so the list's layout reports the scroll to its listener. */
    static void scrollToEnd(ListView lv) {
        // count - 1 is the last index, so 25 rows selects row 24.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typeSuggestSearchAndPage() {
        ActivityController<PharmacyListActivity> c = openFromStart();
        Activity a = c.get();
        assertEquals("Москва", text(a, R.id.tvCity));
        assertEquals("Все районы", text(a, R.id.tvDistrict));

        type(a, "аспирин");
        // Typing alone asks autocomplete.do; for аспирин the stub suggests two names, the second
        // being Аспирин Кардио.
        idleUntil(() -> rows(a, R.id.lvCure) == 2);
        assertTrue(shown(a, R.id.lvCure));
        assertEquals("аспирин", last("autocomplete.do").get("q"));
        assertEquals("Аспирин Кардио", ((Cure) list(a, R.id.lvCure).getItemAtPosition(1)).getName());

        done(a);
        idleUntil(() -> shown(a, R.id.lvPharmacy) && rows(a, R.id.lvPharmacy) == 25);
        Map<String, String> q = last("search.do");
        assertEquals("аспирин", q.get("q"));
        assertEquals("moskva", q.get("place"));
        assertEquals("1", q.get("page"));
        assertFalse(shown(a, R.id.rlInstruction));
        assertFalse(shown(a, R.id.lvCure));

        scrollToEnd(list(a, R.id.lvPharmacy));
        // Page 2 adds five rows to the first 25, giving 30.
        idleUntil(() -> rows(a, R.id.lvPharmacy) == 30);
        assertEquals("2", last("search.do").get("page"));

        // a tapped suggestion searches that medicine
        type(a, "нур");
        idleUntil(() -> rows(a, R.id.lvCure) == 1);
        // Tapping a suggestion searches its name and sends its gl value, and the stub answers with
        // two pharmacies.
        tap(list(a, R.id.lvCure), 0);
        idleUntil(() -> shown(a, R.id.lvPharmacy) && rows(a, R.id.lvPharmacy) == 2);
        assertEquals("Нурофен", last("search.do").get("q"));
        assertEquals("6", last("search.do").get("gl"));
        assertEquals("Доктор Столетов", ((Pharmacy) list(a, R.id.lvPharmacy).getItemAtPosition(1)).getPharmacyName());

        // a new place searches the name typed since, not the one searched before
        type(a, "аспирин");
        SytenorData.getInstance().saveCurrentCity(city(2, "Санкт-Петербург", "spb"));
        // The city is changed behind the screen. The pause and resume cycle brings the new search,
        // and settle waits for its answer.
        c.pause().resume();
        settle();
        assertEquals("аспирин", last("search.do").get("q"));
        assertEquals("spb", last("search.do").get("place"));
    }

    @Test
    public void notFoundEmptyDoneAndClear() {
        Activity a = openFromStart().get();
        type(a, "Валидол");
        done(a);
        // The stub finds nothing for Валидол, so the not-found panel takes the place of the
        // instruction.
        idleUntil(() -> shown(a, R.id.llCureNotFound));
        assertEquals("Валидол", last("search.do").get("q"));
        assertFalse(shown(a, R.id.rlInstruction));

        click(a, R.id.btnClearCure);
        assertEquals("", text(a, R.id.etCureName));
        assertTrue(shown(a, R.id.rlInstruction));
        assertFalse(shown(a, R.id.llCureNotFound));

        // Counting searches before and after shows that Done on an empty field only toasts and
        // sends no request.
        int searches = server.received("search.do").size();
        done(a);
        assertEquals("Введите название лекарства", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, server.received("search.do").size());
    }

    @Test
    public void pagingStopsAtAShortPageAndAsksOncePerEnd() {
        Activity a = openSearching("аспирин").get();
        ListView lv = list(a, R.id.lvPharmacy);
        // The second scroll comes before page 2 arrives and must not ask again. Page 2 holds five
        // rows, fewer than 25, so the later scroll asks for nothing and shows no progress bar.
        scrollToEnd(lv);
        scrollToEnd(lv);
        idleUntil(() -> rows(a, R.id.lvPharmacy) == 30);
        scrollToEnd(lv);
        assertFalse(shown(a, R.id.pbPharmacyLoading));
        assertEquals(2, server.received("search.do").size());
        assertEquals(30, rows(a, R.id.lvPharmacy));
    }

    @Test
    public void detailsOfATappedResult() {
        Activity a = openSearching("Аспирин").get();
        tap(list(a, R.id.lvPharmacy), 0);
        idleUntil(() -> shown(a, R.id.tvName));
        // The first row is product 1007, asked for at the current place, moskva.
        assertEquals("1007", last("product.do").get("id"));
        assertEquals("moskva", last("product.do").get("place"));
        assertEquals("Аспирин", text(a, R.id.tvName));
        assertEquals("134.5 руб.", text(a, R.id.tvCoast));
        assertEquals("Цена на 12.12.2026", text(a, R.id.tvDate));
        assertEquals("Аптека Тверская", text(a, R.id.tvPharmacy));
        assertEquals("Москва, ул. Тверская, д. 8", text(a, R.id.tvAddress));
        assertEquals("Режим работы: круглосуточно", text(a, R.id.tvMode));
        assertEquals("tverskaya-apteka.ru", text(a, R.id.tvSite));
        ListView phones = list(a, R.id.lvPhone);
        assertEquals(3, phones.getCount());
        for (int i = 0; i < 3; i++) assertEquals("+7 495 222-22-0" + (i + 1), phones.getItemAtPosition(i));
        // The map view here is a TextView whose text includes the marker's coordinates.
        assertTrue(text(a, R.id.map).contains("Метка: 55.761, 37.61"));

        click(a, R.id.btnExpandMap);
        assertFalse(shown(a, R.id.rlInfo));
        assertTrue(shown(a, R.id.btnCollapseMap));
        click(a, R.id.btnCollapseMap);
        assertTrue(shown(a, R.id.rlInfo));
        assertTrue(shown(a, R.id.btnExpandMap));
        assertFalse(shown(a, R.id.btnCollapseMap));

        // Without telephony, tapping a phone starts nothing; with it, an ACTION_CALL intent
        // carries the tapped number, row 1 being the second phone.
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        tap(phones, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        tap(phones, 1);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+7 495 222-22-02", call.getDataString());

        // Back removes the details, so tvName is gone and the result list shows again.
        click(a, R.id.btnBack);
        assertNull(a.findViewById(R.id.tvName));
        assertTrue(shown(a, R.id.lvPharmacy));
    }

    @Test
    public void detailsWithoutASiteHideTheSiteLine() {
        Activity a = openSearching("аспирин").get();
        // Row 21 is product 1004, whose details have no site, so both site lines are hidden.
        tap(list(a, R.id.lvPharmacy), 21);
        idleUntil(() -> shown(a, R.id.tvName));
        assertEquals("1004", last("product.do").get("id"));
        assertEquals("Горздрав Смоленская", text(a, R.id.tvPharmacy));
        assertFalse(shown(a, R.id.tvSite));
        assertFalse(shown(a, R.id.tvSiteTitle));
        assertEquals(2, list(a, R.id.lvPhone).getCount());
    }

    @Test
    public void failedRequestsShowAToastAndKeepTheList() {
        Activity a = openSearching("аспирин").get();
        server.stop();
        // A failed page request toasts but keeps the 25 rows and hides the progress bar; a failed
        // details request toasts again and opens no details.
        scrollToEnd(list(a, R.id.lvPharmacy));
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Ошибка соединения с сервером", ShadowToast.getTextOfLatestToast());
        assertEquals(25, rows(a, R.id.lvPharmacy));
        assertFalse(shown(a, R.id.pbPharmacyLoading));

        tap(list(a, R.id.lvPharmacy), 0);
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        settle(); // the loading dialog goes after the failure, when the request finishes
        assertEquals("Ошибка соединения с сервером", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(a.findViewById(R.id.tvName));
    }

    @Test
    public void detailsFailingAfterTheListHasGoneAreDropped() {
        ActivityController<PharmacyListActivity> c = openSearching("аспирин");
        SytenorApi.serviceUrl = server.url() + "gone/"; // every request fails from here
        // hold keeps the product.do request back until the list is destroyed, so its failure
        // reaches a dead screen and must show no toast.
        hold();
        tap(list(c.get(), R.id.lvPharmacy), 0);
        c.pause().stop().destroy();
        release();
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    @Config(qualifiers = "large")
    public void twoPaneOpensTheFirstResult() {
        FragmentActivity a = openFromStart().get();
        // The large qualifier selects the two-pane layout. The details pane starts empty, and
        // after a search it opens the first result, product 1007, next to the list.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.flDetails) instanceof EmptyDescriptionFragment);
        assertTrue(shown(a, R.id.frPharmacyList));
        assertTrue(shown(a, R.id.flDetails));

        type(a, "аспирин");
        done(a);
        idleUntil(() -> shown(a, R.id.tvName));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.flDetails) instanceof PharmacyDetailsFragment);
        assertEquals("1007", last("product.do").get("id"));
        assertEquals("Аптека Тверская", text(a, R.id.tvPharmacy));
        assertTrue(shown(a, R.id.lvPharmacy));
        assertEquals(25, rows(a, R.id.lvPharmacy));
    }
}
