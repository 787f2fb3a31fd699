/*
 * A fragment with no behaviour beyond what BaseFragment provides.
 */
package su.sytenor.android.ui.fragments.settings;

import su.sytenor.android.ui.fragments.BaseFragment;

public class NewSearchFragment extends BaseFragment {

}
