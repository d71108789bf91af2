/*
 * Puts one Fragment into an activity's container. The constructor takes the support
 * FragmentManager and at once replaces the container's content with that fragment under the given
 * tag.
 */
package net.fenriza.chengdutkt.ui.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**这里主要用来控制要显示Fragment的哪一碎片
 * 使用FragmentActivity继承的fragment
 */

public class FragmentController {

	private FragmentManager fm;
	private int containerId;
	private FragmentTransaction ft;
	private Fragment fragments;

	public FragmentController(FragmentActivity activity,int containerId,Fragment fragments,String tag){
		this.containerId = containerId;
		this.fragments = fragments;
		fm = activity.getSupportFragmentManager();
		initFragment(fragments, tag);
	}
	/**
	 * Each call opens a new transaction that replaces whatever fills containerId. It needs fm, so
	 * it cannot run after onDestroy().
	 */
	public void initFragment(Fragment f,String tag) {
		ft = fm.beginTransaction();
		ft.replace(containerId, f,tag);
		ft.commit();
	}

	public void onDestroy() {
		fm = null;
	}
}
