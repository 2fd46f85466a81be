/*
 * Upload slot for one document photo, whose kind is fixed by the type constant given to initView.
 * initView picks the placeholder and description images for that type and makes a tap on the photo
 * open the photo handler's menu with this view as the listener. The chosen picture comes back
 * through onPhotoChange, which uploads it, stores it on the current user for the ID card and
 * driver licence types, and sends a local broadcast carrying the picture path under an action
 * chosen by type.
 */
package com.ixradex.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class ConfirmPhotoView extends RelativeLayout implements PhotoChangeListener {

    /**
     * Type constants, read by the switches in initView and onPhotoChange.
     */
    public static final int ID_CARD = 0;//身份证
    public static final int DRIVER_LICENSE = 1;//司机证
    public static final int CAR_LICENSE = 2;//行驶证
    public static final int CAR_PHOTO = 3;//车辆照片
    public static final int INSURANCE_PHOTO = 4;//保单照片
    protected int mPictureType;
    private ExiuPhotoHandler mPhotoHandler;
    private Activity mActivity;
    private ImageView photo;
    private int mType;


    public ConfirmPhotoView(Context context) {
        super(context);
    }

    public ConfirmPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type is expected to be one of the five constants above; it picks the images here and the
     * broadcast action after upload.
     */
    public void initView(BaseActivity activity, View topBar, int type, int requstCode) {
        mActivity = activity;
        mType = type;
        mPhotoHandler = new ExiuPhotoHandler(activity, "License_Store");
        // Inflates into this view, so the photo and desc views become its children.
        View view = View.inflate(getContext(), R.layout.view_photo_confirm, this);
        photo = (ImageView) view.findViewById(R.id.photo);
        ImageView desc = (ImageView) view.findViewById(R.id.desc);
        //车辆增加特别处理
        if (type == CAR_PHOTO) {
            desc.setImageResource(R.drawable.explain3);
        } else {
            desc.setImageResource(R.drawable.indieate);
        }

        switch (type) {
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
        }

        photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing this view as the listener routes the picked picture back to
                // onPhotoChange.
                mPhotoHandler.showMenu(ConfirmPhotoView.this);
            }
        });
    }

    @Override
    public void onPhotoChange(final PicStorage ps) {

        final List<PicStorage> list = new ArrayList<PicStorage>();
        // Each picture is tagged as a user authentication upload before it is sent.
        ps.setType(EnumUploadPicType.UserAuthen);
        list.add(ps);

        // The upload receives a list with just this one picture.
        ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {

            @Override
            public void onSuccess(List<PicStorage> result) {
                ToastUtil.showShort(getContext().getString(R.string.suc_upload));
                // The path comes from the picture that was picked, not from the upload result.
                String picPath = ps.getPicPath();

                Intent intent = null;

                switch (mType) {
                    case ID_CARD:
                        // Only the ID card and driver licence types write the picture to the
                        // current user; the other types only broadcast.
                        Const.getUSER().setIdNumberPic(list);

                        intent = new Intent("UPDATE_USER_ID_CARD");
                        break;
                    case DRIVER_LICENSE:
                        Const.getUSER().setDriverLicensePic(list);

                        intent = new Intent("UPDATE_USER_DRIVING_LICENCE");
                        break;
                    case CAR_LICENSE:
                        intent = new Intent("UPDATE_USER_DRIVE_LICENCE");
                        break;
                    case CAR_PHOTO:
                        intent = new Intent("UPDATE_USER_CAR");
                        break;
                    case INSURANCE_PHOTO:
                        intent = new Intent("UPDATE_USER_INSURANCE");
                        break;
                }

                intent.putExtra("path", picPath);
                // A local broadcast reaches only receivers registered in this app's process.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            }
        });
    }
}
