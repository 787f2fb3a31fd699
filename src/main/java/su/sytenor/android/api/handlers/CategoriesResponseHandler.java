/*
 * Receives the list of support categories; onSuccess with the list does nothing unless overridden.
 */
package su.sytenor.android.api.handlers;

import java.util.ArrayList;

import su.sytenor.android.api.data.Category;
import su.sytenor.android.api.handlers.base.BaseResponseHandler;

public class CategoriesResponseHandler extends BaseResponseHandler{

    public void onSuccess(ArrayList<Category> categories) {};
}
