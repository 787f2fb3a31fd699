/*
 * One row of a drug search result: an offer id and drug name paired with the pharmacy's id and
 * name, plus a district taken from the "metro" field. createArray turns a JSON array of such
 * records into a list, skipping elements that are not objects.
 */
package su.sytenor.android.api.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pharmacy {
    /**
     * These keys are public and non-final, so any code can change the field names that later
     * parsing looks up.
     */
    public static String ID="id";
    public static  String NAME="name";
    public static  String DRUGSTORE_ID="drugstoreId";
    public static  String DRUGSTORE_NAME="drugstoreName";
    public static String DISTRICT="metro";
    protected String cureName;
    protected String pharmacyName;
    protected int id;
    protected int pharmacyId;
    /**
     * Unlike the other string fields, this defaults to "" rather than null.
     */
    private String district = "";
    public Pharmacy() {
    }

    public Pharmacy(JSONObject jsonObject) {
        // Fields are read in the order id, drugstoreId, name, drugstoreName, metro. A type error,
        // such as a non-numeric id, is logged and leaves every later field at its default.
        try {
            if(!jsonObject.isNull(ID)) {
                this.id = jsonObject.getInt(ID);
            }
            if(!jsonObject.isNull(DRUGSTORE_ID)) {
                this.pharmacyId = jsonObject.getInt(DRUGSTORE_ID);
            }
            if(!jsonObject.isNull(NAME)) {
                this.cureName = jsonObject.getString(NAME);
            }
            if(!jsonObject.isNull(DRUGSTORE_NAME)) {
                this.pharmacyName = jsonObject.getString(DRUGSTORE_NAME);
            }
            if(!jsonObject.isNull(DISTRICT)) {
                this.district = jsonObject.getString(DISTRICT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Pharmacy> createArray(JSONArray jsonArray) {
        ArrayList<Pharmacy> products= new ArrayList<>();
        for (int i =0,l=jsonArray.length();i<l;i++) {
            try {
                products.add(new Pharmacy(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return products;
    }

    public int getId() {
        return id;
    }

    public int getPharmacyId() {
        return pharmacyId;
    }

    public String getCureName() {
        return cureName;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public String getDistrict() {
        return district;
    }
}
