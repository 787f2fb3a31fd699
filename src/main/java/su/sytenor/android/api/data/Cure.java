/*
 * Represents a drug name with an optional string id. It reads an object whose "names" array holds
 * {value, id} records into either a list of Cure or a plain array of names.
 */
package su.sytenor.android.api.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cure {
    private String name;
    public static final String VALUE = "value";
    public static final String ID = "id";
    private String id;
    private static final String CURE_NAMES = "names";

    public Cure(String value, String id) {
        this.id = id;
        this.name = value;
    }

    /**
     * Leaves id null.
     */
    public Cure(String value) {
        this.name = value;
    }

    /**
     * A missing or null "names" gives an empty list, and so does a non-array "names" after the
     * exception is logged. An element lacking value or id is logged and skipped, so the list can
     * be shorter than the JSON array.
     */
    public static ArrayList<Cure> getCureArrayFromJson(JSONObject jsonObject) {
        ArrayList<Cure> cureArray = new ArrayList<>();
        if(!jsonObject.isNull(CURE_NAMES)) {
            JSONArray cureJsonArray = null;
            try {
                cureJsonArray = jsonObject.getJSONArray(CURE_NAMES);
            } catch (JSONException e) {
                e.printStackTrace();
                return cureArray;
            }

            for (int i = 0, l = cureJsonArray.length(); i < l; i++) {
                try {
                    JSONObject cureJson = cureJsonArray.getJSONObject(i);
                    Cure cure = new Cure(cureJson.getString(VALUE), cureJson.getString(ID));
                    cureArray.add(cure);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cureArray;
    }public static String[] getStringArrayFromJson(JSONObject jsonObject) {
        // The array is sized to the JSON array length up front, so a bad element leaves null at
        // its index instead of shortening the result. Example: three entries where the second
        // lacks "id" give {"a", null, "c"}.
        String[] cureArray = new String[0];
        if(!jsonObject.isNull(CURE_NAMES)) {
            JSONArray cureJsonArray = null;
            try {
                cureJsonArray = jsonObject.getJSONArray(CURE_NAMES);
            } catch (JSONException e) {
                e.printStackTrace();
                return cureArray;
            }
            int l = cureJsonArray.length();
            cureArray = new String[l];
            for (int i = 0; i < l; i++) {
                try {
                    JSONObject cureJson = cureJsonArray.getJSONObject(i);
                    Cure cure = new Cure(cureJson.getString(VALUE), cureJson.getString(ID));
                    cureArray[i] = cure.getName();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cureArray;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
