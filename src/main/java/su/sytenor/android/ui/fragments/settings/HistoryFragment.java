/*
 * History screen: it reads saved search entries from CureHistoryUtils and lists them as plain
 * strings, hiding the list when there are none. Tapping an entry passes its text to the host
 * activity's onHistorySelected, and the new-search button calls onNewSearchSelected. Clearing
 * first asks for confirmation, then erases the stored history and empties and hides the list. Both
 * activity calls cast getActivity() to SettingsChangedListener, so the host activity must
 * implement it.
 */
package su.sytenor.android.ui.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import su.sytenor.android.CureHistoryUtils;
import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.listeners.ConfirmationListener;
import su.sytenor.android.listeners.SettingsChangedListener;
import su.sytenor.android.ui.fragments.BaseFragment;

/**
 * История
 */
public class HistoryFragment extends BaseFragment {

    @InjectView(R.id.lvHistory)
    ListView lvHistory;

    /**
     * Set only when the history is non-empty; it stays null otherwise, and clear() does not reset
     * it.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        bindBaseUI(v);

        initHistoryAdapter();

        return v;
    }

    private void initHistoryAdapter() {
        String[] history = CureHistoryUtils.getHistory(getActivity());

        // Null and zero-length arrays are treated alike: the list is hidden rather than shown
        // empty.
        if (history != null && history.length != 0) {
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_history_cure, history);

            lvHistory.setAdapter(adapter);
        } else {
            lvHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        sendScreen(getString(R.string.search_history));
    }

    @OnClick(R.id.btnBack)
    public void backClick(View view) {
        backStep();
    }

    @OnClick(R.id.btnClear)
    public void clear(View view) {
        SystemUtils.showConfirmationDialog(getActivity(), getString(R.string.clear_history), new ConfirmationListener() {
            @Override
            public void onConfirmation(boolean confirm) {
                // A declined confirmation leaves both the stored history and the list untouched.
                if (confirm) {
                    CureHistoryUtils.clearHistory(getActivity());

                    // Detaching the adapter and hiding the list gives the same state as an empty
                    // history in initHistoryAdapter.
                    lvHistory.setAdapter(null);
                    lvHistory.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.btnNewSearch)
    public void newSearch(View view) {
        ((SettingsChangedListener) getActivity()).onNewSearchSelected();
    }

    /**
     * The entry text is read by position from the list's current adapter, so it matches the array
     * passed to the ArrayAdapter.
     */
    @OnItemClick(R.id.lvHistory)
    public void onClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((SettingsChangedListener) getActivity()).onHistorySelected((String) lvHistory.getAdapter().getItem(position));
    }
}
