/*
 * Builds a dialog view for an outgoing call that shows the other party and plays a looping pulse
 * animation over two rows of three images, a bottom label and a round view. init inflates the
 * layout, sets every image and the label to low opacity, then calls startAnimA. startAnimA chains
 * fades outward from the centre through listeners, and the end of the label's zoom restarts
 * startAnimA, so the sequence repeats while the view lives. setData and changeText update the
 * displayed texts from outside. The close button dismisses the dialog given to the constructor.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.dial.ContactInfo;

public class OwnerCallView extends FrameLayout {

	private View ll_prograss;
	private View ll_error;

	private TextView tv_me;
	private TextView tv_other;

	private ImageView iv_dlg_left1;

	private ImageView iv_dlg_left2;

	private ImageView iv_dlg_left3;

	private ImageView iv_dlg_right1;

	private ImageView iv_dlg_right2;

	private ImageView iv_dlg_right3;

	private TextView iv_buttom_text;

	/**
	 * Zoom animations loaded from resources; animationb drives the loop, and animation3 is played
	 * on the bottom label when animationb ends.
	 */
	private Animation animation;
	private Animation animationb;
	private AlphaAnimation alphaAnim;

	private View round_v;

	private AlphaAnimation alphaAnim2;
	private AlphaAnimation alphaAnim3;
	private Animation animation2;

	private Animation animation3;

	boolean flag;

	private Dialog mDialog;

	/**
	 * Only this constructor stores a dialog; the close button's handler calls dismiss on mDialog.
	 */
	public OwnerCallView(Context context, Dialog dialog) {
		super(context);
		this.mDialog = dialog;
		init();
	}

	public OwnerCallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OwnerCallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.dialog_callview, this);
		findViewById(R.id.off).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		this.ll_prograss = findViewById(R.id.ll_prograss);
		this.ll_error = findViewById(R.id.ll_error);
		this.tv_me = (TextView) findViewById(R.id.tv_me);
		this.tv_other = (TextView) findViewById(R.id.tv_other);

		this.iv_dlg_left1 = (ImageView) findViewById(R.id.iv_dlg_left1);
		this.iv_dlg_left2 = (ImageView) findViewById(R.id.iv_dlg_left2);
		this.iv_dlg_left3 = (ImageView) findViewById(R.id.iv_dlg_left3);
		this.iv_dlg_right1 = (ImageView) findViewById(R.id.iv_dlg_right1);
		this.iv_dlg_right2 = (ImageView) findViewById(R.id.iv_dlg_right2);
		this.iv_dlg_right3 = (ImageView) findViewById(R.id.iv_dlg_right3);

		// Fades built by getAlphaAnim last 500 ms; alphaAnim3 lasts 800 ms. All of them keep their
		// end opacity of 0.3.
		alphaAnim = getAlphaAnim(1f, 0.3f);
		alphaAnim2 = getAlphaAnim(1f, 0.3f);
		alphaAnim3 = new AlphaAnimation(1f, 0.3f);
		alphaAnim3.setDuration(800);
		alphaAnim3.setFillAfter(true);
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_text);
		animationb = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_text);
		// When the label's zoom ends, the round view dims back to 0.2, the label plays the shrink
		// animation, and startAnimA starts the next cycle.
		animationb.setAnimationListener(new MyAnimLis() {

			@Override
			public void onAnimationEnd(Animation animation) {
				round_v.animate().alpha(0.2f).setDuration(100).start();
				iv_buttom_text.startAnimation(animation3);
				startAnimA();
			}
		});
		animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_min_text);
		animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_min_text);

		// round_v and iv_buttom_text are assigned after the listener above is created; the
		// listener reads these fields only when the animation ends.
		round_v = findViewById(R.id.round_v);
		iv_buttom_text = (TextView) findViewById(R.id.iv_buttom_text);
		// A 2 ms fade with fill-after sets the label and all six images to 0.2 opacity almost at
		// once; the round view is set to 0.2 directly.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
		alphaAnimation.setDuration(2);
		alphaAnimation.setFillAfter(true);

		round_v.setAlpha(0.2f);
		iv_buttom_text.startAnimation(alphaAnimation);

		iv_dlg_left1.startAnimation(alphaAnimation);
		iv_dlg_left2.startAnimation(alphaAnimation);
		iv_dlg_left3.startAnimation(alphaAnimation);
		iv_dlg_right1.startAnimation(alphaAnimation);
		iv_dlg_right2.startAnimation(alphaAnimation);
		iv_dlg_right3.startAnimation(alphaAnimation);
		this.tv_status = (TextView) findViewById(R.id.tv_status);
		this.tv_wait = (TextView) findViewById(R.id.tv_wait);
		startAnimA();
	}

	/**
	 * A fresh animation is created on each cycle, and its listener continues the chain: the outer
	 * images fade first, then the middle pair together with the label zoom, then the inner pair.
	 */
	private void startAnimA() {
		alphaAnim = getAlphaAnim(1f, 0.3f);
		iv_dlg_left1.startAnimation(alphaAnim);
		iv_dlg_right3.startAnimation(alphaAnim);
		alphaAnim.setAnimationListener(new MyAnimLis() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the first fade ends, the middle images fade over 500 ms and the label zoom
				// starts at the same moment.
				alphaAnim2 = getAlphaAnim(1f, 0.3f);
				iv_dlg_left2.startAnimation(alphaAnim2);
				iv_dlg_right2.startAnimation(alphaAnim2);
				iv_buttom_text.startAnimation(animationb);
				alphaAnim2.setAnimationListener(new MyAnimLis() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// Last step: the inner pair fades over 800 ms and the round view rises to
						// full opacity in 100 ms. Nothing follows this fade; the loop restarts
						// from the label zoom's end.
						iv_dlg_left3.startAnimation(alphaAnim3);
						iv_dlg_right1.startAnimation(alphaAnim3);
						round_v.animate().alpha(1f).setDuration(100).start();
						alphaAnim3.setAnimationListener(new MyAnimLis() {

							@Override
							public void onAnimationEnd(Animation animation) {
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Shows the contact's name, or the phone number when the name is null or empty.
	 */
	public void setData(ContactInfo phone) {
		tv_other.setText(TextUtils.isEmpty(phone.getName()) ? phone.getPhoneNum() : phone.getName());
	}

	private TextView tv_wait;
	private TextView tv_status;

	/**
	 * Replaces the status and waiting texts with the fixed strings below, only after init has
	 * found both views.
	 */
	public void changeText() {
		if (tv_status != null && tv_wait != null) {
			tv_status.setText("闪电速度桥接中...");
			tv_wait.setText("耐心等待");
		}
	}

	/**
	 * Fill-after keeps the view at the end opacity once the fade finishes, instead of jumping
	 * back.
	 */
	private AlphaAnimation getAlphaAnim(float from, float to) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);
		return alphaAnimation;
	}

	/**
	 * Empty listener so that anonymous subclasses override only the callbacks they need.
	 */
	class MyAnimLis implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}
}
