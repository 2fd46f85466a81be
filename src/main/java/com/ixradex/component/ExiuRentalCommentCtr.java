/*
 * Read-only display of one review. initView inflates the layout into this view, fills avatar,
 * name, date, content and the rating from the model, and makes a tap on the whole view open the
 * review list for the request's receiver. The IExiuControl input methods do nothing or return
 * null; only the validator hooks keep state.
 */
package com.ixradex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import net.draberex.components.validator.IValiator;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.util.CollectionsHelper;
import com.ixradex.util.ImageViewHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:租客评论
 */
public class ExiuRentalCommentCtr extends LinearLayout implements IExiuControl<String> {
	private IValiator validator;
	private BaseFragment mBaseFragment;

	public ExiuRentalCommentCtr(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExiuRentalCommentCtr(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExiuRentalCommentCtr(Context context) {
		super(context);
	}

	/**
	 * Call once: the layout is inflated into this view, so a second call adds a second copy of its
	 * children.
	 */
	public void initView(final ReviewViewModel commentModel, BaseFragment fragment,final QueryReviewRequest request) {
		mBaseFragment = fragment;
		View.inflate(getContext(), R.layout.exiu_rental_comment_layout, this);
		// Only the first portrait is used; a null or empty list passes null, and loadBitmap then
		// leaves the image view as the layout set it.
		loadBitmap(CollectionsHelper.isEmpty(commentModel.getHeadPortrait()) ? null : commentModel.getHeadPortrait().get(0), ((ImageView) findViewById(R.id.imagehead)));
		((TextView) findViewById(R.id.textViewname)).setText(commentModel.getUserName());
		((TextView) findViewById(R.id.textdata)).setText(timestampToDate(commentModel.getCreateDate()));
		((TextView) findViewById(R.id.textViewcontent)).setText(commentModel.getContent());
		RatingBarCtrl ratingbar = (RatingBarCtrl) findViewById(R.id.ratingbarctr);
		ratingbar.initView(5);
		ratingbar.setInputValue(commentModel.getScore());
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three arguments are stored on the fragment before launch is called with the
				// target fragment type.
				mBaseFragment.put("type", 6);
				mBaseFragment.put("receiverUserId", request.getReceiverUserId());
				mBaseFragment.put("isVisibleUserTop", false);
				mBaseFragment.launch(true,BaseFragment.FragmentEnum.OwnerAllReviewFragment);
			}
		});
	}

	private void loadBitmap(PicStorage pic, ImageView imageView) {
		if (pic != null) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The drawable is handed to the helper alongside the path, for use while or instead of
			// loading it.
			ImageViewHelper.displayImage(imageView, pic.getPicPath(), R.drawable.head_portrait_un);
		}
	}

	@Override
	public String getInputValue() {
		return null;
	}

	@Override
	public void setInputValue(String v) {

	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setEditable(boolean edit) {

	}

	@SuppressLint("SimpleDateFormat")
	private String timestampToDate(Timestamp tt) {
		String date;
		if (null == tt) {
			date = "";
		} else {
			Date dd = new Date(tt.getTime());
			SimpleDateFormat formattime = new SimpleDateFormat("yyyy-MM-dd");
			date = formattime.format(dd);
		}
		return date;
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		if (validator != null) {
			if (validator.validateInput() != null) {
				return validator.validateInput();
			}
		}
		return null;
	}
}
