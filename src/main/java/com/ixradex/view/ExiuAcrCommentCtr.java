/*
 * A LinearLayout that lists reviews and acts as an entry point to the full review screen. initView
 * stores the navigation values, inflates the list layout and fills it through ProductsAdapter.
 * Tapping the given outer view, a review row or the empty-list layout calls comeInComment, which
 * passes those values to MerCommentFragment and launches it. The IExiuControl input methods do
 * nothing; only editability and validation have an effect.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.MerCommentFragment;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.util.ImageViewHelper;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.validator.IValiator;

public class ExiuAcrCommentCtr extends LinearLayout implements IExiuControl<String> {

	private BaseFragment mfragment;

	/**
	 * The score handed to the review screen as "score"; it is not shown in this view.
	 */
	private int m_score;

	private Integer msubjectId;

	private String menumReviewType;

	private int mtype;

	private int mcolor;

	private boolean mIsReviewed;

	private boolean mIsShowButton;

	private View m_view;

	private IValiator validator;

	/**
	 * When false, onInterceptTouchEvent takes every touch so child views get none.
	 */
	private boolean mEditable = true;

	public ExiuAcrCommentCtr(Context context) {
		super(context);
	}

	public ExiuAcrCommentCtr(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void cleanInput() {
	}

	@Override
	public String getInputValue() {
		return null;
	}

	@Override
	public void setInputValue(String data) {
	}

	/**
	 * The parameters are stored before the empty check, but an empty or null list returns before
	 * an adapter is set or the outer view's click listener is attached. In that case the inflated
	 * list stays blank and tapping the outer view does nothing.
	 */
	public void initView(List<ReviewViewModel> commentModels, BaseFragment fragment, Integer subjectId, String enumReviewType, int type,
			int color, boolean IsReviewed, boolean IsShowButton, View mview, int score) {

		this.mfragment = fragment;
		this.msubjectId = subjectId;
		this.menumReviewType = enumReviewType;
		this.mtype = type;
		this.mcolor = color;
		this.mIsReviewed = IsReviewed;
		this.mIsShowButton = IsShowButton;
		this.m_view = mview;
		this.m_score = score;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_comment_lv, this);
		ScrollListView lv = (ScrollListView) view.findViewById(R.id.mer_product_lv);

		if (commentModels == null || commentModels.isEmpty()) {
			return;
		}

		ProductsAdapter adapter = new ProductsAdapter();
		adapter.setList(commentModels);
		lv.setAdapter(adapter);

		m_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				comeInComment(mfragment, mIsShowButton, msubjectId, menumReviewType, mIsReviewed);
			}
		});

	}

	/**
	 * The values are put on the fragment under fixed keys before launch, and the review screen
	 * relies on those key names.
	 */
	private void comeInComment(BaseFragment fragment, boolean IsShowButton, Integer subjectId, String enumReviewType, boolean IsReviewed) {
		fragment.put("IsShowButton", IsShowButton);
		fragment.put("subjectId", subjectId);
		fragment.put("enumReviewType", enumReviewType);
		fragment.put("IsReviewed", IsReviewed);
		fragment.put("score", m_score);
		fragment.launch(true, MerCommentFragment.class);

	}

	@Override
	public void setEditable(boolean editable) {
		mEditable = editable;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true while not editable keeps touches from reaching the list rows and their
		// click listeners.
		return mEditable ? super.onInterceptTouchEvent(ev) : true;
	}

	private class ProductsAdapter extends BaseAdapter {
		private List<ReviewViewModel> list;

		public void setList(List<ReviewViewModel> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// The list must be set through setList first; initView does this before assigning the
			// adapter.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ReviewViewModel commentModel = list.get(position);
			ViewHodler hodler = null;
			// A new row inflates its layout and caches its child views in a ViewHodler stored as
			// the tag, so recycled rows skip the lookups.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_crt, null);
				hodler.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_id);
				hodler.comLayout = (LinearLayout) convertView.findViewById(R.id.commentlayout);
				hodler.nameTextView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
				hodler.peoplepic = (ImageView) convertView.findViewById(R.id.peoplepic);
				hodler.contentTextView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.tv_content);
				hodler.dataTextView = (TextView) convertView.findViewById(R.id.tv_data);
				hodler.ratingBar = (RatingBarCtrl) convertView.findViewById(R.id.rating_comment);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			if (commentModel != null) {
				hodler.commentLayout.setVisibility(View.VISIBLE);

				hodler.contentTextView.setText(commentModel.getContent());
				hodler.nameTextView.setText(commentModel.getUserName());
				// The rating bar's mode depends on which Const check passes first. Only in the
				// car-owner case is the date view made visible, and if no check passes the bar is
				// not initialized here.
				if (Const.isAcr()) {
					hodler.ratingBar.initView(1);
				} else if (Const.isCarOwner()) {
					hodler.ratingBar.initView(7);
					hodler.dataTextView.setVisibility(View.VISIBLE);
				} else if (Const.isMer()) {
					hodler.ratingBar.initView(3);
				}
				hodler.ratingBar.setInputValue(commentModel.getScore());
				// The update date, with a prefix, takes precedence. Otherwise the creation date is
				// shown, or an empty string if that is also null.
				if (commentModel.getUpdateDate() != null) {
					hodler.dataTextView.setText("编辑时间 " + timestampToDate(commentModel.getUpdateDate()));
				} else {
					hodler.dataTextView.setText(timestampToDate(commentModel.getCreateDate()));
				}

				final ViewHodler hodler1 = hodler;
				new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						Bitmap bitmap = (Bitmap) result;
						hodler1.peoplepic.setImageBitmap(bitmap);
					}
				};
				// The placeholder is applied first so a recycled row does not keep the previous
				// reviewer's picture while the new one loads.
				ImageViewHelper.displayRoundImage(hodler.peoplepic, "", R.drawable.car_head_null);
				// The first URL in the reviewer's picture list is shown; an empty or null list
				// shows the placeholder drawable directly.
				if (commentModel.getHeadPortrait() != null && commentModel.getHeadPortrait().size() > 0) {
					ImageViewHelper.displayRoundImage(hodler.peoplepic,
							ImageViewHelper.getFirstUrlFromPicStorages(commentModel.getHeadPortrait()), R.drawable.car_head_null);
				} else {
					hodler.peoplepic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.car_head_null));
				}

				convertView.setOnClickListener(new OnClickListener() {

					@SuppressLint("InflateParams")
					@Override
					public void onClick(View v) {
						comeInComment(mfragment, mIsShowButton, msubjectId, menumReviewType, mIsReviewed);
					}
				});
			} else {
				// A null entry hides the review body and shows the "no reviews" text. Its tap goes
				// through comLayout instead of the whole row.
				hodler.commentLayout.setVisibility(View.GONE);
				hodler.contentTextView.setText(getContext().getString(R.string.no_reviews));
				hodler.comLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						comeInComment(mfragment, mIsShowButton, msubjectId, menumReviewType, mIsReviewed);
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Holds the row's child views so getView can rebind a recycled row without searching the
	 * layout again.
	 */
	static class ViewHodler {
		LinearLayout commentLayout;
		LinearLayout comLayout;
		TextView nameTextView;
		ImageView peoplepic;
		TextView contentTextView;
		TextView dataTextView;
		RatingBarCtrl ratingBar;
	}

	@SuppressLint("SimpleDateFormat")
	private String timestampToDate(final Timestamp tt) {
		if (tt == null)
			return "";
		final Date date = new Date(tt.getTime());
		final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		return s.format(date);
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		// With no validator set this reports no error (null).
		if (validator != null) {
			return validator.validateInput();
		} else {
			return null;
		}
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}
}
