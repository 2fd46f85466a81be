/*
 * Shows the current user's carpool contacts as a paged pull-to-refresh list with an empty-state
 * view. initView stores the fragment and type, inflates the layout, puts the empty view next to
 * the list and then calls request. request gives the list a listener: its getData asks
 * ExiuNetWorkFactory for a page of contacts, and its getItemView passes each row to getCellView.
 * getCellView binds one ContactViewModel to a recycled row. initView has to run first, because
 * request uses mListView and initView is what sets it.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.carpool.ContactViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerMyPoolView extends LinearLayout {
	private ExiuPullToRefresh mListView;
	private BaseFragment mBaseFragment;
	/**
	 * Set by initView and read only by launchPrePublish, which puts it into the fragment under
	 * "OwnerRouteType".
	 */
	private int type;

	public OwnerMyPoolView(Context context) {
		super(context);
	}

	public OwnerMyPoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(BaseFragment baseFragment, int type) {
		this.type = type;
		Log.w("ff", "---------type------");
		this.mBaseFragment = baseFragment;
		View parent = View.inflate(getContext(),
				R.layout.view_owner_mypool, null);
		addView(parent, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		View emptyView = View.inflate(getContext(),
				R.layout.view_my_pool_list_none, null);

		View dianzhanBtn = emptyView.findViewById(R.id.go_pool_btn);
		dianzhanBtn.setOnClickListener(onClickListener);

		// The empty view is added to the list's own parent, so it sits in the same container and
		// setBlankView can show it in place of the list.
		mListView = (ExiuPullToRefresh) findViewById(R.id.my_pool_list);
		((ViewGroup) mListView.getParent()).addView(emptyView);
		mListView.setBlankView(emptyView);

		// This is called last because it needs mListView, which is assigned just above.
		request();
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.go_pool_btn:
				break;
			}
		}
	};

	public void request() {
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				ExiuNetWorkFactory.getInstance().carpoolQueryContact(page,
						true, exiuCallBack);
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object object) {
				return getCellView(position, convertView, parent, object);
			}
		});
	}

	/**
	 * Uses a ViewHolder: the first use inflates the row and caches its four children in the tag,
	 * and reuse reads them back. The object is cast to ContactViewModel, so any other item type
	 * throws ClassCastException.
	 */
	private View getCellView(final int position, View convertView,
			ViewGroup parent, final Object object) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.view_owner_mypool_lv_item, null);
			viewHolder.mPoolAvatar = (CircleImageView) convertView
					.findViewById(R.id.my_pool_avatar);
			viewHolder.mPoolName = (TextView) convertView
					.findViewById(R.id.my_pool_name);
			viewHolder.mPoolCount = (TextView) convertView
					.findViewById(R.id.my_pool_count);
			viewHolder.mPoolChatBtn = (Button) convertView
					.findViewById(R.id.my_pool_chat_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ContactViewModel item = (ContactViewModel) object;
		viewHolder.mPoolName.setText(item.getContactRealName());
		// Both roles are added for the label; for example, 2 rides as passenger and 3 as car owner
		// give "互拼5次".
		int count = item.getAsPassengerTimes() + item.getAsCarOwnerTimes();
		viewHolder.mPoolCount.setText("互拼" + count + "次");
		// The listener is set again on every bind, so a recycled row chats with the contact it
		// shows now, not the one it showed before.
		viewHolder.mPoolChatBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IMChatHelper.initChat("c_",
						item.getContactUserId());
			}
		});
		// The avatar uses the first URL from the contact's head portrait pictures, with
		// head_portrait_un passed as the fallback drawable.
		requestImg(viewHolder, item);
		return convertView;
	}

	private void requestImg(ViewHolder viewHolder, ContactViewModel item) {
		ImageViewHelper.displayImage(viewHolder.mPoolAvatar,
				ImageViewHelper.getFirstUrlFromPicStorages(item
						.getContactHeadPortrait()),
				R.drawable.head_portrait_un);
	}

	private void launchPrePublish() {
		mBaseFragment.put("OwnerRouteType", type);
	}

	class ViewHolder {
		CircleImageView mPoolAvatar;
		TextView mPoolCount;
		TextView mPoolName;
		Button mPoolChatBtn;
	}
}
