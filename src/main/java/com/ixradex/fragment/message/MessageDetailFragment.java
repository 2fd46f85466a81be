/*
 * Shows one order's detail: it reads the "orderId" argument, returns an empty MessageDetailView at
 * once, and asks the network layer for the order asynchronously. The view is filled with the
 * exiu_message_detail layout only when the response arrives; a null result leaves it empty and
 * shows a toast instead.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;
import com.ixradex.view.MessageDetailView;

public class MessageDetailFragment  extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String orderId = (String) get("orderId");
        // Final so the anonymous callback can still reach it after onCreateView has returned.
        final MessageDetailView messageDetailView = new MessageDetailView(
                getActivity());
        messageDetailView.setFragment(this);//  获取orderid指定的订单详情
        CallBack<AcrOrderViewModel> exiuCallBack = new ExiuCallBack<AcrOrderViewModel>() {
            @Override
            public void onSuccess(AcrOrderViewModel data) {
                // A null payload is treated as an order that no longer exists, so nothing is drawn
                // into the view.
                if (data != null)
                    messageDetailView.initView(data,R.layout.exiu_message_detail);
                else
                    ToastUtil.showToast(BaseActivity.getActivity(), "该商品已不存在");
            }

        };
        ExiuNetWorkFactory.getInstance().acrOrderGet(orderId, exiuCallBack);
        return messageDetailView;
    }
}
