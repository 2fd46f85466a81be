/*
 * Shows a pull-to-refresh list of experts found by keyword and area, and opens an expert's home
 * page when a row is tapped. initView inflates the layout, wires the item click and calls request.
 * request builds one QueryExpertRequest that every page load then reuses. getCellView fills each
 * row, and requestImg loads its avatar. setMap supplies a filter and sort map that is read each
 * time a page is fetched.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.service.findexp.OwnerFindExpFragment;
import com.ixradex.fragment.owner.store.ExpHomeFragment;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.QueryExpertRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerFindExpView extends LinearLayout {
	private ExiuPullToRefresh mListView;
	private BaseFragment mBaseFragment;
	/**
	 * Filter and sort settings passed with every page query. It stays null until setMap is called.
	 */
	private FilterSortMap map;
	private RelativeLayout mHeader;

	public OwnerFindExpView(Context context) {
		super(context);
	}

	public OwnerFindExpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExiuPullToRefresh getmListView() {
		return mListView;
	}

	/**
	 * initView must get an OwnerFindExpFragment, because request casts mBaseFragment to that type
	 * to read the keyword. The exp argument is passed on to request, which does not read it.
	 */
	public void initView(BaseFragment baseFragment, String exp) {
		mBaseFragment = baseFragment;
		View view = View.inflate(getContext(), R.layout.view_owner_find_exp_list, null);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		mListView = (ExiuPullToRefresh) view.findViewById(R.id.find_exp_lv);
		mListView.setOnItemClickListener(onItemClickListener);

		View emptyView = UIHelper.getCryEmpty("抱歉，信息为空！");
		mListView.setBlankView(emptyView);
		request(exp);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps that come too close together are ignored, so the expert page is not launched
            // twice.
            if(!ClickUtil.isFastClick()) {
                // The list's positions run one ahead of its items, so one is subtracted: a tap at
                // position 1 opens item 0.
                ExpertViewModel expertViewModel = (ExpertViewModel) mListView.getItems().get(position - 1);
                mBaseFragment.put(ExpHomeFragment.VIEW_MODEL, expertViewModel);
                // The expert model and a view-only flag go into the fragment's shared values for
                // ExpHomeFragment to read, and are stored before launch is called.
                mBaseFragment.put(ExpHomeFragment.ONLY_SEE, true);
                mBaseFragment.launch(true, ExpHomeFragment.class);
                // Closes the soft keyboard, which may still be open from typing the keyword.
                CommonUtil.hideImm(BaseMainActivity.getActivity(), view);
            }
		}
			};

	/**
	 * Keyword, location and area code are read once, when this runs. Later pages reuse the same
	 * request, so a new search needs a new call to request.
	 */
	public void request(final String exp) {
		final QueryExpertRequest request = new QueryExpertRequest();
		request.setUserLocation(GisPoint.ToGisPoint());
		request.setKeyword(((OwnerFindExpFragment) mBaseFragment).getKeyword());
		// Uses the user's own area code unless it is empty or "0". In that case it falls back to
		// the city code from location info.
		request.setAreaCode(TextUtils.isEmpty(Const.getUSER().getAreaCode()) || Const.getUSER().getAreaCode().equals("0") ? LBSInfo
				.getInstance().getExiuCityCode() : Const.getUSER()
				.getAreaCode());
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

			@Override
			public void getData(Page page, ExiuCallBack callback) {
				// map is read at fetch time, not captured, so a setMap call takes effect on the
				// next page load or refresh.
				ExiuNetWorkFactory.getInstance().expertQuery(page, map, request, callback);
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
				return getCellView(position, convertView, parent, item);
			}
		});
	}

	private View getCellView(int position, View convertView, ViewGroup parent, Object item) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.getContext(), R.layout.view_owner_find_exp_lv_item, null);

			holder.mAvatar = (CircleImageView) convertView.findViewById(R.id.find_exp_avatar);
			holder.mNameTv = (TextView) convertView.findViewById(R.id.find_exp_item_name);
			holder.mGradeTv = (TextView) convertView.findViewById(R.id.find_exp_item_grade);
			holder.mRatingCtrl = (RatingBarCtrl) convertView.findViewById(R.id.find_exp_rating_ctrl);
			holder.mWorkYearsTv = (TextView) convertView.findViewById(R.id.find_exp_item_work_year);
			holder.mGoodBrandTv = (TextView) convertView.findViewById(R.id.find_exp_item_skilled);
			holder.mDistanceTv = (TextView) convertView.findViewById(R.id.find_exp_item_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpertViewModel viewModel = (ExpertViewModel) item;
		holder.mNameTv.setText(viewModel.getRealName());
		holder.mGradeTv.setText(viewModel.getSltTechGrade());
		// A missing work-years value is shown as 0 years instead of the text "null", so null gives
		// "0年经验" and 5 gives "5年经验".
		holder.mWorkYearsTv.setText(viewModel.getWorkYears() == null ? "0年经验" : viewModel.getWorkYears() + "年经验");
		holder.mGoodBrandTv.setText("擅长修理: " + viewModel.getSltGoodBrands());
		holder.mDistanceTv.setText(FormatHelper.formatDistance(viewModel.getDistance()));
		// The rating control is set up again on every bind, including reused rows, before the
		// expert's score is set.
		holder.mRatingCtrl.initView(7);
		holder.mRatingCtrl.setInputValue(viewModel.getScore());

		requestImg(holder, viewModel);
		return convertView;
	}

	private void requestImg(ViewHolder holder, ExpertViewModel viewModel) {
		// Shows the first stored photo of the expert, with a default head portrait when none is
		// available.
		ImageViewHelper.displayImage(holder.mAvatar, ImageViewHelper.getFirstUrlFromPicStorages(viewModel.getPersonalPhoto()), R.drawable.head_portrait_un);
	}

	class ViewHolder {
		CircleImageView mAvatar;
		TextView mNameTv;
		TextView mGradeTv;
		RatingBarCtrl mRatingCtrl;
		TextView mWorkYearsTv;
		TextView mGoodBrandTv;
		TextView mDistanceTv;
	}

	/**
	 * Does not reload by itself. The new map is used the next time the list fetches a page.
	 */
	public void setMap(FilterSortMap map) {
		this.map = map;
	}
}
