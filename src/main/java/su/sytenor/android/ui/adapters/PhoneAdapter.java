/*
 * Shows a list of phone-number strings, one per item_phone row, with each string set into its
 * tvPhone TextView.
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

public class PhoneAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;

    public PhoneAdapter(Context c, ArrayList<String> phones) {
        super(c, 0, phones);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position, and the string is shown as is, with no
        // formatting.
        View v = inflater.inflate(R.layout.item_phone, parent, false);
        ((TextView) v.findViewById(R.id.tvPhone)).setText(getItem(position));
        return v;
    }

}
