/*
 * Callback handed a City together with a District; SettingsActivity implements it as a no-op.
 */
package su.sytenor.android.listeners;

import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.District;

public interface CityChangeListener {
    public void onPlaceChanged(City city, District district);
}
