/*
 * Lists Pharmacy objects, putting the cure name, pharmacy name and district of each into an
 * item_list_pharmacy row; addItems appends to what is already there rather than replacing it.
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
import su.sytenor.android.api.data.Pharmacy;

public class PharmacyAdapter extends ArrayAdapter<Pharmacy> {

    private LayoutInflater inflater;
    private Context context;

    public PharmacyAdapter(Context context, ArrayList<Pharmacy> pharmacyArray) {
        super(context, 0, pharmacyArray);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated anew, and the layout must hold TextViews with ids tvCureName,
        // tvPharmacyName and tvDistrict for the casts and setText calls below to work.
        View view = inflater.inflate(R.layout.item_list_pharmacy, parent, false);

        Pharmacy pharmacy = getItem(position);

        ((TextView) view.findViewById(R.id.tvCureName)).setText(pharmacy.getCureName());
        ((TextView) view.findViewById(R.id.tvPharmacyName)).setText(pharmacy.getPharmacyName());
        ((TextView) view.findViewById(R.id.tvDistrict)).setText(pharmacy.getDistrict());
        return view;
    }

    public void addItems(ArrayList<Pharmacy> items) {

        // Null or empty input changes nothing and sends no notification; otherwise the items go
        // after the existing ones, with a single refresh at the end.
        if (items == null || items.size() == 0) return;

        setNotifyOnChange(false);
        for (Pharmacy pharmacy : items) {
            add(pharmacy);
        }
        setNotifyOnChange(true);
        notifyDataSetChanged();
    }
}
