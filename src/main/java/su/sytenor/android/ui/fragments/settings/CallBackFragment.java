/*
 * Feedback screen: the user enters an email address, picks a topic on a separate ThemeFragment and
 * types a message, then sends it through SytenorApi.sendEmail. The theme screen reports the chosen
 * topic by calling onChoose on this fragment as its target. The Category is kept in
 * currentCategory and shown in tvTheme by init when the view is next created. Sending first runs
 * validateForm, and only after it passes does it show a loading dialog and start the request.
 * Success leaves the screen, and failure shows a toast.
 */
package su.sytenor.android.ui.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.data.Category;
import su.sytenor.android.api.handlers.base.ActivityResponseHandler;
import su.sytenor.android.listeners.ThemeListener;
import su.sytenor.android.ui.fragments.BaseFragment;

/**
 * Обратная связь
 */
public class CallBackFragment extends BaseFragment implements ThemeListener {

    @InjectView(R.id.tvTheme)
    TextView tvTheme;

    @InjectView(R.id.etEmail)
    EditText etEmail;

    @InjectView(R.id.editText)
    EditText emailText;

    /**
     * Null until onChoose runs. validateForm refuses to send while it is null, which keeps
     * sendClick from calling getId() on null.
     */
    private Category currentCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_callback, container, false);
        bindBaseUI(v);

        init();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        sendScreen(getString(R.string.callback_title));
    }

    // Инициализация параметров
    private void init() {
        // Fills the label only when a topic has been chosen; otherwise tvTheme keeps its layout
        // text.
        if (currentCategory != null) {
            tvTheme.setText(currentCategory.getTitle());
        }
    }

    @OnClick(R.id.btnBack)
    public void backClick(View view) {
        hideKeyboard();

        backStep();
    }

    @OnClick(R.id.btnSend)
    public void sendClick(View view) {
        // The tap is reported before validation, so it is counted even when the form is rejected.
        sendButtonAction(getString(R.string.send_email));

        if (validateForm()) {
            getBaseActivity().showLoadingDialog(getString(R.string.please_wait));

            // Arguments in order: the category id, the sender address from etEmail, and the
            // message body from emailText.
            SytenorApi.getInstance().sendEmail(currentCategory.getId(), etEmail.getText().toString(), emailText.getText().toString(), new ActivityResponseHandler(getBaseActivity()) {
                @Override
                public void onSuccess(String content) {
                    // The answer can arrive after the screen has gone.
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_mes), Toast.LENGTH_SHORT).show();

                    backStep();
                }

                @Override
                public void onFailure(int errorCode) {
                    // On failure the user stays on the form with the entered text kept, and the
                    // toast appears only while the fragment is still attached.
                    if (isAdded())
                        Toast.makeText(getActivity(), getString(R.string.error_connecting), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Проверка формы:
    // - корректный email
    // - выбрана тема
    // - заполнено поле ввода для отзыва

    private boolean validateForm() {
        // Checks run in the order email, topic, message. The first one that fails shows its dialog
        // and returns false, so a tap shows at most one dialog.
        if (!SystemUtils.isValidEmail(etEmail.getText().toString())) {
            SystemUtils.showErrorDialog(getActivity(), getString(R.string.error_email_title), getString(R.string.error_email));

            return false;
        }

        if (currentCategory == null) {
            SystemUtils.showErrorDialog(getActivity(), getString(R.string.error_theme_title), getString(R.string.error_theme));

            return false;
        }

        // Text made only of spaces passes, because TextUtils.isEmpty rejects only null or zero
        // length. For example, "   " has length 3 and is accepted.
        if (TextUtils.isEmpty(emailText.getText().toString())) {
            SystemUtils.showErrorDialog(getActivity(), getString(R.string.error_theme_title), getString(R.string.error_email_text));

            return false;
        }

        return true;
    }

    @OnClick(R.id.tvTheme)
    public void themeClick(View view) {
        // Passing this makes the new screen report its choice back through onChoose.
        showFragment(ThemeFragment.newInstance(this), true);
    }

    @Override
    public void onChoose(Category category) {
        // Stores the choice without updating tvTheme; the label changes when init runs on the next
        // view creation.
        currentCategory = category;
    }
}
