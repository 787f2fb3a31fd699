/*
 * Screen for adding a pharmacy. It holds no data of its own and reports itself under the
 * new-pharmacy title on resume. Each of its two buttons logs the action and then opens a web page
 * in the browser: one for the placement conditions and one for the online application form.
 */
package su.sytenor.android.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.ui.fragments.BaseFragment;

/**
 * Добавление новой аптеки
 */
public class NewPharmacyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_pharmacy, container, false);
        bindBaseUI(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        sendScreen(getString(R.string.new_pharmacy));
    }

    @OnClick(R.id.btnBack)
    public void backClick(View view) {
        backStep();
    }

    @OnClick(R.id.btnConditions)
    public void condition(View view) {
        // The action is logged before the browser opens, so it is recorded even if opening the
        // page fails.
        sendButtonAction(getString(R.string.conditions_of_accommodation));

        SystemUtils.openBrowser(getActivity(), "http://www.pharmacy-portal.example/enter/");
    }

    @OnClick(R.id.btnFillApplication)
    public void btnFillApplication(View view) {
        sendButtonAction(getString(R.string.fill_out_an_application_online));

        SystemUtils.openBrowser(getActivity(), "http://www.pharmacy-portal.example/price/#form");
    }

}
