/*
 * Shown when the user has not yet entered a car for the move-car feature, with two buttons: one
 * returns to the owner home screen, the other opens the car information form. initView inflates
 * the layout and gives both buttons one listener that branches on the tapped view's id.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.user.OwnerUserCarInfoFragment;

public class OwnerMoveNoEnterView extends RelativeLayout {
	private BaseFragment mBaseFragment;

	public OwnerMoveNoEnterView(Context context) {
		super(context);
	}

	public OwnerMoveNoEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(BaseFragment baseFragment) {
		mBaseFragment = baseFragment;
		View view = View.inflate(getContext(), R.layout.view_owner_s_move_no_enter, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		view.findViewById(R.id.move_back_btn).setOnClickListener(onClickListener);
		view.findViewById(R.id.move_complete_btn).setOnClickListener(onClickListener);
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Going back first pops the fragment stack to the owner main fragment, then sends a
			// local broadcast carrying the "OWNER_BACK_TO_HOME" action.
			if (id == R.id.move_back_btn) {
				mBaseFragment.popStack(OwnerMainFragment.class.getName());
				Intent intent = new Intent("OWNER_BACK_TO_HOME");
				LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent);
			} else if (id == R.id.move_complete_btn) {
				// Clears "source" and "FromIllegal" in the fragment's shared values before
				// OwnerUserCarInfoFragment is launched to add the car.
				mBaseFragment.put("source", null);
				mBaseFragment.put("FromIllegal", null);
				mBaseFragment.launch(true, OwnerUserCarInfoFragment.class);
			}
		}
	};
}
