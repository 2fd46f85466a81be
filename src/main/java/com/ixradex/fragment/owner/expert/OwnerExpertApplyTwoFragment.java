/*
 * Second step of the expert application. It shows the category passed in under EXPERT_INTEREST and
 * lets the user swap it through a category dialog. It also collects an advantage text, checked
 * against 20 characters, a capability description, and optional proof pictures from a PickerCtrl.
 * clickRight validates the fields in a fixed order and, if pictures are chosen, compresses them
 * off the main thread and uploads them. It then fills a new ConsultantAuthViewModel and hands it
 * to OwnerExpertApplyThreeFragment through put and launch.
 */
package com.ixradex.fragment.owner.expert;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.picture.PickerCtrl;
import com.ixradex.database.table.Interest;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.sdk.util.img.PicturesCompressor;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 认证（专家申请）page2
 */
public class OwnerExpertApplyTwoFragment extends BaseFragment {

    /**
     * The caller stores the starting Interest under this key; onCreateView reads it once.
     */
    public static final String EXPERT_INTEREST = "OwnerExpertApplyTwoFragmentExpertInterest";

    private PickerCtrl mPickerCtrl;
    private LinearLayout mExpAdvantageLayout;
    private TextView mExpAdvantageTitle;
    private EditText mExpAdvantageEdt;
    private TextView mExpAdvantageCount;
    private TextView mExpAdvantageCountLimit;
    private LinearLayout mExpDescLayout;
    private TextView mExpDescTitle;
    private EditText mExpDescEdt;
    private RelativeLayout mExpCertificateLayout;
    private TextView mPhotoText;
    /**
     * Current category; it is replaced when the user confirms a choice in the dialog, and next()
     * reads its code and name.
     */
    private Interest interest;
    private TextView mExpCateTv;
    private ImageView mExpCateEditIv;
    /**
     * A new instance is made in each onCreateView; proof pictures are set on it only after an
     * upload succeeds.
     */
    private ConsultantAuthViewModel consultantAuthViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_expert_apply_two, null);
        // interest must be non-null here, because initData calls getName on it straight away.
        interest = (Interest) get(EXPERT_INTEREST);
        consultantAuthViewModel = new ConsultantAuthViewModel();
        mExpCateTv = (TextView) view.findViewById(R.id.exp_cate_tv);
        mExpCateEditIv = (ImageView) view.findViewById(R.id.exp_cate_edit_iv);
        mExpAdvantageLayout = (LinearLayout) view.findViewById(R.id.exp_advantage_layout);
        mExpAdvantageTitle = (TextView) view.findViewById(R.id.exp_advantage_title);
        mExpAdvantageEdt = (EditText) view.findViewById(R.id.exp_advantage_edt);
        mExpAdvantageCount = (TextView) view.findViewById(R.id.exp_advantage_count);
        mExpAdvantageCountLimit = (TextView) view.findViewById(R.id.exp_advantage_count_limit);
        mExpDescLayout = (LinearLayout) view.findViewById(R.id.exp_desc_layout);
        mExpDescTitle = (TextView) view.findViewById(R.id.exp_desc_title);
        mExpDescEdt = (EditText) view.findViewById(R.id.exp_desc_edt);
        mExpCertificateLayout = (RelativeLayout) view.findViewById(R.id.exp_certificate_layout);
        mPhotoText = (TextView) view.findViewById(R.id.photo_text);
        mPickerCtrl = (PickerCtrl) view.findViewById(R.id.picker_ctrl);
        // initData runs last because it uses the views found above.
        mPickerCtrl.initView(5, false);
        initData();
        return view;
    }

    private void initData() {
        mExpCateTv.setText(interest.getName());
        mExpAdvantageEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the live length against 20, e.g. 23 characters gives "23/20"
                // and shows the limit warning. The field itself is not capped, so request()
                // rejects text over 20.
                int length = s.length();
                mExpAdvantageCount.setText(length + "/20");
                mExpAdvantageCountLimit.setVisibility(length > 20 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mExpCateEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog style is taken from the com.ixradex.exiucarowner R class, written out
                // in full because this file imports com.ixradex.R.
                final BaseHeaderDialog baseHeaderDialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
                final OwnerExpertCategoiesView ownerExpertCategoiesView = new OwnerExpertCategoiesView(getContext());
                baseHeaderDialog.setContentView(ownerExpertCategoiesView);
                ownerExpertCategoiesView.setValue(interest);
                ownerExpertCategoiesView.initView("顾问分类", "选择顾问分类", "下一步");
                baseHeaderDialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
                    @Override
                    public void dialogClickRight() {
                        // Only the first selected Interest is kept; an empty selection shows a
                        // toast and leaves the dialog open.
                        List<Interest> interestValue = ownerExpertCategoiesView.getInterestValue();
                        if (CollectionUtil.isEmpty(interestValue)) {
                            ToastUtil.showShort("请选择分类");
                            return;
                        }
                        interest = interestValue.get(0);
                        mExpCateTv.setText(interest.getName());
                        baseHeaderDialog.dismiss();
                    }
                });
                baseHeaderDialog.show();
            }
        });
    }

    @Override
    public void clickRight() {
        request();
    }

    private void request() {
        final List<PicStorage> selImageList = mPickerCtrl.getSelImageList(EnumUploadPicType.Moment);
        // The checks run in order (length over 20, empty advantage, empty description), and the
        // first failure shows a toast and stops. With no pictures selected, next() runs at once
        // without any upload.
        if (mExpAdvantageEdt.getText().length() > 20) {
            ToastUtil.showShort("文字超过限制");
        } else if (TextUtils.isEmpty(mExpAdvantageEdt.getText().toString())) {
            ToastUtil.showShort("您的优势未填写");
        } else if (TextUtils.isEmpty(mExpDescEdt.getText().toString())) {
            ToastUtil.showShort("您的能力描述未填写");
        } else if (CollectionUtil.isEmpty(selImageList)) {
            next();
        } else {
            // The wait dialog covers only the compression step; it is hidden in onPostExecute
            // before the upload starts.
            DialogHelper.showWaitDialog(getContext(), "准备图片...");
            new AsyncTask<List<PicStorage>, Void, List<PicStorage>>() {
                @Override
                protected List<PicStorage> doInBackground(List<PicStorage>... params) {
                    // Compression writes copies into the app cache directory on the background
                    // thread, and the returned list is what gets uploaded.
                    return PicturesCompressor.saveImageToCache(getContext().getCacheDir().getAbsolutePath(), params[0]);
                }

                @Override
                protected void onPostExecute(List<PicStorage> picStorages) {
                    DialogHelper.hideWaitDialog();
                    // Only onSuccess is overridden, so next() runs only when every stage up to the
                    // upload succeeds.
                    ImageViewHelper.uploadPicStorages(picStorages, new ExiuCallBack<List<PicStorage>>() {
                        @Override
                        public void onSuccess(List<PicStorage> result) {
                            KLog.e("---", "uploadPicStorages  上传成功");
                            consultantAuthViewModel.setProofPics(result);
                            next();
                        }
                    });
                }
            }.execute(selImageList);
        }
    }

    private void next() {
        // Const.getUSER() must return a user here, since its id is read without a check.
        consultantAuthViewModel.setUserId(Const.getUSER().getUserId());
        consultantAuthViewModel.setCategoryCode(interest.getCode());
        consultantAuthViewModel.setCategoryName(interest.getName());
        consultantAuthViewModel.setAdvantageDesc(mExpAdvantageEdt.getText().toString());
        consultantAuthViewModel.setExpertiseDesc(mExpDescEdt.getText().toString());
        // The model must be stored before launch, because the third fragment reads it with get
        // under EXP_MODEL in its onCreateView.
        put(OwnerExpertApplyThreeFragment.EXP_MODEL, consultantAuthViewModel);
        launch(true, OwnerExpertApplyThreeFragment.class);
    }
}
