/*
 * Lets a user write an appeal for a rental order, optionally attach one photo, and submit it. init
 * must run before any click: it inflates the layout into this view, keeps the dialog, complaint
 * model and role flag, and wires the photo and submit buttons. Submitting first uploads the photo
 * list, which may be empty, through ImageViewHelper. It then builds an AppealViewModel from the
 * complaint model and the typed text and posts it with appealAdd. On success it notifies the
 * optional listener, shows a toast and dismisses the dialog.
 */
package com.ixradex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.base.AppealViewModel;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.enums.EnumAppealType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 *  VIEW:租车投诉申诉提交
 */

public class ExiuRentalComplainView extends FrameLayout {


    public ExiuRentalComplainView(Context context) {
        super(context);
    }

    public ExiuRentalComplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuRentalComplainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private Activity mActivity;
    private ComplainViewModel mModel;
    private Dialog mDialog;
    private EditText content;
    private ImageView photo;
    private ExiuPhotoHandler mPhotoHandler;
    private OnAlbumPictureClickListener  mOnAlbumPictureClickListener;
    private PicStorage mPicStorage;
    /**
     * Role flag from init: 6 selects the service-provider appeal type, and any other value selects
     * the consumer type.
     */
    private int isService;
    /**
     * The child views are found here, so content, photo and mPhotoHandler stay null until this
     * runs.
     */
    public void init(BaseMainActivity activity, Dialog dialog, ComplainViewModel model, int isService) {
        this.mActivity = activity;
        this.mDialog = dialog;
        this.mModel = model;
        this.isService = isService;
        View.inflate(getContext(), com.ixradex.R.layout.view_owner_rental_complain, this);
        content = (EditText) findViewById(R.id.content);
        photo = (ImageView) findViewById(R.id.photo);
        photo.setOnClickListener(onClickListener);
        findViewById(R.id.submit).setOnClickListener(onClickListener);
        mPhotoHandler = new ExiuPhotoHandler();
    }

    public void setOrder(int order){
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.submit){
                List<PicStorage> list = new ArrayList<>();
                // With no photo chosen the list stays empty, and the upload step is still called
                // with it.
                if (mPicStorage != null){
                    mPicStorage.setType(EnumUploadPicType.AfterSalesService);
                    list.add(mPicStorage);
                }
                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> result) {
                        AppealViewModel appealViewModel = new AppealViewModel();
                        // The appealing user is the one who received the complaint, and the
                        // handled user is the original complainer.
                        appealViewModel.setOrderId(mModel.getOrderId());
                        appealViewModel.setAppealUserId(mModel.getReceiverComplaintUserId());
                        appealViewModel.setAppealHandledUserId(mModel.getComplainUserId());
                        appealViewModel.setAppeal(content.getText().toString());
                        // For example, isService 6 gives RentalCarServiceProviderSend and
                        // isService 1 gives RentalCarConsumerSend.
                        appealViewModel.setType(isService == 6 ? EnumAppealType.RentalCarServiceProviderSend:EnumAppealType.RentalCarConsumerSend);
                        // Attaches the list built before the upload, not the result argument of
                        // this callback.
                        appealViewModel.setAppealPics(list);
                        appealAddPic(appealViewModel);
                    }
                });
            }else if (v.getId() == R.id.photo){
                // Each pick replaces mPicStorage, so only the most recently chosen photo is
                // submitted.
                mPhotoHandler.showMenu(new PhotoChangeListener() {
                    @Override
                    public void onPhotoChange(PicStorage exiuBitmap) {
                        mPicStorage = exiuBitmap;
                    }
                });
            }
        }

        /**
         * 提交申诉
         * @param appealViewModel 申诉信息
         */
        private void appealAddPic(AppealViewModel appealViewModel) {
            // Only the success path is handled here; nothing in this view reacts to a failed post.
            ExiuNetWorkFactory.getInstance().appealAdd(appealViewModel, new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // The listener is optional and is called before the toast and the dialog
                    // dismissal.
                    if(mOnAlbumPictureClickListener != null){
                        mOnAlbumPictureClickListener.uploadPictureSuccess();
                    }
                    ToastUtil.showShort(getContext().getString(com.ixradex.R.string.suc_appeal));
                    // A null dialog from init is allowed, and then the view simply stays open.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
        }


    };
    public void setOnAlbumPictureClickListener(OnAlbumPictureClickListener listener) {
        mOnAlbumPictureClickListener = listener;
    }
    /**
     * Callback raised once the appeal has been posted successfully.
     */
    public static interface OnAlbumPictureClickListener{
        /**
         * 上传照片成功
         */
        void uploadPictureSuccess();
    }
}
