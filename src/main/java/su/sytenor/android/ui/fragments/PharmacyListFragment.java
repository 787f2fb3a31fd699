/*
 * Shows a drug-name field, autocomplete suggestions and a paged list of pharmacies that stock the
 * chosen drug. Typing drives suggestions through the text watcher. Choosing a suggestion, pressing
 * Done, newSearchByCureName or a place change sets currentCure and calls searchPharmacy, whose
 * results reach showPharmacyList. Scrolling to the end of a full page requests the next page.
 * Tapping a pharmacy fetches its details and hands them to the activity through ActivityCallback,
 * which onAttach must set first. Each step switches which of the lists, the not-found view, the
 * instruction view and the progress bar is visible.
 */
package su.sytenor.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;

import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.Cure;
import su.sytenor.android.api.data.District;
import su.sytenor.android.api.data.Pharmacy;
import su.sytenor.android.api.data.PharmacyDetails;
import su.sytenor.android.api.handlers.AutoCompleteHandler;
import su.sytenor.android.api.handlers.CureSearchResponseHandler;
import su.sytenor.android.api.handlers.DetailPharmacyHandler;
import su.sytenor.android.api.impl.CureApi;
import su.sytenor.android.listeners.ActivityCallback;
import su.sytenor.android.listeners.CityChangeListener;
import su.sytenor.android.ui.adapters.CureAdapter;
import su.sytenor.android.ui.adapters.PharmacyAdapter;
import su.sytenor.android.ui.support.OnTextChangedWatcher;

/**
 * Фрагмент для списка аптек
 */
public class PharmacyListFragment extends BaseFragment implements AbsListView.OnScrollListener, CityChangeListener {
    private static final String TAG = "SytenorSu";

    /**
     * Page size: the page number is derived from the adapter count divided by this value, and
     * onScroll only asks for more when the count is an exact multiple of it.
     */
    public static int PHARMACY_AMOUNT_ON_THE_PAGE = 25; //Количество аптек на один запрос при зугрузке списка
    @InjectView(R.id.lvPharmacy) ListView lvPharmacy; //List View для аптек
    @InjectView(R.id.lvCure) ListView lvCure; // List View для лекарств, которые были найдены
    @InjectView(R.id.etCureName) EditText etCureName;
    @InjectView(R.id.llCureNotFound) View llCureNotFound; //View которое показывается когда ничего не найдено
    @InjectView(R.id.rlInstruction) View rlInstruction; //View которое показывается с инструкцией пользования
    @InjectView(R.id.pbPharmacyLoading) View pbPharmacyLoading; //ProgressBar, которая показывается во время загрузки аптек

    private Cure currentCure; //текущее лекарство
    private PharmacyAdapter pharmacyAdapter; //адаптер для для аптека
    private CureAdapter cureAdapter; //адаптер для для лекарств
    /**
     * List position at which the last extra page was requested, so onScroll does not ask for the
     * same page twice while the user stays at the bottom; reset to 0 whenever a new search clears
     * the list.
     */
    private int offset; //позиция в списке, на которой последний раз запрашивалась подгрузка аптек
    private ActivityCallback mCallback; //интерфейс для обратной связи

    /**
     * Time in milliseconds of the last accepted pharmacy click; clicks within 400 ms of it are
     * ignored.
     */
    private long prevPharmacyClickTime = 0; //защита от двойных нажатий

    /**
     * The drug name is stored in the arguments under "value" and read back in
     * initCureNameEditText, where it starts the first search.
     */
    public static PharmacyListFragment newInstance(String cure) {
        PharmacyListFragment pharmacyListFragment = new PharmacyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("value", cure);
        pharmacyListFragment.setArguments(bundle);
        return pharmacyListFragment;
    }

    /**
     * The cast fails here if the activity does not implement ActivityCallback, rather than later
     * when a text change or a server answer calls mCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (ActivityCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ActivityCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built once per fragment instance, so their items outlive a recreated view
        // and are attached to the new lists in onActivityCreated.
        cureAdapter = new CureAdapter(getActivity(), new ArrayList<Cure>());
        pharmacyAdapter = new PharmacyAdapter(getActivity(), new ArrayList<Pharmacy>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pharmacy_list, container, false);
        bindBaseUI(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment itself listens for scrolling to load further pages; the text field is set
        // up only after the views are injected.
        lvPharmacy.setAdapter(pharmacyAdapter);
        lvCure.setAdapter(cureAdapter);
        lvPharmacy.setOnScrollListener(this);
        initCureNameEditText();
    }

    private void initCureNameEditText() {
        etCureName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. It is consumed (returns true) even when the
                // field is empty and only a hint toast is shown; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pbPharmacyLoading.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(etCureName.getText().toString())) {
                        // Clearing the list and offset first makes the search ask for page 1 and
                        // makes its results replace the current list rather than extend it.
                        clearPharmacyScrollState();
                        searchPharmacy(new Cure(etCureName.getText().toString()));
                        hideKeyboard();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.enter_cure), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        // The text from newInstance is set before the watcher is attached, so it starts a pharmacy
        // search without triggering autocomplete. A view created again keeps the current drug.
        if (getArguments() != null && currentCure == null) {
            etCureName.setText(getArguments().getString("value"));
            currentCure = new Cure(getArguments().getString("value"));
            searchPharmacy();
        }
        etCureName.addTextChangedListener(cureChangedTextWatcher);
    }

    private void hidePharmacyList() {
        lvPharmacy.setVisibility(View.GONE);
        lvCure.setVisibility(View.VISIBLE);
        pbPharmacyLoading.setVisibility(View.GONE);
    }

    @OnItemClick(R.id.lvPharmacy)
    public void onPharmacyClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: a click at 1000 ms is accepted, one at 1300 ms is dropped, one at 1400 ms is
        // accepted. The automatic first-item click made in showPharmacyList passes through this
        // same check.
        if (System.currentTimeMillis() - prevPharmacyClickTime >= 400) {
            prevPharmacyClickTime = System.currentTimeMillis();
            getPharmacyDetails((Pharmacy)lvPharmacy.getAdapter().getItem(position), position);
        }
    }

    private void getPharmacyDetails(Pharmacy pharmacy, final int pos) {
        // The loading dialog is opened here and the handler gets the base activity; the row
        // position is passed on unchanged with the details.
        getBaseActivity().showLoadingDialog(getString(R.string.please_wait));
        SytenorApi.getInstance().getPharmacyDetails(SytenorData.getInstance().getCurrentCityAlias(),
            pharmacy.getId(), new DetailPharmacyHandler(getBaseActivity()) {
                @Override
                public void onSuccess(PharmacyDetails pharmacyDetails) {
                    // The answer may arrive after the fragment is detached, so the callback and
                    // the toast are used only while it is added.
                    if (isAdded()) {
                        mCallback.onArticleSelected(pharmacyDetails, pos);
                    }
                }

                @Override
                public void onFailure(int code) {
                    if (isAdded()) {
                        SystemUtils.showToast(getActivity(), getString(R.string.error_connecting));
                    }
                }
            });
    }

    private TextWatcher cureChangedTextWatcher = new OnTextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pbPharmacyLoading.setVisibility(View.GONE);
            // Emptying the field clears the shown article through the callback and hides the
            // suggestions; the instruction view is shown again only by clear.
            if (s.length() == 0) {
                mCallback.onClearArticle();
                lvCure.setVisibility(View.GONE);
            } else {
                rlInstruction.setVisibility(View.GONE);
                // Moves the cursor to the end of the text after every change.
                etCureName.setSelection(s.length());
                llCureNotFound.setVisibility(View.GONE);
                lvCure.setVisibility(View.VISIBLE);
                // Suggestions are requested for any text of two or more characters, and for one
                // character only when the edit changed the length by at most one. Example: typing
                // "a" into an empty field gives before 0, count 1, so it queries; deleting the
                // selected "bcd" from "abcd" leaves "a" with before 3, count 0, so it is skipped.
                if(s.length() >= 2 || Math.abs(before - count) <= 1) {
                    // The suggestion list takes the place of the pharmacy list while the user
                    // types.
                    if (lvPharmacy.getVisibility() == View.VISIBLE) {
                        hidePharmacyList();
                    }
                    final String text = s.toString();
                    SytenorApi.getInstance().cureAutoComplete(text, CureApi.RETURN_CURE_LIST, new AutoCompleteHandler() {
                        @Override
                        public void onComplete(ArrayList<Cure> variationCures) {
                            // An answer that comes after the screen has gone, or for a text that
                            // has changed since, is dropped.
                            if (!isAdded() || !text.equals(etCureName.getText().toString())) return;
                            cureAdapter.addItems(variationCures);
                        }
                    });
                }
            }
        }
    };
    /**
     * Выбрали какое-то лекарство из результатов
     */
    @OnItemClick(R.id.lvCure)
    public void onCureClick(AdapterView<?> parent, View view, int position, long id) {
        Cure cure = cureAdapter.getItem(position);
        // Setting the text runs the watcher, which hides the pharmacy list and asks for
        // suggestions again; the pharmacy list comes back when the search result reaches
        // showPharmacyList.
        etCureName.setText(cure.getName());
        // Shows the tapped row's own progress indicator while the pharmacies load.
        view.findViewById(R.id.pbCureItem).setVisibility(View.VISIBLE);
        clearPharmacyScrollState();
        searchPharmacy(cure);
        SystemUtils.hideSoftKeyboard(getActivity());
    }

    /**
     * Поиск аптек с последующим обновлением списка
     */
    private void searchPharmacy(Cure cure) {
        log("search pharmacy");
        // The no-argument searchPharmacy reads currentCure, so the drug must be stored before that
        // call.
        currentCure = cure;
        searchPharmacy();
    }

    private void log(String s) {
        Log.d(TAG, s);
    }

    /**
     * Поиск аптек с последующим обновлением списка
     */
    private void searchPharmacy() {
        log("search pharmacy");
        // This local offset is a page number, not the scroll position held in the field. With the
        // page size of 25, 0 listed items give page 1, 25 give page 2 and 50 give page 3.
        int offset = (int) Math.ceil(lvPharmacy.getAdapter().getCount() / PHARMACY_AMOUNT_ON_THE_PAGE) + 1;
        // The handler is told whether the list was empty when the request was made, that is,
        // whether this is the first page.
        SytenorApi.getInstance().loadPharmacyList(currentCure, offset, new CureSearchResponseHandler(getBaseActivity(), (lvPharmacy.getAdapter().getCount() == 0)) {
            @Override
            public void onSearch(ArrayList<Pharmacy> pharmacies) {
                if (isAdded()) {
                    sendScreen("Результаты поиска (список)");
                    showPharmacyList(pharmacies);
                    pbPharmacyLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (isAdded()) {
                    pbPharmacyLoading.setVisibility(View.GONE);
                    SystemUtils.showToast(getActivity(), getString(R.string.error_connecting));
                }
            }

            @Override
            public void onFailure() {
                if (isAdded()) {
                    pbPharmacyLoading.setVisibility(View.GONE);
                    // The not-found view is shown only when nothing is listed; if a later page
                    // fails this way, the pharmacies already loaded stay on screen.
                    if (pharmacyAdapter.getCount() == 0) {
                        showCureNotFoundText();
                        mCallback.onClearArticle();
                    }
                }
            }
        });
    }

    private void showCureNotFoundText() {
        lvCure.setVisibility(View.GONE);
        rlInstruction.setVisibility(View.GONE);
        llCureNotFound.setVisibility(View.VISIBLE);
    }

    private void showPharmacyList(ArrayList<Pharmacy> pharmacies) {
        lvCure.setVisibility(View.GONE);
        lvPharmacy.setVisibility(View.VISIBLE);
        llCureNotFound.setVisibility(View.GONE);
        rlInstruction.setVisibility(View.GONE);
        // An empty adapter means a fresh search, so a new adapter wraps the received list and
        // replaces the old one on the ListView; further pages go through addItems on the existing
        // adapter.
        if (pharmacyAdapter.isEmpty()) {
            pharmacyAdapter = new PharmacyAdapter(getActivity(), pharmacies);
            lvPharmacy.setAdapter(pharmacyAdapter);
            // When the activity's layout contains flDetails, the first pharmacy is clicked from
            // code so its details load at once.
            if (getActivity().findViewById(R.id.flDetails) != null) {
                lvPharmacy.performItemClick(lvPharmacy.getAdapter().getView(0, null, null), 0, lvPharmacy.getAdapter().getItemId(0));
            }
        } else {
            pharmacyAdapter.addItems(pharmacies);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem is one past the last visible row. Example with 25 loaded rows: firstVisibleItem
        // 20 and visibleItemCount 5 give 25, equal to the total, so if offset is not 25 the next
        // page is requested. A count that is not a multiple of the page size, such as 37, is taken
        // as the end of the data. firstVisibleItem != 0 skips lists that fit on one screen.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount && firstVisibleItem != 0 && offset != lastItem &&
                (lvPharmacy.getAdapter().getCount() % PHARMACY_AMOUNT_ON_THE_PAGE == 0)) {
            // Recording the position stops further scroll events at the same spot from requesting
            // the page again.
            offset = lastItem;
            searchPharmacy();
            pbPharmacyLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlaceChanged(City city, District district) {
        log("On Place Changed");
        // Called when the city or district changes; ignored while the fragment is detached.
        if (isAdded()) {
            newSearch();
        }
    }

    private void newSearch() {
        log("new search");
        // With an empty field there is nothing to search for. A name typed since the last search
        // is the one searched.
        if (!TextUtils.isEmpty(etCureName.getText().toString())) {
            // The current Cure object is kept while the field still shows its name, so a drug
            // chosen from the suggestions stays as it is; only a differently typed name makes a
            // new one.
            if (currentCure == null || !etCureName.getText().toString().equals(currentCure.getName()))
                currentCure = new Cure(etCureName.getText().toString());
            clearPharmacyScrollState();
            searchPharmacy();
        }
    }

    /**
     * Новый поиск по названию лекарства
     * @param cure название лекарства
     */
    public void newSearchByCureName(String cure) {
        currentCure = new Cure(cure);
        // The watcher is removed while the text is set, so it neither asks for suggestions nor
        // hides the pharmacy list; the suggestion list is then hidden directly.
        etCureName.removeTextChangedListener(cureChangedTextWatcher);
        etCureName.setText(currentCure.getName());
        etCureName.addTextChangedListener(cureChangedTextWatcher);
        lvCure.setVisibility(View.GONE);
        newSearch();
        log("new Search by cure name");
    }

    @OnClick(R.id.btnClearCure)
    public void clearCureClick() {
        clear();
    }

    /**
     * Resets the screen to its start state. Setting the field to empty also runs the watcher's
     * empty branch, so onClearArticle is called there as well as at the end here.
     */
    public void clear() {
        clearCurrentCure();
        clearPharmacyScrollState();
        rlInstruction.setVisibility(View.VISIBLE);
        llCureNotFound.setVisibility(View.GONE);
        mCallback.onClearArticle();
    }

    private void clearCurrentCure() {
        etCureName.setText("");
        currentCure = null;
    }

    /**
     * Emptying the adapter makes the next search ask for page 1 and start a fresh adapter in
     * showPharmacyList; resetting offset lets onScroll request pages again.
     */
    private void clearPharmacyScrollState() {
        pharmacyAdapter.clear();
        offset = 0;
    }
}
