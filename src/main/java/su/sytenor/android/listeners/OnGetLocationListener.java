/*
 * Location callback where subclasses must handle a result, while onGetError does nothing unless
 * overridden.
 */
package su.sytenor.android.listeners;

import android.location.Location;

public abstract class OnGetLocationListener{
    public abstract void onGetLocation(Location result);

    public void onGetError() {
    }
}
