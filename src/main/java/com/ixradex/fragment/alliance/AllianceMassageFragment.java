/*
 * Lists pending alliance applications and invitations for the current store via
 * allianceQueryPendingApply. Each row has buttons to view the store, accept or refuse. Every click
 * stores the row's model in mClickModel. Accept and refuse call handJoinRequest, which sends
 * allianceVerify for that member record and rebuilds the list on success. The detail button
 * fetches the store and opens AllianceAllyFragment with done as its callback, and done routes that
 * screen's Boolean answer to handJoinRequest.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceMemberViewModel;
import com.ixradex.model.alliance.VerifyRequest;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class AllianceMassageFragment extends BaseFragment {

	private ExiuPullToRefresh mListView;
	/**
	 * Shared by the row buttons and the done callback. It holds the last clicked row, so an answer
	 * from the detail screen applies to the row whose details were opened.
	 */
	private AllianceMemberViewModel mClickModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alliance_massage, null);
		mListView = (ExiuPullToRefresh) view.findViewById(R.id.alice_massage_lv);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView.initView(pullToRefreshListener);
	}

	IProcessDone done = new IProcessDone() {

		@Override
		public void done(boolean refresh, Object tag) {
			// tag must be a non-null Boolean. It is unboxed to boolean, so null throws
			// NullPointerException and any other type throws ClassCastException.
			handJoinRequest((Boolean) tag);
		}
	};

	ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
			AllianceMemberViewModel model = (AllianceMemberViewModel) object;
			ViewHolder vholder;
			if (convertView == null) {
				vholder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_alliance_massage_item, null);
				vholder.imgIcon = (CircleImageView) convertView.findViewById(R.id.alice_massage_item_icon);
				vholder.btDetail = (Button) convertView.findViewById(R.id.alice_massage_item_bt_detail);
				vholder.btAgree = (Button) convertView.findViewById(R.id.alice_massage_item_bt_agree);
				vholder.btRefuse = (Button) convertView.findViewById(R.id.alice_massage_item_bt_refuse);
				vholder.tvName = (TextView) convertView.findViewById(R.id.alice_massage_item_tv_name);
				convertView.setTag(vholder);
			} else {
				vholder = (ViewHolder) convertView.getTag();
			}

			Spanned sp = null;
			// An invitation names only the alliance. An application shows the applicant's name in
			// green, followed by black text naming the alliance.
			if(model.isInvite()){
				sp = Html.fromHtml("您被邀请加入"+ model.getStoreAlliName());
			}else{
				sp = Html.fromHtml("<font color=\'#5fbe2c\'>" + model.getName() + "</font><font color=\'black\'>申请加入" + model.getStoreAlliName() + "</font>");
			}
			
			
			vholder.tvName.setText(sp);

			// A new listener is built on every bind, so a recycled row's buttons act on the model
			// now shown rather than on an earlier row's.
			View.OnClickListener onClickListener = new MyOnClickListener(model);
			vholder.btDetail.setOnClickListener(onClickListener);
			vholder.btAgree.setOnClickListener(onClickListener);
			vholder.btRefuse.setOnClickListener(onClickListener);

			ImageViewHelper.displayImage(vholder.imgIcon, ImageViewHelper.getFirstUrlFromPicStorages(model.getPics()), null);
			return convertView;
		}

		@Override
		public void getData(Page page, ExiuCallBack exiuCallBack) {
			ExiuNetWorkFactory.getInstance().allianceQueryPendingApply(page, Const.getSTORE().getStoreId(), exiuCallBack);
		}

		class ViewHolder {
			CircleImageView imgIcon;
			Button btDetail;
			Button btAgree;
			Button btRefuse;
			TextView tvName;
		}

		class MyOnClickListener implements View.OnClickListener {

			AllianceMemberViewModel model = null;

			public MyOnClickListener(AllianceMemberViewModel model) {
				this.model = model;
			}

			@Override
			public void onClick(View v) {
				// Recorded before branching, so both the direct accept or refuse path and the
				// detail-screen path act on this row.
				mClickModel = model;
				int id = v.getId();
				VerifyRequest request = new VerifyRequest();
				request.setStoreAlliMemId(model.getStoreAlliMemId());
				if (id == R.id.alice_massage_item_bt_detail) {
					// 详情
					ExiuNetWorkFactory.getInstance().storeGet(model.getStoreId(), new ExiuCallBack<StoreViewModel>() {
						@Override
						public void onSuccess(StoreViewModel result) {
							// Both values are put before launch because AllianceAllyFragment reads
							// them with get() in its onCreateView.
							put(AllianceAllyFragment.VIEW_MODEL, result);
							put(AllianceAllyFragment.IPROCESS_DONE, done);
							launch(true, AllianceAllyFragment.class);
						}
					});

				} else if (id == R.id.alice_massage_item_bt_agree) {
					// 同意
					handJoinRequest(true);
				} else if (id == R.id.alice_massage_item_bt_refuse) {
					// 拒绝
					handJoinRequest(false);
				}
			}
		}
	};

	private void handJoinRequest(boolean agree) {
		// If no row has been clicked yet, nothing is sent.
		if (mClickModel != null) {
			VerifyRequest request = new VerifyRequest();
			request.setStoreAlliMemId(mClickModel.getStoreAlliMemId());
			request.setAccept(agree);
			ExiuNetWorkFactory.getInstance().allianceVerify(request, new ExiuCallBack<Void>() {
				@Override
				public void onSuccess(Void result) {
					// The list is rebuilt with the same listener only after the server call
					// succeeds.
					mListView.initView(pullToRefreshListener);
				}
			});
		}
	}

}
