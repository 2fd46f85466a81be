/*
 * Lets a user buy a consultant's service, listing as a two-column grid only the fee kinds priced
 * above zero. Tapping one opens a count dialog, and the chosen fee type and count go to
 * consultantSubmitOrder with the consultant id. A non-null order id starts payment: a pay-finish
 * listener is registered, the id is wrapped in an OrderPaymentViewModel, and OwnerPaymentFragment
 * is launched. Only a successful payment pops back to OwnerExpMainFragment and sends true on TAG.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.model.consultant.ConsultantFeeType;
import com.ixradex.model.consultant.SubmitConsultantOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.dialog.InputConsultantFeeCountDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 顾问收费模块
 */

public class OwnerExpMainFeeSetFragment extends BaseFragment {
    /**
     * RxBus tag that true is sent under after a successful payment.
     */
    public static final String TAG = "OwnerExpMainFeeSetFragment";
    public static final String CONSULTANT_FEE = genkey(OwnerExpMainFeeSetFragment.class, "consultant_fee");
    /**
     * onCreate reads both argument keys; the id is unboxed to int, so it must be supplied.
     */
    public static final String CONSULTANT_ID = genkey(OwnerExpMainFeeSetFragment.class, "consultant_id");


    private ConsultantAuthViewModel.FeeBean mFeeBean;
    private int mConsultantId;


    private RecyclerView mRecyclerView;

    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeeBean = (ConsultantAuthViewModel.FeeBean) get(CONSULTANT_FEE);
        mConsultantId = (int) get(CONSULTANT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_owner_exp_main_fee_set, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = ((RecyclerView) view.findViewById(R.id.recylerView));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new FeeAdapter(mFeeBean));
    }

    /**
     * The tapped fee type is captured for the dialog's confirm callback, which passes the chosen
     * count on to submitOrder.
     */
    private void chooseCount(final int feeType) {
        new InputConsultantFeeCountDialog(getActivity()).show(new InputConsultantFeeCountDialog.onConfirmListener() {
            @Override
            public void onConfirm(int num) {
                submitOrder(feeType, num);
            }
        });
    }

    private void submitOrder(int feeType, int count) {
        SubmitConsultantOrderRequest request = new SubmitConsultantOrderRequest();
        request.setConsultantId(mConsultantId);
        request.setFeeType(feeType);
        request.setCount(count);

        ExiuNetWorkFactory.getInstance().consultantSubmitOrder(request, new ExiuCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // A null order id ends here with no navigation and no message.
                if (result != null) {
                    // The listener is set statically on OwnerPaymentFragment before that fragment
                    // is launched, so it is in place when the payment reports back.
                    OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
                        @Override
                        public void onPayFinished(Boolean successful) {
                            if (successful) {

                                popStack(OwnerExpMainFragment.class.getName());
                                RxBus.getInstance().send(true, TAG);

                            }
                        }
                    });

                    OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel();
                    orderPaymentViewModel.setTradeType(TradeType.Consultant.getValue());
                    ArrayList<String> arrayList = new ArrayList<>();
                    // The single order id becomes a one-element string list, e.g. 1024 becomes
                    // ["1024"]; it is put under the "OrderPaymentViewModel" key for the payment
                    // screen.
                    arrayList.add(result + "");
                    orderPaymentViewModel.setOrderId(arrayList);
                    put("OrderPaymentViewModel", orderPaymentViewModel);
                    launch(true, OwnerPaymentFragment.class);
                }
            }
        });
    }

    /**
     * Builds its items once from the fee bean and binds each to a clickable cell that starts the
     * count dialog for that fee type.
     */
    class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.MyViewHolder> {
        private List<ItemBean> mItemBeans = new ArrayList<>();

        private FeeAdapter(ConsultantAuthViewModel.FeeBean feeBean) {
            // Items keep the order per visit, hourly, daily, monthly, and zero or negative prices
            // are skipped. Example: 50, 0, 200, 0 gives two items, per visit and daily.
            if (feeBean.getEachTime() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getEachTime(), ConsultantFeeType.EachTime.getValue(), "元/次"));
            }
            if (feeBean.getHourly() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getHourly(), ConsultantFeeType.Hourly.getValue(), "元/小时"));
            }
            if (feeBean.getDaily() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getDaily(), ConsultantFeeType.Daily.getValue(), "元/天"));
            }
            if (feeBean.getMonthly() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getMonthly(), ConsultantFeeType.Monthly.getValue(), "元/月"));
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_exp_main_fee_set, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The double is joined with the unit as is, so a price of 50 shows "50.0元/次".
            holder.consult_item_tv.setText(mItemBeans.get(position).price + mItemBeans.get(position).desc);
            holder.consult_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this holder was bound.
                    chooseCount(mItemBeans.get(position).type);


                }
            });
        }

        @Override
        public int getItemCount() {
            return mItemBeans.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout consult_item_ll;
            TextView consult_item_tv;

            public MyViewHolder(View view) {
                super(view);
                consult_item_ll = ((LinearLayout) view.findViewById(R.id.consult_item_ll));
                consult_item_tv = ((TextView) view.findViewById(R.id.consult_item_tv));
            }
        }
    }

    /**
     * One fee option: its price, the ConsultantFeeType value sent with the order, and the unit
     * suffix shown after the price.
     */
    private class ItemBean {
        public ItemBean(double price, int type, String desc) {
            this.price = price;
            this.type = type;
            this.desc = desc;
        }

        public double price;
        public int type;

        public String desc;
    }
}
