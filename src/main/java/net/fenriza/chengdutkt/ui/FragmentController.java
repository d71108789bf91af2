/*
 * Shows one fragment in a container of a FragmentActivity by replacing whatever the container
 * holds.
 */
package net.fenriza.chengdutkt.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentController {
	private int containerId;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private Fragment fragments;

	public FragmentController(FragmentActivity activity, int containerId,
			Fragment fragments, String tag) {
		this.containerId = containerId;
		this.fragments = fragments;
		fm = activity.getSupportFragmentManager();
		initFragment(fragments, tag);
	}

	/**
	 * Each call begins and commits a fresh transaction. After onDestroy clears fm, a call here
	 * throws NullPointerException.
	 */
	public void initFragment(Fragment fragment, String tag) {
		ft = fm.beginTransaction();
		ft.replace(containerId, fragment, tag);
		ft.commit();
	}

	public void onDestroy() {
		fm = null;
	}
}
