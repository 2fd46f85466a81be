/*
 * Lists, page by page, the applications made for one activity, whose id is read from stored
 * arguments in onCreate. RvPullView asks for each page through activityQueryOrder and binds every
 * row with the applicant's avatar, name, apply date, status, and contact details plus the
 * collected form answers. Tapping a row stores the applicant's user id and opens
 * OwnerOthersLetterFragment with the order id and a status string. When the first page arrives,
 * the fragment signals another list to refresh and requests the message count. A bus event can
 * also reload this list.
 */
package com.ixradex.fragment.owner.social.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerOthersLetterFragment;
import com.ixradex.model.ActivityOrderViewModel;
import com.ixradex.model.UserInActivityStatus;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.StringHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class ActiveLookAppliedListFragment extends BaseFragment {
    private RvPullView listView;
    private int mActivityId;
    /**
     * The key is scoped to this class by genkey. Whoever opens this fragment must store the
     * activity id under it beforehand.
     */
    public static final String ACTIVITY_ID = genkey(ActiveLookAppliedListFragment.class, "activity_id");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read once here so that the page loader in initView can use it. The cast
        // assumes an Integer was stored under ACTIVITY_ID.
        mActivityId = (int) get(ACTIVITY_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_active_look_applied_list, container, false);
        initView(inflate);
        // Any Integer sent on this tag makes the list run its own refresh; the value itself is not
        // used.
        RxBus.getInstance().toObservable(Integer.class, "ActiveLookAppliedListFragmentRefresh").compose(this.<Integer>bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer integer) {
                if (listView != null) {
                    listView.onRefresh();
                }
            }
        });
        return inflate;
    }

    private void initView(View view) {
        listView = (RvPullView) view.findViewById(R.id.list);
        listView.initView(new RvPullView.IExiuRvPullListener<ActivityOrderViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // RvPullView supplies the page and the callback, so the network result goes
                // straight back into the list.
                ExiuNetWorkFactory.getInstance().activityQueryOrder(page, mActivityId, exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder item, int index, ActivityOrderViewModel data) {
                ImageView ivAvatar = item.getView(R.id.iv_avatar);
                TextView tvName = item.getView(com.ixradex.exiucarowner.R.id.tv_name);

                TextView tvStatus = item.getView(R.id.tv_status);
                TextView tvTime = item.getView(com.ixradex.exiucarowner.R.id.tv_time);
                TextView tvInfo = item.getView(R.id.tv_info);
                UserForSocialViewModel user = data.getUser();

                // car_ic_defu is the fallback drawable passed to the round-image helper.
                ImageViewHelper.displayRound3dp(ivAvatar, user.getHeadPortrait(), R.drawable.car_ic_defu);
                tvName.setText(user.getNickName());
                tvTime.setText(DateUtil.transformDate(data.getApplyDate()));
                tvStatus.setText(data.getStatus());
                HashMap<String, String> applyInfos = data.getApplyInfos();
                StringBuilder sb = new StringBuilder();
                // The answer values are concatenated with no separator, in HashMap order, which is
                // unspecified. For example, {"a":"x","b":"y"} may show as "xy" or as "yx".
                if (!applyInfos.isEmpty()) {
                    Set<Map.Entry<String, String>> entries = applyInfos.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        sb.append(entry.getValue());
                    }
                }
                // The first text line holds the name and phone separated by a space, and the
                // second line holds the concatenated answers.
                tvInfo.setText(StringHelper.showStr(data.getApplyInputName()) + " " + StringHelper.showStr(data.getApplyInputPhone()) + "\n" + sb.toString());
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_active_look_applied_list;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                ActivityOrderViewModel dataItem = (ActivityOrderViewModel) data;
                // The applicant's user id goes into shared storage through put rather than into
                // the bundle, under the key the next screen reads.
                put("OwnerFriendTrendsFragmentMODELID", dataItem.getUserId());
                // If the activity's user status is ApplyExpired, the string form of that constant
                // is sent in place of the order's own status. For any other status, getStatus() is
                // passed unchanged.
                Bundle bundle = BundleHelper.getInstance().putInt("OwnerFriendTrendsFragmentActivityOrderID", dataItem.getId())
                        .putString("OwnerFriendTrendsFragmentActivityStart", (dataItem.getActivity().getUserInActivityStatus() == UserInActivityStatus.ApplyExpired) ?
                                String.valueOf(UserInActivityStatus.ApplyExpired) : dataItem.getStatus())
                        .getBundle();
                launch(true, OwnerOthersLetterFragment.class, bundle);
            }
        });

        listView.setGetPageListener(new RvPullView.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                // Clearing the listener inside its own callback means this block runs only for the
                // first page delivered. Later page loads do not re-broadcast.
                listView.setGetPageListener(null);
                // This sends 1 on "ActiveMyUnderGoingRefresh", so subscribers on that tag reload
                // when this list first loads.
                RxBus.getInstance().send(1, "ActiveMyUnderGoingRefresh");
                MsgCount.requestMsgCount();
            }
        });

        initEmptyView(listView);
    }

    private void initEmptyView(RvPullView listView) {
        // The empty view is inflated with no parent, and its text is set here, before it is
        // attached to the list.
        View emptyView = View.inflate(getContext(), R.layout.emptyview_frs_nearby_list_none, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_tv);
        textView.setText("暂无报名");
        listView.setEmptyView(emptyView);
    }
}
