/*
 * Shows the consultant side of consultant orders as a pull-to-refresh list. getData calls
 * consultantQueryOrder with asConsultant set to true. Each row shows the customer's nickname,
 * consumption length, order time, sex, and age or a privacy text, plus a status text and colour
 * chosen from the order's status string. Tapping a row opens OwnerOtherLetterActivity for the
 * customer's user id. Any RxBus event posted under ORDER_MY_EXPERT_REFRESH reloads the list while
 * the subscription, bound to the fragment's lifecycle, is alive.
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
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.consultant.ConsultantOrderViewModel;
import com.ixradex.model.consultant.QueryConsultantOrderRequest;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.R;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerExpertOrderMyExpertFragment extends BaseFragment {

    /**
     * This is the RxBus tag other code posts an Integer to in order to make this list reload. The
     * payload value is ignored.
     */
    public static final String ORDER_MY_EXPERT_REFRESH = "OwnerExpertOrderMyExpertFragmentRefresh";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RvPullView listView = new RvPullView(getContext());

        // The subscription is made before initView, and bindToLifecycle ties it to the fragment's
        // lifecycle, so later events no longer reach a finished view.
        RxBus.getInstance().toObservable(Integer.class, ORDER_MY_EXPERT_REFRESH)
                .compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer isOk) {
                        // Each event triggers a full reload through onRefresh, whatever Integer
                        // was posted.
                        listView.onRefresh();
                    }
                });


        listView.initView(new RvPullView.IExiuRvPullListener<ConsultantOrderViewModel>() {

            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryConsultantOrderRequest queryConsultantOrderRequest = new QueryConsultantOrderRequest();
                // true asks consultantQueryOrder for the orders seen from the consultant side; the
                // customer tab sends false.
                queryConsultantOrderRequest.setAsConsultant(true);
                ExiuNetWorkFactory.getInstance().consultantQueryOrder(page, queryConsultantOrderRequest, exiuCallBack, null);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, ConsultantOrderViewModel item) {
                UserForSocialViewModel user = item.getUser();

                // R in this file is net.draberex.R, so app resources are written with their full
                // package names.
                ImageView imageView = helper.getView(R.id.icon);
                ImageViewHelper.displayRound3dp(imageView, user.getHeadPortrait(), com.ixradex.R.drawable.car_head_null);
                String stateDesc = "";
                int color = 0;
                // Any status outside these cases leaves the status text empty and the colour 0,
                // which is transparent.
                switch (item.getStatus()) {
                    case "预约":
                        // The "预约" case alone uses the red colour.
                        stateDesc = "TA已向您发起预约,24小时后取消";
                        color = UIHelper.getColor(com.ixradex.R.color.C9_red);
                        break;
                    case "未结算":
                        stateDesc = "未结算";
                        color = UIHelper.getColor(com.ixradex.exiucarowner.R.color.C1);
                        break;
                    case "已结算":
                        stateDesc = "已结算";
                        color = UIHelper.getColor(com.ixradex.exiucarowner.R.color.C4);
                        break;
                    case "已取消":
                        stateDesc = "已取消";
                        color = UIHelper.getColor(com.ixradex.exiucarowner.R.color.C4);
                        break;
                    case "对方已申请退款":
                        stateDesc = "对方已申请退款";
                        color = UIHelper.getColor(com.ixradex.exiucarowner.R.color.C4);
                        break;
                }
                // Unlike the customer tab, tv_price holds the consumption length here, and the
                // status goes into tv_start_des. When isPrivacy is true, a fixed text replaces the
                // age. Any sex other than EnumSex.Male, including null, gets the woman icon.
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, user.getNickName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_price, item.getConsumptionLength())
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, item.getOrderTime())
                        .setText(com.ixradex.R.id.tv_start_des, stateDesc)
                        .setTextColor(com.ixradex.R.id.tv_start_des, color)
                        .setText(com.ixradex.R.id.tv_count_dis, user.isPrivacy() ? "年龄保密" : String.valueOf(user.getAge()))
                        .setImageResource(com.ixradex.R.id.sex, EnumSex.Male.equals(user.getSex()) ? com.ixradex.R.drawable.car_man : com.ixradex.R.drawable.car_woman);


            }

            @Override
            public int getLayoutId() {
                return com.ixradex.R.layout.fragment_owner_expert_order_my_expert_item;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                ConsultantOrderViewModel item = (ConsultantOrderViewModel) data;
                // The row opens a screen keyed by the order's user id, not the consultant's. It
                // uses the activity field from BaseFragment.
                OwnerOtherLetterActivity.Companion.show(activity, item.getUserId());
            }
        });
        // The empty view appears when a load returns no rows.
        listView.setEmptyView(UIHelper.getExpertEmpty("找不到相关客户"));
        return listView;
    }

    @Override
    public CharSequence getPageTitle() {
        // This is the tab title for the consultant-side order list.
        return "我是顾问";
    }

}
