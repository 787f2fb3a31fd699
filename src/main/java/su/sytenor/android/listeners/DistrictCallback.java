/*
 * Single-method callback that is handed a District value.
 */
package su.sytenor.android.listeners;

import su.sytenor.android.api.data.District;

public interface DistrictCallback {
    public void onDistrict(District district);
}
