/*
 * Edits an existing consultant profile held in mModel, which the launching screen passes in under
 * CONSULTANT_MODEL. onCreate fetches the server copy into mOriginModel while the view binds each
 * field of mModel to its inputs. Text watchers write the advantage and description back, and two
 * RxBus subscriptions take the category and fees chosen in child fragments. On the right header
 * button, doSubmit validates, indexes the original proof pictures, and updates at once when mModel
 * equals mOriginModel or asks for confirmation first. doUpdate uploads changed pictures and merges
 * them with untouched originals by index, then doLastRequest sends consultantUpdate, pops back and
 * broadcasts mModel on TAG.
 */
package com.ixradex.fragment.owner.expert;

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
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.picture.PickerCtrl;
import com.ixradex.database.table.Interest;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 修改顾问业务
 * <p>
 * 当修改过 顾问认证过的资料 的话,需要弹框,确定后再提交.
 */

public class OwnerExpMainEditFragment extends BaseFragment {
    /**
     * RxBus tag that mModel is sent under after a successful update.
     */
    public static final String TAG = "OwnerExpMainEditFragment";
    /**
     * Argument key under which the launching screen puts the ConsultantViewModel; every edit on
     * this screen goes into that same object.
     */
    public static final String CONSULTANT_MODEL = genkey(OwnerExpMainEditFragment.class, "consultant_model");
    /**
     * Character limit for the advantage text, shared by the counter, the over-limit label and the
     * check in doSubmit.
     */
    private static final int TEXT_MAX_SIZE = 20;

    private ConsultantViewModel mModel;
    /**
     * Server copy of the consultant. It is set only when consultantGet succeeds, and doSubmit
     * compares mModel against it, so clickRight submits only once it has arrived.
     */
    private ConsultantViewModel mOriginModel;

    private TextView exp_cate_tv;

    private TextView exp_price_day;
    private TextView exp_price_halfyear;
    private TextView exp_price_month;
    private TextView exp_price_year;
    /**
     * Proof picture picker; doSubmit reads both the full original list and the modified list from
     * it.
     */
    private PickerCtrl pickerCtrl;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mModel must be set before requestOriginModel, which reads its consultant id.
        mModel = (ConsultantViewModel) get(CONSULTANT_MODEL);
        requestOriginModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_exp_main_edit, container, false);
        initTop(view);
        initView(view);
        // The subscriptions are made after initView so the label fields they write to already
        // exist.
        receiveCateBus();
        receiveFeeBus();
        return view;
    }

    private void initTop(View view) {
        TitleHeader topBar = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
    }


    private void initView(View view) {
        exp_cate_tv = ((TextView) view.findViewById(R.id.exp_cate_tv));
        exp_cate_tv.setText(mModel.getCategoryName());
        ImageView exp_cate_edit_iv = (ImageView) view.findViewById(R.id.exp_cate_edit_iv);
        exp_cate_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category picker reports its choice on RxBus under
                // OwnerExpMainEditCateFragment.TAG, which receiveCateBus handles.
                launch(true, OwnerExpMainEditCateFragment.class);
            }
        });

        //收费区域
        exp_price_day = (TextView) view.findViewById(R.id.exp_price_day);
        exp_price_month = (TextView) view.findViewById(R.id.exp_price_month);
        exp_price_halfyear = (TextView) view.findViewById(R.id.exp_price_halfyear);
        exp_price_year = (TextView) view.findViewById(R.id.exp_price_year);
        setUpFreeBean(mModel.getFees());

        ImageView exp_price_edit_iv = (ImageView) view.findViewById(R.id.exp_price_edit_iv);
        exp_price_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current fees go to the fee editor under its argument key; the edited fees
                // come back through receiveFeeBus.
                put(OwnerExpMainEditFeeFragment.CONSULTANT_FEE, mModel.getFees());
                launch(true, OwnerExpMainEditFeeFragment.class);
            }
        });

        //优势
        final EditText exp_advantage_edt = ((EditText) view.findViewById(R.id.exp_advantage_edt));
        final TextView exp_advantage_count = (TextView) view.findViewById(R.id.exp_advantage_count);
        final TextView exp_advantage_count_limit = (TextView) view.findViewById(R.id.exp_advantage_count_limit);
        exp_advantage_edt.setText(mModel.getAdvantageDesc());
        // The counter shows length over limit, e.g. a 12-character text gives "12/20". The limit
        // label appears only above 20, so exactly 20 characters is still accepted.
        exp_advantage_count.setText(mModel.getAdvantageDesc().length() + "/" + TEXT_MAX_SIZE);
        if (mModel.getAdvantageDesc().length() > TEXT_MAX_SIZE) {
            exp_advantage_count_limit.setVisibility(View.VISIBLE);
        } else {
            exp_advantage_count_limit.setVisibility(View.GONE);
        }
        exp_advantage_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every text goes to mModel; doSubmit refuses text longer than 20 characters.
                mModel.setAdvantageDesc(s.toString());
                if (s.toString().length() > TEXT_MAX_SIZE) {
                    exp_advantage_count_limit.setVisibility(View.VISIBLE);
                } else {
                    exp_advantage_count_limit.setVisibility(View.GONE);
                }
                exp_advantage_count.setText(s.length() + "/" + TEXT_MAX_SIZE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //顾问描述
        EditText exp_desc_edt = ((EditText) view.findViewById(R.id.exp_desc_edt));
        exp_desc_edt.setText(mModel.getExpertiseDesc());
        exp_desc_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change writes straight into mModel, so doSubmit sees the edit without
                // reading the EditText.
                mModel.setExpertiseDesc(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //上传点
        pickerCtrl = ((PickerCtrl) view.findViewById(R.id.picker_ctrl));
        pickerCtrl.initView(5, false);
        // The picker starts from the model's current proof pictures.
        pickerCtrl.setImageList(mModel.getProofPics());
        pickerCtrl.setPreviewNoDel(true);
    }

    private void requestOriginModel() {
        // Only success is handled, so mOriginModel stays null if this request fails.
        ExiuNetWorkFactory.getInstance().consultantGet(mModel.getConsultantId(), new ExiuCallBack<ConsultantViewModel>() {
            @Override
            public void onSuccess(ConsultantViewModel result) {
                mOriginModel = result;
            }
        });
    }

    @Override
    public void clickRight() {
        // super.clickRight runs first, whatever the state of the two models.
        super.clickRight();
        if (mModel != null && mOriginModel != null) {
            doSubmit();
        }
    }

    private void doSubmit() {
        // The checks run in this order, so an empty advantage is reported before an empty
        // description or an over-long advantage.
        if (TextUtils.isEmpty(mModel.getAdvantageDesc())) {
            ToastUtil.showShort("请填写你的优势");
            return;
        }
        if (TextUtils.isEmpty(mModel.getExpertiseDesc())) {
            ToastUtil.showShort("请填写你的顾问能力描述");
            return;
        }
        if (mModel.getAdvantageDesc().length() > TEXT_MAX_SIZE) {
            ToastUtil.showShort("字数超过限制");
            return;
        }

        //图片标识
        setOriginPicIndex();
        // mModel takes the picker's current original-picture list before the comparison with
        // mOriginModel.
        mModel.setProofPics(pickerCtrl.getOrgImageList(EnumUploadPicType.Moment));

        // Equal models go straight to doUpdate. Otherwise the dialog warns that changed data needs
        // review again before anything is sent.
        if (mModel.equals(mOriginModel)) {//如果没有修改过
            doUpdate(pickerCtrl.getModifiedList(EnumUploadPicType.Moment), mModel);
        } else {
            new RepickDialog(getContext()).showThree(getActivity(), "修改资料后,需要后台重新审核，确定要修改么", "我再想想", "确认修改", new RepickDialog.RepickClickButtonListenerAdapter() {
                @Override
                public void clickRightButton() {
                }

                @Override
                public void clickLeftButton() {
                    KLog.json(GsonHelper.toJson(mModel));
                    // Only clickLeftButton goes on to doUpdate; clickRightButton is empty.
                    doUpdate(pickerCtrl.getModifiedList(EnumUploadPicType.Moment), mModel);
                }
            });
        }
    }

    private void doUpdate(List<PicStorage> list, final ConsultantViewModel model) {
        KLog.e("---", "doUpdate  上传前");
        KLog.json(GsonHelper.toJson(list));

        // With no modified pictures there is no upload, and the update goes out with the list set
        // in doSubmit.
        if (CollectionUtil.isEmpty(list)) {
            doLastRequest(model);
        } else {
            // The update waits for the upload's success callback; no onFailure is overridden here,
            // so a failed upload sends no update.
            ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                @Override
                public void onSuccess(List<PicStorage> result) {
                    KLog.e("---", "uploadPicStorages  上传成功");
                    KLog.json(GsonHelper.toJson(result));

                    //如果原本就没有图片
                    if (CollectionUtil.isEmpty(mOriginModel.getProofPics())) {
                        model.setProofPics(result);
                    } else {
                        List<PicStorage> finalList = new ArrayList<>();
                        finalList.addAll(result);

                        for (int i = 0; i < result.size(); i++) {
                            KLog.e("---", "上传成功了 index = " + result.get(i).getIndex());
                        }

                        // Example: originals indexed 0, 1, 2 and one upload with index 1 give
                        // [upload, original 0, original 2], three pictures in all.
                        finalList.addAll(getNoChangedPic(result));
                        KLog.e("---", "一共 = " + finalList.size());
                        model.setProofPics(finalList);
                    }
                    doLastRequest(model);
                }
            });
        }
    }

    private void doLastRequest(ConsultantViewModel model) {
        ExiuNetWorkFactory.getInstance().consultantUpdate(model, new ExiuCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // On success the screen closes and mModel is broadcast on TAG. On failure only a
                // toast is shown and the screen stays open.
                ToastUtil.showShort("提交成功");
                popStack();
                RxBus.getInstance().send(mModel, TAG);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("提交失败");
            }
        });
    }

    /**
     * 设置原始图片的序号
     *
     */
    private void setOriginPicIndex() {
        // Each original gets its list position as its index, 0 to size-1, overwriting any earlier
        // value; this runs on every submit.
        if (!CollectionUtil.isEmpty(mOriginModel.getProofPics())) {
            for (int i = 0; i < mOriginModel.getProofPics().size(); i++) {
                mOriginModel.getProofPics().get(i).setIndex(i);
            }
        }
    }

    /**
     * 获取没有变化过的照片
     *
     */
    private List<PicStorage> getNoChangedPic(List<PicStorage> newPic) {
        // Returns a copy of mOriginModel's list without every original whose index equals an
        // uploaded picture's index. mOriginModel keeps all originals for a later submit.
        List<PicStorage> oldPics = new ArrayList<>(mOriginModel.getProofPics());
        int oldItemIndex;
        int newItemIndex;

        for (int i = 0; i < newPic.size(); i++) {//在新的中找到了一个
            for (int j = 0; j < oldPics.size(); j++) {

                oldItemIndex = oldPics.get(j).getIndex();
                newItemIndex = newPic.get(i).getIndex();
                if (oldItemIndex == newItemIndex) {//远照片里面的移除
                    // j-- keeps the scan on the element that shifted into slot j. Example: old
                    // indexes [0,1,1] and a new index 1 remove both 1s, leaving [0].
                    oldPics.remove(j);
                    j--;
                    KLog.e("---", "修改 remove index = " + oldItemIndex);
                }
            }
        }
        return oldPics;
    }

    private void setUpFreeBean(ConsultantAuthViewModel.FeeBean bean) {
        // Does nothing until initView has found the price views. Each label gets one fee formatted
        // by formatDoubleZeroOrTwo plus its unit.
        if (exp_price_day != null) {
            exp_price_day.setText(FormatHelper.formatDoubleZeroOrTwo(bean.getEachTime()) + "元/次");
            exp_price_month.setText(FormatHelper.formatDoubleZeroOrTwo(bean.getHourly()) + "元/小时");
            exp_price_halfyear.setText(FormatHelper.formatDoubleZeroOrTwo(bean.getDaily()) + "元/天");
            exp_price_year.setText(FormatHelper.formatDoubleZeroOrTwo(bean.getMonthly()) + "元/月");
        }
    }

    private void receiveCateBus() {
        // bindToLifecycle ties the subscription to this fragment's lifecycle. Only events tagged
        // by the category picker arrive here.
        RxBus.getInstance().toObservable(Interest.class, OwnerExpMainEditCateFragment.TAG).compose(this.<Interest>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Interest>() {
                    @Override
                    public void onReceive(Interest data) {
                        // Without a view the choice is dropped and mModel keeps its old category
                        // code and name.
                        if (exp_cate_tv != null) {
                            exp_cate_tv.setText(data.getName());
                            mModel.setCategoryCode(data.getCode());
                            mModel.setCategoryName(data.getName());
                        }
                    }
                });
    }


    private void receiveFeeBus() {
        // The tag is a literal string that must match what the fee editor sends. New fees replace
        // mModel's fees and refresh the four price labels.
        RxBus.getInstance().toObservable(ConsultantAuthViewModel.FeeBean.class, "OwnerExpMainEditFeeFragment").compose(this.<ConsultantAuthViewModel.FeeBean>bindToLifecycle())
                .subscribe(new RxBusSubscriber<ConsultantAuthViewModel.FeeBean>() {
                    @Override
                    public void onReceive(ConsultantAuthViewModel.FeeBean data) {
                        mModel.setFees(data);
                        setUpFreeBean(data);
                    }
                });
    }
}
