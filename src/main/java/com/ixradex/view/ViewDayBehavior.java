/*
 * Shows one day of driver behavior records for a single OBD device. Picking a date in the
 * OBDDateSelectView stores it in selectedDate and calls loadData, which requests the records for
 * that date and this device's number. A null or empty result shows the no-data text; otherwise the
 * RecyclerView is shown and filled. The adapter and its layout manager are created on the first
 * non-empty result and reused after that.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.OBDDateSelectView;
import com.ixradex.util.ExiuLoadingCallback;

import java.util.List;

public class ViewDayBehavior extends LinearLayout {

    private Context mContext;

    private Activity activity;

    private ObdDeviceVO obdDeviceVO;

    private OBDDateSelectView selectView;

    private RecyclerView lv_behavior;

    private BehaviorAdapter behaviorAdapter;

    private String selectedDate;

    private TextView tv_not_data;


    public ViewDayBehavior(Context context, final Activity activity, final ObdDeviceVO obdDeviceVO) {
        super(context);
        mContext = context;
        this.activity = activity;
        this.obdDeviceVO = obdDeviceVO;
        // Inflated without a parent and then added, so layout_ attributes on the layout's root
        // element are ignored.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_day_behavior,null);
        lv_behavior = (RecyclerView) view.findViewById(R.id.lvBehavior);
        selectView = (OBDDateSelectView)view.findViewById(R.id.select_date);
        selectView.setDateMode(activity,false);
        tv_not_data = (TextView) view.findViewById(R.id.tv_not_data);
        // The no-data text stays hidden until a load returns no records.
        tv_not_data.setVisibility(GONE);
        addView(view);
        selectView.setAfterSelectDateListener(new OBDDateSelectView.AfterSelectDateListener() {
            @Override
            public void afterSelect(String date) {
                selectedDate = date;
                loadData(date);
            }
        });
    }

    /**
     * Can be called directly, in which case selectedDate keeps its previous value; the activity is
     * passed to ExiuLoadingCallback.
     */
    public void loadData(String date) {
        ExiuNetWorkFactory.getInstance().appCurrentDataDriverBehavior(date,obdDeviceVO.getDeviceno(),new ExiuLoadingCallback<List<DriverBehaviorVO>>(activity) {
            @Override
            public void onSuccess(List<DriverBehaviorVO> result) {

                if(result == null || result.size() ==0){
                    lv_behavior.setVisibility(GONE);
                    tv_not_data.setVisibility(VISIBLE);
                } else {
                    lv_behavior.setVisibility(VISIBLE);
                    tv_not_data.setVisibility(GONE);
                    // Later results go through setDate on the existing adapter, which is not
                    // replaced.
                    if (behaviorAdapter == null) {
                        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                        lv_behavior.setLayoutManager(linerLayoutManager);
                        behaviorAdapter = new BehaviorAdapter(mContext,result);
                        lv_behavior.setAdapter(behaviorAdapter);
                    } else {
                        behaviorAdapter.setDate(result);
                    }
                }
            }
        });
    }

    /**
     * Null until the first date is picked in the selector.
     */
    public String getSelectedDate() {
        return selectedDate;
    }
}
