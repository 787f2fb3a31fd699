package su.sytenor.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import su.sytenor.android.R;

/**
 * Fills the details pane of the two-pane layout while no pharmacy is chosen.
 */
public class EmptyDescriptionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_description, container, false);
    }
}
