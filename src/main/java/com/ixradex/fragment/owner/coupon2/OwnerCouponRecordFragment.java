/*
 * Lists the signed-in user's coupon deduction records in a paged, pull-to-refresh list, with an
 * empty-state view when there are none, and opens the order detail for a tapped record.
 * onCreateView builds one CouponDeductionRequest that getData reuses for every page. getItemView
 * gets its rows from getHolder2 and reuses them through the view tag. The click handler puts the
 * order id before it launches the detail page from this fragment.
 */
package com.ixradex.fragment.owner.coupon2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.model.order.CouponDeductionRequest;
import com.ixradex.model.order.CouponDeductionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerCouponRecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against container without attaching, so the layout's own parameters apply when
        // the fragment system adds the view.
        View view = inflater.inflate(R.layout.fragment_owner_coupon_record, container, false);
        final ExiuPullToRefresh refresh = (ExiuPullToRefresh) view.findViewById(com.ixradex.exiucarowner.R.id.listView);
        final IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        // Created once per view, so the user id is read only here and reused for every page and
        // refresh.
        final CouponDeductionRequest request = new CouponDeductionRequest();
        request.setUserId(Const.getUSER().getUserId());

        refresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener<CouponDeductionViewModel>() {

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                instance.orderGetCouponDeductions(page, request, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, CouponDeductionViewModel object) {
                MyViewHolder<CouponDeductionViewModel> holder = null;
                // Only a new row calls getHolder2 and getView. A recycled row gets its holder back
                // from the tag and just rebinds it.
                if (convertView == null) {
                    holder = getHolder2();
                    convertView = holder.getView();
                    convertView.setTag(holder);
                } else {
                    holder = (MyViewHolder<CouponDeductionViewModel>) convertView.getTag();
                }
                holder.setData(object, position, convertView, parent);
                return convertView;
            }


        });


        refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // The clicked position is shifted down by one: position 1 maps to item 0.
                CouponDeductionViewModel recordViewModel = (CouponDeductionViewModel) refresh.getItems().get(position - 1);
                put("orderId", recordViewModel.getOrderId());
                launch(true, OwnerUserOrderDetailFragment.class);
            }
        });


        // The empty-state view is added to the list's parent so that it is part of the layout, and
        // then registered as the list's blank view. The cast needs the list to sit inside a
        // ViewGroup in fragment_owner_coupon_record.
        View emptyView = View.inflate(getContext(), R.layout.emptyview_coupon_record_list_none, null);
        ((ViewGroup) refresh.getParent()).addView(emptyView);


        refresh.setBlankView(emptyView);
        return view;
    }


    /**
     * Each call returns a new holder whose fields are set only in getView. setData must run after
     * getView on that holder, which is the order getItemView follows.
     */
    protected MyViewHolder<CouponDeductionViewModel> getHolder2() {
        MyViewHolder<CouponDeductionViewModel> holder = new MyViewHolder<CouponDeductionViewModel>() {
            private TextView tv_coupon_price;
            private TextView tv_coupon_price_desc;
            private TextView coupon_name;
            private TextView coupon_scope;
            private TextView coupon_used_date;


            public View getView() {
                View view = View.inflate(BaseMainActivity.getActivity(),
                        R.layout.fragment_owner_my_record_lv_item, null);
                tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
                tv_coupon_price_desc = (TextView) view.findViewById(R.id.tv_coupon_price_desc);
                coupon_name = (TextView) view.findViewById(R.id.coupon_name);
                coupon_scope = (TextView) view.findViewById(R.id.coupon_scope);
                coupon_used_date = (TextView) view.findViewById(R.id.coupon_used_date);
                return view;
            }

            public void setData(CouponDeductionViewModel data, int position,
                                View convertView, ViewGroup parent) {

                // The amount is the face value times the deduction count, so a face value of 20
                // deducted 3 times shows 60, in that product's own string form.
                tv_coupon_price.setText("" + data.getCouponFaceValue() * data.getDeductionCount());
                // The deducted-price line appears only when the count is above zero. Otherwise it
                // is cleared, so a recycled row doesn't keep the text of an earlier record.
                if (data.getDeductionCount().intValue() > 0) {
                    tv_coupon_price_desc.setText("已抵扣" + data.getDeductionPrice() + "元");
                } else {
                    tv_coupon_price_desc.setText("");
                }


                // The enum constant is the receiver of equals, so a null coupon type shows the
                // record's name. Cash coupons get a fixed label.
                if (EnumCouponType.Cash.equals(data.getCouponType())) {
                    coupon_name.setText("充值卡");
                } else {
                    coupon_name.setText(data.getName());
                }
                coupon_scope.setText("使用商家：" + data.getReceiveStoreName());
                coupon_used_date.setText("使用时间：" + DateUtil.timestampToDate(data.getDeductionDate()));

            }
        };
        return holder;

    }


}
