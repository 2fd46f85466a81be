/*
 * Shows a confirmation dialog for a designated-driving order built from two route models: one for
 * the side looking for a driver and one for the side offering driving. show stores the models,
 * type and listener in fields and inflates the layout. initTop then makes the header's back button
 * dismiss the dialog. initView fills in the route text, builds the order request and asks the
 * server for a reference price. That one request object is shared by the confirm handler and the
 * price callback, so a reference price that arrives before confirm is sent along as the evaluate
 * amount.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.drivingorder.AddDesignatedDrivingOrderRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ExiuIntegerWatcher;
import net.draberex.components.utils.ToastUtil;

/**
 * 代驾：确认订单对话框
 */
public class DriveConfirmInfoDialog {
    private Context context;
    private Dialog dialog;
    private OnConfirmListener listener;
    /**
     * Both models must be non-null before initView runs: each branch there reads a route id from
     * each of them.
     */
    private DesignatedDrivingRouteViewModel findModel, provideModel;
    /**
     * Order type that Const.isDriveFind checks to decide which model supplies the target route id
     * and which becomes the requester route.
     */
    private int mType;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public DriveConfirmInfoDialog(Context context) {
        super();
        this.context = context;
    }

    /**
     * Each call creates a new Dialog and replaces the field, so dismiss only reaches the dialog
     * from the latest call.
     */
    public void show(DesignatedDrivingRouteViewModel findModel, DesignatedDrivingRouteViewModel provideModel, int type, OnConfirmListener listener) {
        this.findModel = findModel;
        this.provideModel = provideModel;
        this.mType = type;
        this.listener = listener;
        dialog = new Dialog(context, R.style.Transparent);
        // The layout is inflated with BaseMainActivity.getActivity(), while the Dialog itself uses
        // the constructor's context.
        View view = View.inflate(BaseMainActivity.getActivity(), com.ixradex.R.layout.dialog_drive_confirm_info, null);
        dialog.setContentView(view);
        initTop(view);
        initView(view);
        dialog.show();
    }

    private void initTop(View view) {
        TitleHeader header = (TitleHeader) view.findViewById(net.draberex.R.id.header);
        header.setBackgroundColor(BaseMainActivity.getMainColor());
        header.setHeaderClickListener(new Header.HeaderClickImpl() {
            @Override
            public void clickBack() {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        TextView time = (TextView) view.findViewById(com.ixradex.R.id.tv_pub_time);
        TextView from = (TextView) view.findViewById(com.ixradex.R.id.tv_pub_from);
        TextView to = (TextView) view.findViewById(com.ixradex.R.id.tv_pub_to);
        // 优先显示已有路线的信息
        if (findModel.getRouteId() != null) {
            time.setText(findModel.getTimeBucket());
            from.setText(findModel.getFrom().getAddress());
            to.setText(findModel.getTo().getAddress());
        } else {
            time.setText(provideModel.getTimeBucket());
            from.setText(provideModel.getFrom().getAddress());
            to.setText(provideModel.getTo().getAddress());
        }

        final EditText price = (EditText) view.findViewById(R.id.price);
        ExiuIntegerWatcher watcher = new ExiuIntegerWatcher(price, 9999);
        price.addTextChangedListener(watcher);

        final AddDesignatedDrivingOrderRequest addr = new AddDesignatedDrivingOrderRequest();
        addr.setRequestUserId(Const.getUSER().getUserId());
        // In find mode, the provider's route id, if any, is the target route, and the find model
        // is the requester route. When the find model has no id of its own, a clone of the
        // provider model with its id cleared is used instead, so the requester route never carries
        // the target's id.
        if (Const.isDriveFind(mType)) {
            if (provideModel.getRouteId() != null) {
                addr.setRouteId(provideModel.getRouteId());
            }
            if (findModel.getRouteId() == null) {
                DesignatedDrivingRouteViewModel temp = null;
                try {
                    temp = (DesignatedDrivingRouteViewModel) provideModel.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                if (temp != null) {
                    temp.setRouteId(null);
                    addr.setRequesterRoute(temp);
                }
            } else {
                addr.setRequesterRoute(findModel);
            }
            addr.setIsServiceProviderRequest(false);
        } else {
            if (findModel.getRouteId() != null) {
                addr.setRouteId(findModel.getRouteId());
            }
            if (provideModel.getRouteId() == null) {
                DesignatedDrivingRouteViewModel temp = null;
                try {
                    temp = (DesignatedDrivingRouteViewModel) findModel.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                if (temp != null) {
                    temp.setRouteId(null);
                    addr.setRequesterRoute(temp);
                }
            } else {
                addr.setRequesterRoute(provideModel);
            }
            addr.setIsServiceProviderRequest(true);
        }

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes "0", which the check below rejects. For example, "" gives
                // 0.0, which shows the toast and returns; "120" gives 120.0, which is sent as the
                // quote price.
                String string = price.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    string = "0";
                }
                double priceInt = Double.parseDouble(string);

                //不能为0
                if (priceInt <= 0) {
                    ToastUtil.showShort("请输入正确的价格！");
                    return;
                }
                addr.setQuotePrice(Double.parseDouble(string));
                ExiuNetWorkFactory.getInstance().requestDesignatedDrivingOrder(addr, new ExiuCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        // On success the dialog closes, the keyboard is hidden, and only then is
                        // the listener told.
                        dialog.dismiss();
                        CommonUtil.hideImm(BaseMainActivity.getActivity(), view);
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
            }
        });
        //参考价
        EvaluatePriceRequest request = new EvaluatePriceRequest();
        request.setChargingRuleType(EnumChargingRuleType.DesignatedDriving);
        // The reference price uses the same route preference as the display: the find model's id
        // when it has one, otherwise the provider's.
        if (findModel.getRouteId() != null) {
            request.setRouteId(findModel.getRouteId());
        } else {
            request.setRouteId(provideModel.getRouteId());
        }
        CallBack exiuCallBack = new ExiuCallBack() {

            @Override
            public void onSuccess(Object result) {
                RouteMatrixResponse response = (RouteMatrixResponse) result;
                // For example, a spend price of 35 gives the hint 参考价35元 and also stores 35 as the
                // evaluate amount on the shared order request.
                price.setHint("参考价" + response.getSpendPrice() + "元");
                addr.setEvaluateAmount(response.getSpendPrice());
            }
        };
        // If neither model has a route id, no price is requested, the hint keeps its layout value
        // and no evaluate amount is set.
        if (request.getRouteId() != null)
            ExiuNetWorkFactory.getInstance().getEvaluatePriceChargingRule(request, exiuCallBack);
    }

    private void dismiss() {
        // The guard makes a back press do nothing when the dialog is missing or already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
