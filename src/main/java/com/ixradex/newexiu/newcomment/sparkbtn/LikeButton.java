package com.ixradex.newexiu.newcomment.sparkbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixradex.R;

/**
 * Like toggle: a tap switches between liked and not liked and tells the listener. setLiked only
 * shows a state.
 */
public class LikeButton extends ImageView implements View.OnClickListener {

	public interface OnLikeListener {
		void liked(LikeButton likeButton);

		void unLiked(LikeButton likeButton);
	}

	private boolean mLiked;
	private OnLikeListener mListener;

	public LikeButton(Context context) {
		this(context, null);
	}

	public LikeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		setLiked(false);
	}

	public void setLiked(boolean liked) {
		mLiked = liked;
		setImageResource(liked ? R.drawable.carowner_good_s_icon : R.drawable.carowner_good_n_icon);
	}

	public boolean isLiked() {
		return mLiked;
	}

	public void setOnLikeListener(OnLikeListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (!isEnabled()) {
			return;
		}
		setLiked(!mLiked);
		if (mListener != null) {
			if (mLiked) {
				mListener.liked(this);
			} else {
				mListener.unLiked(this);
			}
		}
	}
}
