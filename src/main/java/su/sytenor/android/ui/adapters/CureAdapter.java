/*
 * Lists Cure objects by name in item_list_cure rows; addItems replaces the whole contents and is
 * what CureListFragment uses to show each new search result.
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
import su.sytenor.android.api.data.Cure;

public class CureAdapter extends ArrayAdapter<Cure> {

    ArrayList<Cure> cureArray = new ArrayList<>();
    private final LayoutInflater inflater;

    public CureAdapter(Context context, ArrayList<Cure> objects) {
        super(context, 0, objects);

        this.cureArray =  objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Cure getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_cure, parent, false);

        ((TextView) view.findViewById(R.id.tvCureName)).setText(getItem(position).getName());

        return view;
    }

    /**
     * Clears before the empty check, so null or empty input leaves the list empty, which is how a
     * cleared search blanks the screen.
     */
    public void addItems(ArrayList<Cure> items) {
        clear();
        if (items == null || items.size() == 0) return;
        // Automatic notification is off while adding, so N items cause one refresh at the end
        // instead of N.
        setNotifyOnChange(false);
        for (Cure cure : items) {
            add(cure);
        }
        setNotifyOnChange(true);
        notifyDataSetChanged();
    }

}
