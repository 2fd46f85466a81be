/*
 * Shows the user's car information. In onCreate it reads the optional "FromIllegal" and "source"
 * values, which initView passes to OwnerUserCarInfoView before calling the view's own initView. It
 * then requests the car for the logged-in user's id and hands the result to the view after a 180
 * ms delay.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.view.OwnerUserCarInfoView;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 车辆信息
 */
public class OwnerUserCarInfoFragment extends BaseFragment {

    private OwnerUserCarInfoView pageView;
    private boolean isFromIllegal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a value is absent, the defaults stay in place: false for isFromIllegal and null for
        // source.
        Object fromIllegalObj = this.get("FromIllegal");
        if (fromIllegalObj != null) {
            this.isFromIllegal = (boolean) fromIllegalObj;
        }

        Object sourceObj = this.get("source");
        if(sourceObj!=null){
            // The value is cast directly, so a stored non-String would throw here.
            this.source = (String)sourceObj;
        }
    }

    private String source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_user_car_info, container, false);

        this.initView(view);
        return view;
    }

    private void initView(View view) {
        this.pageView = (OwnerUserCarInfoView) view.findViewById(R.id.view_user_car_info);
        // Both values are set before the view's initView and before the car request.
        this.pageView.setFromIllegal(this.isFromIllegal);
        this.pageView.setSource(this.source);
        this.pageView.initView(null, R.layout.view_owner_user_car_info);
        this.requestGetCar();

    }

    private void requestGetCar() {
        ExiuNetWorkFactory.getInstance().getUserCar(Const.getUSER().getUserId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {

                // The Handler binds to the looper of the thread that runs this callback and
                // applies the result 180 ms later. The cast requires the result to be a
                // UserCarViewModel.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageView.setUserCarViewModel((UserCarViewModel) result);
                    }
                }, 180L);
            }
        });
    }
}
