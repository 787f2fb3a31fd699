/*
 * Parses the pharmacy detail response into flat fields. That response has a product block and a
 * drugstore block, with nested location, map and contacts objects. The price is formatted through
 * string resources. The object travels between Android components as a Parcelable. The parcel
 * layout is eight strings, then two doubles, then the phone list, and the private Parcel
 * constructor must read them in exactly the order writeToParcel writes them.
 */
package su.sytenor.android.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import su.sytenor.android.SytenorApp;
import su.sytenor.android.R;

public class PharmacyDetails implements Parcelable {
    private String cureName, price, addTime, pharmacyName, address, workMode, cellNumber,
            site;
    private double lat, lng, priceDouble;

    /**
     * JSON field names. Latitude comes from "x" and longitude from "y" inside mapDetails.
     */
    private String
            PRODUCT = "product",
            PHARMACY = "drugstore",
            LOCATION = "location",
            MAP_DETAILS = "mapDetails",
            CONTACTS = "contacts",
            CURE_NAME = "name",
            CURE_PRICE = "priceRozn",
            ADD_DATE = "addDate",
            PHARMACY_NAME = "fullName",
            ADDRESS = "fullAddress",
            WORK_MODE = "workMode",
            CELL_NUMBER = "phones",
            LAT = "x",
            LNG = "y",
            SITE = "site";
    /**
     * Starts empty, so getPhones returns an empty list rather than null when contacts are absent.
     */
    private ArrayList<String> phonesList = new ArrayList<>();

    public PharmacyDetails() {
    }

    private PharmacyDetails(Parcel in) {
        // The sizes 8 and 2 must match the arrays written by writeToParcel, because
        // Parcel.readStringArray and readDoubleArray throw on a length mismatch.
        String[] s = new String[8];
        double[] d = new double[2];
        in.readStringArray(s);
        in.readDoubleArray(d);
        // Appends into the list already created by the field initializer.
        in.readStringList(phonesList);
        this.lat = d[0];
        this.lng = d[1];
        // The index mapping mirrors the element order of the string array in writeToParcel.
        this.cureName = s[0];
        this.price = s[1];
        this.addTime = s[2];
        this.pharmacyName = s[3];
        this.address = s[4];
        this.workMode = s[5];
        this.cellNumber = s[6];
        this.site = s[7];
    }

    public PharmacyDetails(JSONObject jsonObject) {
        // A null object leaves every field at its default.
        if (jsonObject != null)
            parsePharmacy(jsonObject);
    }

    private void parsePharmacy(JSONObject jsonObject) {
        // The product block is read before the drugstore block. Any JSONException, such as
        // "product" being present but not an object, stops parsing, and later fields keep their
        // defaults.
        try {
            if (!jsonObject.isNull(PRODUCT)) {
                JSONObject productObject = jsonObject.getJSONObject(PRODUCT);
                if (!productObject.isNull(CURE_NAME)) {
                    cureName = productObject.getString(CURE_NAME);
                }

                if (!productObject.isNull(ADD_DATE)) {
                    addTime = productObject.getString(ADD_DATE);
                }

                if (!productObject.isNull(CURE_PRICE)) {
                    // org.json getDouble also accepts numeric strings, so a quoted price still
                    // parses.
                    parsePrice(productObject.getDouble(CURE_PRICE));
                }
            }
            if (!jsonObject.isNull(PHARMACY)) {
                JSONObject pharmacyJson = jsonObject.getJSONObject(PHARMACY);
                if (!pharmacyJson.isNull(PHARMACY_NAME)) {
                    pharmacyName = pharmacyJson.getString(PHARMACY_NAME);
                }
                if (!pharmacyJson.isNull(WORK_MODE)) {
                    workMode = pharmacyJson.getString(WORK_MODE);
                }
                if (!pharmacyJson.isNull(LOCATION)) {
                    JSONObject locationObject = pharmacyJson.getJSONObject(LOCATION);
                    if (!locationObject.isNull(ADDRESS))
                        address = locationObject.getString(ADDRESS);
                    if (!locationObject.isNull(MAP_DETAILS)) {

                        JSONObject mapJson = locationObject.getJSONObject(MAP_DETAILS);
                        if (!mapJson.isNull(LAT)) lat = mapJson.getDouble(LAT);
                        if (!mapJson.isNull(LNG)) lng = mapJson.getDouble(LNG);
                    }
                }
                if (!pharmacyJson.isNull(CONTACTS)) {
                    JSONObject contactObject = pharmacyJson.getJSONObject(CONTACTS);
                    if (!contactObject.isNull(CELL_NUMBER)) {

                        parsePhone(contactObject.getString(CELL_NUMBER));
                    }
                    if (!contactObject.isNull(SITE)) site = contactObject.getString(SITE);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parsePrice(double val) {
        priceDouble = val;
        // Example: 125.5 becomes "125.5" inside price_format, and 100 becomes "100.0". Positive
        // infinity is shown as the "calling" resource text instead.
        if (val == Double.POSITIVE_INFINITY) {
            price = SytenorApp.getContext().getString(R.string.calling);
        } else {
            price = String.format(SytenorApp.getContext().getString(R.string.price_format), String.valueOf(val));
        }
    }

    private void parsePhone(String phones) {
        // Splits on exactly ", ". Example: "111, 222" gives two entries, while "111,222" stays as
        // one.
        phonesList = new ArrayList<>(Arrays.asList(phones.split(", ")));
    }

    public String getCureName() {
        return cureName;
    }

    public String getPrice() {
        return price;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkMode() {
        return workMode;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public String getSite() {
        return site;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        // Contains no file descriptors, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null entries and read back as null.
        dest.writeStringArray(new String[]{cureName, price, addTime,
                pharmacyName, address,
                workMode, cellNumber, site
        });
        dest.writeDoubleArray(new double[]{lat, lng});
        dest.writeStringList(phonesList);
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<PharmacyDetails> CREATOR
            = new Parcelable.Creator<PharmacyDetails>() {
        public PharmacyDetails createFromParcel(Parcel in) {
            return new PharmacyDetails(in);
        }

        public PharmacyDetails[] newArray(int size) {
            return new PharmacyDetails[size];
        }
    };

    public ArrayList<String> getPhones() {
        return phonesList;
    }

    public double getPriceDouble() {
        return priceDouble;
    }
}
