/*
 * Shows the traffic restriction rules for one area on one date. initData fills the date label with
 * today and the city label with the located city. requestRestrict sends the area name and the
 * parsed date, and setData writes the reply into four description rows and a tail-number label.
 * Both pickers update the shared state and request again: the date picker rewrites mTimeTv and the
 * city picker rewrites sltAreaName. Tapping any of the four content rows opens
 * OwnerRestrictDetailFragment with that row's current text under "content".
 */
package com.ixradex.fragment.owner.service.restrict;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.citytrafficcontrol.CityTrafficControlViewModel;
import com.ixradex.model.citytrafficcontrol.GetTrafficControlRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 限行
 */

public class OwnerRestrictFragment extends BaseFragment {

    /**
     * The inflated root is kept because setData looks up the section layouts from it when a
     * response arrives.
     */
    private View view;
    private TextView mCityTv;
    private TextView mTimeTv;
    private TimePickerView mTimePV;
    private TextView mTimeSetting;
    private View submit;
    private View cancel;
    private TextView mTempStr;
    private TextView mTailStr;
    private TextView mOutStr;
    private TextView mOtherStr;
    private TextView mTailNum;

    private LinearLayout restrictLayout;

    /**
     * One listener handles every click, choosing the action by view id. Each content row sends its
     * text as it is at the moment of the tap, which may be the "none" string.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back) {
                popStack();
            } else if (id == com.ixradex.R.id.choose_city_tv) {
                doSelectCity();
            } else if (id == com.ixradex.R.id.time_setting) {
                doTimeSetting();
            } else if (id == com.ixradex.R.id.retrict_temp_content_layout) {
                put("content", mTempStr.getText().toString());
                launch(true, OwnerRestrictDetailFragment.class);
            } else if (id == com.ixradex.R.id.retrict_tail_content_layout) {
                put("content", mTailStr.getText().toString());
                launch(true, OwnerRestrictDetailFragment.class);
            } else if (id == com.ixradex.R.id.retrict_out_content_layout) {
                put("content", mOutStr.getText().toString());
                launch(true, OwnerRestrictDetailFragment.class);
            } else if (id == com.ixradex.R.id.retrict_other_content_layout) {
                put("content", mOtherStr.getText().toString());
                launch(true, OwnerRestrictDetailFragment.class);
            }
        }
    };
    /**
     * This area name is sent with each request. It is either built from the located province and
     * city, or is the full name of the city chosen in the picker.
     */
    private String sltAreaName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(com.ixradex.R.layout.fragment_owner_s_restrict, container, false);
        // The order matters. initView must run first because initData writes into mTimeTv and
        // mCityTv. initData must run before requestRestrict, which reads sltAreaName and the date
        // text.
        initView(view);
        initData();
        requestRestrict();
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.back).setOnClickListener(onClickListener);
        mCityTv = (TextView) view.findViewById(com.ixradex.R.id.choose_city_tv);
        mCityTv.setOnClickListener(onClickListener);

        mTimeTv = (TextView) view.findViewById(net.draberex.R.id.time);
        mTimeSetting = (TextView) view.findViewById(com.ixradex.R.id.time_setting);
        mTimeSetting.setOnClickListener(onClickListener);

        mTempStr = (TextView) view.findViewById(com.ixradex.R.id.retrict_temp_content_string);
        mTailStr = (TextView) view.findViewById(com.ixradex.R.id.retrict_tail_content_string);
        mOutStr = (TextView) view.findViewById(com.ixradex.R.id.retrict_out_content_string);
        mOtherStr = (TextView) view.findViewById(com.ixradex.R.id.retrict_other_content_string);
        mTailNum = (TextView) view.findViewById(com.ixradex.R.id.retrict_num);
        restrictLayout = (LinearLayout) view.findViewById(com.ixradex.R.id.listlayout);

        view.findViewById(com.ixradex.R.id.retrict_temp_content_layout).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.R.id.retrict_tail_content_layout).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.R.id.retrict_out_content_layout).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.R.id.retrict_other_content_layout).setOnClickListener(onClickListener);
    }

    private void initData() {
        Date nowTime = new Date();
        // This text is what requestRestrict parses later with the "yyyy-MM-dd" pattern, so it must
        // keep a year-month-day order joined by "-".
        mTimeTv.setText(DateUtil.getYear(nowTime) + "-" + DateUtil.getMonth(nowTime) + "-" + DateUtil.getDay(nowTime));

        String province = LBSInfo.getInstance().getProvince();
        String city = LBSInfo.getInstance().getCity();
        // When the province equals the city, only the city is used. Otherwise both are joined with
        // a comma. For example, province "A" and city "B" give "A,B", while province "A" and city
        // "A" give "A".
        sltAreaName = province.equals(city) ? city : (province + "," + city);
        mCityTv.setText(city);
    }

    private void requestRestrict() {
        // With no area name, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(sltAreaName)) {
            ToastUtil.showShort("城市信息为空");
        } else {
            GetTrafficControlRequest gtcr = new GetTrafficControlRequest();
            gtcr.setSltAreaName(sltAreaName);
            try {
                // The label text becomes a Timestamp at the start of that day. If parsing fails,
                // the day is left unset and the request is still sent.
                gtcr.setDay(new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse(mTimeTv.getText().toString()).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only success is handled here, and setData must cope with a null response.
            ExiuNetWorkFactory.getInstance().cityTrafficControlGet(gtcr, new ExiuCallBack<CityTrafficControlViewModel>() {
                @Override
                public void onSuccess(CityTrafficControlViewModel response) {
                    setData(response);
                }
            });
        }
    }

    private void setData(CityTrafficControlViewModel response) {

        // A null response sets all four rows to "none", hides the tail label and the list layout,
        // and returns before any section is filled.
        if (response == null) {
            ToastUtil.showShort(ExiuApplication.getInstance().getString(R.string.no_data));
            mTempStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
            mTailStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
            mOutStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
            mOtherStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
            mTailNum.setText("当日尾号限行");
            mTailNum.setVisibility(View.GONE);
            restrictLayout.setVisibility(View.GONE);
            return;
        } else {
            // These views are shown again because an earlier null response may have hidden them.
            mTailNum.setVisibility(View.VISIBLE);
            restrictLayout.setVisibility(View.VISIBLE);
        }

        //临时
        String tempStr = response.getTempDesc();
        // The same pattern repeats for each of the four sections. An empty description shows the
        // "none" string, and the section's visibility is decided from the raw description rather
        // than from the displayed text.
        if (TextUtils.isEmpty(tempStr)) {
            mTempStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
        } else {
            mTempStr.setText(tempStr);
        }
        // An empty description hides its whole section, even though its text has just been set to
        // "none".
        view.findViewById(com.ixradex.R.id.retrict_temp_layout).setVisibility(TextUtils.isEmpty(tempStr) ? View.GONE : View.VISIBLE);

        //尾号
        String tailStr = response.getTailNumberDesc();
        if (TextUtils.isEmpty(tailStr)) {
            mTailStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
        } else {
            mTailStr.setText(tailStr);
        }
        view.findViewById(com.ixradex.R.id.retrict_tail_layout).setVisibility(TextUtils.isEmpty(tailStr) ? View.GONE : View.VISIBLE);

        //外地车
        String OutStr = response.getOutCarDesc();
        if (TextUtils.isEmpty(OutStr)) {
            mOutStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
        } else {
            mOutStr.setText(OutStr);
        }
        view.findViewById(com.ixradex.R.id.retrict_out_layout).setVisibility(TextUtils.isEmpty(OutStr) ? View.GONE : View.VISIBLE);

        //其他
        String OtherStr = response.getOtherDesc();
        if (TextUtils.isEmpty(OtherStr)) {
            mOtherStr.setText(ExiuApplication.getInstance().getString(com.ixradex.R.string.none));
        } else {
            mOtherStr.setText(OtherStr);
        }
        view.findViewById(com.ixradex.R.id.retrict_other_layout).setVisibility(TextUtils.isEmpty(OtherStr) ? View.GONE : View.VISIBLE);

        //当日尾号
        String tailNum = response.getTailNumberRule();
        // An empty rule resets mTailNum to the plain label, so no earlier response's rule stays
        // on screen.
        if (!TextUtils.isEmpty(tailNum))
            mTailNum.setText("当日尾号限行：" + tailNum);
        else
            mTailNum.setText("当日尾号限行");
    }

    //设置时间
    private void doTimeSetting() {
        // The picker always starts at the current time, not at the date already shown in mTimeTv.
        Calendar selectedDate = Calendar.getInstance();
        // The chosen date is written in the same "yyyy-MM-dd" pattern that requestRestrict parses.
        // The picker is then dismissed and the rules are fetched again for the new date. Only
        // year, month and day are selectable.
        mTimePV = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTimeTv.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                mTimePV.dismiss();
                requestRestrict();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T1))
                .setDate(selectedDate)
                .setDecorView(null)
                .setCancelColor(UIHelper.getColor(R.color.C4))
                .setSubCalSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T3))
                .setSubmitColor(UIHelper.getColor(R.color.C1))
                .setTitleBgColor(UIHelper.getColor(R.color.white))
                .setLayoutRes(R.layout.pickerview_time_no_pidding, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout must contain btnSubmit and btnCancel, because their
                        // views are stored here and used right after build.
                        submit = v.findViewById(net.draberex.R.id.btnSubmit);
                        cancel = v.findViewById(net.draberex.R.id.btnCancel);
                    }
                })
                .build();
        // These lines assume customLayout has already set submit and cancel by the time build
        // returns. The picker itself acts as the click listener for both buttons.
        submit.setOnClickListener(mTimePV);
        cancel.setOnClickListener(mTimePV);
        mTimePV.show();
    }

    //设置城市
    private void doSelectCity() {
        // The city currently shown is passed in as the picker's current city.
        CityPickerActivity.show(activity, mCityTv.getText().toString(), new CitySelectListener() {
            @Override
            public void onSelectCity(String cityName) {
                // The picked name is looked up in the local area table. Its full name becomes the
                // request key, while the label shows the short name as picked.
                Area area = DBHelper.queryAreaByName(cityName);
                sltAreaName = area.getFullName();
                mCityTv.setText(cityName);
                // Changing the city fetches the rules again, keeping the date already shown.
                requestRestrict();
            }
        });
    }

}
