/*
 * Lets the user pick a medicine by typing: each change in etCure sends an autocomplete request
 * through SytenorApi, and an answer that still matches the text replaces the list through
 * CureAdapter. A pick, made by tapping a row or by pressing Done with typed text, goes to the
 * target fragment as a CureListener, and the screen is then popped. Both picks cast
 * getTargetFragment(), so the fragment must be created through newInstance. The adapter is made in
 * onCreate, before onCreateView binds the views and calls init.
 */
package su.sytenor.android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;

import su.sytenor.android.R;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.handlers.AutoCompleteHandler;
import su.sytenor.android.api.impl.CureApi;
import su.sytenor.android.listeners.CureListener;
import su.sytenor.android.ui.adapters.CureAdapter;
import su.sytenor.android.ui.support.OnTextChangedWatcher;

public class CureListFragment extends BaseFragment {

    /**
     * Set by bindBaseUI and nulled in onDestroyView, so these fields are usable only while the
     * view exists.
     */
    @InjectView(R.id.lvCure)      ListView lvCure;
    @InjectView(R.id.etCure)      EditText etCure;

    private ArrayList<Cure> cures = new ArrayList<>();
    private CureAdapter adapter;

    public static CureListFragment newInstance(CureListener cureListener) {
        CureListFragment cureListFragment = new CureListFragment();
        // The listener is the fragment that opens this one. As the target it is restored with
        // this fragment when the system recreates them.
        cureListFragment.setTargetFragment((Fragment) cureListener, 0);
        return cureListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made once per fragment instance, so the adapter outlives a recreated view, and init
        // reattaches it to each new ListView.
        adapter = new CureAdapter(getActivity(), new ArrayList<Cure>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cure_list, container, false);

        bindBaseUI(v);

        // Must come after bindBaseUI, since init uses the injected lvCure and etCure.
        init();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard are requested on every resume, so typing can start at once.
        etCure.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etCure, InputMethodManager.SHOW_IMPLICIT);

        sendScreen("Экран выбора лекарства");
    }

    private void init() {

        lvCure.setAdapter(adapter);

        etCure.addTextChangedListener(new OnTextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field, as after cureClearClick, blanks the list without sending any
                // request.
                if (s.toString().length() == 0) {
                    cures = new ArrayList<>();
                    update();
                } else {
                    // Every non-empty change sends its own request; typing abc sends three, and
                    // only the answer that matches the current text is shown.
                    getCureList(s);
                }
            }
        });

        etCure.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done with text sends a new Cure built from the raw typed text, so a name absent
                // from the suggestions can still be chosen. Returning true marks the action as
                // handled, and other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!TextUtils.isEmpty(v.getText().toString())) {
                        ((CureListener) getTargetFragment()).onCure(new Cure(v.getText().toString()));
                        hideKeyboard();
                        backStep();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.enter_cure), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void update() {
        // addItems clears first, so an empty cures list leaves the list blank.
        synchronized (adapter) {
            adapter.addItems(cures);
            adapter.notify();
        }
    }

    private void getCureList(CharSequence s) {
        final String text = s.toString();
        SytenorApi.getInstance().cureAutoComplete(text, CureApi.RETURN_CURE_LIST, new AutoCompleteHandler() {
            @Override
            public void onComplete(ArrayList<Cure> _cures) {
                // An answer that comes after the screen has gone, or for a text that has changed
                // since or been cleared, is dropped.
                if (!isAdded() || !text.equals(etCure.getText().toString())) return;
                cures = _cures;
                update();
            }
        });
    }

    /**
     * Leaves without calling the listener, so the target receives no Cure.
     */
    @OnClick(R.id.btnBack)  public void back(View v) {
        backStep();
    }

    @OnClick(R.id.btnClearCure) public void cureClearClick(View v) {
        etCure.setText("");
    }

    @OnItemClick(R.id.lvCure)
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The tapped Cure goes to the listener, then the screen closes as with Done.
        ((CureListener) getTargetFragment()).onCure(adapter.getItem(position));
        hideKeyboard();
        getFragmentManager().popBackStack();
    }


}
