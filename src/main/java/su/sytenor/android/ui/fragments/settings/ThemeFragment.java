/*
 * Topic picker for the feedback form. Once its activity is created, it requests the email category
 * list from SytenorApi and shows it in lvTheme through CategoriesAdapter. newInstance stores the
 * caller as the target fragment; tapping a row casts that target to ThemeListener, passes the
 * chosen Category to onChoose and steps back. Callbacks that arrive after the fragment is detached
 * do nothing, and a failed load shows a toast and leaves the list empty.
 */
package su.sytenor.android.ui.fragments.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;

import su.sytenor.android.R;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.data.Category;
import su.sytenor.android.api.handlers.CategoriesResponseHandler;
import su.sytenor.android.listeners.ThemeListener;
import su.sytenor.android.ui.adapters.CategoriesAdapter;
import su.sytenor.android.ui.fragments.BaseFragment;

public class ThemeFragment extends BaseFragment {

    @InjectView(R.id.lvTheme)
    ListView lvTheme;

    /**
     * The listener must be a Fragment as well as a ThemeListener; any other object makes the cast
     * throw ClassCastException.
     */
    public static ThemeFragment newInstance(ThemeListener listener) {
        ThemeFragment fragment = new ThemeFragment();
        // The listener is the fragment that opens this one. As the target it is restored with
        // this fragment when the system recreates them.
        fragment.setTargetFragment((Fragment) listener, 0);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_theme, container, false);
        bindBaseUI(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onCreateView, so the view already exists when the success
        // callback fills the list.
        loadCategories();
    }

    private void loadCategories() {
        // A new request is sent each time this runs; no category list is cached.
        SytenorApi.getInstance().getEmailCategoryList(new CategoriesResponseHandler() {
            @Override
            public void onSuccess(ArrayList<Category> categories) {
                // The answer can arrive after the user has left the screen.
                if (isAdded())
                    lvTheme.setAdapter(new CategoriesAdapter(getActivity(), categories));
            }

            @Override
            public void onFailure(int errorCode) {
                if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.error_categories_loading), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The position indexes the adapter set on success, so before loading finishes there are no
     * rows to tap.
     */
    @OnItemClick(R.id.lvTheme)
    public void onClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((ThemeListener) getTargetFragment()).onChoose((Category) lvTheme.getAdapter().getItem(position));

        // onChoose runs before backStep, so the caller already holds the category when it is shown
        // again.
        backStep();
    }

    @OnClick(R.id.btnBack)
    public void back(View view) {
        backStep();
    }
}
