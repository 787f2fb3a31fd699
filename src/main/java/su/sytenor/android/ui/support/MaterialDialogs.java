/*
 * Builds an info dialog as a DialogFragment, passing its message in the fragment's arguments. The
 * FragmentManager can then recreate the dialog and its text after the activity is rebuilt.
 */
package su.sytenor.android.ui.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialogs shown through a FragmentManager, so they survive a configuration change.
 */
public class MaterialDialogs {

    private static final String MESSAGE = "message";

    /**
     * An info dialog with one OK button.
     */
    public static void showInfoDialog(Context context, FragmentManager fragmentManager, String message) {
        InfoDialogFragment dialog = new InfoDialogFragment();
        Bundle args = new Bundle();
        // The message goes into the arguments because a recreated DialogFragment comes back
        // through its no-argument constructor with only its arguments restored. For the same
        // reason InfoDialogFragment is a public static class.
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        // The class's simple name is the fragment tag.
        dialog.show(fragmentManager, InfoDialogFragment.class.getSimpleName());
    }

    public static class InfoDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments().getString(MESSAGE))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
