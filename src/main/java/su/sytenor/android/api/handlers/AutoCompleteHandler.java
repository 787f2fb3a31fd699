/*
 * Receives autocomplete results either as plain strings or as Cure objects; both overloads do
 * nothing by default.
 */
package su.sytenor.android.api.handlers;

import java.util.ArrayList;

import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;

public abstract class AutoCompleteHandler extends BaseResponseHandler{

    public void onComplete(String[] variationStrings){}
    public void onComplete(ArrayList<Cure> variationCures){};
}
