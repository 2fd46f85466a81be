/*
 * Hosts two customer-management tabs that share one content area: a my-customer tab and an
 * invitation tab, each of which swaps its own child fragment into lytContent when clicked.
 * initView wires both tabs to one click handler and then fires a click itself, so a tab is
 * selected and its fragment shown before the user touches anything. Child fragments are created on
 * first selection and reused afterwards.
 */
package com.ixradex.fragment.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;

public class MerCustomerMangageFragment extends BaseFragment {
	/**
	 * Cached child fragment, null until the my-customer tab is first clicked; keeping it lets
	 * switching back reuse the same instance instead of building a new one.
	 */
	private MerMyCustomerFragement merMyCustomerFragement=null;
	private MerInvitationFragement merInvitationFragement=null;
	private View vMyCustomerView;
	private View vsendCustomerView;
	/**
	 * Picks the tab selected on start: 0 means the my-customer tab, any other value the invitation
	 * tab; nothing in this class changes it from 0.
	 */
	private int launchType = 0;

	public static MerCustomerMangageFragment newInstance() {
		return new MerCustomerMangageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exiu_mer_customer_manage,
				container, false);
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

	/**
	 * 界面初始化
	 */
	private void initView(View rootView) {
		// 头部初始化
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) rootView
				.findViewById(R.id.header);
		exiuViewHeader1.initView("客户管理", 0, listeners,
				BaseActivity.getMainColor());

		vMyCustomerView = rootView.findViewById(R.id.mycustomer);
		vsendCustomerView = rootView.findViewById(R.id.sendCustomer);
		View lineView = rootView.findViewById(R.id.viewline);


		vMyCustomerView.setOnClickListener(onClickListenerImpl);
		vsendCustomerView.setOnClickListener(onClickListenerImpl);
		vMyCustomerView.setBackgroundResource(R.drawable.rb_tb_selector);
		vsendCustomerView.setBackgroundResource(R.drawable.rb_tb_selector);

		lineView.setBackgroundResource(R.drawable.exiu_grey_line);

		// Must come after both listeners are attached, because performClick only runs the handler
		// already registered on the view.
		if (launchType == 0) {
			vMyCustomerView.performClick();
		} else {
			vsendCustomerView.performClick();
		}

	}

	private View.OnClickListener onClickListenerImpl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.mycustomer) {
				vMyCustomerView.setSelected(true);
				vsendCustomerView.setSelected(false);
				if(merMyCustomerFragement==null){
					merMyCustomerFragement = new MerMyCustomerFragement();
				}
				// commitAllowingStateLoss lets the swap run even after the host has saved its
				// state, at the cost that the change can be dropped if that state is restored.
				getChildFragmentManager().beginTransaction().replace(R.id.lytContent, merMyCustomerFragement).commitAllowingStateLoss();
			}
			if (v.getId() == R.id.sendCustomer) {
				vsendCustomerView.setSelected(true);
				vMyCustomerView.setSelected(false);
				if(merInvitationFragement==null){
					merInvitationFragement = new MerInvitationFragement();
				}

				getChildFragmentManager().beginTransaction().replace(R.id.lytContent, merInvitationFragement).commitAllowingStateLoss();
			}
		}
	};

	/**
	 * Back action handed to the header; any click it receives pops the fragment back stack.
	 */
	View.OnClickListener listeners = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popStack();

		}
	};
}
