/*
 * Base control that runs an image flow of capture or pick followed by crop, using activity
 * results. init prepares the photo folder and the crop ratio type. showMenu opens a bottom dialog
 * whose buttons start the camera, open the gallery or call imageDelete. The host activity has to
 * forward its results to the static processActivityResult, which sends camera or gallery output
 * into crop and hands the cropped file to imageDone and the OnUploadListener. The activity, the
 * current instance, the ratio type, the folder and the temporary URIs are static, so all instances
 * share them, and they reflect whichever instance last called init or showMenu.
 */
package net.draberex.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.R;

import java.io.File;
import java.io.IOException;

import net.draberex.components.image.ImageInfo;
import net.draberex.components.iniputView.ExiuBaseCtrlInstance;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.DeviceUtil;
import net.draberex.components.utils.FileUtil;

/**
 * 基础实例流程
 */
public class ExiuProcessBase extends ExiuBaseCtrlInstance {
    /**
     * Request codes that processActivityResult uses to tell the camera, gallery and crop results
     * apart.
     */
    private static final int TAKE_REQUEST_CODE = 1001;  //拍照
    private static final int CHOOSE_REQUEST_CODE = 1002;//相册
    private static final int CROP_REQUEST_CODE = 1003;//图片裁截

    /**
     * Values for mRatioType. crop maps each one to an aspect ratio and an output size; any other
     * value leaves those extras off the crop intent.
     */
    public static final String RATIO_1_1 = "Portrait"; // 用户 头像
    public static final String RATIO_16_10 = "License_Store"; //门店营业执照照片 ,回单照片, 公用横向材料，如*位置跟这种一样
    public static final String RATIO_33_5 = "Group_Advertisement";  //需求广告
    public static final String RATIO_3_1 = "ExiuPhotoHandlerActivity";  //头部横幅

    private static String mRatioType; //显示比例类型 // 比例类型，根据产品需求做的相应比例显示
    /**
     * Called after imageDone, with the same ImageInfo holding the crop output URI as text.
     */
    public interface OnUploadListener {
        void onUpload(ImageInfo imageInfo);
    }

    protected static Activity mActivity;

    /**
     * Set by showMenu; processActivityResult and the menu buttons dispatch to this instance, so
     * showMenu has to run before any result arrives.
     */
    protected static ExiuProcessBase mProcessBase;

    //照片临时地址
    private static Uri mTakePhotoUri;

    //裁剪图片地址
    private static Uri mCropPhotoUri;

    /**
     * Set by init to the absolute path of the photo folder; takePhotoAction and crop build file
     * names under it.
     */
    private static String mPhotoTargetFolder = "";


    protected OnUploadListener mOnUploadListener;

    public ExiuProcessBase(Context context) {
        super(context);
    }

    public ExiuProcessBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.mOnUploadListener = onUploadListener;
    }

    /**
     * Each branch checks the request code, RESULT_OK and the URI it needs, so a cancelled result
     * does nothing. Camera and gallery results never reach the listener directly: both start the
     * crop step. Only the crop result builds an ImageInfo from mCropPhotoUri, calls imageDone and
     * then calls the listener, if one is set.
     */
    public static void processActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照
        if(requestCode == TAKE_REQUEST_CODE && resultCode == Activity.RESULT_OK && mTakePhotoUri != null) {
            // The camera wrote to mTakePhotoUri through EXTRA_OUTPUT, so that stored URI, not the
            // returned intent, is cropped.
            mProcessBase.crop(mTakePhotoUri);
        }

        //相册
        if(requestCode == CHOOSE_REQUEST_CODE && resultCode ==  Activity.RESULT_OK && data != null && data.getData() != null) {
            // A gallery pick returns the chosen image's URI as the intent data.
            mProcessBase.crop(data.getData());
        }

        //裁剪
        if(requestCode == CROP_REQUEST_CODE && resultCode == Activity.RESULT_OK && mCropPhotoUri != null && !TextUtils.isEmpty(mCropPhotoUri.toString())) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setPicPath(mCropPhotoUri.toString());
            mProcessBase.imageDone(imageInfo);
            if(mProcessBase.mOnUploadListener != null){
                mProcessBase.mOnUploadListener.onUpload(imageInfo);
            }
        }
    }

    /**
     * A null activity leaves all state unchanged. Otherwise it stores the activity and ratio type,
     * creates DCIM/exiu under DeviceUtil's external storage path if that folder is missing, and
     * adds a .nomedia file so media scanners skip the folder. A failure to create that file is
     * only printed.
     */
    public void init(Activity activity, String type) {
        if(activity != null){
            this.mActivity = activity;
            mRatioType = type;

            //创建文件夹
            File photoFolder = new File(DeviceUtil.getExternalSdCardPath(), "/DCIM/exiu/");
            if(!photoFolder.exists()) {
                photoFolder.mkdirs();
            }

            //不在多媒体中显示
            File nomedia = new File(photoFolder, ".nomedia");
            if(!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mPhotoTargetFolder = photoFolder.getAbsolutePath();
        }
    }

    /**
     * Hook for subclasses, called with the cropped image before the upload listener; it does
     * nothing here.
     */
    protected void imageDone(ImageInfo imageInfo) {
    }

    /**
     * Hook called by the menu's btn_top (delete) button; it does nothing here.
     */
    protected void imageDelete(){

    }

    private  View mMenuView;

    /**
     * 显示弹框菜单
     * @param photoHandler
     * @param isShowDelete 是否显示删除，用于编辑状态，存在头部横幅短视频，需要显示删除，而其他就只有更换或者编辑图片
     */
    protected void showMenu(ExiuProcessBase photoHandler, boolean isShowDelete) {
        // Records the handler that later results and button clicks go to; mActivity has to be set
        // already by init, because the dialog is built on it.
        this.mProcessBase = photoHandler;

        mDialog = new AlertDialog.Builder(mActivity, R.style.dialogshowdata).create();
        mMenuView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_pic,
                null);

        Button btnTakePhoto = (Button) mMenuView.findViewById(R.id.btn_one);
        Button btnPickPhoto = (Button) mMenuView.findViewById(R.id.btn_two);
        Button btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btnPickPhoto.setOnClickListener(itemsOnClick);
        btnTakePhoto.setOnClickListener(itemsOnClick);
        btnCancel.setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_top).setOnClickListener(itemsOnClick);

        //为了点击外部时能够隐藏对话框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger-up above the top of pop_layout, in the area over the menu, dismisses
                // the dialog; every touch is consumed.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
                return true;
            }
        });
        //弯曲处理
        if(isShowDelete){
            // When the delete row is shown, the take-photo button gets a different background
            // drawable.
            btnTakePhoto.setBackgroundResource(R.drawable.corner_bt_con);
        }
        mMenuView.findViewById(R.id.btn_top).setVisibility(isShowDelete?View.VISIBLE:View.GONE);

        // The window's gravity, animation and content view are set after show(), with the menu
        // view placed on the window directly.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setContentView(mMenuView);
    }

    private AlertDialog mDialog;

    /**
     * One listener serves all four buttons: btn_one starts the camera, btn_two opens the gallery
     * and btn_top deletes. btn_cancel matches no branch and only dismisses; every click ends by
     * closing the dialog.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            if (v.getId() == R.id.btn_one) {
                mProcessBase.takePhotoAction();
            } else if (v.getId() == R.id.btn_two) {
                mProcessBase.pickPhotoAction();
            }else if(v.getId() == R.id.btn_top){
                mProcessBase.imageDelete();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Builds a timestamped name such as IMG_<millis>.jpg under the photo folder. Only when
     * FileUtil.makeFolders reports success is the URI stored and the camera started with
     * EXTRA_OUTPUT pointing at it. A SecurityException shows a dialog about the camera permission,
     * with a button that opens this app's system settings page; any other exception is only
     * printed.
     */
    private void takePhotoAction() {
        File takePhotoFolder = new File(mPhotoTargetFolder);
        File toFile = new File(takePhotoFolder, "IMG_" + System.currentTimeMillis() + ".jpg");
        boolean suc = FileUtil.makeFolders(toFile);
        if (suc) {
            mTakePhotoUri = Uri.fromFile(toFile);
             Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
            try {
                mActivity.startActivityForResult(captureIntent, TAKE_REQUEST_CODE);
            }catch (Exception e){
                e.printStackTrace();
                if (e instanceof SecurityException) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    final AlertDialog alertDialog = builder.create();

                    View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.quanxian, null);
                    final TextView sure = (TextView) view.findViewById(R.id.sure);
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    TextView info = (TextView) view.findViewById(R.id.info);


                    alertDialog.setView(view, 0, 0, 0, 0);
                    info.setText("您未允许星河助手获取相机权限，您可在系统设置中开启");
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            //跳到系统设置页面
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // The package name from AppUtil points the settings intent at this
                            // app's details page.
                            Uri uri = Uri.fromParts("package", AppUtil.getPkgName(BaseApplication.getInstance()), null);
                            intent.setData(uri);
                            mActivity.startActivity(intent);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Asks for any image from external media through ACTION_PICK; the result comes back with
     * CHOOSE_REQUEST_CODE.
     */
    private void pickPhotoAction() {
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        mActivity.startActivityForResult(intent,CHOOSE_REQUEST_CODE);
    }

    /**
     * Each call stores a new target file URI in mCropPhotoUri before launching, because
     * processActivityResult reads that static URI rather than the returned intent.
     */
    private void crop(Uri uri) {
        File takePhotoFolder = new File(mPhotoTargetFolder);
        File toFile = new File(takePhotoFolder, "IMG_CROP_" + System.currentTimeMillis() + ".jpg");
        mCropPhotoUri = Uri.fromFile(toFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        // The output size follows the ratio: 1:1 gives 800x800, 16:10 gives 800x500, 33:5 gives
        // 330x50 and 3:1 gives 900x300.
        if(RATIO_1_1.equals(mRatioType)){//用户头像
            intent.putExtra("aspectX", 1);//默认比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 800);
        }else if(RATIO_16_10.equals(mRatioType)){
            intent.putExtra("aspectX", 16);//默认比例
            intent.putExtra("aspectY", 10);
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 500);
        }else if(RATIO_33_5.equals(mRatioType)){//需求广告比例
            intent.putExtra("aspectX", 33);
            intent.putExtra("aspectY", 5);
            intent.putExtra("outputX", 330);
            intent.putExtra("outputY", 50);
        }else if(RATIO_3_1.equals(mRatioType)){//头部横幅比例
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 900);
            intent.putExtra("outputY", 300);
        }

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropPhotoUri);
        // The crop is asked to write its JPEG to EXTRA_OUTPUT instead of returning a bitmap in the
        // result.
        intent.putExtra("return-data", false);

        // Without an activity the crop is not started, but mCropPhotoUri has already been
        // replaced.
        if(null!=mActivity){
            mActivity.startActivityForResult(intent,CROP_REQUEST_CODE);
        }



    }

    /**
     * Changes the static ratio type that the next crop uses, for every instance.
     */
    public void setType(String type){
        mRatioType = type;
    }


}
