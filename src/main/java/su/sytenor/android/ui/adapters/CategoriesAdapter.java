/*
 * Lists feedback themes by title. Each row is a fresh item_history_cure view whose root is cast to
 * TextView.
 */
package su.sytenor.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import su.sytenor.android.R;
import su.sytenor.android.api.data.Category;

/**
 * One feedback theme title a row, in the item_history_cure TextView.
 */
public class CategoriesAdapter extends ArrayAdapter<Category> {

    private LayoutInflater inflater;

    public CategoriesAdapter(Context context, ArrayList<Category> categories) {
        // Resource id 0 is passed because getView inflates its own rows and never uses
        // ArrayAdapter's default row.
        super(context, 0, categories);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent but not attached, so the row gets the list's layout params
        // and the ListView adds it itself.
        View v = inflater.inflate(R.layout.item_history_cure, parent, false);
        ((TextView) v).setText(getItem(position).getTitle());
        return v;
    }
}
