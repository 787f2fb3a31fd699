/*
 * Single-method callback that is handed a Cure value.
 */
package su.sytenor.android.listeners;

import su.sytenor.android.api.data.Cure;

public interface CureListener {
    public void onCure(Cure cure);
}
