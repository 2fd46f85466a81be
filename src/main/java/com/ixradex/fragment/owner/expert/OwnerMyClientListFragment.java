/*
 * Lists the current user's customers and lets the user open a chat with one of them. Unlike the
 * tab fragments, the RvPullView comes from the inflated fragment_owner_my_client_list layout
 * rather than being created in code. Pages load through consultantQueryMyCustomer, filtered by the
 * logged-in user's id from Const.getUSER(). Each row shows the customer's portrait, name, close
 * tip and time text. clickRight opens the user's own consultant page.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantCustomerViewModel;
import com.ixradex.model.consultant.QueryMyCustomerRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerMyClientListFragment extends BaseFragment {


    @Override
    public void clickRight() {
        // The logged-in user's own id is passed as CONSULTANT_ID, so this opens
        // OwnerExpMainFragment on the user's own consultant profile, with CONSULTANT_FROM_CHECK
        // set to false.
        put(OwnerExpMainFragment.CONSULTANT_ID, Const.getUSER().getUserId());
        put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
        launch(true, OwnerExpMainFragment.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and this root view is what onCreateView
        // returns, not the list itself.
        View view = inflater.inflate(R.layout.fragment_owner_my_client_list, null);
        // The list must exist in the layout under R.id.rv; otherwise the cast or the initView call
        // below fails.
        RvPullView listView = (RvPullView) view.findViewById(R.id.rv);
        listView.initView(new RvPullView.IExiuRvPullListener<ConsultantCustomerViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryMyCustomerRequest queryMyCustomerRequest = new QueryMyCustomerRequest();
                // Each page request carries the current user id, so Const.getUSER() must return a
                // user whenever the list loads or refreshes.
                queryMyCustomerRequest.setUserId(Const.getUSER().getUserId());
                ExiuNetWorkFactory.getInstance().consultantQueryMyCustomer(page, queryMyCustomerRequest, exiuCallBack, null);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, ConsultantCustomerViewModel item) {
                ImageView imageView = helper.getView(net.draberex.R.id.icon);
                ImageViewHelper.displayRound3dp(imageView, item.getHeadPortrait(), R.drawable.car_head_null);
                // tv_time shows the close tip, and tv_desc shows the time description.
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, item.getUserName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, item.getCloseTip())
                        .setText(R.id.tv_desc, item.getTimeDesc());
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_my_client_list_item;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                ConsultantCustomerViewModel item = (ConsultantCustomerViewModel) data;
                // A row tap starts a chat with that customer's user id, using the fixed prefix and
                // numeric arguments shown here.
                IMChatHelper.initChatByType("c_", item.getUserId(), 1, 1);
            }
        });
        // The empty view appears when a load returns no customers.
        listView.setEmptyView(UIHelper.getExpertEmpty("找不到相关客户"));
        return view;
    }
}
