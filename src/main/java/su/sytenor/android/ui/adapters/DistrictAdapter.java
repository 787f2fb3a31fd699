/*
 * Lists districts by name. Each row is a fresh item_history_cure view whose root is cast to
 * TextView. updateAdapterByDistricts swaps in a new list of districts.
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
import su.sytenor.android.api.data.District;

/**
 * One district name a row, in the item_history_cure TextView.
 */
public class DistrictAdapter extends ArrayAdapter<District> {

    private LayoutInflater inflater;

    public DistrictAdapter(Context context, ArrayList<District> objects) {
        // Resource id 0 is passed because getView inflates its own rows instead of ArrayAdapter's
        // default.
        super(context, 0, objects);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_history_cure, parent, false);
        ((TextView) v).setText(getItem(position).getName());
        return v;
    }

    /**
     * Replaces the whole contents with the given districts.
     */
    public void updateAdapterByDistricts(ArrayList<District> districts) {
        // Clearing first means the adapter shows only the new districts; an empty list leaves it
        // with no rows.
        clear();
        addAll(districts);
        // Tells the attached list to redraw from the replaced contents.
        notifyDataSetChanged();
    }
}
