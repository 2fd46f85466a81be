/*
 * Lists the consultants the current user follows, as a pull-to-refresh list filled by
 * consultantQueryFollow, which takes no request object. Each ConsultantViewModel row shows the
 * portrait, the user name and the advantage description. Tapping a row opens that consultant's
 * OwnerExpMainFragment. An RxBus event under FOLLOW_CHANGE reloads the list so a follow change
 * made elsewhere shows up here.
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
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.R;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerMyExpertListFollowFragment extends BaseFragment {

    @Override
    public CharSequence getPageTitle() {
        return "已关注顾问";
    }

    /**
     * This is the RxBus tag other code posts an Integer to after a follow changes. Any value
     * reloads the list.
     */
    public static final String FOLLOW_CHANGE = "OwnerMyExpertListFollowFragmentFollowChange";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RvPullView listView = new RvPullView(getContext());
        // bindToLifecycle ends this subscription with the fragment's lifecycle. Until then, each
        // FOLLOW_CHANGE event calls onRefresh on the captured list.
        RxBus.getInstance().toObservable(Integer.class, FOLLOW_CHANGE)
                .compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer isOk) {
                        listView.onRefresh();
                    }
                });
        listView.initView(new RvPullView.IExiuRvPullListener<ConsultantViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // Only the page and callback are sent; the server decides which user's follows to
                // return.
                ExiuNetWorkFactory.getInstance().consultantQueryFollow(page, exiuCallBack, null);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, ConsultantViewModel item) {
                ImageView imageView = helper.getView(net.draberex.R.id.icon);
                ImageViewHelper.displayRound3dp(imageView, item.getHeadPortrait(), com.ixradex.R.drawable.car_head_null);
                // The row has no price or status; tv_desc shows the advantage description under
                // the name.
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, item.getUserName())
                        .setText(com.ixradex.R.id.tv_desc, item.getAdvantageDesc());
            }

            @Override
            public int getLayoutId() {
                return com.ixradex.R.layout.fragment_owner_my_expert_follow_item;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                // The consultant id goes under OwnerExpMainFragment's key with
                // CONSULTANT_FROM_CHECK set to false, the same way the other consultant lists open
                // the main page.
                ConsultantViewModel item = (ConsultantViewModel) data;
                put(OwnerExpMainFragment.CONSULTANT_ID, item.getConsultantId());
                put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
                launch(true, OwnerExpMainFragment.class);
            }
        });
        // The empty view appears when the user follows no consultants.
        listView.setEmptyView(UIHelper.getExpertEmpty("找不到相关顾问"));
        return listView;
    }
}
