package su.sytenor.android.api.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A city of the service. Status 1 marks a city that the service doesn't serve yet.
 */
public class City {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String ALIAS = "alias";
    private static final String STATUS = "status";
    private int id;
    private String name;
    private String alias;
    private int status;

    public City() {
    }

    /**
     * On a parse error the fields read so far are kept and the rest stay at their defaults.
     */
    public City(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull(ID)) {
                this.id = jsonObject.getInt(ID);
            }
            if (!jsonObject.isNull(NAME)) {
                this.name = jsonObject.getString(NAME);
            }
            if (!jsonObject.isNull(ALIAS)) {
                this.alias = jsonObject.getString(ALIAS);
            }
            if (!jsonObject.isNull(STATUS)) {
                this.status = jsonObject.getInt(STATUS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * jsonArray must not be null. Elements that are not objects are skipped.
     */
    public static ArrayList<City> createCitiesArray(JSONArray jsonArray) {
        ArrayList<City> cities = new ArrayList<>();
        for (int i = 0, l = jsonArray.length(); i < l; i++) {
            try {
                cities.add(new City(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cities;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
