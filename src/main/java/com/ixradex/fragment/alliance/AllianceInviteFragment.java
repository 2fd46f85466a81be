/*
 * Shown after an alliance is created, with a text naming the alliance and buttons to invite
 * stores, go back, or continue inviting. The invite and continue buttons both hand the same model
 * and the done callback to AllianceInviteListFragment and launch it. When that list reports back
 * with refresh true, done hides the "before" panel and shows the "after" panel.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;

public class AllianceInviteFragment extends BaseFragment {

	public static final String ALLIANCE_VIEW_MODEL = genkey(AllianceInviteFragment.class, "alliance_view_model");

	private View mViewBefore;
	private View mViewAfter;
	private AllianceViewModel mModel;

	/**
	 * This callback uses mViewBefore and mViewAfter, which are set only in onCreateView. It must
	 * therefore not be invoked before the view exists.
	 */
	IProcessDone done = new IProcessDone() {

		@Override
		public void done(boolean refresh, Object tag) {
			if (refresh) {
				mViewBefore.setVisibility(View.GONE);
				mViewAfter.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mModel = (AllianceViewModel) get(ALLIANCE_VIEW_MODEL);
		View view = inflater.inflate(R.layout.fragment_alliance_invite, null);
		view.findViewById(R.id.bt_invite).setOnClickListener(onClickListener);
		view.findViewById(R.id.bt_back).setOnClickListener(onClickListener);
		view.findViewById(R.id.bt_continue).setOnClickListener(onClickListener);
		mViewBefore = view.findViewById(R.id.alice_invite_before_view);
		mViewAfter = view.findViewById(R.id.alice_invite_after_view);
		TextView tv = (TextView) view.findViewById(R.id.alice_invite_tv_name);
		// mModel must be non-null here. If nothing was stored under ALLIANCE_VIEW_MODEL, getName()
		// throws.
		tv.setText("恭喜您成功创建" + mModel.getName() + "联盟!\n赶快邀请小伙伴们加入联盟吧");

		return view;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.bt_invite) {// 邀请
				put(AllianceInviteListFragment.ALLIANCE_VIEW_MODEL, mModel);
				put(AllianceInviteListFragment.IPROCESS_DONE, done);
				launch(true, AllianceInviteListFragment.class);
			} else if (id == R.id.bt_back) {// 返回
				// Leaving this way does not call any callback.
				popStack();
			} else if (id == R.id.bt_continue) {// 继续邀请
				put(AllianceInviteListFragment.ALLIANCE_VIEW_MODEL, mModel);
				put(AllianceInviteListFragment.IPROCESS_DONE, done);
				launch(true, AllianceInviteListFragment.class);
			}
		}
	};

}
