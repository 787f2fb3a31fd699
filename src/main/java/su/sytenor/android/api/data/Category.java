/*
 * Turns JSON category records into objects with a string id and title. getCategories maps an array
 * element by element.
 */
package su.sytenor.android.api.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

    private static final String ID = "id";
    private static final String TITLE = "title";
    private String id;
    private String title;

    public Category(JSONObject jsonObject) throws JSONException {
        // A missing or JSON-null field leaves id or title null. getString returns a numeric id as
        // its text.
        if (!jsonObject.isNull(ID)) {
            id = jsonObject.getString(ID);
        }
        if (!jsonObject.isNull(TITLE)) {
            title = jsonObject.getString(TITLE);
        }
    }

    /**
     * A null array gives an empty list. An element that is not an object throws JSONException,
     * which aborts the whole parse.
     */
    public static ArrayList<Category> getCategories(JSONArray jsonArray) throws JSONException {
        ArrayList<Category> categoryArray = new ArrayList<Category>();
        if (jsonArray != null) {
            for (int i = 0, l = jsonArray.length(); i < l; i++) {
                categoryArray.add(new Category(jsonArray.getJSONObject(i)));
            }
        }
        return categoryArray;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
