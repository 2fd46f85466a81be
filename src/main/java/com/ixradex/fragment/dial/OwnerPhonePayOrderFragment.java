/*
 * Shows the user's phone recharge records in a pull-to-refresh list. initView gives RvPullView a
 * listener that fetches each page through QueryPhoneRechargeRecord, fills each row of
 * item_owner_phoneorder with minutes, description and time, and supplies that layout's id. A fixed
 * empty view appears when there are no records.
 */
package com.ixradex.fragment.dial;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.PhoneRechargeRecordViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerPhonePayOrderFragment extends BaseFragment {
    private RvPullView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_owner_phone_payorder, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        listView = (RvPullView) inflate.findViewById(R.id.listView);
        listView.initView(new RvPullView.IExiuRvPullListener<PhoneRechargeRecordViewModel>() {
            @Override
            public void getData(Page page, CallBack callBack) {
                // The page and callback come from RvPullView and are passed straight to the
                // request, so the view drives paging and receives the results itself.
                ExiuNetWorkFactory.getInstance().QueryPhoneRechargeRecord(page, callBack);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, PhoneRechargeRecordViewModel data) {
                // Minutes are shown with a "分钟" suffix, e.g. 30 becomes "30分钟"; the description
                // and recharge time are shown as given.
                helper.setText(R.id.minutes, data.getMinutes() + "分钟").setText(R.id.desc, data.getDesc()).setText(R.id.rechargeTime, data.getRechargeTime());
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_owner_phoneorder;
            }
        });
        listView.setEmptyView(UIHelper.getSmallExpertEmpty("暂无充值记录"));
    }
}
