/*
 * Single-method callback that is handed a City value.
 */
package su.sytenor.android.listeners;

import su.sytenor.android.api.data.City;

public interface CityCallback {
    public void onCity(City city);
}
