/*
 * Shows the app's version, read from the installed package, in a formatted line. A back button
 * steps back through BaseFragment's backStep.
 */
package su.sytenor.android.ui.fragments.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import su.sytenor.android.R;
import su.sytenor.android.ui.fragments.BaseFragment;

/**
 * О программе: the app's name and version.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        TextView tvVersion = v.findViewById(R.id.tvVersion);
        try {
            // versionName comes from this app's own package info; the app_version string is a
            // format that takes it as its one argument.
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersion.setText(String.format(getString(R.string.app_version), version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package lookup fails, the version line is hidden rather than showing the
            // format without a version.
            tvVersion.setVisibility(View.GONE);
        }
        v.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backStep();
            }
        });
        return v;
    }
}
