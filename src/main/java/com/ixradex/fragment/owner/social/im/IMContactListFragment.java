/*
 * Shows the current user's friend requests in a pull-to-refresh list that loads pages from the
 * server by user id. Each row's status label, description and accept/reject buttons depend on the
 * request's status code. Tapping a row opens a chat only when the status is 1. Accepting or
 * rejecting sends a process request; on success the fragment refreshes the message count and
 * reloads the list, and accepting also opens a chat with that user.
 */
package com.ixradex.fragment.owner.social.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMFriendViewModel;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 新的朋友
 */
public class IMContactListFragment extends BaseFragment{
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_im_contact_list, container, false);
		// The list's paging, row binding and listeners are all set up before the view is returned,
		// so they are in place when the fragment first shows.
		requestData(view);
		return view;
	}

	@Override
	public CharSequence getPageTitle() {
		return "好友请求";
	}


	private void requestData(View view) {
		final RvPullView listView = view.findViewById(com.ixradex.exiucarowner.R.id.listView);
		listView.initView(new RvPullView.IExiuRvPullListener<IMFriendViewModel>() {
			@Override
			public void getData(Page page, CallBack exiuCallBack) {
				// The query is always scoped to the logged-in user's id, so Const.getUSER() must
				// return a user here.
				ExiuNetWorkFactory.getInstance().iMQueryRequestFriend(page, Const.getUSER()
						.getUserId(),exiuCallBack);
			}

			@Override
			public void convertItemView(BaseViewHolder baseViewHolder, int position,
					IMFriendViewModel data) {

				ImageViewHelper.displayRound(baseViewHolder.getView(R.id.nf_img_head),
						data.getHeadPortraint(), com.ixradex.exiucarowner.R.drawable.car_head_default_man);
				// These defaults show the status label, hide the accept/reject buttons and leave
				// the description empty; only the cases below change them, so any other status
				// shows the server's status name.
				boolean isShowStatus = true;
				String nfStatus = data.getStatusName();
				boolean isHandleLayout = false;
				String userDesc ="";
				switch (data.getStatus()){
					case 2://等待接受
						userDesc = "等待对方接受您的好友请求";
						break;
					case 3://对方请求添加你为好友，对方是请求方
						userDesc = "对方请求添加你为好友";
						isShowStatus = false;
						isHandleLayout = true;
						break;
					case 4://拒绝
						// For status 4 the requester sees the fixed text "已拒绝", while the receiver
						// sees the server-provided status name.
						if(data.isRequester()){
							//请求方就显示已拒绝
							nfStatus = "已拒绝";
						}else {
							//接收方就显示状态名
							nfStatus = data.getStatusName();
						}
						break;
					default:
						break;
				}
				// BaseQuickAdapter's setGone takes a visibility flag, so true shows the view and
				// false hides it with GONE. For status 3 the label is hidden and the buttons are
				// shown; for every other status it is the reverse. Registering the two button ids
				// here routes their taps to the child-click listener below.
				baseViewHolder.setText(R.id.nf_tv_username, data.getUserName())
						.setText(R.id.nf_tv_user_desc, userDesc)
						.setText(R.id.nf_status, nfStatus)
						.setGone(R.id.nf_status, isShowStatus)
						.setGone(R.id.nf_handle_layout, isHandleLayout)
						.addOnClickListener(R.id.nf_accept)
						.addOnClickListener(R.id.nf_reject);
			}

			@Override
			public int getLayoutId() {
				return R.layout.newfriend_item_layout;
			}
		});

		//聊天
		listView.setOnItemClickListener(new RvPullView.OnItemClick<IMFriendViewModel>() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position,
					IMFriendViewModel obj) {
				if(obj.getStatus()==1){
					IMChatHelper.initChat("c_", obj.getUserId());
				}
			}
		});

		//处理情况
		listView.setOnItemChildClick(new RvPullView.OnItemChildClick<IMFriendViewModel>() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position,
					final IMFriendViewModel obj) {
				int id = view.getId();
				// Both branches build the same request from the row's id and differ only in the
				// accept flag.
				if(id==R.id.nf_accept){
					//接受
					ProcessRequestFriendRequest requestFriendRequest = new
							ProcessRequestFriendRequest();
					requestFriendRequest.setRequestId(obj.getId());
					requestFriendRequest.setAccept(true);

					ExiuNetWorkFactory.getInstance().iMProcessRequestFriend
							(requestFriendRequest, new ExiuCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							ToastUtil.showShort("接受好友请求成功");
							// After an accept, a chat with the new friend opens at once, using the
							// same "c_" prefix as a row tap.
							IMChatHelper.initChat("c_", obj.getUserId());
							MsgCount.requestMsgCount();
							// Reloading the list makes the handled request show its new status and
							// drops the buttons.
							listView.onRefresh();
						}
					});
				}else if(id== R.id.nf_reject){
					//拒绝
					ProcessRequestFriendRequest requestFriendRequest = new
							ProcessRequestFriendRequest();
					requestFriendRequest.setRequestId(obj.getId());
					requestFriendRequest.setAccept(false);
					ExiuNetWorkFactory.getInstance().iMProcessRequestFriend
							(requestFriendRequest, new ExiuCallBack<String>() {
								@Override
								public void onSuccess(String result) {
									ToastUtil.showShort("拒绝好友请求成功");
									MsgCount.requestMsgCount();
									listView.onRefresh();
								}
							});
				}
			}
		});

		// This empty view is shown when the server returns no requests.
		View empty = UIHelper.getCollectEmpty("暂无好友请求");
		listView.setEmptyView(empty);

	}

}
