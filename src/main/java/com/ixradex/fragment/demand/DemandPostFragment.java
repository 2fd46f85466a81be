/*
 * Collects a demand post and submits it: a type chosen from a dialog, a description of at most 100
 * characters with a live counter, a location taken from the map or a picked city, and pictures.
 * initView wires the views and listeners. The type dialog writes mTypeSlected, and the map and
 * city picker write latitude and longitude. The text watcher keeps mCurrentInputSize, which
 * showInputNum draws as the counter. On confirm, buildPostModel checks the type, then the content,
 * then the length, and fills the model. It uploads any pictures before calling requestPost, which
 * shows a toast, pops the fragment and broadcasts "demand_me_list".
 */
package com.ixradex.fragment.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.requirepublish.RequireQuestionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.DemandRequireTypeDialog;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.mapview.ExiuBaiDuMapSelectAddressCtr;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 发布需求
 */
public class DemandPostFragment extends BaseFragment {

    /**
     * 距上限多少字时开始红色提醒
     */
    private static final int WARN_INPUT_SIZE = 10;

    /**
     * 最大输入字数
     */
    private static final int MAX_INPUT_SIZE = 100;

    /**
     * Holds the chosen pictures; buildPostModel reads getInputValue at submit time.
     */
    private ExiuPictureListControl mPicCtrl;
    /** 纬度 */
    private Double latitude;
    /** 经度 */
    private Double longitude;
    /**
     * Set from the database by the picked city name, and used only to recentre the map and seed
     * latitude and longitude.
     */
    private Area area;

    /** 当前输入值 */
    private int mCurrentInputSize = 0;

    /**
     * Null until the type dialog returns a choice, and buildPostModel refuses to post while it is
     * empty, whatever mConsulTv shows.
     */
    private String mTypeSlected;
    private TextView mConsulTv;
    private EditText mContentEdt;
    private TextView mContentCountTv;

    /**
     * One listener serves both the type row and the confirm button, and it dispatches on the view
     * id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.demand_post_consult_layout) {
                showConsultDialog();
            } else if (id == R.id.demand_post_confirm_btn) {
                buildPostModel();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_demand_post, container, false);
        initView(view);

        return view;
    }

    private void initView(final View view) {

        // 设置类型
        RelativeLayout mConsultLayout = (RelativeLayout) view.findViewById(R.id.demand_post_consult_layout);
        mConsultLayout.setOnClickListener(onClickListener);
        mConsulTv = (TextView) view.findViewById(R.id.demand_post_choose_tv);
        // 内容描述
        mContentEdt = (EditText) view.findViewById(R.id.demand_post_content_edt);
        mContentCountTv = (TextView) view.findViewById(R.id.demand_post_content_count_tv);

        final TextView cityText = (TextView) view.findViewById(net.draberex.R.id.tv_ctry);
        cityText.setText(CityHelper.getCity());
        // The count is updated incrementally in onTextChanged and then overwritten with the real
        // length in afterTextChanged, so the incremental value is only interim.
        mContentEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 改变内容后，计算结果
                if (count == 0) {
                    // 删除
                    mCurrentInputSize--;
                } else {
                    // 增加
                    mCurrentInputSize += count;
                }

                // A deletion subtracts one however many characters were removed, so this clamp
                // keeps the interim value from going below zero before afterTextChanged resets it.
                if (mCurrentInputSize < 0) {
                    mCurrentInputSize = 0;
                }

                showInputNum(mCurrentInputSize, MAX_INPUT_SIZE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 直接以输入框的实际长度为准
                mCurrentInputSize = mContentEdt.getText().length();
                // The counter follows the real length even past the limit, so pasting 5 characters
                // into 98 shows a red "103/100", and buildPostModel then rejects the post.
                showInputNum(mCurrentInputSize, MAX_INPUT_SIZE);
            }
        });

        // 地图控件
        final LinearLayout mapLayout = (LinearLayout) view.findViewById(R.id.demand_post_map_layout);
        // Only car owners see the map, but the map control below is set up for every role, and a
        // picked city still sets the coordinates.
        if (Const.isCarOwner()) {
            mapLayout.setVisibility(View.VISIBLE);
        } else {
            mapLayout.setVisibility(View.GONE);
        }

        final ExiuBaiDuMapSelectAddressCtr mapCtrl = (ExiuBaiDuMapSelectAddressCtr) view.findViewById(R.id.demand_post_map_ctrl);
        // A saved BaiDuData JSON replaces the CityHelper coordinates and address only when its
        // "province,city" matches the user's area name and CityHelper.isLBSEqualsSelected() is
        // false.
        String baiDuJson = SPHelper.getIndividualInstance().getString("BaiDuDataKey", "");
        LatLng mLatLng = new LatLng(CityHelper.getLatitude(), CityHelper.getLongitude());
        String userAddress = CityHelper.getAddress();
        if (!TextUtils.isEmpty(baiDuJson)) {
            BaiDuData fromJson = GsonHelper.fromJson(baiDuJson, BaiDuData.class);
            if (fromJson != null) {
                boolean isSameArea = CityHelper.isEquals(Const.getUSER().getAreaName(), fromJson.getProvince() + "," + fromJson.getCity());
                if (isSameArea && !CityHelper.isLBSEqualsSelected()) {
                    mLatLng = fromJson.getmLatLng();
                    userAddress = fromJson.getAddress();
                }
            }
        }
        // Showing the initial point does not set latitude or longitude; only the selection
        // callback and the city picker do.
        mapCtrl.initView(mLatLng, BaseMainActivity.getMainColor(), CityHelper.getCity(), userAddress);
        mapCtrl.setTextEditable(false);
        mapCtrl.setIctrSelectObject(new ExiuBaiDuMapSelectAddressCtr.IctrSelectObject() {
            @Override
            public void selectBaiduDate(BaiDuData resultBaiDuData) {
                latitude = resultBaiDuData.getmLatLng().latitude;
                longitude = resultBaiDuData.getmLatLng().longitude;
            }
        });

        // 图片上传控件
        mPicCtrl = (ExiuPictureListControl) view.findViewById(R.id.demand_post_pic_ctrl);
        mPicCtrl.initView(new ExiuPhotoHandler(), 3);

        // 确认按钮
        Button mBtnPost = (Button) view.findViewById(R.id.demand_post_confirm_btn);
        UIHelper.setBtnColor(mBtnPost);
        mBtnPost.setOnClickListener(onClickListener);

        // Tapping the city name opens the city picker, preset to the current text.
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerActivity.show(activity, cityText.getText().toString(), new CitySelectListener() {
                    @Override
                    public void onSelectCity(final String data) {
                        cityText.setText(data);
                        area = DBHelper.queryAreaByName(data);
                        // Choosing a city recentres the map on that area's stored coordinates,
                        // labelled "市中心". Those coordinates are used until a new point is
                        // selected.
                        mapCtrl.initView(new LatLng(area.getLatitude(), area.getLongitude()), BaseMainActivity.getMainColor(), area.getName(), "市中心");
                        // Setting the coordinates here means a post made right after picking a
                        // city carries the city centre even if the map is never touched.
                        latitude = (double) area.getLatitude();
                        longitude = (double) area.getLongitude();
                        mapCtrl.setTextEditable(false);
                        // The listener is registered again after initView, so a later map
                        // selection replaces the city-centre coordinates.
                        mapCtrl.setIctrSelectObject(new ExiuBaiDuMapSelectAddressCtr.IctrSelectObject() {
                            @Override
                            public void selectBaiduDate(BaiDuData resultBaiDuData) {
                                latitude = resultBaiDuData.getmLatLng().latitude;
                                longitude = resultBaiDuData.getmLatLng().longitude;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Renders the counter as HTML, with the typed count red near the limit and the "/max" part
     * always grey.
     */
    private void showInputNum(int inputNum, int maxNum) {

        // 输入信息提醒
        int hintCnt = maxNum - inputNum;
        // hintCnt exceeds maxNum only when inputNum is negative, and this clamps it.
        if (hintCnt > maxNum) {
            hintCnt = maxNum;
        }

        // After the clamp hintCnt is never above maxNum, so the counter is always set from this
        // branch.
        if (hintCnt <= maxNum) {
            String hintStr;
            // With maxNum 100 and WARN_INPUT_SIZE 10, a count of 90 gives a red "90" and a grey
            // "/100", while 89 is drawn all grey.
            if (inputNum >= (maxNum - WARN_INPUT_SIZE)) {
                hintStr =
                        "<font color=\"#FF0000\">" + inputNum
                                + "</font>" + "<font color=\"#e7e7e7\">" + "/" + maxNum + "</font>";
            } else {
                hintStr = "<font color=\"#e7e7e7\">" + inputNum + "/"
                        + maxNum + "</font>";
            }
            mContentCountTv.setText(Html.fromHtml(hintStr));
        } else {
            mContentCountTv.setText("");
        }
    }

    /**
     * 显示发布类型
     */
    private void showConsultDialog() {

        // The dialog gets the current label, and a choice updates both the stored type and the
        // label.
        if (mConsulTv != null) {
            new DemandRequireTypeDialog(BaseMainActivity.getActivity()).show(mConsulTv.getText().toString(), new DemandRequireTypeDialog.DemandSelectListener() {
                @Override
                public void doSelected(final String select) {
                    mTypeSlected = select;
                    mConsulTv.setText(mTypeSlected);
                }
            });
        }
    }

    /**
     * 建立发布模型
     */
    private void buildPostModel() {

        // Each failed check shows one toast and stops, and checks after the first failure are not
        // reached.
        if (TextUtils.isEmpty(mTypeSlected)) {
            ToastUtil.showShort("请先选择发布类型");
        } else {
            String content = mContentEdt.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请先输入内容描述");

            } else {
                // mCurrentInputSize counts the untrimmed text while content is trimmed, so 98
                // characters plus 3 leading spaces is rejected.
                if (mCurrentInputSize > MAX_INPUT_SIZE) {
                    ToastUtil.showShort("内容描述超过字数限制");

                } else {
                    final RequireQuestionViewModel model = new RequireQuestionViewModel();

                    model.setUserId(Const.getUSER().getUserId());
                    model.setRequireTypeName(mTypeSlected);
                    model.setContent(content);

                    // set relation info
                    if (Const.isCarOwner()) {
                        // The first matching role decides the relation id: the user, the store, or
                        // the expert, and with no match the relation id is left unset.
                        model.setRelationId(Const.getUSER().getUserId());
                    } else if (Const.isAcr()) {
                        model.setRelationId(Const.getACRSTORE().getStoreId());
                    } else if (Const.isMer()) {
                        model.setRelationId(Const.getSTORE().getStoreId());
                    } else if (Const.isExp()) {
                        model.setRelationId(Const.getEXPERT().getExpertId());
                    }

                    // Each coordinate falls back separately to the LBSInfo position when no map
                    // point or city has been chosen.
                    model.setLatitude(latitude == null ? LBSInfo.getInstance().getLatitude() : latitude);
                    model.setLongitude(longitude == null ? LBSInfo.getInstance().getLongitude() : longitude);

                    // upload picture info
                    if (mPicCtrl.getInputValue() != null && mPicCtrl.getInputValue().size() > 0) {
                        List<PicStorage> picStorages = new ArrayList<PicStorage>();
                        List<PicStorage> inputValue = mPicCtrl.getInputValue();
                        for (int i = 0; i < inputValue.size(); i++) {
                            PicStorage picStorage = inputValue.get(i);
                            picStorage.setType(EnumUploadPicType.Demand);
                            picStorages.add(picStorage);
                        }

                        ImageViewHelper.uploadPicStorages(picStorages, new ExiuCallBack<List<PicStorage>>() {
                            @Override
                            public void onSuccess(List<PicStorage> obj) {
                                model.setContentPics(obj);
                                requestPost(model);
                            }
                        });
                    } else {
                        requestPost(model);
                    }
                }
            }
        }
    }

    /**
     * Sends the model, and on success shows a toast, pops this fragment and broadcasts the local
     * action "demand_me_list".
     */
    private void requestPost(RequireQuestionViewModel model) {
        ExiuNetWorkFactory.getInstance().requirePublishAddQuestion(model, new ExiuCallBack<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                ToastUtil.showShort("发布成功");
                popStack();
                LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("demand_me_list"));
            }
        });
    }
}
