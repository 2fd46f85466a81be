/*
 * Shows a paged list of coupons issued by this store, filtered by a date range the user picks. The
 * query button validates the two dates, writes them into the shared request, and refreshes the
 * list. The pull-to-refresh listener's getData then adds the store, sort and issued-by-me filters
 * and fetches each page.
 */
package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.coupon.StoreCouponListRequest;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.ToastUtil;
import com.ixradex.view.ExiuSystemDateView;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发行记录
 */
public class CouponCreateRecordFragment extends BaseFragment implements ICouponConst {

	private ExiuPullToRefresh mListView;
	/**
	 * Request shared by the query button, which sets start and end, and by getData, which sets the
	 * remaining filters on every page load.
	 */
	private StoreCouponListRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mParentView = inflater.inflate(R.layout.coupon_create_record,
				null);
		mListView = (ExiuPullToRefresh) mParentView
				.findViewById(R.id.coupon_create_record_listview);
		request = new StoreCouponListRequest();

		ExiuViewHeader1 header = (ExiuViewHeader1) mParentView.findViewById(R.id.coupon_header);
		// Only the header's back button pops this fragment off the stack; other header clicks are
		// ignored.
		header.initView("发行记录", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		},BaseActivity.getMainColor());
		initQuery(mParentView);
		return mParentView;
	}

	private void initQuery(View mParentView) {
		final ExiuSystemDateView startData = (ExiuSystemDateView) mParentView
				.findViewById(R.id.startdata);
		final ExiuSystemDateView endData = (ExiuSystemDateView) mParentView
				.findViewById(R.id.enddata);
		Button query = (Button) mParentView
				.findViewById(R.id.coupon_create_record_bt_query);
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(startData.getInputValue())) {
					ToastUtil.showToast(BaseActivity.getActivity(), "起始时间不能为空");
				}else if(TextUtils.isEmpty(endData.getInputValue())){
					ToastUtil.showToast(BaseActivity.getActivity(), "结束时间不能为空");
				}else if(!TimeUtils.timeComparison(startData.getInputValue()+" 00:00", endData.getInputValue()+" 00:00")){
					ToastUtil.showToast(BaseActivity.getActivity(), "结束时间要大于开始时间");
				}else{
					// The date views must yield "yyyy/MM/dd" text. If parsing fails, start and end
					// keep their previous values and the list still refreshes.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					try {
						Date start =  sdf.parse(startData.getInputValue());
						Date end = sdf.parse(endData.getInputValue());
						request.setStart(new Timestamp(start.getTime()));
						request.setEnd(new Timestamp(end.getTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mListView.refresh();
				}
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, which is where mListView was assigned.
		mListView.initView(pullToRefreshListener);
	}

	ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
			StoreCouponViewModel model = (StoreCouponViewModel) object;
			ViewHolder viewHolder;
			// Rows are recycled: a new view stores its TextViews in a ViewHolder tag, and a reused
			// view reads them back.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.coupon_create_record_item, null);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.coupon_create_record_item_tv_name);
				viewHolder.tvNum = (TextView) convertView
						.findViewById(R.id.coupon_create_record_item_tv_num);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.coupon_create_record_item_tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The row name is the coupon name followed by its type in 【】 brackets.
			viewHolder.tvName.setText(new StringBuilder(String.valueOf(model
					.getCouponDefine().getCouponName())).append("【")
					.append(model.getCouponDefine().getCouponType()).append("】")
					.toString());
			// Shows total count over recycle count, for example "10/3".
			viewHolder.tvNum.setText(new StringBuilder(String.valueOf(model
					.getTotalCount())).append("/")
					.append(model.getRecyleCount()).toString());
			String time = ""+model.getCouponDefine().getCreateDate();
			// Drops the last two characters of the creation date's string form, so that string
			// must be at least two characters long.
			viewHolder.tvTime.setText(time.substring(0, time.length()-2));
			return convertView;
		}

		@Override
		public void getData(Page page, ExiuCallBack exiuCallBack) {
			// The store id, sort type and issued-by-me flag are reapplied on each page load,
			// alongside whatever dates the query button set.
			request.setStoreId(Const.STORE.getStoreId());
			request.setSortType("升序");
			request.setOnlyIssueByMe(true);
			ExiuNetWorkFactory.getInstance().couponGetStoreCoupons(page,
					request, exiuCallBack);
		}

		class ViewHolder {
			TextView tvName;
			TextView tvNum;
			TextView tvTime;
		}
	};
}
