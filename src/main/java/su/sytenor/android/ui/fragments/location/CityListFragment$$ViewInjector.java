/*
 * Binds CityListFragment's list, search field and two buttons, forwarding item clicks and button
 * clicks to the fragment's handlers. Only the list and the search field are stored in fields, so
 * reset clears just those two.
 */
package su.sytenor.android.ui.fragments.location;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import su.sytenor.android.R;

public class CityListFragment$$ViewInjector<T extends CityListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The list's view serves both the lvCity field and the item-click handler.
        view = finder.findRequiredView(source, R.id.lvCity, "field 'lvCity' and method 'onListItemClick'");
            target.lvCity = finder.castView(view, R.id.lvCity, "field 'lvCity'");
            ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                        AdapterView<?> p0,
                        android.view.View p1,
                        int p2,
                        long p3
                    ) {
                        // castParam casts the AdapterView argument to the ListView type that
                        // onListItemClick declares, so the handler receives a typed list.
                        target.onListItemClick(
                            finder.castParam(p0, "onItemClick", 0, "onListItemClick", 0),
                            p1,
                            p2,
                            p3
                        );
                    }
                });
        // The view with id tvCity is stored in the field named etCity.
        view = finder.findRequiredView(source, R.id.tvCity, "field 'etCity'");
            target.etCity = finder.castView(view, R.id.tvCity, "field 'etCity'");
        // The back and clear buttons are looked up only to attach debounced click handlers; no
        // fields hold them.
        view = finder.findRequiredView(source, R.id.btnBack, "method 'backClick'");
            view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.backClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btnClearCity, "method 'clearCity'");
            view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.clearCity(p0);
                    }
                });
    }

    /**
     * No parent injector is involved, so only this class's two fields are cleared.
     */
    @Override public void reset(T target) {

        target.lvCity = null;
        target.etCity = null;
    }
}
