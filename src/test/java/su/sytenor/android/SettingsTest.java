/*
 * Exercises SettingsActivity the way a user reaches it: from a PharmacyListActivity with Moscow
 * saved, through the list's settings button. openSettings pauses the list and builds the activity
 * it started. Clicks then switch the fragment in R.id.container, which screen() reads. When
 * settings finishes, deliverResult checks its result and hands it back to the list by hand, as the
 * system would. Requests are checked through server.received. openSettings must run before any
 * helper that touches settings, and deliverResult only after settings is finishing.
 */
package su.sytenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static su.sytenor.android.PharmacyListTest.list;
import static su.sytenor.android.PharmacyListTest.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import su.sytenor.android.ui.activity.PharmacyListActivity;
import su.sytenor.android.ui.activity.SettingsActivity;
import su.sytenor.android.ui.fragments.location.LocationFragment;
import su.sytenor.android.ui.fragments.settings.AboutFragment;
import su.sytenor.android.ui.fragments.settings.CallBackFragment;
import su.sytenor.android.ui.fragments.settings.HistoryFragment;
import su.sytenor.android.ui.fragments.settings.NewPharmacyFragment;
import su.sytenor.android.ui.fragments.settings.SettingsFragment;
import su.sytenor.android.ui.fragments.settings.ThemeFragment;

/** Jobs 7-11: settings and its screens, started for result from the pharmacy list. */
public class SettingsTest extends AppTestBase {

    /**
     * The controllers are kept so the tests can pause, resume or destroy each activity at the
     * point a device would.
     */
    private ActivityController<PharmacyListActivity> listController;
    private PharmacyListActivity list;
    private ActivityController<? extends Activity> settingsController;
    private Activity settings;

    @Before
    public void launchList() {
        PharmacyListTest.saveMoscow();
        listController = Robolectric.buildActivity(PharmacyListActivity.class).setup();
        list = listController.get();
        // The instruction panel is what the list shows before any search, so each test starts from
        // that state.
        idleUntil(() -> shown(list, R.id.rlInstruction));
    }

    @Test
    public void menuRowsOpenTheirScreensAndNewSearchClearsTheList() {
        openSettings();
        Object[][] rows = {{R.id.flHistory, HistoryFragment.class}, {R.id.btnChangeLocation, LocationFragment.class},
                {R.id.flAddPharmacy, NewPharmacyFragment.class}, {R.id.flFeedback, CallBackFragment.class},
                {R.id.flAbout, AboutFragment.class}};
        // Each row opens its own screen, and back from it returns to the settings menu rather than
        // finishing the activity.
        for (Object[] row : rows) {
            click(settings, (Integer) row[0]);
            assertEquals(row[1], screen().getClass());
            click(settings, R.id.btnBack);
            assertEquals(SettingsFragment.class, screen().getClass());
        }
        assertFalse(settings.isFinishing());
        // Back on the menu itself finishes settings.
        click(settings, R.id.btnBack);
        assertTrue(settings.isFinishing());
        // A cancelled result leaves the list as it was.
        shadowOf(list).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
        listController.resume();
        assertTrue(shown(list, R.id.rlInstruction));

        search("аспирин", 25);
        openSettings();
        // New search finishes settings with NEW_SEARCH_ACTION; the list then clears the field and
        // empties its adapter.
        click(settings, R.id.flnewSearch);
        deliverResult(SettingsActivity.NEW_SEARCH_ACTION);
        assertTrue(shown(list, R.id.rlInstruction));
        assertEquals("", text(list, R.id.etCureName));
        assertEquals(0, list(list, R.id.lvPharmacy).getAdapter().getCount());
    }

    @Test
    public void historyListsSearchesLatestFirstTapSearchesAgainClearAsksFirst() {
        // The test server answers 25 rows for "аспирин" and 2 for "нур".
        search("аспирин", 25);
        search("нур", 2);
        openSettings();
        click(settings, R.id.flHistory);
        assertEquals(Arrays.asList("нур", "аспирин"), items(list(settings, R.id.lvHistory)));

        // Tapping "аспирин" finishes settings with NEW_CURE_SEARCH_ACTION and the name in the
        // "cure" extra. The list then runs a third search.
        tap(list(settings, R.id.lvHistory), 1);
        Intent result = deliverResult(SettingsActivity.NEW_CURE_SEARCH_ACTION);
        assertEquals("аспирин", result.getStringExtra("cure"));
        idleUntil(() -> list(list, R.id.lvPharmacy).getAdapter().getCount() == 25);
        List<Map<String, String>> searches = server.received("search.do");
        assertEquals(3, searches.size());
        assertEquals("аспирин", searches.get(2).get("q"));
        assertEquals("аспирин", text(list, R.id.etCureName));

        openSettings();
        click(settings, R.id.flHistory);
        click(settings, R.id.btnClear);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining keeps the history. "аспирин" now comes first because it was just searched
        // again.
        assertEquals(Arrays.asList("аспирин", "нур"), items(list(settings, R.id.lvHistory)));
        assertTrue(shown(settings, R.id.lvHistory));
        click(settings, R.id.btnClear);
        // Confirming empties the stored history and hides the list.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, CureHistoryUtils.getHistory(settings).length);
        assertFalse(shown(settings, R.id.lvHistory));

        click(settings, R.id.btnNewSearch);
        deliverResult(SettingsActivity.NEW_SEARCH_ACTION);
        assertTrue(shown(list, R.id.rlInstruction));
    }

    @Test
    public void addPharmacyButtonsOpenTheirPages() {
        openSettings();
        click(settings, R.id.flAddPharmacy);
        click(settings, R.id.btnConditions);
        assertBrowser("http://www.pharmacy-portal.example/enter/");
        click(settings, R.id.btnFillApplication);
        assertBrowser("http://www.pharmacy-portal.example/price/#form");
    }

    @Test
    public void feedbackPicksThemeAndSends() {
        openSettings();
        click(settings, R.id.flFeedback);
        // The answer is held back so the theme screen can be left before it arrives. Feedback must
        // still be the screen after the late answer is handled.
        hold(); // the theme list is left before its answer comes
        click(settings, R.id.tvTheme);
        click(settings, R.id.btnBack);
        release();
        settle();
        assertTrue(screen() instanceof CallBackFragment);

        // Position 1 in the theme list is sent as category "2" below.
        pickTheme(1, Arrays.asList("Ошибка в данных", "Предложение", "Другое"));
        assertEquals("Предложение", text(settings, R.id.tvTheme));
        type(R.id.etEmail, "user@mail.ru");
        // The '&', '=' and '+' must arrive unchanged, so the request body has to encode them.
        type(R.id.editText, "Нет цены & скидки = 1+1");
        click(settings, R.id.btnSend);
        idleUntil(() -> "Сообщение отправлено".equals(ShadowToast.getTextOfLatestToast()));
        // After the confirmation toast, feedback closes back to the settings menu.
        idleUntil(() -> screen() instanceof SettingsFragment);
        List<Map<String, String>> sent = server.received("support.do");
        assertEquals(1, sent.size());
        assertEquals("2", sent.get(0).get("category"));
        assertEquals("user@mail.ru", sent.get(0).get("mailFrom"));
        assertEquals("Нет цены & скидки = 1+1", sent.get(0).get("text"));
    }

    @Test
    public void feedbackRefusesBadEmailNoThemeAndEmptyText() {
        openSettings();
        click(settings, R.id.flFeedback);
        // Checks run in this order: e-mail, then theme, then text. Each failure shows a dialog and
        // stops the send.
        type(R.id.etEmail, "user@mail");
        type(R.id.editText, "Нет цены");
        assertSendShowsError("Введите правильный e-mail");
        type(R.id.etEmail, "user@mail.ru");
        assertSendShowsError("Выберите тему обращения");
        pickTheme(0, null);
        type(R.id.editText, "");
        assertSendShowsError("Введите текст сообщения");
        // None of the failed attempts reached the server.
        assertTrue(server.received("support.do").isEmpty());
        assertTrue(screen() instanceof CallBackFragment);
    }

    @Test
    public void feedbackAnsweredAfterSettingsHasGone() {
        openSettings();
        click(settings, R.id.flFeedback);
        pickTheme(0, null);
        type(R.id.etEmail, "user@mail.ru");
        type(R.id.editText, "Нет цены");
        hold();
        click(settings, R.id.btnSend);
        // Settings is destroyed while its request is held. The request still arrives once, but no
        // toast is shown afterwards.
        settingsController.pause().stop().destroy();
        release();
        settle();
        assertEquals(1, server.received("support.do").size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        openSettings();
        click(settings, R.id.flAbout);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the phrase, ignoring case.
        settings.getWindow().getDecorView().findViewsWithText(found, "Аптеки города", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!found.isEmpty() && found.get(0).isShown());
        assertEquals("Версия 1.0", text(settings, R.id.tvVersion));
        assertTrue(shown(settings, R.id.tvVersion));
    }

    // The list's settings button; the list pauses while settings shows, as on a device.
    private void openSettings() {
        // The list is paused before settings is built, as on a device, and startNext builds the
        // activity the list asked to start.
        click(list, R.id.btnSettings);
        listController.pause();
        settingsController = startNext(list);
        settings = settingsController.get();
        idleUntil(() -> screen() instanceof SettingsFragment);
    }

    // Settings has finished with RESULT_OK and the action; its result goes back to the list.
    private Intent deliverResult(String action) {
        // The result is delivered under settings' own intent, then the list resumes and pending
        // work runs so its reaction can be checked.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(action, result.getAction());
        shadowOf(list).receiveResult(settings.getIntent(), Activity.RESULT_OK, result);
        listController.resume();
        idleUntil(() -> true);
        return result;
    }

    private void search(String cure, int found) {
        EditText et = list.findViewById(R.id.etCureName);
        et.setText(cure);
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // IME_ACTION_DONE starts the search. The wait ends only when the list shows exactly the
        // expected number of rows.
        idleUntil(() -> shown(list, R.id.lvPharmacy) && list(list, R.id.lvPharmacy).getAdapter().getCount() == found);
    }

    // Opens the theme list from feedback, checks it when titles are given, taps one.
    private void pickTheme(int position, List<String> titles) {
        click(settings, R.id.tvTheme);
        assertTrue(screen() instanceof ThemeFragment);
        // The adapter is set only once the themes have loaded, so the wait comes before any tap.
        idleUntil(() -> list(settings, R.id.lvTheme).getAdapter() != null);
        ListView themes = list(settings, R.id.lvTheme);
        if (titles != null) assertEquals(titles, items(themes));
        tap(themes, position);
        idleUntil(() -> screen() instanceof CallBackFragment);
    }

    /**
     * The dialog is dismissed so that the next check gets a new dialog rather than this one.
     */
    private void assertSendShowsError(String message) {
        click(settings, R.id.btnSend);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    /**
     * Exactly one browser intent must have been started; the null check rules out a second one.
     */
    private void assertBrowser(String url) {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Only the clear-history confirmation is expected here; any other dialog fails the message
     * check.
     */
    private void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Очистить историю поиска?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    private void type(int id, String value) {
        ((EditText) settings.findViewById(id)).setText(value);
    }

    private Fragment screen() {
        return ((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Each row is built through the adapter with no reused view, and its text is read. Rows are
     * expected to be plain TextViews.
     */
    private static List<String> items(ListView view) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) items.add(((TextView) view.getAdapter().getView(i, null, view)).getText().toString());
        return items;
    }
}
