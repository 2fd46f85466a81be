/*
 * Tracks fragments added to a container frame so that back presses can remove them one at a time.
 * getInflateContentView wraps the layout in a FrameLayout with the container id, which addFragment
 * targets. onBackPressed asks onClickBack first, and only falls back to the default behaviour when
 * no tracked fragment was removed.
 */
package com.ixradex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.ixradex.R;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBackFragmentActivity extends BaseActivity {

	/**
	 * Holds fragments in the order they were added; the newest one is last.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 添加Fragment
	 */
	@Override
	public void addFragment(Fragment fragment) {
		this.fragments.add(fragment);
		super.addFragment(fragment);
	}

	protected void clearFragments() {
		// Removes every tracked fragment from newest to oldest in a single transaction. A failure
		// for one fragment skips it, and the transaction is committed once at the end.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fram;
		for (int i = fragments.size() - 1; i > -1; --i) {
			fram = fragments.get(i);
			try {
				fragments.remove(i);
				fragmentTransaction.remove(fram);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		// a transaction can only be committed once
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected View getInflateContentView() {
		// The container id set on the frame is what BaseActivity.addFragment uses as its target.
		View view = UIHelper.inflate(this, getContentView());
		FrameLayout layout = new FrameLayout(this);
		layout.setId(R.id.container);
		layout.addView(view);
		return layout;
	}

	@Override
	public void onBackPressed() {
		if (!onClickBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * 点击返回
	 */
	public boolean onClickBack() {
		// Fragments are removed from the list only when the manager's back stack is empty.
		// Otherwise this returns false and the default back handling runs.
		if (isLastFragment()) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			Fragment fram;
			fragmentTransaction.setCustomAnimations(
					R.anim.push_left_in,
					R.anim.push_right_out);

			// The loop returns after the first successful removal, so only the newest fragment
			// goes. An empty list returns false, and the default back handling then runs.
			for (int i = fragments.size() - 1; i > -1; --i) {
				fram = fragments.get(i);
				try {
					fragments.remove(i);
					fragmentTransaction.remove(fram).commitAllowingStateLoss();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		return false;
	}

	/**
	 * 是否是最后一个Fragment
	 */
	private boolean isLastFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		return fragmentManager.getBackStackEntryCount() == 0;
	}
}
