/*
 * Shows the rescue section of the home screen by inflating a layout of seven service tiles and
 * routing taps on them through one shared click listener. Six tiles store a service label under
 * OwnerRescueFragment.KEY with put and then launch OwnerRescueFragment. The seventh, the expert
 * tile, launches OwnerFindExpFragment without storing any label.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.service.findexp.OwnerFindExpFragment;
import com.ixradex.fragment.owner.service.rescue.OwnerRescueFragment;

/**
 * 首页 救援
 */
public class OwnerHomeRescueFragment2 extends BaseFragment {

	/**
	 * Shared by all seven tiles and dispatched on the view id, so a new tile needs both a branch
	 * here and a setOnClickListener call in initView.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.owner_home_rep) {
				// The six rescue branches open the same class, so the label put just before launch
				// is the only thing that tells them apart.
				put(OwnerRescueFragment.KEY, "路边修车");
				launch(true, OwnerRescueFragment.class);
			} else if (id == R.id.owner_home_fuel) {
				put(OwnerRescueFragment.KEY, "派送燃料");
				launch(true, OwnerRescueFragment.class);
			} else if (id == R.id.owner_home_battery) {
				put(OwnerRescueFragment.KEY, "电瓶搭电");
				launch(true, OwnerRescueFragment.class);
			} else if (id == R.id.owner_home_tyr) {
				put(OwnerRescueFragment.KEY, "更换轮胎");
				launch(true, OwnerRescueFragment.class);
			} else if (id == R.id.owner_home_frost) {
				put(OwnerRescueFragment.KEY, "加防冻液");
				launch(true, OwnerRescueFragment.class);
			} else if (id == R.id.owner_home_aid) {
				put(OwnerRescueFragment.KEY, "紧急拖车");
				launch(true, OwnerRescueFragment.class);
			} else if (id == R.id.owner_home_expert) {
				launch(true, OwnerFindExpFragment.class);
			}
		}
	};

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_rescue2, container, false);
		initView(view);
		return view;
	}

	/**
	 * Each id must exist in fragment_home_rescue2, because findViewById returns null for a missing
	 * id and the setOnClickListener call would then throw.
	 */
	private void initView(View view) {
		view.findViewById(R.id.owner_home_rep).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_fuel).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_battery).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_tyr).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_frost).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_aid).setOnClickListener(mOnClickListener);

		view.findViewById(R.id.owner_home_expert).setOnClickListener(mOnClickListener);
	}
}
