/*
 * Shows a certificate thumbnail that, when tapped, opens a dialog for picking a photo of one of
 * five document types and hands the chosen image to an upload listener. init must run first: it
 * stores the activity, type and listener, builds a helper ExiuProcessBase that drives the picking
 * menu, and inflates the thumbnail view. Tapping the photo in the dialog opens that helper's menu,
 * imageDone records the picked image and previews it, and the header's right button passes it on.
 * putImageInfo fills the thumbnail and its marker from an ImageInfo.
 */
package net.draberex.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixradex.R;

import net.draberex.components.image.ImageInfo;
import net.draberex.components.iniputView.BaseHeaderDialog;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ToastUtil;

public class ExiuCertCtrl extends ExiuProcessBase {

	private ImageView certImg;
	private ImageView certMarker;
	/**
	 * Last image passed to imageDone; it outlives each dialog, so a later dialog's confirm button
	 * sends it again until a new image is picked.
	 */
	private ImageInfo mImageInfo;
	private Dialog mDialog;
	/**
	 * One of the five type constants below; it picks the dialog's sample and explanation images.
	 */
	private int mCertType;
	private ImageView photo;
	/**
	 * Only the private init sets this, and the public init always passes true.
	 */
	private boolean isEditable = true;// 是否可以编辑
	public static final int ID_CARD = 0;
	public static final int DRIVER_LICENSE = 1;
	public static final int CAR_LICENSE = 2;
	public static final int CAR_PHOTO = 3;
	public static final int INSURANCE_PHOTO = 4;

	public ExiuCertCtrl(Context context) {
		super(context);
	}

	public ExiuCertCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, int cartType,
			OnUploadListener onUploadListener) {
		init(activity, cartType, true, onUploadListener);
	}

	private void init(Activity activity, int cartType, boolean isEditable,
			OnUploadListener onUploadListener) {
		mActivity = activity;
		mCertType = cartType;
		this.isEditable = isEditable;
		mOnUploadListener = onUploadListener;
		// A separate processor, not this view itself, opens the picker menu; it is set up here
		// with "Portrait" so it is ready before any tap reaches launchGuide.
		mProcessBase = new ExiuProcessBase(mActivity);
		mProcessBase.init(mActivity, "Portrait");
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.cert_ctrl, null);
		certImg = (ImageView) view.findViewById(R.id.cert_img);
		certMarker = (ImageView) view.findViewById(R.id.cert_mark);
		certImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(ExiuCertCtrl.this.isEditable){
					launchGuide();
				} else {
					ToastUtil.showShort("暂时不能编辑");
				}
			}
		});
		addView(view);
	}

	private void launchGuide() {
		// A fresh dialog is built on every tap, so photo is rebound to the new dialog's view each
		// time.
		mDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_photo_confirm, null);
		TitleHeader mTop = (TitleHeader) view.findViewById(R.id.header);
		mTop.getRightTextView().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Confirming with no image yet shows a pick-an-image-first toast and leaves the
				// dialog open.
				if (mImageInfo == null) {
					ToastUtil.showShort("请先选择图片");
				} else {
					if (mOnUploadListener != null)
						mOnUploadListener.onUpload(mImageInfo);
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
				}
			}
		});

		photo = (ImageView) view.findViewById(R.id.photo);
		ImageView desc = (ImageView) view.findViewById(R.id.desc);
		// CAR_PHOTO is the only type with its own explanation image.
		if(mCertType==CAR_PHOTO)
			desc.setImageResource(R.drawable.explain3);
		else
			desc.setImageResource(R.drawable.indieate);
		// Any other type value leaves the layout's default sample image.
		switch (mCertType) {
		case ID_CARD:
			photo.setImageResource(R.drawable.card_w);
			break;
		case DRIVER_LICENSE:
			photo.setImageResource(R.drawable.driving_w);
			break;
		case CAR_LICENSE:
			photo.setImageResource(R.drawable.papers_w);
			break;
		case CAR_PHOTO:
			photo.setImageResource(R.drawable.explm_image_w);
			break;
		case INSURANCE_PHOTO:
			photo.setImageResource(R.drawable.vehicle);
			break;
		default:
			break;
		}

		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProcessBase.showMenu(ExiuCertCtrl.this, false);
			}
		});
        
		mDialog.setContentView(view);
		mDialog.show();
	}

	@Override
	protected void imageDone(ImageInfo imageInfo) {
		// photo is null until launchGuide has run once, so an image arriving earlier is stored but
		// not previewed.
		super.imageDone(imageInfo);
		mImageInfo = imageInfo;
		if (photo != null)
			Glide.with(mActivity).load(imageInfo.getPicPath())
					.into(photo);
	}

	public void putImageInfo(ImageInfo imageInfo) {
		// Before init both views are null and the call does nothing; otherwise the marker becomes
		// visible with its icon from getCertRes.
		if (certImg != null && certMarker != null) {
			Glide.with(mActivity).load(imageInfo.getPicPath())
					.into(certImg);
			certMarker.setVisibility(VISIBLE);
			certMarker.setImageResource(imageInfo.getCertRes());
		}
	}
}
