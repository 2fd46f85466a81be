/*
 * Shows a bottom dialog for taking a photo or picking one from the gallery, with an optional top
 * delete button. It starts the camera or gallery for a result and can crop the image with UCrop.
 * The final local path is sent to a PhotoChangeListener as a PicStorage. The activity is resolved
 * once, at construction. showMenu makes this object that activity's result handler, so results
 * come back to onActivityResult. toFile and mTakePhotoUri are set before the camera starts and
 * read when it returns, and mIsCrop decides between cropping and reporting directly.
 */
package com.ixradex.component.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.activity.permissions.CameraPermissionsActivity;
import com.ixradex.activity.permissions.PermissionListener;
import com.ixradex.util.UriToPathUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

import net.draberex.component.image.PicStorage;
import net.draberex.components.IActivityResultHandler;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.interfaces.PhotoHandler;
import net.draberex.components.utils.DeviceUtil;
import net.draberex.components.utils.FileUtil;

public class ExiuPhotoHandler implements PhotoHandler, IActivityResultHandler {

    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult. The crop
     * result is recognised by UCrop.REQUEST_CROP.
     */
    static final int TAKE_REQUEST_CODE = 1001;
    static final int CHOOSE_REQUEST_CODE = 1002;
    static final int CROP_REQUEST_CODE = 1003;
    /**
     * 个人头像
     */
    static final public String Portrait = "Portrait";
    /**
     * 营业执照
     */
    static final public String License_Store = "License_Store";
    /**
     * 群组广告海报图
     */
    static final public String Group_Advertisement = "Group_Advertisement";
    /**
     * 3: 1的附近活动海报图
     */
    static final public String Nearby_Activity = "ExiuPhotoHandlerActivity";

    /**
     * Read only once, in init. From then on mActivity holds the activity strongly.
     */
    private SoftReference<BaseActivity> tempActivity;

    private BaseActivity mActivity;

    private String type;

    /**
     * With no activity given, init falls back to BaseMainActivity.getActivity(), and cropping
     * keeps its default of true.
     */
    public ExiuPhotoHandler() {
        init();
    }

    public ExiuPhotoHandler(BaseActivity activity, boolean crop) {
        tempActivity = new SoftReference<>(activity);
        init();
        mIsCrop = crop;
    }

    public ExiuPhotoHandler(BaseActivity activity) {
        this(activity, true);
    }

    public ExiuPhotoHandler(String type) {
        this();
        this.type = type;
    }

    public ExiuPhotoHandler(BaseActivity activity, String type) {
        this(activity, true);
        this.type = type;
    }

    /**
     * mActivity must be resolved before initMenuView, because the dialog and the inflater are
     * built from it.
     */
    private void init() {
        mActivity = tempActivity != null && tempActivity.get() != null ? tempActivity.get() : BaseMainActivity.getActivity();
        initMenuView();

        // create photo folder
        File photoFolder = new File(DeviceUtil.getExternalSdCardPath(), "/DCIM/exiu/");
        if (!photoFolder.exists()) {
            // mkdirs also creates the missing parent folders; its result is not checked.
            photoFolder.mkdirs();
        }

        // create nomedia file
        File nomedia = new File(photoFolder, ".nomedia");
        // A .nomedia file asks the Android media scanner to skip this folder. A failure to create
        // it is only logged.
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mPhotoTargetFolder = photoFolder.getAbsolutePath();
    }

    private View mMenuView;
    private AlertDialog mDialog;

    /**
     * The dialog and menu view are built once per handler and reused by each showMenu. All four
     * buttons share itemsOnClick.
     */
    private void initMenuView() {
        mDialog = new AlertDialog.Builder(mActivity,
                R.style.dialogshowdata).create();
        mMenuView = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_select_pic, null);
        btnTakePhoto = (Button) mMenuView.findViewById(R.id.btn_one);
        Button btnPickPhoto = (Button) mMenuView.findViewById(R.id.btn_two);
        Button btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        mMenuView.findViewById(R.id.btn_top).setOnClickListener(itemsOnClick);
        btnTakePhoto.setOnClickListener(itemsOnClick);
        btnPickPhoto.setOnClickListener(itemsOnClick);
        btnCancel.setOnClickListener(itemsOnClick);
        // tapping above the menu dismisses the dialog
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both values use the menu view's coordinates. If pop_layout's top is 400, a
                // release at y=250 closes the dialog and a release at y=500 does not. The listener
                // returns true, so it consumes every touch.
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
    }

    /**
     * Registers this handler again on each call, so the activity sends its results to the handler
     * shown most recently. The content view is set on the window after show().
     */
    @Override
    public void showMenu(PhotoChangeListener listener) {
        mPhotoChangeListener = listener;
        mActivity.setActivityResultHandler(this);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setContentView(mMenuView);
    }

    private Button btnTakePhoto;

    /**
     * Also shows btn_top and restyles the take button. These changes stay on the reused view for
     * later calls to the plain showMenu.
     */
    public void showMenu(PhotoChangeListener listener, final PhotoClickDialogListener photoclick) {
        mPhotoChangeListener = listener;
        this.photoClickDialogListener = photoclick;
        mActivity.setActivityResultHandler(this);
        btnTakePhoto.setBackgroundResource(R.drawable.corner_bt_con);
        mMenuView.findViewById(R.id.btn_top).setVisibility(View.VISIBLE);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setContentView(mMenuView);
    }

    private String mPhotoTargetFolder = "";
    /**
     * The dialog closes after any button. Taking a photo waits until CameraPermissionsActivity
     * reports completion.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_one) {
                CameraPermissionsActivity.show(v.getContext(), new PermissionListener() {
                    @Override
                    public void onComplete() {
                        takePhotoAction();
                    }
                });

            } else if (v.getId() == R.id.btn_two) {
                pickPhotoAction();

            } else if (v.getId() == R.id.btn_top) {
                photoClickDialogListener.onDelete();
            }

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    private PhotoClickDialogListener photoClickDialogListener;

    /**
     * The file is named IMG_ plus the current time in milliseconds. toFile is kept so the no-crop
     * path can report its absolute path. If makeFolders fails, nothing is started.
     */
    private void takePhotoAction() {
        File takePhotoFolder = new File(mPhotoTargetFolder);
        toFile = new File(takePhotoFolder, "IMG_" + System.currentTimeMillis()
                + ".jpg");
        boolean suc = FileUtil.makeFolders(toFile);
        if (suc) {
            Intent captureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 下面这句指定调用相机拍照后的照片存储的路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTakePhotoUri = Uri.fromFile(toFile);
                // From Android N on, a FileProvider content URI with the authority package name
                // plus ".FileProvider" is used, because file URIs cannot be shared with the camera
                // app there. Read permission is granted with a flag.
                mTakePhotoUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".FileProvider", toFile);
                captureIntent
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                mTakePhotoUri = Uri.fromFile(toFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        mTakePhotoUri);
            }
            // The output location is set for both branches, so the camera writes to toFile.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    mTakePhotoUri);
            try {
                // If no activity can handle the capture, the exception is only logged and the
                // listener is never called.
                mActivity.startActivityForResult(captureIntent,
                        TAKE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Uri mTakePhotoUri;
    private Uri mCropPhotoUri;
    private PhotoChangeListener mPhotoChangeListener;

    private void pickPhotoAction() {
        // Opens an image picker over external media. The result comes back as a content URI in
        // data.getData().
        Intent pickFromCamera = new Intent(Intent.ACTION_PICK, null);
        pickFromCamera.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        mActivity.startActivityForResult(pickFromCamera,
                CHOOSE_REQUEST_CODE);
    }

    /**
     * Set only by the constructor. When true, each result goes through crop before it is reported.
     */
    private boolean mIsCrop = true;

    private File toFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == TAKE_REQUEST_CODE
                && resultCode == Activity.RESULT_OK && mTakePhotoUri != null) {
            if (!mIsCrop) {
                if (mPhotoChangeListener != null) {
                    PicStorage ps = new PicStorage();
                    ps.setLocalPath(toFile.getAbsolutePath());
                    mPhotoChangeListener.onPhotoChange(ps);
                }
            } else {
                // crop
                crop(mTakePhotoUri);
            }
        }
        if (requestCode == CHOOSE_REQUEST_CODE
                && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null) {

            if (!mIsCrop) {
                if (mPhotoChangeListener != null) {
                    PicStorage ps = new PicStorage();
                    // The gallery returns a content URI, which UriToPathUtil turns into a file
                    // path before it is reported.
                    ps.setLocalPath(UriToPathUtil.getImageAbsolutePath(mActivity, data.getData()));
                    mPhotoChangeListener.onPhotoChange(ps);
                }
            } else {
                // crop
                crop(data.getData());
            }

        }

        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (resultUri != null && !TextUtils.isEmpty(resultUri.toString()) && mPhotoChangeListener != null) {
                PicStorage ps = new PicStorage();
                // Unlike the other branches, this reports the URI string. The destination was made
                // with Uri.fromFile, so the string has the file: scheme.
                ps.setLocalPath(resultUri.toString());
                mPhotoChangeListener.onPhotoChange(ps);
            }
        }
    }

    /**
     * The output goes to the app cache with a name based on the time. type picks the aspect ratio:
     * Group_Advertisement gives 33:5. A null or unknown type sets no ratio. Cropping starts only
     * if mActivity is set.
     */
    private void crop(Uri inputPath) {
        String fileName = "IMG_CROP_" + System.currentTimeMillis() + ".jpg";
        UCrop uCrop = UCrop.of(inputPath, Uri.fromFile(new File(mActivity.getCacheDir(), fileName)));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);
        uCrop.withOptions(options);
        if (Portrait.equals(type)) {
            uCrop = uCrop.withAspectRatio(1f, 1f);

        } else if (License_Store.equals(type)) {
            uCrop = uCrop.withAspectRatio(16f, 10f);
        } else if (Group_Advertisement.equals(type)) {
            uCrop = uCrop.withAspectRatio(33f, 5f);

        } else if (Nearby_Activity.equals(type)) {
            uCrop = uCrop.withAspectRatio(3f, 1f);
        }
        if (mActivity != null) {
            uCrop.start(mActivity);
        }
    }

    //设置crop type
    public void setType(String type) {
        this.type = type;
    }

    public void setPhotoClickDialogListener(PhotoClickDialogListener photoClickDialogListener) {
        this.photoClickDialogListener = photoClickDialogListener;
    }

    /**
     * Called when the top button added by the two-argument showMenu is tapped.
     */
    public interface PhotoClickDialogListener {
        public void onDelete();
    }
}
