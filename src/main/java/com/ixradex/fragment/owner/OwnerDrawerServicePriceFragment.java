/*
 * Shows the fee schedule for designated driving, rental car or car pool in a side drawer, chosen
 * by the "type" argument read in onCreate. On view creation it takes the located city from LBSInfo
 * and asks the server for the current charging rule of "province,city". From the reply it fills a
 * headline price and a list of time-period prices. Tapping the choose-city button opens an area
 * picker, and the selection updates the city label and repeats the request. mType must be set
 * before any view code runs, since it decides the rule type and which layout section is visible.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.chargingrule.ChargingRuleViewModel;
import com.ixradex.model.chargingrule.CurrentChargingRuleViewModel;
import com.ixradex.model.chargingrule.QueryChargingRuleRequest;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.LBSInfo;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ExiuCallBack;

/**
 * 大代价和拼车侧滑列表
 *
 *
 */
public class OwnerDrawerServicePriceFragment extends BaseFragment {

    /**
     * This comes from the "type" argument. 1 or 2 selects designated driving, 5 or 6 rental car;
     * any other value selects car pool.
     */
    private int mType;
    /**
     * City name shown in the header; replaced when the user picks a new area.
     */
    private String mCity;

    private TextView mCityTv;

    private MyAdapter mAdapter;

    /**
     * 当前价格
     */
    private TextView mCurrentPriceTv;
    /**
     * 当前价格描述
     */
    private TextView mCurrentContentTv;

    /**
     * Shared click handler; only the choose-city button is routed here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.choose_city) {
                getChooseCity();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mType is ready for requestCharge and displayUI. A missing
        // "type" value would throw when the null Integer is unboxed.
        mType = (Integer) get("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_dp_drawer_service_price, container, false);
        initCity();
        initView(view);
        return view;
    }

    private void initCity() {
        mCity = LBSInfo.getInstance().getCity();
    }

    private void initView(View view) {
        mCityTv = (TextView) view.findViewById(R.id.city);
        TextView mChooseCityTv = (TextView) view.findViewById(R.id.choose_city);
        mChooseCityTv.setOnClickListener(onClickListener);

        mCurrentPriceTv = (TextView) view.findViewById(R.id.middle_price_tv);
        mCurrentContentTv = (TextView) view.findViewById(R.id.middle_text_tv);

        ScrollListView mListView = (ScrollListView) view.findViewById(com.ixradex.exiucarowner.R.id.listview);
        mCityTv.setText(LBSInfo.getInstance().getCity());
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

        // The area name is sent as "province,city", the same comma-joined form the area picker
        // returns.
        requestCharge(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());

        displayUI(view);
    }

    /**
     * Driving shows the bottom section and hides the middle one; rental car and car pool show the
     * middle section instead.
     */
    private void displayUI(View view) {
        RelativeLayout middleLayout = (RelativeLayout) view.findViewById(R.id.middle_layout);
        RelativeLayout bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
        if (isDrive()) {
            middleLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            middleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求收费标准数据
     */
    private void requestCharge(String provice_city) {
        QueryChargingRuleRequest request = new QueryChargingRuleRequest();
        request.setSltAreaName(provice_city);
        // Example: mType 6 is not driving, so the second branch picks RentalCar; mType 3 falls
        // through to CarPool.
        if (isDrive()) {
            request.setCharingRuleType(EnumChargingRuleType.DesignatedDriving);
        } else if (mType == 5 || mType == 6) {
            request.setCharingRuleType(EnumChargingRuleType.RentalCar);
        } else {
            request.setCharingRuleType(EnumChargingRuleType.CarPool);
        }
        ExiuNetWorkFactory.getInstance().chargingRuleGetCurrentChargingRule(request,
                new ExiuCallBack<CurrentChargingRuleViewModel>() {
                    @Override
                    public void onSuccess(CurrentChargingRuleViewModel result) {
                        // A null result leaves the screen unchanged. A null or empty rule list
                        // clears the rows from the previous city.
                        if (result != null) {
                            // setData reads the current rule without a null check, so the reply
                            // must carry one.
                            setData(result.getCurrent());
                            List<ChargingRuleViewModel> list = result.getChargingRules();
                            if (list != null && !list.isEmpty()) {
                                mAdapter.initData(result.getChargingRules());
                            } else {
                                mAdapter.initData(new ArrayList<ChargingRuleViewModel>());
                            }
                        }
                    }
                });
    }

    private void setData(ChargingRuleViewModel current) {
        // Concatenating with an empty string turns the amount into text.
        mCurrentPriceTv.setText("" + current.getAmount());

        // Fills the two placeholders of owner_dp_service_price with unit distance and unit amount,
        // each converted to double and passed through FormatHelper.formatDouble1.
        String content = String.format(BaseMainActivity.getActivity().getResources().getString(R.string.owner_dp_service_price),
                FormatHelper.formatDouble1(Double.valueOf(current.getUnitDistance().doubleValue())),
                FormatHelper.formatDouble1(Double.valueOf(current.getUnitAmount().doubleValue())));
        mCurrentContentTv.setText(content);
    }

    /**
     * 挑选城市
     */
    private void getChooseCity() {
        final IExiuSelectView.SelectItemModel selectItemModel = Area.getSelectModel2();

        ExiuSelectViewBase.buildSelectView(BaseMainActivity.getActivity(), selectItemModel, new IExiuSelectView.ISelectDone() {
            @Override
            public void selectDone(boolean hasChange) {
                // The selected area as comma-separated names; an empty value means nothing was
                // chosen, and the screen stays as it was.
                final String result = selectItemModel.getSelectedValues();
                if (!TextUtils.isEmpty(result)) {

                    // Takes the second name as the city, except when it is 市辖区 or 县, where the
                    // first name is used; only the first two names are read. Example: "X,市辖区"
                    // gives X, "X,Y" gives Y, and a value with no comma is used whole.
                    if (result.contains(",")) {
                        String[] all = result.split(",");
                        if (all[1].equals("市辖区") || all[1].equals("县")) {
                            mCity = all[0];
                        } else {
                            mCity = all[1];
                        }
                    } else {
                        mCity = result;
                    }
                    mCityTv.setText(mCity);
                    // The full selected string, not mCity, is sent as the area name.
                    requestCharge(result);
                }
            }
        });
    }

    /**
     * True only for types 1 and 2. It selects both the rule type and the visible layout section.
     */
    private boolean isDrive() {
        return mType == 1 || mType == 2;
    }

    /**
     * 适配器
     */
    private class MyAdapter extends BaseAdapter {
        private List<ChargingRuleViewModel> mList = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own list and redraws; an empty list clears all
         * rows.
         */
        private void initData(List<ChargingRuleViewModel> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Each row view is inflated once and then reused through the ViewHolder stored in
                // its tag.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_owner_dp_drawer_service_price_lv_item, null);
                holder.mPeriod = (TextView) convertView.findViewById(R.id.period);
                holder.mPrice = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChargingRuleViewModel model = mList.get(position);
            // The period shows as "start ~ end".
            holder.mPeriod.setText(model.getStartTime() + " ~ " + model.getEndTime());
            holder.mPrice.setText("" + model.getAmount());
            return convertView;
        }

        class ViewHolder {
            TextView mPeriod;
            TextView mPrice;
        }
    }

}
