/*
 * Lets the user pick an image from a bottom dialog: camera, system gallery or the Matisse picker.
 * The image may then go through the system crop activity, and the resulting local path is
 * uploaded. showMenu stores the crop ratio, picture type and listener in static fields, and each
 * button starts an activity for result. The host activity must pass onActivityResult to
 * HintMethod.processActivityResult, which routes each request code to crop or to uploadPic.
 * Because all state is static, a second showMenu call overwrites the settings of a flow still in
 * progress.
 */
package net.draberex.component.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.socks.library.KLog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.draberex.R;
import net.draberex.component.image.InitImageNetBase;
import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.DeviceUtil;
import net.draberex.components.utils.FileUtil;
import net.draberex.components.utils.ScreenUtil;

public class ExiuProcessUtil {

    /**
     * Ratio codes chosen by the caller. crop maps each code to an aspect and an output size. With
     * RATIO_All, camera and picker results are uploaded without cropping.
     */
    public static final int RATIO_16_10 = 1610;//16:10
    public static final int RATIO_3_1 = 31; //3:1
    public static final int RATIO_33_5 = 335; //33:5
    public static final int RATIO_All = 0; //原始比率
    public static final int RATIO_1_1 = 11; //1:1

    /**
     * Set by showMenu and read only when the result comes back, so it must still hold the ratio of
     * the flow that started the request.
     */
    private static int mRatioType;//剪切比例

    /**
     * Kept so the result handler knows which file the camera was told to write.
     */
    private static Uri mTakePhotoUri;
    /**
     * The file crop was told to save into; it is read when CROP_REQUEST_CODE returns.
     */
    private static Uri mCropPhotoUri;

    /**
     * These codes only need to differ from each other and from any codes the host activity uses,
     * since the host passes every result here.
     */
    private static final int TAKE_REQUEST_CODE = 1001;
    private static final int CHOOSE_REQUEST_CODE = 1002;
    private static final int CROP_REQUEST_CODE = 1003;
    private static final int MATISSE_REQUEST_CODE = 1004;
    private static OnUploadListener mOnUploadListener;//回调

    private static String mPicType;//图片类型

    private static Activity mActivity;

    /**
     * Photos and crops are all written under this folder on external storage.
     */
    private static File takePhotoFolder = new File(DeviceUtil.getExternalSdCardPath(), "/DCIM/exiu/");


    /**
     * 选择图片的菜单
     * 用法
     * ExiuProcessUtil.HintMethod.processActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
     *
     * @param mActivity
     * @param hasDel    是否显示删除选项
     * @param ratioType 剪切比例
     * @param picType   图片类型
     */
    public static void showMenu(final Activity mActivity, boolean hasDel, int ratioType, int maxSelectable, String picType, OnUploadListener listener) {

        // processActivityResult and uploadPic read these fields later, so they are set before any
        // button can start an activity.
        mRatioType = ratioType;
        mOnUploadListener = listener;
        mPicType = picType;

        final AlertDialog mDialog = new AlertDialog.Builder(mActivity, R.style.dialogshowdata).create();
        final View mMenuView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_pic, null);
        Button btnTakePhoto = (Button) mMenuView.findViewById(R.id.btn_one);
        Button btnPickPhoto = (Button) mMenuView.findViewById(R.id.btn_two);
        Button btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

        // 菜单按钮点击处理
        View.OnClickListener itemsOnClick = new View.OnClickListener() {

            // After its action, every button, cancel included, falls through to dismiss the
            // dialog.
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_one) {
                    takePhotoAction(mActivity);

                } else if (id == R.id.btn_two) {
                    pickPhotoAction(mActivity, maxSelectable);

                } else if (id == R.id.btn_top) {
                    // btn_top is the delete option, shown only when hasDel is true.
                    mOnUploadListener.onDelete();

                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

            }
        };
        mMenuView.findViewById(R.id.btn_top).setOnClickListener(itemsOnClick);
        btnTakePhoto.setOnClickListener(itemsOnClick);
        btnPickPhoto.setOnClickListener(itemsOnClick);
        btnCancel.setOnClickListener(itemsOnClick);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch counts as outside when its y lies above the top of pop_layout, and the
                // dialog closes when the finger lifts there. Returning true takes every touch on
                // the root view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if (mDialog != null && mDialog.isShowing())
                            mDialog.dismiss();
                    }
                }
                return true;
            }
        });
        //显示删除选项时，设置拍照按钮背景
        if (hasDel) {
            btnTakePhoto.setBackgroundResource(R.drawable.corner_bt_con);
        }
        mMenuView.findViewById(R.id.btn_top).setVisibility(hasDel ? View.VISIBLE : View.GONE);
        mDialog.show();
        Window window = mDialog.getWindow();
        // The window is set up after show(): it is bottom-aligned and given the inflated menu as
        // its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setContentView(mMenuView);
    }

    /**
     * 拍照获取图片
     */
    private static void takePhotoAction(Activity mActivity) {
        // 获取文件路径
        File file = new File(takePhotoFolder, "IMG_" + System.currentTimeMillis() + ".jpg");

        // 若文件目录不存在则需先创建目录
        boolean suc = FileUtil.makeFolders(file);
        // 获取成功后再进行下一步操作
        if (suc) {

            // 从文件中创建uri
            mTakePhotoUri = Uri.fromFile(file);

            // 构建隐式Intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 通过EXTRA_OUTPUT参数设置文件储存路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);

            // 调用系统拍照
            try {
                // The file name carries the current time in milliseconds, so repeated shots do not
                // overwrite each other. The camera writes to the file passed in EXTRA_OUTPUT.
                mActivity.startActivityForResult(intent, TAKE_REQUEST_CODE);

            } catch (Exception e) {
                e.printStackTrace();
                // Only a SecurityException raises the explanatory dialog; other failures are just
                // printed.
                if (e instanceof SecurityException) {
                    final Context context = mActivity;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final AlertDialog alertDialog = builder.create();
                    View view = LayoutInflater.from(context).inflate(R.layout.quanxian, null);
                    TextView sure = (TextView) view.findViewById(R.id.sure);
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    TextView info = (TextView) view.findViewById(R.id.info);
                    alertDialog.setView(view, 0, 0, 0, 0);
                    info.setText("您未允许示例应用获取相机权限，您可在系统设置中开启");
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                            // Opens this app's details page in system settings, where the camera
                            // permission can be turned on.
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", AppUtil.getPkgName(mActivity), null);
                            localIntent.setData(uri);
                            mActivity.startActivity(localIntent);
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
     * 选择图片
     * 是否剪切
     */
    private static void pickPhotoAction(Activity mActivity, int maxSelectable) {


        // Matisse is used when there is no crop ratio or when more than one image may be picked.
        // Otherwise the single-pick system gallery is used, and its result goes on to crop.
        if (mRatioType == RATIO_All || maxSelectable > 1) {
            //原始比率不剪切
            Matisse.from(mActivity)
                    .choose(MimeType.ofImage(), false)
                    .showSingleMediaType(true)
                    .countable(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, mActivity.getPackageName() + ".fileprovider"))//传入Authorities
                    .maxSelectable(maxSelectable)
                    .gridExpectedSize(ScreenUtil.dp2px(mActivity, 120))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(MATISSE_REQUEST_CODE);
        } else {

            // The gallery returns the chosen image's content URI in data, which
            // processActivityResult passes to crop.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, CHOOSE_REQUEST_CODE);

        }
    }

    /**
     * 结果处理
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Branch order matters: the two RATIO_All branches must come before the general TAKE and
        // MATISSE branches. For example, a RATIO_1_1 camera result skips both RATIO_All branches
        // and reaches the TAKE branch, which sends it to crop.
        if (mRatioType == RATIO_All && requestCode == MATISSE_REQUEST_CODE) {
            //多选照片,不响应剪切
            if (resultCode == activity.RESULT_OK) {
                // Each returned path becomes one PicStorage with the stored type, and all of them
                // are uploaded in a single call.
                List<String> strings = Matisse.obtainPathResult(data);
                if (!CollectionUtil.isEmpty(strings)) {
                    ArrayList<PicStorage> picStorages = new ArrayList<>();
                    for (String s : strings) {
                        PicStorage picStorage = new PicStorage();
                        picStorage.localPath = s;
                        picStorage.type = mPicType;
                        picStorages.add(picStorage);
                    }

                    uploadPic(picStorages);
                }

            }
        } else if (mRatioType == RATIO_All && requestCode == TAKE_REQUEST_CODE) {
            //拍照,不响应剪切
            if (resultCode == activity.RESULT_OK
                    && mTakePhotoUri != null &&
                    !TextUtils.isEmpty(mTakePhotoUri.toString())) {
                ArrayList<PicStorage> picStorages = new ArrayList<>();
                PicStorage picStorage = new PicStorage();
                // Unlike the picker branch, localPath here is the file's URI string, not a bare
                // path.
                picStorage.localPath = mTakePhotoUri.toString();
                picStorage.type = mPicType;
                picStorages.add(picStorage);
                uploadPic(picStorages);
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            //剪切回调
            if (resultCode == activity.RESULT_OK
                    && mCropPhotoUri != null &&
                    !TextUtils.isEmpty(mCropPhotoUri.toString())) {
                ArrayList<PicStorage> picStorages = new ArrayList<>();
                PicStorage picStorage = new PicStorage();
                // As with the camera, localPath is the crop file's URI string.
                picStorage.localPath = mCropPhotoUri.toString();
                picStorage.type = mPicType;
                picStorages.add(picStorage);
                uploadPic(picStorages);
            }
        } else if (requestCode == TAKE_REQUEST_CODE) {
            //拍照后交给剪切
            if (resultCode == activity.RESULT_OK
                    && mTakePhotoUri != null) {
                // A camera photo with a crop ratio goes to crop, whose own result later comes back
                // as CROP_REQUEST_CODE.
                crop(activity, mTakePhotoUri);
            }
        } else if (requestCode == CHOOSE_REQUEST_CODE) {
            //选择图片回调
            if (resultCode == activity.RESULT_OK
                    && data != null
                    && data.getData() != null) {
                crop(activity, data.getData());
            }
        } else if (requestCode == MATISSE_REQUEST_CODE) {
            //单选回调交给剪切对象

            if (resultCode == activity.RESULT_OK
                    && data != null) {
                // Only the first item returned by Matisse is cropped.
                crop(activity, Matisse.obtainResult(data).get(0));

            }
        }
    }

    /**
     * 图片上传
     *
     * @param picStorages
     */
    private static void uploadPic(ArrayList<PicStorage> picStorages) {
        // Upload goes through the loader that InitImageNetBase provides. On failure the error is
        // only logged and the listener is not told.
        InitImageNetBase.getLoader().uploadPics(picStorages, new CallBack<List<PicStorage>>() {
            @Override
            public void onSuccess(List<PicStorage> t) {
                // showMenu stores whatever listener it receives, so it is checked for null before
                // use.
                if (mOnUploadListener != null) {
                    mOnUploadListener.onUpload(t);
                }
            }

            @Override
            public void onFailure() {
                KLog.e("图片上传失败");
            }
        });
    }

    /**
     * 提供选择后再剪切方法
     *
     * @param uri
     */
    private static void crop(Activity activity, Uri uri) {

        // Each crop gets a new timestamped file and overwrites mCropPhotoUri, so only the latest
        // crop's result is uploaded.
        File file = new File(takePhotoFolder, "IMG_CROP_" + System.currentTimeMillis() + ".jpg");

        mCropPhotoUri = Uri.fromFile(file);

        // 构建隐式Intent来启动裁剪程序
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*");

        // 显示View为可裁剪的
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 裁剪区域的宽高比例
        if (RATIO_1_1 == mRatioType) {
            // Each known ratio code sets matching aspect extras; an unknown code sets none.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else if (RATIO_16_10 == mRatioType) {
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 10);
        } else if (RATIO_33_5 == mRatioType) {
            intent.putExtra("aspectX", 33);
            intent.putExtra("aspectY", 5);
        } else if (RATIO_3_1 == mRatioType) {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 1);
        }

        // 裁剪区域的宽高
        if (RATIO_1_1 == mRatioType) {
            // Output sizes keep the same ratio as the aspect. For example, 16:10 gives 800 × 500,
            // since 800 / 16 × 10 = 500, and 33:5 gives 330 × 50.
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 800);
        } else if (RATIO_16_10 == mRatioType) {
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 500);
        } else if (RATIO_33_5 == mRatioType) {
            intent.putExtra("outputX", 330);
            intent.putExtra("outputY", 50);
        } else if (RATIO_3_1 == mRatioType) {
            intent.putExtra("outputX", 900);
            intent.putExtra("outputY", 300);
        }

        // 裁剪成的图片的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true); // no face detection

        // 设定裁剪完成保存文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropPhotoUri);

        // 将不需要Bitmap对象
        intent.putExtra("return-data", false);

        // Without an activity nothing is started, but mCropPhotoUri has already been replaced.
        if (activity != null) {
            activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        }

    }

    /**
     * Activity结果处理类
     */

    public static class HintMethod {

        /**
         * Public entry point that hosts call from onActivityResult. Request codes not handled in
         * processActivityResult are ignored.
         */
        public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            ExiuProcessUtil.processActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * onUpload receives the list returned by the upload loader, and onDelete runs when the delete
     * button is pressed.
     */
    public interface OnUploadListener {
        /**
         * 保存完毕的图片
         */
        void onUpload(List<PicStorage> selected);

        /**
         * 删除远程的图
         */
        void onDelete();

    }

    /**
     * 空界面
     */
    public static class OnUploadImpl implements OnUploadListener {

        /**
         * Both callbacks do nothing, so a subclass can override only the one it needs.
         */
        @Override
        public void onUpload(List<PicStorage> selected) {

        }

        @Override
        public void onDelete() {

        }
    }
}
