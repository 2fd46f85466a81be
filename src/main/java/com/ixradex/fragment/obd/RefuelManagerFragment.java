/*
 * Sets up the refuel management screen: it inflates the refuel layout, looks up the list, the
 * empty-state text, the data block and the four summary fields, and configures a date selector.
 * initView runs before initListener because the listeners are attached to views that initView
 * looks up. Picking a date shows the selector's returned string as a short toast.
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.newexiu.newcomment.OBDDateSelectView;

import net.draberex.components.utils.ToastUtil;

//加油管理
public class RefuelManagerFragment extends BasicFragment {
    private ListView lv_refuel;
    private TextView tv_new_refuel;
    private TextView tv_not_data;
    private OBDDateSelectView selectDate;
    private LinearLayout view_datas;
    private TextView tv_month_refuel;
    private TextView tv_drive_mileage;
    private TextView tv_avg_oil;
    private TextView tv_use_money;

    @Override
    protected int getViewId() {
        return R.layout.fragment_refuel_manager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    private void initListener() {
        // The selector hands back its selection as a single string, which is shown as-is.
        selectDate.setAfterSelectDateListener(new OBDDateSelectView.AfterSelectDateListener() {
            @Override
            public void afterSelect(String param) {
                ToastUtil.showShort(param);
            }
        });

        tv_new_refuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initView() {
        tv_not_data = getView(R.id.tv_not_data);
        // This id comes from com.ixradex.R, not the R used for the other views, so the layout must
        // hold a view with that resource id.
        selectDate = getView(com.ixradex.R.id.selectDate);
        // The selector is given the activity as its context before any listener is attached to it.
        selectDate.setDateMode(activity, true);

        tv_new_refuel = getView(R.id.tv_new_refuel);
        lv_refuel = getView(R.id.lv_refuel);
        view_datas = getView(R.id.view_datas);

        tv_month_refuel = getView(R.id.tv_month_refuel);
        tv_drive_mileage = getView(R.id.tv_drive_mileage);
        tv_avg_oil = getView(R.id.tv_avg_oil);
        tv_use_money = getView(R.id.tv_use_money);

    }
}
