/*
 * Lists the owner's group applications and invitations in a pull-to-refresh list, fetched page by
 * page with iMQueryGroupApplyList. Each row shows title, time, level and avatar. Application rows
 * show a coloured status, and invitation rows show a join button. Tapping a row puts its model
 * under OwnerGroupApplyDetailFragment.id and opens that detail screen. The fragment also listens
 * on RxBus under its refresh tag: NOTIFY_ADAPTER redraws the loaded rows and ON_REFRESH reloads
 * them. The detail screen sends NOTIFY_ADAPTER after each change.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupApplyViewModel;
import com.ixradex.model.im.QueryGroupApplyListRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RecycleViewDivider;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupApplyListFragment extends BaseFragment {

	/**
	 * RxBus tag for the integer commands below. The detail screen sends on it with NOTIFY_ADAPTER.
	 */
	public static final String OwnerGroupApplyListFragmentRefresh = "OwnerGroupApplyListFragmentRefresh";
	public static final int NOTIFY_ADAPTER = 1;
	public static final int ON_REFRESH = 2;
	private RvPullView mRvList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_group_apply_list, container, false);
		mRvList = (RvPullView) view.findViewById(R.id.lists);

		requestData();
		return view;
	}

	@Override
	public CharSequence getPageTitle() {
		return "群组请求";
	}

	private void requestData() {
		// The listener supplies how to fetch a page, how to bind each row and which row layout to
		// inflate.
		mRvList.initView(new RvPullView.IExiuRvPullListener<IMGroupApplyViewModel>() {
			@Override
			public void getData(Page page, CallBack exiuCallBack) {
				QueryGroupApplyListRequest request = new QueryGroupApplyListRequest();
				// An empty request is sent, so only the page decides which part of the list comes
				// back. Results go straight to the list's callback.
				ExiuNetWorkFactory.getInstance().iMQueryGroupApplyList(page, request, exiuCallBack, null);
			}

			@Override
			public void convertItemView(BaseViewHolder helper, int position, final IMGroupApplyViewModel data) {
				helper.setText(R.id.group_apply_title_tv, data.getTitle());
				helper.setText(R.id.group_apply_time_tv, data.getApplyTime());
				helper.setText(R.id.group_apply_level_tv, data.getProfessionalLevelName());
				helper.setText(R.id.group_apply_status_tv, data.getStatus());

				// The status text shows only on application rows: orange while "等待审核", colour C2
				// for any other status.
				if (data.getInviterId() == null) {
					((TextView) helper.getView(R.id.group_apply_status_tv)).setVisibility(View.VISIBLE);
					((TextView) helper.getView(R.id.group_apply_status_tv)).setTextColor((data.getApplyStatus().equals("等待审核")) ? getResources().getColor(net.draberex.R.color._f4712d) : getResources().getColor(com.ixradex.exiucarowner.R.color.C2));
				} else {
					helper.getView(R.id.group_apply_status_tv).setVisibility(View.GONE);
				}


				// Invitation rows show the button, and its label and action depend on applyStatus.
				if (data.getInviterId() != null) {
					helper.getView(com.ixradex.exiucarowner.R.id.invite_btn).setVisibility(View.VISIBLE);
					Button btn = (Button) helper.getView(com.ixradex.exiucarowner.R.id.invite_btn);
					// "审核通过" shows a joined toast and "邀请" opens the join screen. Any other status
					// shows its status text and has no click listener.
					if (data.getApplyStatus().equals("审核通过")) {
						btn.setText("已加入");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ToastUtil.showShort("您已加入该群组");
							}
						});
					} else if (data.getApplyStatus().equals("邀请")) {
						btn.setText("加入");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								put("OwnerGroupAddGroupFragmentGroupId", data.getGroupId());
								put("OwnerGroupAddGroupFragmentIsAgree", true);
								put("OwnerGroupAddGroupFragmentIsGroupMain",false);
								put("OwnerGroupAddGroupFragmentGroupModel",data);
								launch(true, OwnerGroupAddGroupFragment.class);
							}
						});
					} else {
						btn.setText(data.getApplyStatus());
						// The listener is cleared because rows are reused; a listener left from an
						// earlier row would otherwise still fire.
						btn.setOnClickListener(null);
					}

					// For invitations this overwrites the level set above with the group's level.
					helper.setText(R.id.group_apply_level_tv, data.getGroup().getProfessionalLevelName());
				} else {
					helper.getView(com.ixradex.exiucarowner.R.id.invite_btn).setVisibility(View.GONE);
				}
				helper.getView(net.draberex.R.id.root).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						put(OwnerGroupApplyDetailFragment.id, data);
						launch(true, OwnerGroupApplyDetailFragment.class);
					}
				});

				ImageViewHelper.displayRound((ImageView) helper.getView(R.id.group_avater_iv), data.getHeadPortraint(), com.ixradex.exiucarowner.R.drawable.car_head_default_man);
			}

			@Override
			public int getLayoutId() {
				return R.layout.fragment_owner_group_apply_list_item;
			}
		});

		mRvList.addItemDecoration(new RecycleViewDivider(getContext(), 0));

		// bindToLifecycle ends the subscription with the fragment, so later bus messages do not
		// touch a dead list. Integers other than the two commands are ignored.
		RxBus.getInstance().toObservable(Integer.class, OwnerGroupApplyListFragmentRefresh).compose(bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
			@Override
			public void onReceive(Integer data) {
				switch (data) {
					case NOTIFY_ADAPTER:
						mRvList.notifyAdapter();
						break;
					case ON_REFRESH:
						mRvList.onRefresh();
						break;
				}
			}
		});

		// Shown in place of the list when it has no rows.
		View empty = UIHelper.getCollectEmpty("暂无群组请求");
		mRvList.setEmptyView(empty);

	}
}
