/*
 * Keeps the user's chosen city, district and licence key in memory and mirrors each setter into
 * the default SharedPreferences with a blocking commit(), so the choices survive restarts. The
 * constructor loads those keys once. Most getters answer from the fields, but getCurrentCityId and
 * getCurrentDistrictId read preferences directly. The lists of all cities and districts live only
 * in memory. saveCurrentCity and saveCurrentDistrict bundle several setters, and getCurrentCity
 * treats id 0 as "no city chosen".
 */
package su.sytenor.android.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import su.sytenor.android.SytenorApp;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.District;

/**
 * The singleton is built eagerly when the class loads. Its constructor calls
 * SytenorApp.getContext(), so that context must be ready before this class is first touched.
 */
public class SytenorData {

    private static SytenorData ourInstance = new SytenorData();
    private String licenceKey = "";
    /**
     * The city values are stored under the bare keys "name", "alias", "id" and "status". The
     * constructor and the setters must use the same literals, or a stored value is silently lost.
     */
    private String currentCity = "", currentCityAlias = "";
    private int currentCityId;
    private ArrayList<City> allCities = new ArrayList<>();


    private final String LICENCE_KEY = "licenceKey";
    /**
     * Defaults to 1, not 0, when nothing has been stored yet.
     */
    private int currentCityStatus;
    private String currentDistrict = "";
    /**
     * Stays null until setAllDistricts is called, so getAllDistricts can return null.
     */
    private ArrayList<District> allDistricts;
    private int currentDistrictId;
    private final String DISTRICT_ID = "district_id";
    private final String DISTRICT_NAME = "district_name";

    public static SytenorData getInstance() {
        return ourInstance;
    }

    private SytenorData() {
        // Each read falls back to a default when the key is absent: empty strings for text, 0 for
        // ids, and 1 for status.
        this.licenceKey = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getString(LICENCE_KEY, "");
        this.currentCity = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getString("name", "");
        this.currentCityAlias = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getString("alias", "");
        this.currentCityId = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getInt("id", 0);
        this.currentCityStatus = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getInt("status", 1);
        this.currentDistrictId = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getInt(DISTRICT_ID, 0);
        this.currentDistrict = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getString(DISTRICT_NAME, "");
    }

    public String getLicenceKey() {
        // TextUtils.isEmpty treats null as empty, so this returns "" even if the setter was given
        // null.
        if (TextUtils.isEmpty(licenceKey)) {
            return "";
        } else {
            return licenceKey;
        }
    }

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        // commit() writes synchronously, blocking the calling thread until the value is on disk.
        prefs.edit().putString(LICENCE_KEY, licenceKey).commit();
    }

    public String getCurrentCityName() {
        if (TextUtils.isEmpty(currentCity)) {
            return "";
        } else {

            return currentCity;
        }
    }

    public void setCurrentCity(String city) {
        this.currentCity = city;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        prefs.edit().putString("name", city).commit();
    }

    public String getCurrentCityAlias() {
        if (TextUtils.isEmpty(currentCityAlias)) {
            return "";
        } else {
            return currentCityAlias;
        }
    }

    public void setCurrentCityAlias(String alias) {
        this.currentCityAlias = alias;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        prefs.edit().putString("alias", alias).commit();
    }

    public int getCurrentCityId() {
        // Reads preferences rather than the currentCityId field, so it returns 0 until
        // setCurrentCityId has committed a value.
        return PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getInt("id", 0);
    }

    public void setCurrentCityId(int cityId) {
        this.currentCityId = cityId;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        prefs.edit().putInt("id", cityId).commit();
    }

    public int getCurrentCityStatus() {
        return currentCityStatus;
    }

    public void setCurrentCityStatus(int status) {
        this.currentCityStatus = status;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        prefs.edit().putInt("status", status).commit();
    }

    public int getCurrentDistrictId() {
        return PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext()).getInt(DISTRICT_ID, 0);
    }

    public void setCurrentDistrictId(int districtId) {
        this.currentDistrictId = districtId;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        prefs.edit().putInt(DISTRICT_ID, districtId).commit();
    }

    public String getCurrentDistrictName() {
        if (TextUtils.isEmpty(currentDistrict)) {
            // A null or empty name yields the same "all districts" label that District uses for id
            // 0.
            return "Все районы";
        } else {
            return currentDistrict;
        }
    }
    public District getCurrentDistrict() {
        // Builds a new District on each call. The id comes from preferences and is 0 when none is
        // stored.
        District district = new District();
        district.setName(getCurrentDistrictName());
        district.setId(getCurrentDistrictId());
        return district;
    }
    public void setCurrentDistrict(String district) {
        this.currentDistrict = district;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        prefs.edit().putString(DISTRICT_NAME, district).commit();
    }

    public void setAllCities(JSONArray cityArray) {
        // Replaces the whole in-memory list with whatever City.createCitiesArray builds from the
        // array.
        allCities = City.createCitiesArray(cityArray);
    }

    public ArrayList<City> getAllCities() {
        return allCities;
    }

    public void saveCurrentCity(City city) {
        // Each setter commits on its own, so this performs four separate preference writes in
        // sequence.
        setCurrentCity(city.getName());
        setCurrentCityId(city.getId());
        setCurrentCityAlias(city.getAlias());
        setCurrentCityStatus(city.getStatus());


    }public void saveCurrentDistrict(District district) {
        setCurrentDistrict(district.getName());
        setCurrentDistrictId(district.getId());


    }

    public City getCurrentCity() {
        City city = new City();
        city.setAlias(getCurrentCityAlias());
        city.setId(getCurrentCityId());
        city.setName(getCurrentCityName());
        city.setStatus(getCurrentCityStatus());
        // Example: with nothing stored, the id is 0 and null is returned, even if a name or alias
        // has been set.
        if (city.getId() == 0) {
            return null;
        } else {
            return city;
        }
    }

    /**
     * After this, the district getters fall back to id 0 and the "all districts" label.
     */
    public void clearCurrentDistrict() {
        currentDistrict = "";
        currentDistrictId = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SytenorApp.getContext());
        prefs.edit().remove(DISTRICT_ID).commit();
        prefs.edit().remove(DISTRICT_NAME).commit();
    }

    public ArrayList<District> getAllDistricts() {
        return allDistricts;
    }

    public void setAllDistricts(ArrayList<District> districts) {
        this.allDistricts = districts;
    }
}
