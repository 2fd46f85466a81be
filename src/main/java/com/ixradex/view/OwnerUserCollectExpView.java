/*
 * Lists the user's favourite experts in a pull-to-refresh list backed by paged server queries.
 * initView must be called with the host fragment before anything else, because the constructors
 * inflate nothing and request needs the list. A tap opens the expert's home page in view-only
 * mode. A long press opens a bottom dialog that deletes that expert from favourites, after which
 * the list is cleared or reloaded.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.ExpHomeFragment;
import com.ixradex.model.account.favorite.FavoriteExpertRequest;
import com.ixradex.model.account.favorite.QueryFavoriteRequest;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 我的收藏专家view
 */
public class OwnerUserCollectExpView extends RelativeLayout implements AdapterView.OnItemLongClickListener {

	/**
	 * Set in initView and used to pass arguments to, and launch, the expert page.
	 */
	private BaseFragment mBaseFragment;
	private ExiuPullToRefresh mListView;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Click positions are treated as one greater than the item index, so position 1 maps
			// to items.get(0).
			ExpertViewModel model = (ExpertViewModel) mListView.getItems()
					.get(position - 1);
			mBaseFragment.put(ExpHomeFragment.VIEW_MODEL, model);
			// ONLY_SEE true opens the expert page in view-only mode.
			mBaseFragment.put(ExpHomeFragment.ONLY_SEE, true);
			mBaseFragment.launch(true,ExpHomeFragment.class);
			CommonUtil.hideImm(getContext(), view);
		}
	};

	public OwnerUserCollectExpView(Context context) {
		super(context);
	}

	public OwnerUserCollectExpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(BaseFragment fragment) {
		mBaseFragment = fragment;
		View view = View.inflate(getContext(),
				R.layout.view_owner_user_collect_exp_lv, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mListView = (ExiuPullToRefresh) view
				.findViewById(R.id.user_collect_exp_lv);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setBlankView(UIHelper.getCollectEmpty("小主，您还没有收藏任何专家哦!"));
		mListView.setOnItemLongClickListener(this);
		request();
	}

	/**
	 * The list calls getData once per page, passing the page and a callback, and renders each row
	 * through getCellView.
	 */
	public void request(){
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener(){
			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				QueryFavoriteRequest  model = new QueryFavoriteRequest();
				model.setUserId(Const.getUSER().getUserId());
				 // Each page query carries the user id and the current location.
				 model.setUserLocation(GisPoint.ToGisPoint());
				ExiuNetWorkFactory.getInstance().favoriteQueryFavoriteExpert(page,model,exiuCallBack);
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
              return getCellView(position,convertView,parent,object);
			}
		});

	}


	// 初始化列表项的内容view
	private View getCellView(final int position, View convertView, ViewGroup parent, Object object) {
		// Holders are cached in the row's tag, so recycled rows skip the findViewById lookups.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = View.inflate(getContext(),
					R.layout.view_owner_user_collect_exp_lv_item, null);
			viewHolder.ratingBarCtrl = (RatingBarCtrl) convertView
					.findViewById(R.id.user_collect_mer_item_ratingbar);
			viewHolder.avatarIv = (CircleImageView) convertView
					.findViewById(R.id.user_collect_exp_item_img);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.user_collect_exp_item_name);
			viewHolder.gradeTv = (TextView) convertView
					.findViewById(R.id.user_collect_exp_item_grade);
			viewHolder.brandTv = (TextView) convertView
					.findViewById(R.id.user_collect_exp_item_brand);
			viewHolder.rightLayout = (LinearLayout) convertView
					.findViewById(R.id.user_collect_exp_item_right_layout);
			viewHolder.distance = (TextView) convertView
					.findViewById(com.ixradex.exiucarowner.R.id.distance);
			viewHolder.experience = (TextView) convertView
					.findViewById(R.id.tv_experience);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ExpertViewModel item = (ExpertViewModel) object;

		// Over 1000 the distance is shown in km truncated to two decimals: 2345.6 becomes 2.3456,
		// then 234.56, then 234, then "2.34km". Otherwise whole metres, so 850.7 shows "850m" and
		// exactly 1000 shows "1000m".
		String dis;
		if (((float) item.getDistance()) > 1000) {
			dis = (int) (((float) item.getDistance()) / 1000f * 100f) / 100f + "km";
		} else {
			dis = (int) item.getDistance() + "m";
		}
		viewHolder.distance.setText(dis);

		viewHolder.nameTv.setText(item.getRealName());
		viewHolder.gradeTv.setText(item.getSltTechGrade());
		viewHolder.brandTv.setText("擅长修理: " + item.getSltGoodBrands());
		viewHolder.ratingBarCtrl.initView(7);
		viewHolder.ratingBarCtrl.setInputValue(item.getScore());
		// A null work-years value shows as zero years.
		viewHolder.experience.setText(item.getWorkYears() == null? "0年经验":item.getWorkYears() + "年经验");

		requestExpAvatar(viewHolder.avatarIv, item);
		return convertView;
	}

	// 设置头像
	private void requestExpAvatar(CircleImageView circleIv, final ExpertViewModel expertModel){

		ImageViewHelper.displayImage(
				circleIv,
				ImageViewHelper.getFirstUrlFromPicStorages(expertModel
						.getPersonalPhoto()),
				R.drawable.head_portrait_un);
	}

	/**
	 * Returning true consumes the long press. The gravity is applied after show, so the dialog
	 * sits at the bottom of the window.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final Dialog mDialog = new Dialog(getContext(),
				com.ixradex.exiucarowner.R.style.dialogshowdata);
		View mMenuView = UIHelper.inflate(R.layout.dialog_select_delete);
		mMenuView.findViewById(com.ixradex.exiucarowner.R.id.btn_one).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<Integer> list = new ArrayList<Integer>();
						// This uses the same position-minus-one mapping as the click listener and
						// removes only that one expert.
						list.add(((ExpertViewModel)mListView.getItems().get(position - 1)).getUserId());
						requestDeleteFavExp(list);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		mMenuView.findViewById(com.ixradex.exiucarowner.R.id.btn_two).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		mDialog.setContentView(mMenuView);
		mDialog.show();
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		return true;
	}

	//删除收藏的专家
	private void requestDeleteFavExp(final List<Integer> list){

		FavoriteExpertRequest  favoriteModel = new  FavoriteExpertRequest();
		favoriteModel.setUserId(Const.getUSER().getUserId());
		favoriteModel.setExpertIds(list);
		   ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteExpert(favoriteModel, new ExiuCallBack() {
			   @Override
			   public void onSuccess(Object result) {
				   ToastUtil.showShort(getContext().getString(R.string.suc_delete));
				   if (list.size() == mListView.getItems().size()) {
					   mListView.clearAllItems();
				   } else {
					   mListView.refresh();
				   }
			   }
		   });
	}

	/**
	 * Holds the row's child views, so each recycled row is looked up once.
	 */
	class ViewHolder {
		TextView distance;
		CircleImageView avatarIv;
		TextView nameTv;
		TextView gradeTv;
		TextView brandTv;
		LinearLayout rightLayout;
		RatingBarCtrl ratingBarCtrl;
		TextView experience;
	}
}
