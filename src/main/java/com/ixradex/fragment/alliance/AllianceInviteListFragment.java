/*
 * Lets the current store pick claimed stores in its area and send them alliance invitations.
 * initRequest builds the query: it sets the keyword and claimed stores only, excludes the current
 * store, and takes the area from the user or, failing that, from LBS. The pull-to-refresh list
 * pages through storeQuery with that request. Row checkboxes keep mCheckBoxMap, mIds and the count
 * text in step. The invite button sends mIds through allianceInvite, pops this screen, and on a
 * true result calls the caller's callback with refresh true.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.InviteRequest;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryClaimType;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class AllianceInviteListFragment extends BaseFragment {

	public static final String ALLIANCE_VIEW_MODEL = genkey(AllianceInviteListFragment.class, "alliance_view_model");
	public static final String IPROCESS_DONE = genkey(AllianceInviteListFragment.class, "iprocess_done");

	private ExiuPullToRefresh mListView;
	private AllianceViewModel mModel;
	private IProcessDone mDone;
	private QueryStoreForCRequest mRequest;
	IProcessDone done = new IProcessDone() {

		@Override
		public void done(boolean refresh, Object tag) {
			if (tag != null) {
				AllianceViewModel m = (AllianceViewModel) tag;
			}
		}
	};

	/**
	 * mCheckBoxMap is keyed by list position and restores checkbox state on recycled rows. mIds
	 * holds the distinct store ids to send. Only mCheckBoxMap is cleared when a new search runs.
	 */
	private HashMap<Integer, Boolean> mCheckBoxMap = new HashMap<Integer, Boolean>();
	private TextView mNumTv;
	private List<Integer> mIds = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mModel = (AllianceViewModel) get(ALLIANCE_VIEW_MODEL);
		mDone = (IProcessDone) get(IPROCESS_DONE);
		View view = inflater.inflate(R.layout.fragment_alliance_invite_list, null);
		mListView = (ExiuPullToRefresh) view.findViewById(R.id.alice_invite_lv);
		view.findViewById(R.id.bt_invite).setOnClickListener(onClickListener);
		mNumTv = (TextView) view.findViewById(R.id.tv_invite_num);
		// mIds is a field of the fragment instance, so if the view is rebuilt, the count shows
		// selections made earlier.
		mNumTv.setText("您已选择" + mIds.size() + "位商家伙伴");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mRequest must be set before the list is initialised, because getData reads it for every
		// page.
		initRequest("");
		mListView.initView(pullToRefreshListener);
	}

	@Override
	public void clickSearch(String string) {
		// After a new search, list positions refer to different stores, so the per-position
		// checkbox state is reset. The list is then rebuilt with the new request and the soft
		// keyboard is hidden.
		initRequest(string);
		mCheckBoxMap.clear();
		mListView.initView(pullToRefreshListener);
		CommonUtil.hideImm(BaseMainActivity.getActivity(), this.getView());
	}

	private void initRequest(String keyword) {
		mRequest = new QueryStoreForCRequest();
		mRequest.setKeyword(keyword);
		mRequest.setQueryClaimType(QueryClaimType.Claim);
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(Const.getSTORE().getStoreId());
		// The current store's id is the only id passed for exclusion.
		mRequest.setExcludeStoreIds(list);
		String areaCode = Const.getUSER().getAreaCode();
		// TextUtils.isEmpty covers both null and "", so either case falls back to the LBS city
		// code.
		if (TextUtils.isEmpty(areaCode)) {
			areaCode = LBSInfo.getInstance().getExiuCityCode();
		}
		mRequest.setAreaCode(areaCode);
	}

	ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent, Object object) {
			return getStoreItemView(position, convertView, object);
		}

		@Override
		public void getData(Page page, ExiuCallBack exiuCallBack) {
			ExiuNetWorkFactory.getInstance().storeQuery(page, mRequest, null, exiuCallBack);
		}

	};

	private View getStoreItemView(final int position, View convertView, Object object) {

		final StoreViewModel model = (StoreViewModel) object;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getActivity().getLayoutInflater().inflate(R.layout.coupon_push_target_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.coupon_item_img);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.coupon_item_tv_name);
			viewHolder.tvCar = (TextView) convertView.findViewById(R.id.coupon_item_tv_car);
			viewHolder.tvLoc = (TextView) convertView.findViewById(R.id.coupon_item_tv_loc);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.coupon_item_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is attached before setChecked below. When restoring a recycled row changes
		// its state, the listener fires for this row's position and store. Restoring true adds the
		// id only if it is absent. Restoring false removes this position and this store id. Either
		// way the count text is rewritten.
		viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mCheckBoxMap.put(position, true);
					// The contains check keeps mIds distinct, so checking the same store again, or
					// at another position, does not add it twice.
					if (!mIds.contains(model.getStoreId())) {
						mIds.add(model.getStoreId());
					}
				} else {
					mCheckBoxMap.remove(position);
					// getStoreId() returns an Integer, which selects remove(Object). With a plain int,
					// remove(int) would treat the store id as an index and drop the wrong entry or throw.
					mIds.remove(model.getStoreId());
				}
				mNumTv.setText("您已选择" + mIds.size() + "位商家伙伴");
			}
		});

		// Only true is ever stored in the map, so an absent key means unchecked.
		viewHolder.cb.setChecked(mCheckBoxMap.get(position) != null ? true : false);
		viewHolder.tvName.setText(model.getName());
		viewHolder.tvCar.setVisibility(View.GONE);
		viewHolder.tvLoc.setText(model.getAddress());
		// Only the first picture of the store is shown.
		ImageViewHelper.displayImage(viewHolder.img, ImageViewHelper.getFirstUrlFromPicStorages(model.getStorePics()), null);
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		CheckBox cb;
		TextView tvLoc;
		TextView tvCar;
		TextView tvName;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mIds.isEmpty()) {
				ToastUtil.showShort("请选择要邀请的商家");
			} else {
				InviteRequest request = new InviteRequest();
				request.setStoreAlliId(mModel.getStoreAlliId());
				// Unboxes the ids into the array the request takes. For example, mIds [12, 40]
				// becomes {12, 40} in the same order.
				int[] array = new int[mIds.size()];
				for (int i = 0; i < mIds.size(); i++) {
					array[i] = mIds.get(i);
				}
				request.setStoreIds(array);
				ExiuNetWorkFactory.getInstance().allianceInvite(request, new ExiuCallBack<Boolean>() {

					@Override
					public void onSuccess(Boolean result) {
						ToastUtil.showShort("已经发出邀请");
						// The toast and popStack happen on any success. The caller is notified
						// only when the server returns true, and only after this fragment has been
						// popped.
						popStack();
						if (result && mDone != null) {
							mDone.done(true, null);
						}
					}
				});
			}
		}
	};

}
