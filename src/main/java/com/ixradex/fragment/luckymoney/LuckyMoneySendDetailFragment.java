/*
 * Shows the detail of a lucky money the user sent. getChild inflates the layout and caches its
 * views. display fetches the lucky money by the stored id, writes a summary line, and shows either
 * an expiry remark or the more and share controls. It then sets up the list of records for this
 * lucky money. The callback in display writes into the views cached by getChild, so those views
 * must exist before the reply arrives.
 */
package com.ixradex.fragment.luckymoney;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.model.LuckyMoney.LuckyMoneyRecordViewModel;
import com.ixradex.model.LuckyMoney.LuckyMoneyViewModel;
import com.ixradex.model.LuckyMoney.QueryRecordRequest;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class LuckyMoneySendDetailFragment extends LuckyMoneyDetailBaseFragment {
    /**
     * Key for the lucky money id; display reads it back with get(Id).
     */
    public static String Id = LuckyMoneySendDetailFragment.class.getName() + "_id";
    private TextView more;
    private TextView send;
    private TextView remarks;
    private ExiuPullToRefresh listview;
    private TextView info;

    @Override
    protected void display(final TextView desc) {
        // Asynchronous fetch of the lucky money; everything below runs only when the reply
        // arrives.
        ExiuNetWorkFactory.getInstance().luckyMoneyGet((Integer) get(Id), new ExiuCallBack<LuckyMoneyViewModel>() {
            @Override
            public void onSuccess(final LuckyMoneyViewModel result) {
                // When the message is empty, desc keeps whatever text it already had.
                if (!TextUtils.isEmpty(result.getMessage())) {
                    desc.setText(result.getMessage());
                }
                // A split count of 5 and an amount of 10 give "5个红包共10元", and one of the suffixes
                // below is then added.
                String info = result.getSplitCount() + "个红包" + "共" + result.getAmount() + "元";

                // Expiry is checked before run-out, so an expired lucky money shows the refund
                // remark and never the share controls, whether or not it ran out.
                if (result.isExpired()) {
                    info = info +",该红包已过期。";
                    remarks.setVisibility(View.VISIBLE);
                    remarks.setText("未领取的红包，将于24小时内发起退款");
                } else {
                    remarks.setVisibility(View.GONE);
                    // A lucky money that has run out gets its suffix only; more and send stay as
                    // the layout left them.
                    if (result.isRunOut()) {
                        info = info +",该红包已领完。";
                    } else {
                        info = info+"。";
                        // While the lucky money is still available, more and send are revealed.
                        // Send fetches share content typed LuckyMoney for this id and passes it to
                        // ShareManager.
                        more.setVisibility(View.VISIBLE);
                        send.setVisibility(View.VISIBLE);
                        send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GetShareRequest request = new GetShareRequest();
                                request.setLuckyMoneyId(result.getLuckyMoneyId());
                                request.setType(EnumShareType.LuckyMoney);
                                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                                    @Override
                                    public void onSuccess(ShareViewModel result) {
                        ShareManager.showShare(result);
                                    }
                                });
                            }
                        });

                    }
                }

                // The field is reached through the outer this because the local String info hides
                // it.
                LuckyMoneySendDetailFragment.this.info.setText(info);


                // The query covers only this lucky money, with onlyIssued set to true. It is final
                // so the anonymous getData below can capture it.
                final QueryRecordRequest request = new QueryRecordRequest();
                request.setLuckyMoneyId(result.getLuckyMoneyId());
                request.setOnlyIssued(true);
                // The record list is set up only after the lucky money loads, since the query
                // needs its id.
                listview.initView(new ExiuPullToRefreshListenerImpl() {
                    public MyViewHolder getHolder() {
                        return new MyViewHolder<LuckyMoneyRecordViewModel>() {
                            private CircleImageView icon;
                            private TextView date;
                            private TextView name;
                            private TextView price;

                            public View getView() {
                                View view = View.inflate(getContext(), R.layout.fragment_luckymoney_send_detail_lv_item, null);
                                date = (TextView) view.findViewById(R.id.date);
                                price = (TextView) view.findViewById(R.id.price);
                                name = (TextView) view.findViewById(R.id.name);
                                icon = (CircleImageView) view.findViewById(R.id.icon);
                                return view;
                            }

                            public void setData(LuckyMoneyRecordViewModel record, int position, View view, ViewGroup viewGroup) {
                                // Shows the receiver's head portrait, with head_portrait_un as the
                                // fallback image.
                                ImageViewHelper.display(icon, record.getUser().getHeadPortrait(), R.drawable.head_portrait_un);

                                date.setText(record.getIssueDate());
                                name.setText(record.getUser().getNickName());
                                price.setText(record.getAmount() + "元");
                            }
                        };
                    }


                    public void getData(Page page, ExiuCallBack exiuCallBack) {
                        ExiuNetWorkFactory.getInstance().luckyMoneyQueryRecord(page, request, exiuCallBack);
                    }
                });
            }
        });
    }

    @Override
    protected View getChild() {
        // Inflates the layout and caches the views that the display callback later fills or
        // reveals.
        View view = View.inflate(getContext(), R.layout.fragment_luckymoney_detail_send, null);
        remarks = (TextView) view.findViewById(R.id.remarks);
        more = (TextView) view.findViewById(R.id.more);
        send = (TextView) view.findViewById(R.id.send);
        listview = (ExiuPullToRefresh) view.findViewById(R.id.listview);
        info = (TextView) view.findViewById(R.id.info);

        return view;
    }
}
