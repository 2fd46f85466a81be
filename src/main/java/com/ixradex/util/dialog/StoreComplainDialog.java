/*
 * Collects a contact and one uploaded evidence photo, then sends either a complaint or an appeal
 * for a store model. The photo is uploaded as soon as it is picked, and the upload callbacks set
 * flags that the submit button checks before anything is sent. mType selects the dialog title, the
 * model class mModel is cast to, the setters used and the network call. A successful submit closes
 * the dialog, pops the fragment stack back to the login fragment and broadcasts a re-login.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.store.AppealResponse;
import com.ixradex.model.store.ComplainResponse;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * Type codes passed to the constructor. The complain codes and the appeal codes share a network
 * call each, and the STORE and ACR variants differ only in the model class they expect.
 */
public class StoreComplainDialog {


    /**
     * store complain
     */
    public static final int STORE_COMPLAIN = 0;

    /**
     * store appeal
     */
    public static final int STORE_APPEAL = 1;

    /**
     * acr store complain
     */
    public static final int ACR_COMPLAIN = 2;

    /**
     * acr store appeal
     */
    public static final int ACR_APPEAL = 3;

    private Context mContext;

    /**
     * Assigned in show(), so it is only valid after the dialog has been built.
     */
    private EditText mContactEdt;

    /**
     * Must be one of the four type codes. Any other value gets the second title, and its submit
     * reaches no switch case, so nothing is sent.
     */
    private int mType;

    /**
     * Must be a StoreViewModel for STORE_COMPLAIN and STORE_APPEAL, and an AcrStoreViewModel for
     * ACR_COMPLAIN and ACR_APPEAL. A mismatch throws ClassCastException at submit time, not when
     * the dialog is built.
     */
    private Object mModel;

    private BaseFragment mFragment;

    /**
     * First the picked image, then replaced by the upload result when the upload succeeds. That
     * result is what gets submitted.
     */
    private PicStorage mPicStorage;

    /**
     * Set by a finished upload and cleared whenever a new photo is picked, so it only reflects the
     * latest pick.
     */
    private boolean mUploadPicSuccess = false;

    /**
     * True from the moment a pick starts an upload until that upload reports success or failure.
     */
    private boolean isUploadingPic = false;

    public StoreComplainDialog(Context context, int type, Object viewModel, BaseFragment fragment) {
        this.mContext = context;
        this.mModel = viewModel;
        this.mFragment = fragment;
        this.mType = type;
    }


    public void show() {
        final Dialog dialog = new Dialog(mContext, R.style.TRANSDIALOG);
        View view = View.inflate(mContext, com.ixradex.R.layout.dialog_store_complain, null);
        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        // Both complain types share the first title, and every other value gets the second.
        if (mType == STORE_COMPLAIN || mType == ACR_COMPLAIN) {
            titleTv.setText("冒领申诉");
        } else {
            titleTv.setText("店铺认领");
        }
        mContactEdt = (EditText) view.findViewById(com.ixradex.R.id.dialog_edittext);
        final ImageView photoImg = (ImageView) view.findViewById(com.ixradex.R.id.dialog_img_photo);
        final ExiuPhotoHandler handler = new ExiuPhotoHandler("License_Store");
        photoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.showMenu(new PhotoChangeListener() {
                    @Override
                    public void onPhotoChange(final PicStorage exiuBitmap) {
                        ExiuGlideUtil.display(photoImg, exiuBitmap,null);
                        mPicStorage = exiuBitmap;
                        // The upload type is Store for all four dialog types.
                        mPicStorage.setType(EnumUploadPicType.Store);
                        isUploadingPic = true;
                        // Clearing the success flag here means a photo replaced mid-upload blocks
                        // submit until its own upload succeeds.
                        mUploadPicSuccess = false;
                        ImageViewHelper.uploadPicStorage(mPicStorage, new ExiuCallBack<PicStorage>() {
                            @Override
                            public void onSuccess(PicStorage result) {
                                mPicStorage = result;
                                mUploadPicSuccess = true;
                                isUploadingPic = false;
                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
                                isUploadingPic = false;
                            }
                        });
                    }
                });
            }
        });
        ImageView submit = (ImageView) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact is checked only for emptiness; its format is not validated.
                String contact = mContactEdt.getText().toString();
                if (TextUtils.isEmpty(contact)) {
                    ToastUtil.showShort("请输入您的联系方式");
                } else if (!mUploadPicSuccess) {
                    ToastUtil.showShort("请上传您的营业执照、店铺照片或名片照片");
                } else if (isUploadingPic) {
                    ToastUtil.showShort(mContext.getString(com.ixradex.R.string.ing_upload_pic));
                } else {
                    // The evidence list always holds exactly one entry, the uploaded photo.
                    List<PicStorage> evidencePic = new ArrayList<>();
                    evidencePic.add(mPicStorage);
                    switch (mType) {
                        case STORE_COMPLAIN:
                            // Complaints set complainant fields with the current user's id from
                            // Const, while appeals set appeal fields and use that id as the store
                            // owner id.
                            StoreViewModel storeViewModel = (StoreViewModel) mModel;
                            storeViewModel.setComplainantContact(contact);
                            storeViewModel.setComplainantUserId(Const.getUSER().getUserId());
                            storeViewModel.setEvidencePic(evidencePic);
                            ExiuNetWorkFactory.getInstance().storeComplain(storeViewModel, new ExiuCallBack<ComplainResponse>() {
                                @Override
                                public void onSuccess(ComplainResponse result) {
                                    ToastUtil.showShort(mContext.getString(com.ixradex.R.string.ing_appeal));
                                    // The dialog is dismissed only from onSuccess, so when the
                                    // request does not succeed it stays open with its input
                                    // intact.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Returns the stack to the login fragment and then broadcasts
                                    // a re-login. The same sequence ends all four cases.
                                    mFragment.popStack(AccountLoginFragment.class.getName());
                                    AccountLoginFragment.sendBroadcastReLogin();
                                }
                            });
                            break;
                        case STORE_APPEAL:
                            storeViewModel = (StoreViewModel) mModel;
                            storeViewModel.setAppealContact(contact);
                            storeViewModel.setAppealEvidencePic(evidencePic);
                            storeViewModel.setStoreOwnerId(Const.getUSER().getUserId());
                            ExiuNetWorkFactory.getInstance().storeAppeal(storeViewModel, new ExiuCallBack<AppealResponse>() {
                                @Override
                                public void onSuccess(AppealResponse result) {
                                    ToastUtil.showShort(mContext.getString(com.ixradex.R.string.ing_appeal));
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    mFragment.popStack(AccountLoginFragment.class.getName());
                                    AccountLoginFragment.sendBroadcastReLogin();
                                }
                            });
                            break;
                        case ACR_COMPLAIN:
                            AcrStoreViewModel acrStoreViewModel = (AcrStoreViewModel) mModel;
                            acrStoreViewModel.setComplainantContact(contact);
                            acrStoreViewModel.setComplainantUserId(Const.getUSER().getUserId());
                            acrStoreViewModel.setEvidencePic(evidencePic);
                            // ACR models go through the same storeComplain and storeAppeal calls
                            // as the STORE models.
                            ExiuNetWorkFactory.getInstance().storeComplain(acrStoreViewModel, new ExiuCallBack<ComplainResponse>() {
                                @Override
                                public void onSuccess(ComplainResponse result) {
                                    ToastUtil.showShort(mContext.getString(com.ixradex.R.string.ing_appeal));
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    mFragment.popStack(AccountLoginFragment.class.getName());
                                    AccountLoginFragment.sendBroadcastReLogin();
                                }
                            });
                            break;
                        case ACR_APPEAL:
                            acrStoreViewModel = (AcrStoreViewModel) mModel;
                            acrStoreViewModel.setAppealContact(contact);
                            acrStoreViewModel.setAppealEvidencePic(evidencePic);
                            acrStoreViewModel.setStoreOwnerId(Const.getUSER().getUserId());
                            ExiuNetWorkFactory.getInstance().storeAppeal(acrStoreViewModel, new ExiuCallBack<AppealResponse>() {
                                @Override
                                public void onSuccess(AppealResponse result) {
                                    ToastUtil.showShort(mContext.getString(com.ixradex.R.string.ing_appeal));
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    mFragment.popStack(AccountLoginFragment.class.getName());
                                    AccountLoginFragment.sendBroadcastReLogin();
                                }
                            });
                            break;
                    }
                }
            }
        });

        dialog.show();
    }


    public interface StoreComplainDialogListener {
        void confirm();
    }


}
