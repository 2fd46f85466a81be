/*
 * Shows three input controls (pinpai, chexi, chexing) whose clicks open a chain of selection
 * dialogs, each filled from a network lookup keyed by a parent id. Each selection writes its id to
 * the per-user SPHelper store, and the next dialog's loadData reads that stored id as its pid, so
 * the id must be written before the following dialog is opened. The id fields start from stored
 * values, default "0", and decide which controls may open a dialog. Every opened dialog is kept in
 * dialogs so the final selection can dismiss the whole stack at once.
 */
package com.ixradex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.account.CarModelSeriesVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.SPHelper;
import com.ixradex.view.widget.ExiuOBDLetterLisetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OBDCarInfoView extends LinearLayout{
    /**
     * The three input controls bound in init; their displayed text, not their ids, is what the
     * getters return.
     */
    private OBDBaseInputCarInfoCtrl pinpai,chexi,chexing;
    private BaseHeaderDialog dialog;
    private List<CarModelSeriesVO> list= new ArrayList<CarModelSeriesVO>();
    /**
     * Reassigned on each showSelectDialog call; the loadData callback fills whichever list this
     * field refers to when the response arrives.
     */
    private ExiuOBDLetterLisetView lv_list;
    /**
     * "0" means nothing chosen; the chexi and chexing click handlers check these before opening a
     * dialog.
     */
    private String pinpaiId,chexiId,chexingId;
    /**
     * Every dialog opened in the current selection chain, stacked on top of each other; emptied
     * only after a type "4" selection dismisses them all.
     */
    private List<BaseHeaderDialog> dialogs = new ArrayList<BaseHeaderDialog>();
    private AfterQequest afterQequest;

    public  interface AfterQequest{
        public void setCarNumber(String carNumber);
    }
    public void setAfterQequest(AfterQequest afterQequest){
        this.afterQequest = afterQequest;
    }
    public OBDCarInfoView(Context context) {
        this(context, null);
    }

    public OBDCarInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OBDCarInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void initData(){
        if (SPHelper.getInstance(Const.getUSER().getUserName()).getString("carId")==null||SPHelper.getInstance(Const.getUSER().getUserName()).getString("carId").equals(""))
            return;
        ExiuNetWorkFactory.getInstance().appLoadCarInfo(SPHelper.getInstance(Const.getUSER().getUserName()).getString("carId"), new ExiuNoLoadingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    if(json.getString("model")!=null){
                        pinpai.setInputValue(json.getString("model"));
                    }else{
                        pinpai.setInputValue("");
                    }
                    if(json.getString("vehickeType")!=null){
                        chexi.setInputValue(json.getString("vehickeType"));
                    }else{
                        chexi.setInputValue("");
                    }
                    if(json.getString("vehickeType")!=null){
                        chexing.setInputValue(json.getString("carModelId"));
                    }else{
                        chexing.setInputValue("");
                    }
                    afterQequest.setCarNumber(json.getString("carNumber"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort("请求数据失败");
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("请求数据失败");
            }
        });
    }

    /**
     * Attaches the layout to this view, then reads the stored ids with "0" as default, so a choice
     * saved in an earlier session already unlocks the dependent controls. chexi needs a brand id,
     * and chexing needs both a brand id and a chexi id.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.obd_car_info_view, this);
        pinpai = (OBDBaseInputCarInfoCtrl) view.findViewById(R.id.pinpai);
        chexi = (OBDBaseInputCarInfoCtrl) view.findViewById(R.id.chexi);
        chexing = (OBDBaseInputCarInfoCtrl) view.findViewById(R.id.chexing);
        pinpaiId = SPHelper.getInstance(Const.getUSER().getUserName()).getString("pinpai","0");
        chexiId = SPHelper.getInstance(Const.getUSER().getUserName()).getString("chexi","0");
        chexingId = SPHelper.getInstance(Const.getUSER().getUserName()).getString("chexing","0");
        pinpai.setOnClickListener(new OBDBaseInputCarInfoCtrl.MyOnClickListener() {
            @Override
            public void onClick() {
                showSelectDialog("品牌");
            }
        });
        chexi.setOnClickListener(new OBDBaseInputCarInfoCtrl.MyOnClickListener() {
            @Override
            public void onClick() {
                if (pinpaiId.equals("0")){
                    ToastUtil.showShort("请先选择车品牌");
                    return;
                }
                showSelectDialog("厂家");
            }
        });
        chexing.setOnClickListener(new OBDBaseInputCarInfoCtrl.MyOnClickListener() {
            @Override
            public void onClick() {
                if (pinpaiId.equals("0")){
                    ToastUtil.showShort("请先选择车品牌");
                    return;
                }
                if (chexiId.equals("0")){
                    ToastUtil.showShort("请先选择车系");
                    return;
                }
                showSelectDialog("车型");
            }
        });
    }

    /**
     * Each call opens a new dialog on top of any already open rather than replacing them, and
     * records it in dialogs. type serves both as the header title and as the key loadData uses to
     * pick the parent id.
     */
    private void showSelectDialog(String type) {
        dialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
        dialogs.add(dialog);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_brand_select, null);
        initTop(view, type);
        lv_list = (ExiuOBDLetterLisetView) view.findViewById(R.id.lv_list);
        lv_list.setSelectedLitener(new ExiuOBDLetterLisetView.SelectedLitener() {
            @Override
            public void afterSelected(String id,String type,String name) {
                // Choosing a brand resets chexiId to "0", so chexing stays locked until a new
                // chexi is picked, then opens the next level for that brand.
                if (type.equals("1")){//点击品牌
                    SPHelper.getInstance(Const.getUSER().getUserName()).putString("pinpai",id);
                    pinpai.setInputValue(name);
                    pinpaiId = id;
                    chexiId = "0";
                    showSelectDialog("厂家");
                }else if (type.equals("2")){//点击厂家
                    // Only the id is stored here; it becomes the pid when loadData receives "车系".
                    SPHelper.getInstance(Const.getUSER().getUserName()).putString("changjia", id);
                    showSelectDialog(chexi.getType());
                }else if (type.equals("3")){//点击车系
                    // The stored id is the pid for the "车型" level that loadData requests next.
                    SPHelper.getInstance(Const.getUSER().getUserName()).putString("chexi",id);
                    chexi.setInputValue(name);
                    chexiId = id;
                    showSelectDialog(chexing.getType());
                }else if (type.equals("4")){//点击车型
                    // Last level: store and show the choice, then dismiss every stacked dialog and
                    // empty the list so the next chain starts from none.
                    SPHelper.getInstance(Const.getUSER().getUserName()).putString("chexing",id);
                    chexing.setInputValue(name);
                    for (int i = 0;i<dialogs.size();i++)
                        dialogs.get(i).dismiss();
                    dialogs.clear();
                }
            }
        });
        dialog.setContentView(view);
        // The request runs asynchronously, so the dialog is shown first with an empty list that
        // the callback fills later.
        loadData(type);
        dialog.show();
    }

    /**
     * Maps the dialog type to a parent id: the brand level uses "0" as the root, and each lower
     * level uses the id stored by the previous selection. A type that matches no case keeps pid
     * "0". Example: after choosing a brand with id "12", a "厂家" dialog requests with pid "12".
     */
    private void loadData(String type) {
        String pid = "0";

        switch (type) {
            case "品牌":
                pid = "0";
                break;

            case "车系":
                pid = SPHelper.getInstance(Const.getUSER().getUserName()).getString("changjia");
                break;

            case "车型":
                pid = SPHelper.getInstance(Const.getUSER().getUserName()).getString("chexi");
                break;

            case "厂家":
                pid = SPHelper.getInstance(Const.getUSER().getUserName()).getString("pinpai");
                break;

        }

        ExiuNetWorkFactory.getInstance().appVehicleTypeInfo(pid, new ExiuNoLoadingCallback<List<CarModelSeriesVO>>() {
            @Override
            public void onSuccess(List<CarModelSeriesVO> result) {
                    // Sorts by getInitialed in ascending string order so entries appear grouped by
                    // initial; an empty result skips sorting and is passed to setData unchanged.
                    if (!CollectionUtil.isEmpty(result)) {
                        Collections.sort(result, new Comparator<CarModelSeriesVO>() {
                            @Override
                            public int compare(CarModelSeriesVO lhs, CarModelSeriesVO rhs) {
                                return lhs.getInitialed().compareTo(rhs.getInitialed());
                            }
                        });

                    }
                    lv_list.setData(result);
                }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("网络请求失败");
            }
        });
    }

    /**
     * Sets the dialog header title to the type string passed in.
     */
    private void initTop(View view, final String type) {
        TitleHeader mTop = (TitleHeader) view.findViewById(R.id.topbar);
        mTop.setTitle(type);
    }

    /**
     * Returns the brand name shown in the control, not the stored id.
     */
    public String getPinpaiInfo(){
        return pinpai.getInputValue();
    }
    public String getchexiInfo(){
        return chexi.getInputValue();
    }
}
