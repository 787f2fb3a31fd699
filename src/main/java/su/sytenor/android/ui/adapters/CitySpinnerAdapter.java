/*
 * Shows City objects by name for a spinner, using the same row both closed and dropped down, each
 * one a freshly inflated text view holding City.getName(). updateAdapterByCities swaps the whole
 * list at once.
 */
package su.sytenor.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import su.sytenor.android.R;
import su.sytenor.android.api.data.City;

public class CitySpinnerAdapter extends ArrayAdapter<City> {

    private LayoutInflater inflater;

    public CitySpinnerAdapter(Context context, List<City> objects) {
        super(context, 0, objects);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the inflated layout is cast straight to TextView, so item_history_cure must
        // have a TextView as its root.
        View v = inflater.inflate(R.layout.item_history_cure, parent, false);

        City city = getItem(position);
        ((TextView) v).setText(city.getName());
        return v;
    }

    /**
     * The adapter is built with no layout of its own, so the drop-down rows are the same rows.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Replaces all items with the given cities, keeping their order; an empty list leaves the
     * spinner with no entries.
     */
    public void updateAdapterByCities(ArrayList<City> cities) {
        clear();
        addAll(cities);
        notifyDataSetChanged();
    }
}
