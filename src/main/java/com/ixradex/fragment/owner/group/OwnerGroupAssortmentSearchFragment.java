/*
 * Lists groups for one interest category in a pull-to-refresh list, querying iMQueryGroup with the
 * category code for each page. Each row shows the group's icon, name, activity, member count with
 * distance, and description. Its button reads "进入群聊" for creators and members and "加入" for others.
 * Tapping a row opens OwnerGroupMainFragment with the group id. The button either starts a group
 * chat through IMClient or opens OwnerGroupAddGroupFragment to join. The category survives
 * rebuilds as JSON in the arguments.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.model.im.QueryGroupRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMClient;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.R;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerGroupAssortmentSearchFragment extends BaseFragment {

	private InterestViewModel interestViewModel;
	/**
	 * Argument key built from this class, so it does not clash with the child-tab fragment's own
	 * "interest" key.
	 */
	private static final String INTEREST = genkey(OwnerGroupAssortmentSearchFragment.class, "interest");

	public OwnerGroupAssortmentSearchFragment() {
	}

	/**
	 * getData and getPageTitle read interestViewModel. This constructor also keeps it in the
	 * arguments, so onCreate can read it back when the framework rebuilds the page through the
	 * no-arg one.
	 */
	public OwnerGroupAssortmentSearchFragment(InterestViewModel interest) {
		this.interestViewModel = interest;
		Bundle args = new Bundle();
		args.putString(INTEREST, GsonHelper.toJson(interest));
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null only after a rebuild through the no-arg constructor; the category is then read back
		// from the JSON in the arguments.
		if (interestViewModel == null) {
			interestViewModel = GsonHelper.fromJson(getArguments().getString(INTEREST), InterestViewModel.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RvPullView listView = new RvPullView(getContext());
		listView.initView(new RvPullView.IExiuRvPullListener<IMGroupViewModel>() {

			@Override
			public void getData(Page page, CallBack exiuCallBack) {
				QueryGroupRequest queryGroupRequest = new QueryGroupRequest();
				// Only the subject code narrows the query; the page sets which slice is returned.
				queryGroupRequest.setSubjectCode(interestViewModel.getCode());

				ExiuNetWorkFactory.getInstance().iMQueryGroup(page, queryGroupRequest, exiuCallBack, null);
			}

			@Override
			public void convertItemView(BaseViewHolder helper, int position, IMGroupViewModel data) {
				ImageViewHelper.displayRound3dp((ImageView) helper.getView(R.id.icon), data.getHeadPortrait(), com.ixradex.R.drawable.group_default_icon);
				helper.setText(com.ixradex.exiucarowner.R.id.tv_name, data.getName())
						.setText(com.ixradex.R.id.tv_level, data.getActivity())
						.setText(com.ixradex.R.id.tv_count_dis, String.valueOf(data.getMemberCount()) + "人 • " + data.getDistance4Show())
						.setText(com.ixradex.R.id.tv_desc, data.getDesc())
						.setGone(com.ixradex.R.id.group_master_tv, data.isCreator());
				// Registers the button so its clicks reach the item child click handler below, not
				// the row click.
				helper.addOnClickListener(com.ixradex.R.id.tv_add_friend);

				TextView tvAddFriend = (TextView) helper.getView(com.ixradex.R.id.tv_add_friend);
				// Enabled and selected are reset on every bind because row views are reused and
				// may carry state from another group.
				tvAddFriend.setEnabled(true);
				tvAddFriend.setSelected(false);

				if (data.isCreator() || data.isMember()) {
					tvAddFriend.setText("进入群聊");
					// Resource 0 removes the background, so creators and members get a plain label
					// instead of the orange frame.
					tvAddFriend.setBackgroundResource(0);
				} else {
					tvAddFriend.setText("加入");
					tvAddFriend.setBackgroundResource(com.ixradex.R.drawable.selector_orange_gray_frame);
				}
			}

			@Override
			public int getLayoutId() {
				return com.ixradex.R.layout.fragment_group_list_item;
			}
		});

		listView.setOnItemClickListener(new RvPullView.OnItemClick() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
				// The clicked row's group id is put under OwnerGroupMainFragment.GROUP_ID before
				// launch, which is where that screen is given it.
				IMGroupViewModel data = (IMGroupViewModel) obj;
				put(OwnerGroupMainFragment.GROUP_ID, data.getGroupId());
				launch(true, OwnerGroupMainFragment.class);
			}
		});

		listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
				int id = view.getId();

				// The item is fetched from the adapter by position, and the same creator-or-member
				// test as the binding decides the action, so the button's label and action agree.
				IMGroupViewModel item = (IMGroupViewModel) adapter.getItem(position);
				if (id == com.ixradex.R.id.tv_add_friend) {
					if (item.isCreator() || item.isMember()) {
						IMClient.getInstance().startGroupChat(getContext(), item.getGroupNo(), item.getName());
					} else {
						// Unlike the invitation path in the apply screens, IsAgree is false and no
						// group model is passed; only the group id goes to the join screen.
						put("OwnerGroupAddGroupFragmentGroupId", item.getGroupId());
						put("OwnerGroupAddGroupFragmentIsGroupMain", false);
						put("OwnerGroupAddGroupFragmentIsAgree", false);
						launch(true, OwnerGroupAddGroupFragment.class);
					}
				}
			}
		});

		// Replaces the list when a category has no groups.
		listView.setEmptyView(getEmpatyView());
		return listView;
	}

	@NonNull
	private View getEmpatyView() {
		// The shared empty layout is reused; its second text is hidden so only the "找不到相关群组"
		// message shows.
		View emptyView = UIHelper.inflate(com.ixradex.exiucarowner.R.layout.fragment_group_list_empty);
		TextView tvInterestEmpty = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_empty);
		TextView tvInterestSet = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_set);
		tvInterestEmpty.setText("找不到相关群组");
		tvInterestSet.setVisibility(View.GONE);

		return emptyView;
	}

	@Override
	public CharSequence getPageTitle() {
		return interestViewModel.getName();
	}
}
