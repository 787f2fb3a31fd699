/*
 * Keeps the searched medicine names as one newline-joined string under "history" in the private
 * "cure_history" preferences. addCureToHistory reads the list through getHistory, moves the name
 * to the front and writes the whole string back at once with commit. After clearHistory removes
 * the key, getHistory returns an empty array.
 */
package su.sytenor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The medicines searched before, latest first, each name once. Kept in the app's preferences so
 * the list outlives a restart.
 */
public class CureHistoryUtils {

    private static final String PREFS = "cure_history";
    private static final String HISTORY = "history";
    private static final String SEPARATOR = "\n";

    public static void addCureToHistory(Context context, String cure) {
        if (TextUtils.isEmpty(cure)) return;
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before remove
        // and add.
        ArrayList<String> history = new ArrayList<>(Arrays.asList(getHistory(context)));
        // Removing before inserting keeps each name once: history [b, a] plus a becomes [a, b],
        // not [a, b, a].
        history.remove(cure);
        history.add(0, cure);
        getPreferences(context).edit().putString(HISTORY, TextUtils.join(SEPARATOR, history)).commit();
    }

    public static String[] getHistory(Context context) {
        String history = getPreferences(context).getString(HISTORY, "");
        // The empty check is needed because splitting an empty string would give one empty
        // element, not an empty array.
        return TextUtils.isEmpty(history) ? new String[0] : history.split(SEPARATOR);
    }

    public static void clearHistory(Context context) {
        getPreferences(context).edit().remove(HISTORY).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
