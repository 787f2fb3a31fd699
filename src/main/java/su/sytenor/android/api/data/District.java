/*
 * A Serializable id/name pair in which id 0 with an empty name stands for "all districts". It is
 * built either from JSON records or from values set in the app, and getDistrictArray prepends that
 * "all districts" entry to a parsed list.
 */
package su.sytenor.android.api.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class District implements Serializable {


    private static final String ID = "id";
    private static final String NAME = "name";
    private String name;
    /**
     * Defaults to 0, the same id used by the "all districts" entry.
     */
    private int id = 0;

    public District() {
    }

    public District(int id, String name) {
        this.id = id;
        this.name = name;
    }
    public District(JSONObject jsonObject) {
        // A type error is logged and leaves the remaining fields at their defaults.
        try {
            if (!jsonObject.isNull(ID)) {
                this.id = jsonObject.getInt(ID);

            }
            if (!jsonObject.isNull(NAME)) {
                this.name = jsonObject.getString(NAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<District> getDistrictArray(JSONArray jsonArray) {
        ArrayList<District> districts = new ArrayList<>();
        // jsonArray must not be null. The result is one entry longer than the JSON array, less any
        // non-object elements that were skipped.
        int l = jsonArray.length();
        // the "all districts" entry always comes first
        districts.add(new District(0, "Все районы"));
        for (int i = 0; i < l; i++) {
            try {
                districts.add(new District(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return districts;
    }

    public String getName() {
        // Substitutes the label for a null or empty name, so a district parsed without a name
        // shows as "all districts" even when its id is nonzero.
        return (TextUtils.isEmpty(name) ? "Все районы" : name);
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

}
