package su.sytenor.android.ui.activity;

import android.os.Bundle;

import su.sytenor.android.R;
import su.sytenor.android.ui.fragments.StartFragment;

/**
 * The launcher: shows StartFragment, which registers the device, loads the place and moves on.
 */
public class StartActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_base);
		showFragment(new StartFragment(), false);
	}
}
