/*
 * Shows one upvoted chat message in detail: the sender's avatar, name and time, the message as
 * expandable text or playable voice, the upvote count, and the list of users who upvoted it.
 * onCreate reads the message UID and voice duration from the arguments, and onCreateView inflates
 * the layout and calls requestZanModel. Its success callback fills the header through
 * loadDataWithView, which also creates mAdapter, and only then calls requestZanList, whose result
 * goes into that adapter. Header and row avatars both open a profile through launchUser.
 */
package com.ixradex.fragment.owner.group;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.ExpandTextView;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerOthersLetterFragment;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;
import com.ixradex.model.im.ImUpvoteMsgViewModel;
import com.ixradex.model.im.ImUpvoteViewModel;
import com.ixradex.model.im.QueryUpvoteRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.view.RongSecActivityImpl;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;

import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.IAudioPlayListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerGroupZanDetailFragment extends BaseFragment {

	private static final String TAG = "OwnerGroupZanDetailFragment";

	private View view;
	private MyAdapter mAdapter;

	/**
	 * Voice length in seconds, taken from the arguments rather than from the server model; it
	 * stays 0 when the key is absent.
	 */
	private int mVoiceMsgDuration;
	public static final String MSG_VOICE_DURATION = genkey(OwnerGroupZanDetailFragment.class, "MSG_VOICE_DURATION");
	public static final String MSGUID = genkey(OwnerGroupZanDetailFragment.class, "msgUID");
	private String mMsgUId;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, mMsgUId stays null and is passed as is to both requests.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mMsgUId = bundle.getString(MSGUID);
			mVoiceMsgDuration = bundle.getInt(MSG_VOICE_DURATION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_owner_group_zan_detail, container, false);

		// A new request goes out each time the view is created; the inflated view is kept in a
		// field so the asynchronous callback can fill it.
		requestZanModel();
		return view;
	}

	private void requestZanModel() {

		ExiuNetWorkFactory.getInstance().iMGetUpvoteMsg(mMsgUId, new ExiuCallBack<ImUpvoteMsgViewModel>() {
			@Override
			public void onSuccess(ImUpvoteMsgViewModel result) {

				// The header must be bound first, because loadDataWithView creates mAdapter and
				// requestZanList's callback drops its data while mAdapter is null.
				loadDataWithView(result);

				requestZanList();
			}
		});
	}

	private void loadDataWithView(final ImUpvoteMsgViewModel model) {

		// A null model or a missing view skips all binding, so mAdapter is never created and the
		// later list result is ignored.
		if (view == null || model == null) {
			return;
		}

		KLog.json(TAG, GsonHelper.toJson(model));

		ImageView zan_sender_avater = (ImageView) view.findViewById(R.id.zan_sender_avater);
		ImageViewHelper.displayRound(zan_sender_avater, model.getFromUserHeadPotraint(), com.ixradex.exiucarowner.R.drawable.car_head_default_man);
		zan_sender_avater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchUser(model.getFromUserId());
			}
		});

		ImageView zan_group_creator = (ImageView) view.findViewById(R.id.zan_group_creator);
		// The creator badge appears only when the sender's IM id equals the group creator's IM id.
		zan_group_creator.setVisibility(model.getGroupCreatorImId().equals(model.getFromIMUserId()) ? View.VISIBLE : View.GONE);

		TextView zan_sender_name = (TextView) view.findViewById(R.id.zan_sender_name);
		zan_sender_name.setText(model.getFromUserName());

		TextView zan_send_time = (TextView) view.findViewById(R.id.zan_send_time);
		// Drops the first five characters of the creation date string, so the date must be at
		// least five characters long.
		zan_send_time.setText(model.getCreateDate().substring(5));

		LinearLayout zan_text_layout = (LinearLayout) view.findViewById(R.id.zan_text_layout);
		final ExpandTextView expandable_text = (ExpandTextView) view.findViewById(net.draberex.R.id.expandable_text);
		final TextView zan_send_content_ctrl = (TextView) view.findViewById(R.id.zan_send_content_ctrl);

		FrameLayout zan_voice_layout = (FrameLayout) view.findViewById(R.id.zan_voice_layout);
		LinearLayout rc_layout = (LinearLayout) view.findViewById(com.ixradex.exiucarowner.R.id.rc_layout);

		// The message class name picks the layout: RC:TxtMsg shows the text block and RC:VcMsg
		// shows the voice block. Any other name leaves both blocks at their layout-file
		// visibility.
		if (model.getClassName().equals("RC:TxtMsg")) {
			zan_text_layout.setVisibility(View.VISIBLE);
			zan_voice_layout.setVisibility(View.GONE);

			final Drawable arrow_down = ExiuApplication.getContext().getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.arrow_down);
			final Drawable arrow_up = ExiuApplication.getContext().getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.arrow_up);
			// setCompoundDrawables draws a drawable at its own bounds, unlike the
			// WithIntrinsicBounds variant, so without these calls the arrows would have zero size.
			arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
			arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
			expandable_text.updateText(model.getContent());
			expandable_text.setOnExpandStateChangeListener(new ExpandTextView.OnExpandStateChangeListener() {
				@Override
				public void onExpandStateChanged(boolean isExpanded) {
					// The expand/collapse control is visible only while the listener reports the
					// expanded state.
					if (isExpanded) {
						zan_send_content_ctrl.setVisibility(View.VISIBLE);
					} else {
						zan_send_content_ctrl.setVisibility(View.GONE);
					}
				}
			});
			KLog.e();
			zan_send_content_ctrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state is toggled first and then read back, so the label describes the
					// next action: when expanded it shows "收起" (collapse) with an up arrow, and
					// when collapsed "全部" (all) with a down arrow.
					expandable_text.shiftExpand();

					if (expandable_text.isExpand()) {
						zan_send_content_ctrl.setText("收起");
						zan_send_content_ctrl.setCompoundDrawables(null, null, arrow_up, null);

					} else {
						zan_send_content_ctrl.setText("全部");
						zan_send_content_ctrl.setCompoundDrawables(null, null, arrow_down, null);
					}
				}
			});

		} else if (model.getClassName().equals("RC:VcMsg")) {
			zan_text_layout.setVisibility(View.GONE);
			zan_voice_layout.setVisibility(View.VISIBLE);

			final TextView rc_left = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.rc_left);
			final ImageView img = (ImageView) view.findViewById(R.id.rc_img);
			// The label comes from the argument duration; for example, 5 becomes "5''".
			rc_left.setText(mVoiceMsgDuration + "''");
			img.setImageDrawable(ExiuApplication.getContext().getResources().getDrawable(R.drawable.rc_ic_voice_receive));
			rc_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap fetches a fresh animation and starts it, but it replaces the static
					// icon only once onStart receives a non-null URI.
					final AnimationDrawable animationDrawable = (AnimationDrawable)
							ExiuApplication.getContext().getResources().getDrawable(R.drawable.rc_an_voice_receive);
					animationDrawable.start();

					// For voice messages the content field holds the audio URI.
					AudioPlayManager.getInstance().startPlay(view.getContext(), Uri.parse(model.getContent()), new IAudioPlayListener() {

						@Override
						public void onStart(Uri uri) {
							if (uri != null && animationDrawable != null)
								img.setImageDrawable(animationDrawable);
						}

						// Stop and completion both stop the animation and restore the static
						// receive icon, so the button looks the same however playback ends.
						@Override
						public void onStop(Uri uri) {
							if (animationDrawable != null)
								animationDrawable.stop();
							img.setImageDrawable(ExiuApplication.getContext().getResources().getDrawable(R.drawable.rc_ic_voice_receive));
						}

						@Override
						public void onComplete(Uri uri) {
							if (animationDrawable != null)
								animationDrawable.stop();
							img.setImageDrawable(ExiuApplication.getContext().getResources().getDrawable(R.drawable.rc_ic_voice_receive));
						}
					});
				}
			});
		}

		TextView zan_count = (TextView) view.findViewById(R.id.zan_count);
		// Adding "" turns the count into a String; TextView.setText(int) would treat the number as
		// a resource id.
		zan_count.setText(model.getUpvoteCount() + "");

		TextView zan_list_count = (TextView) view.findViewById(R.id.zan_list_count);
		zan_list_count.setText(model.getUpvoteCount() + "个人觉得很赞");

		ScrollListView zan_list = (ScrollListView) view.findViewById(R.id.zan_list);
		// Each header bind replaces the adapter with a new, empty one that waits for
		// requestZanList.
		mAdapter = new MyAdapter();
		zan_list.setAdapter(mAdapter);
	}

	private void requestZanList() {

		QueryUpvoteRequest request = new QueryUpvoteRequest();
		request.setMsgUID(mMsgUId);

		// Asks once for page 1 with a page size of 1000, so only that many upvoters can be listed.
		ExiuNetWorkFactory.getInstance().iMQueryUpvote(new Page<>(1, 1000), request, new ExiuCallBack<Page<ImUpvoteViewModel>>() {
			@Override
			public void onSuccess(Page<ImUpvoteViewModel> result) {

				// A null or empty result leaves the current list unchanged rather than clearing
				// it.
				if (mAdapter != null && result != null && !CollectionUtil.isEmpty(result.getDataList()))
					mAdapter.setData(result.getDataList());
			}
		}, null);
	}

	private void launchUser(int targetUserId) {

		// Compares the tapped id with the logged-in user to choose between the user's own page and
		// another user's page.
		if (targetUserId == Const.getUSER().getUserId()) {
			CommonUtil.launch((RongSecActivityImpl) getActivity(), true, net.draberex.R.id.container,
					OwnerUserLetterFragment.class, true, ((RongSecActivityImpl) getActivity()).getFragment(), null);

		} else {
			OwnerOthersLetterFragment ownerOthersLetterFragment = new OwnerOthersLetterFragment();
			ownerOthersLetterFragment.put("OwnerFriendTrendsFragmentMODELID", targetUserId);
			CommonUtil.launch((RongSecActivityImpl) getActivity(), true, net.draberex.R.id.container,
					OwnerOthersLetterFragment.class, true, ((RongSecActivityImpl) getActivity()).getFragment(), null);
		}
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * The adapter owns this list; setData copies entries into it rather than keeping the
		 * caller's list.
		 */
		private List<ImUpvoteViewModel> mDatas = new ArrayList<>();

		private void setData(List<ImUpvoteViewModel> list) {

			// Clearing before addAll replaces the contents while keeping the same list instance
			// the adapter reads from.
			mDatas.clear();

			mDatas.addAll(list);

			notifyDataSetChanged();
		}

		/**
		 * Prepends one entry at index 0 and refreshes, so it is shown at the top.
		 */
		private void insertFisrtData(ImUpvoteViewModel data) {

			mDatas.add(0, data);

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Standard view recycling: new rows are inflated and tagged with a holder, and
			// recycled rows reuse the holder from their tag.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_group_zan_detail_lv_item, null);
				holder.zan_sender_avater = (ImageView) convertView.findViewById(R.id.zan_sender_avater);
				holder.zan_sender_name = (TextView) convertView.findViewById(R.id.zan_sender_name);
				holder.zan_send_time = (TextView) convertView.findViewById(R.id.zan_send_time);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ImUpvoteViewModel item = mDatas.get(position);

			ImageViewHelper.displayRound(holder.zan_sender_avater, item.getHeadPotraint(), com.ixradex.exiucarowner.R.drawable.car_head_default_man);
			// The listener is reset on every bind so that a recycled row opens the user at its
			// current position, not the one it showed before.
			holder.zan_sender_avater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchUser(item.getUserId());
				}
			});

			holder.zan_sender_name.setText(item.getUserName());

			// Same five-character date trim as the header, with the same minimum length.
			holder.zan_send_time.setText(item.getCreateDate().substring(5));

			return convertView;
		}

		class ViewHolder {
			ImageView zan_sender_avater;
			TextView zan_sender_name, zan_send_time;
		}
	}
}
