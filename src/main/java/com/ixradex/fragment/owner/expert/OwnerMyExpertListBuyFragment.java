/*
 * Lists the consultations the current user has bought, as a pull-to-refresh list filled by
 * consultantQueryMyConsultant for the logged-in user's id. Each MyConsultantViewModel row shows
 * the portrait, name, close tip, advantage description and time text. Tapping a row opens
 * OwnerExpMainFragment for that item's consultant id. Posting an Integer under
 * OWNER_MY_EXPERT_LIST_BUY_FRAGMENT_REFRESH reloads the list while the fragment's lifecycle keeps
 * the subscription alive.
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
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.consultant.MyConsultantViewModel;
import com.ixradex.model.consultant.QueryMyConsultantRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.R;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerMyExpertListBuyFragment extends BaseFragment {

    /**
     * This is the RxBus tag for reloading this list. Only the event matters, not its Integer
     * value.
     */
    public static final String OWNER_MY_EXPERT_LIST_BUY_FRAGMENT_REFRESH = "OwnerMyExpertListBuyFragmentRefresh";

    @Override
    public CharSequence getPageTitle() {
        return "已购买咨询";
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is created in code and returned directly as the fragment's view.
        RvPullView listView = new RvPullView(getContext());
        listView.initView(new RvPullView.IExiuRvPullListener<MyConsultantViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryMyConsultantRequest queryMyConsultantRequest = new QueryMyConsultantRequest();
                // The request is scoped to the logged-in user, so Const.getUSER() must return a
                // user on every load.
                queryMyConsultantRequest.setUserId(Const.getUSER().getUserId());
                ExiuNetWorkFactory.getInstance().consultantQueryMyConsultant(page, queryMyConsultantRequest, exiuCallBack, null);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, MyConsultantViewModel item) {
                ImageView imageView = helper.getView(net.draberex.R.id.icon);
                ImageViewHelper.displayRound3dp(imageView, item.getHeadPortrait(), com.ixradex.R.drawable.car_head_null);
                // tv_price shows the close tip, and tv_categoies shows the advantage description.
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, item.getUserName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_price, item.getCloseTip())
                        .setText(com.ixradex.R.id.tv_categoies, item.getAdvantageDesc())
                        .setText(com.ixradex.R.id.tv_desc, item.getTimeDesc());
            }

            @Override
            public int getLayoutId() {
                return com.ixradex.R.layout.fragment_owner_my_expert_list_item;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                // The row data is read as a ConsultantViewModel to get the consultant id passed to
                // the main page, together with CONSULTANT_FROM_CHECK set to false.
                ConsultantViewModel item = (ConsultantViewModel) data;
                put(OwnerExpMainFragment.CONSULTANT_ID, item.getConsultantId());
                put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
                launch(true, OwnerExpMainFragment.class);
            }
        });
        listView.setEmptyView(UIHelper.getExpertEmpty("找不到相关顾问"));
        // The subscription is made after initView and bound to the lifecycle, and each event calls
        // onRefresh on the captured list.
        RxBus.getInstance().toObservable(Integer.class, OWNER_MY_EXPERT_LIST_BUY_FRAGMENT_REFRESH)
                .compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer isOk) {
                        listView.onRefresh();
                    }
                });
        return listView;
    }
}
