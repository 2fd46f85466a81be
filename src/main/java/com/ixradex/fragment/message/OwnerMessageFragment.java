/*
 * Owner-side message screen with two tabs, the imkit conversation list and a system-message
 * fragment, each swapped into lytContent on click and created only on first use. launchType
 * decides which tab starts selected; it can come from a constructor, from setLaunchType or from
 * the "launchType" argument, and initData lets the argument win when present. setUserVisibleHint
 * repeats the tab click whenever the fragment becomes visible with its view built, so showing it
 * again reapplies launchType.
 */
package com.ixradex.fragment.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.util.LogUtil;

import io.rong.imkit.fragment.ConversationListFragment;

public class OwnerMessageFragment extends BaseFragment {


	private TextView vTimelyMessage;
	private TextView vSystemMessage ;
	private ConversationListFragment mConversationListFragment;
	private OwnerSystemFragment ownerSystemFragment;
	private BaseFragment mainFragment;

	/**
	 * 0 opens the conversation tab and any other value the system tab; CONVERSATION and SYSTEM
	 * name these two values.
	 */
	private int launchType = 0;
	public final static int CONVERSATION = 0;
	public final static int SYSTEM = 1;

	public OwnerMessageFragment() {
		super();
		mConversationListFragment = null;
		ownerSystemFragment = null;
		launchType = 0;
	}

	public OwnerMessageFragment(int launchType) {
		super();
		mConversationListFragment = null;
		ownerSystemFragment = null;
		this.launchType = launchType;
	}

	/**
	 * Keeps the given fragment so it can be passed on to the system tab's child; this path sets no
	 * arguments, so launchType stays 0 unless setLaunchType is called later.
	 */
	public OwnerMessageFragment(BaseFragment fragment) {
		super();
		mConversationListFragment = null;
		ownerSystemFragment = null;
		launchType = 0;
		this.mainFragment = fragment;
	}

	public static OwnerMessageFragment newInstance(OwnerMainFragment fragment) {
		return new OwnerMessageFragment(fragment);
	}

	public int getLaunchType() {
		return launchType;
	}

	/**
	 * Also writes into existing arguments, so a later initData, which prefers the argument, does
	 * not undo the new value; without arguments only the field changes.
	 */
	public void setLaunchType(int launchType) {
		this.launchType = launchType;
		if (getArguments() != null)
			getArguments().putInt("launchType", launchType);
	}

	/**
	 * Storing launchType in the arguments as well as the field lets it survive the system
	 * recreating the fragment, which uses the no-argument constructor and restores only the
	 * arguments.
	 */
	public static OwnerMessageFragment newInstance(int launchType) {
		OwnerMessageFragment owner = new OwnerMessageFragment(launchType);
		Bundle args = new Bundle();
		args.putInt("launchType", launchType);
		owner.setArguments(args);
		return owner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exiu_owner_message, container,
				false);
		// initData has to run before initView, because initView picks the starting tab from
		// launchType.
		initData();
		initView(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initData() {
	    Bundle bundle = getArguments();
        if (bundle != null)
            launchType = bundle.getInt("launchType", launchType);
	}

	/**
	 * 界面初始化
	 */
	private void initView(View rootView) {
		// 头部初始化
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) rootView
				.findViewById(R.id.header);
		exiuViewHeader1.initView("消息", 3, listeners,
				getResources().getColor(R.color._f4712d));
		vTimelyMessage = (TextView) rootView.findViewById(R.id.vTimelyMessage);
		vTimelyMessage.setText("即时消息");
		vSystemMessage = (TextView) rootView.findViewById(R.id.vSystemMessage);
        View lineView = rootView.findViewById(R.id.viewline);

		vSystemMessage.setText("系统消息");
		vTimelyMessage.setOnClickListener(onClickListenerImpl);
		vSystemMessage.setOnClickListener(onClickListenerImpl);
        vSystemMessage.setBackgroundResource(R.drawable.ownercar_rb_tb_selector);
        vTimelyMessage.setBackgroundResource(R.drawable.ownercar_rb_tb_selector);

        lineView.setBackgroundColor(getResources().getColor(R.color.orange));

        if (launchType == 0) {
            vTimelyMessage.performClick();
        } else {
            vSystemMessage.performClick();
        }

    }

	private View.OnClickListener onClickListenerImpl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.vTimelyMessage) {
				vTimelyMessage.setSelected(true);
				vSystemMessage.setSelected(false);
				if(mConversationListFragment == null)
					mConversationListFragment = new ConversationListFragment();
				getChildFragmentManager().beginTransaction().replace(R.id.lytContent, mConversationListFragment).commitAllowingStateLoss();
			}
			if (v.getId() == R.id.vSystemMessage) {
				vSystemMessage.setSelected(true);
				vTimelyMessage.setSelected(false);
				if(ownerSystemFragment == null)
				    ownerSystemFragment = new OwnerSystemFragment();
			    // Reapplied on every selection so the child always gets the current mainFragment,
			    // which is null unless the BaseFragment constructor was used.
			    ownerSystemFragment.setFragment(mainFragment);
				getChildFragmentManager().beginTransaction().replace(R.id.lytContent, ownerSystemFragment).commitAllowingStateLoss();
			}
		}
	};

	View.OnClickListener listeners = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popStack();

		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.e(this,"-- launchType = "+launchType);

		// getView() is null before onCreateView, when the tab views do not exist yet; in that case
		// the initial click happens in initView instead.
		if (isVisibleToUser && getView() != null) {
			if (launchType == 0) {
				vTimelyMessage.performClick();
			} else {
				vSystemMessage.performClick();
			}
		}
	}


}
