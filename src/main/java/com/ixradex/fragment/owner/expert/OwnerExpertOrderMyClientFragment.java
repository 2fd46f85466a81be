/*
 * Shows the customer side of consultant orders as a pull-to-refresh list. RvPullView pages data
 * through getData, which calls consultantQueryOrder with asConsultant set to false, and binds each
 * ConsultantOrderViewModel in convertItemView. Each row maps the order's status string to a status
 * text and colour, and shows the consultant's category, description and score next to the other
 * user's name, age and sex. Tapping the review button opens OwnerExpertCommentFragment for an
 * order that has not been reviewed. Tapping the row opens that consultant's OwnerExpMainFragment.
 * The list is kept in a field so it can reload each time the fragment is shown again.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.consultant.ConsultantOrderViewModel;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.consultant.QueryConsultantOrderRequest;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerExpertOrderMyClientFragment extends BaseFragment {

    /**
     * Kept as a field so onHiddenChanged can reach the list; it stays null until onCreateView has
     * run.
     */
    private RvPullView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new RvPullView(getContext());
        // RvPullView needs three callbacks: getData fetches one page, getLayoutId names the row
        // layout, and convertItemView fills one inflated row from its ConsultantOrderViewModel.
        listView.initView(new RvPullView.IExiuRvPullListener<ConsultantOrderViewModel>() {

            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryConsultantOrderRequest queryConsultantOrderRequest = new QueryConsultantOrderRequest();
                // false selects the opposite side from OwnerExpertOrderMyExpertFragment, which
                // sends true to the same consultantQueryOrder call.
                queryConsultantOrderRequest.setAsConsultant(false);
                // The Page and CallBack come from RvPullView, so the loaded page is delivered back
                // into the list through exiuCallBack.
                ExiuNetWorkFactory.getInstance().consultantQueryOrder(page, queryConsultantOrderRequest, exiuCallBack, null);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, ConsultantOrderViewModel item) {
                UserForSocialViewModel user = item.getUser();
                ConsultantViewModel consultant = item.getConsultant();

                // These defaults stay in place when the status matches no case: the text is empty
                // and the colour is 0, which Android treats as fully transparent.
                String stateDesc = "";
                int color = 0;
                switch (item.getStatus()) {
                    case "预约":
                        // Only the "预约" case puts the consumption length in front of its fixed
                        // text; every other case uses fixed text alone.
                        stateDesc = item.getConsumptionLength() + ",等待对方接单";
                        color = UIHelper.getColor(R.color.C1);
                        break;
                    case "未结算":
                        stateDesc = "对方已接单,请服务后结算";
                        color = UIHelper.getColor(R.color.C9_red);
                        break;
                    case "对方已申请退款":
                        stateDesc = "已退款";
                        color = UIHelper.getColor(R.color.C4);
                        break;
                    case "已结算":
                        stateDesc = "已结算";
                        color = UIHelper.getColor(R.color.C4);
                        break;
                    case "已取消":
                        stateDesc = "已取消";
                        color = UIHelper.getColor(R.color.C4);
                        break;
                }

                TextView commitText = helper.getView(R.id.stv_comment);
                // A reviewed order keeps its button visible but disabled, with the label "已评价", so
                // it cannot be tapped into a second review.
                commitText.setEnabled(!item.isReviewed());
                ImageView imageView = helper.getView(net.draberex.R.id.icon);
                // Loads the user's head portrait into the rounded icon, with car_head_null passed
                // as the default drawable.
                ImageViewHelper.displayRound3dp(imageView, user.getHeadPortrait(), R.drawable.car_head_null);
                // tv_price shows the status text and colour, not a price. A literal ".0" is
                // appended to the score. setGone keeps the review button visible only when the
                // order can be reviewed or already has been. Any sex other than EnumSex.Male,
                // including null, gets the woman icon. addOnClickListener sends taps on the button
                // to the child-click handler below instead of the row handler.
                helper.setText(R.id.tv_name, user.getNickName())
                        .setText(R.id.tv_categoies, consultant.getCategoryName())
                        .setText(R.id.tv_price, stateDesc)
                        .setTextColor(R.id.tv_price, color)
                        .setText(R.id.tv_desc, consultant.getAdvantageDesc())
                        .setText(R.id.tv_count_dis, String.valueOf(user.getAge()))
                        .setText(R.id.stv_comment, item.isReviewed() ? "已评价" : "评价")
                        .setText(R.id.tv_rating, consultant.getScore() + ".0")
                        .setText(R.id.tv_city_or_distance, item.getCityOrDistance())
                        .setGone(R.id.stv_comment, item.isCanReview() || item.isReviewed())
                        .setImageResource(R.id.sex, EnumSex.Male.equals(user.getSex()) ? R.drawable.car_man : R.drawable.car_woman)
                        .addOnClickListener(R.id.stv_comment);
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_expert_order_my_client_item;
            }
        });

        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                // data is the tapped row's item, cast back to the type the list was built with.
                ConsultantOrderViewModel item = (ConsultantOrderViewModel) data;
                final int id = view.getId();
                if (id == R.id.stv_comment) {
                    // This is a second guard on top of the disabled button: a reviewed order never
                    // reaches the comment page.
                    if (!item.isReviewed()) {
                        // The consultant id and order id are stored with put before go, so
                        // OwnerExpertCommentFragment can read them under its own keys.
                        put(OwnerExpertCommentFragment.CONSULTANT_ID, item.getConsultant().getConsultantId());
                        put(OwnerExpertCommentFragment.ORDER_ID, item.getId());
                        go(OwnerExpertCommentFragment.class);
                    }
                }

            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                ConsultantOrderViewModel item = (ConsultantOrderViewModel) data;
                // A row tap opens the consultant's main page. It passes the consultant id with
                // CONSULTANT_FROM_CHECK set to false and calls launch with true.
                put(OwnerExpMainFragment.CONSULTANT_ID, item.getConsultantId());
                put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
                launch(true, OwnerExpMainFragment.class);
            }
        });
        // The empty view appears when a load returns no rows.
        listView.setEmptyView(UIHelper.getExpertEmpty("找不到相关顾问"));
        return listView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list reloads only when the fragment becomes visible, and only once the list exists
        // and has an adapter. A hide/show change before onCreateView therefore does nothing.
        if (!hidden) {
            if (listView != null && listView.getAdapter() != null) {
                listView.onRefresh();
            }
        }

    }


    @Override
    public CharSequence getPageTitle() {
        // This is the tab title for the customer-side order list.
        return "我是客户";
    }


}
