/*
 * Shows one tab of the user's activities in a pull-to-refresh list that fetches pages with the
 * query type set to mType, and binds each ActivityViewModel to a row whose widgets change by tab.
 * Child clicks are routed by view id to chat, the image gallery, the creator's social home or a
 * delete dialog. A row click bumps the local view count and opens ActiveDetailFragment with the
 * model id. Two RxBus subscriptions, bound to the fragment lifecycle, refresh the list after a
 * delete event and clear the new-apply count of the last opened row (currentModel). The list also
 * refreshes whenever the fragment is shown again.
 */
package com.ixradex.fragment.owner.social.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.QueryActivityRequest;
import com.ixradex.model.UserInActivityStatus;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.Page;

/**
 * Lists the current user's own activities: mType 1 (MyUnderGoingPublish) shows those they
 * published, 2 (MyUnderGoingSignUp) those they signed up for. mType is also sent as the query
 * type, so these constants must keep those values.
 */
public class MyUnderGoingFragment extends BaseFragment {
    public static final int MyUnderGoingPublish = 1;
    public static final int MyUnderGoingSignUp = 2;
    private ActivityViewModel currentModel;
    private RvPullView listView;
    private String mTitle;
    private int mType;
    /**
     * Argument keys shared by the two-argument constructor and onCreate; both sides must use the
     * same keys or the type and title are lost after recreation.
     */
    private static final String TYPE = genkey(MyUnderGoingFragment.class, "type");
    private static final String TITLE = genkey(MyUnderGoingFragment.class, "title");

    /**
     * The system recreates the fragment through this constructor; onCreate then reads the tab type
     * and title back from the arguments.
     */
    public MyUnderGoingFragment() {

    }

    /**
     * The tab type and title are kept in fields and also in the arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public MyUnderGoingFragment(int type, String title) {
        this.mType = type;
        this.mTitle = title;
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(TITLE, title);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null title means the fields were not filled by the two-argument constructor, as after
        // system recreation through the empty constructor, so both values are read back from the
        // arguments, with the current mType passed as the fallback.
        if (mTitle == null) {
            mType = getIntArg(TYPE, mType);
            mTitle = getStringArg(TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // A new list view is built on each onCreateView; onRefresh checks it for null because the
        // parent pager and onHiddenChanged may call it before any view exists.
        this.listView = new RvPullView(getContext());
        this.listView.initView(new RvPullView.IExiuRvPullListener<ActivityViewModel>() {
            // Called by RvPullView for each page; the request carries only the tab type, and the
            // callback hands the result back to the list.
            public void getData(Page page, CallBack callBack) {
                QueryActivityRequest queryActivityRequest = new QueryActivityRequest();
                queryActivityRequest.setQueryType(mType);
                ExiuNetWorkFactory.getInstance().activityQueryActivity(page, queryActivityRequest, callBack);
            }

            public int getLayoutId() {
                return com.ixradex.R.layout.item_activity_under_going;
            }

            public void convertItemView(BaseViewHolder baseViewHolder, int position, final ActivityViewModel activityViewModel) {
                ImageViewHelper.display((ImageView) baseViewHolder.getView(R.id.iv_details), activityViewModel.getPics(), R.drawable.exiu_default_3_1);
                // Straight-line distance from the activity's coordinates to the device position
                // held in LBSInfo, formatted into the address line below.
                double distance = DistanceUtil.getDistance(new LatLng(activityViewModel.getLatitude(), activityViewModel.getLongitude()), new LatLng(LBSInfo.getInstance().getLatitude(), LBSInfo.getInstance().getLongitude()));
                ImageViewHelper.displayRound3dp((ImageView) baseViewHolder.getView(com.ixradex.R.id.iv_icon), activityViewModel.getCreator().getHeadPortrait(), com.ixradex.R.drawable.car_head_null);
                // The publisher block is hidden on the publish tab.
                baseViewHolder.getView(com.ixradex.R.id.ll_pulisher).setVisibility(mType == MyUnderGoingPublish ? View.GONE : View.VISIBLE);
                // Splits the address on single spaces, so "A B" gives two parts but "A  B" gives
                // three ("A", "", "B") and then gets no colour span below.
                final String[] split = activityViewModel.getAddress().split(" ");
                // In BaseQuickAdapter, setGone(id, true) shows the view and false hides it, so the
                // gender icon needs a non-null sex, age and constellation need a non-null age, the
                // picture needs a non-empty list, and the delete button appears only on the
                // publish tab. The applied count turns red when newApplyCount is above 0, and the
                // comment count turns red only on the publish tab with new comments.
                baseViewHolder.setText(com.ixradex.R.id.tv_headline, activityViewModel.getActivityCategoryName() + "-" + activityViewModel.getSubject())
                        .setText(com.ixradex.R.id.tv_info, activityViewModel.getFormatedExtInfo())
                        .setText(com.ixradex.R.id.tv_address_distance, activityViewModel.getAddress() + "  " + FormatHelper.formatDistance(distance))
                        .setText(R.id.tv_name, activityViewModel.getCreator().getNickName())
                        .setText(R.id.tv_age, activityViewModel.getCreator().getAgePrivacy())
                        .setText(R.id.tv_constellation, activityViewModel.getCreator().getConstellation())
                        .setText(com.ixradex.R.id.tv_applied_count, "报名 " + String.format("%d", new Object[]{Integer.valueOf(activityViewModel.getApplyCount())}))
                        .setText(com.ixradex.R.id.tv_visited, String.valueOf(activityViewModel.getViewCount()))
                        .setText(com.ixradex.R.id.tv_comment, String.valueOf(activityViewModel.getCommentsCount()))
                        .setGone(com.ixradex.R.id.iv_gender, activityViewModel.getCreator().getSex() != null)
                        .setGone(com.ixradex.R.id.activity_detele, mType == MyUnderGoingPublish)
                        .setGone(R.id.tv_age, activityViewModel.getCreator().getAge() != null)
                        .setGone(R.id.tv_constellation, activityViewModel.getCreator().getAge() != null)
                        .setGone(R.id.iv_details, !CollectionUtil.isEmpty(activityViewModel.getPics()))
                        .setGone(com.ixradex.R.id.tv_adopt, activityViewModel.getUserInActivityStatus() == UserInActivityStatus.BeMember)
                        .setImageResource(com.ixradex.R.id.iv_gender, "女".equals(activityViewModel.getCreator().getSex()) ? R.drawable.car_woman_icon : R.drawable.car_man_icon)
                        .setTextColor(com.ixradex.R.id.tv_applied_count, activityViewModel.getNewApplyCount() > 0 ? UIHelper.getColor(com.ixradex.R.color.C9_red) : UIHelper.getColor(R.color.C4))
                        .setTextColor(com.ixradex.R.id.tv_comment, (!activityViewModel.isHasNewComments() || MyUnderGoingFragment.this.mType != MyUnderGoingPublish) ? UIHelper.getColor(R.color.C4) : UIHelper.getColor(com.ixradex.R.color.C9_red))
                        .addOnClickListener(com.ixradex.R.id.iv_icon)
                        .addOnClickListener(com.ixradex.R.id.activity_detele)
                        .addOnClickListener(R.id.iv_details);
                if (split.length == 2) {
                    // Colour the first part of the address differently
                    TextView textView = (TextView) baseViewHolder.getView(com.ixradex.R.id.tv_address_distance);
                    // This must run after the setText chain above, because it re-reads the
                    // combined "address  distance" text. For "A B  1.2km" the span covers index 0
                    // to 1, the length of split[0].
                    Spannable spannableString = new SpannableString(textView.getText());
                    spannableString.setSpan(new ForegroundColorSpan(BaseMainActivity.getActivity().getResources().getColor(R.color.C1)), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
                // Only the publish tab swaps the comment icon: car_review_icon2 when there are new
                // comments, otherwise car_review_icon. setCompoundDrawables draws with the bounds
                // already set, so setBounds is needed or the icon has no size.
                if (mType == MyUnderGoingPublish) {
                    Drawable drawable = getResources().getDrawable(com.ixradex.R.drawable.car_review_icon2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    Drawable drawable2 = getResources().getDrawable(com.ixradex.R.drawable.car_review_icon);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    TextView textView2 = (TextView) baseViewHolder.getView(com.ixradex.R.id.tv_comment);
                    if (activityViewModel.isHasNewComments()) {
                        drawable2 = drawable;
                    }
                    textView2.setCompoundDrawables(drawable2, null, null, null);
                }
            }
        });
        // A DETELE_ACTIVITY event with a non-null payload reloads the list through onRefresh; a
        // null payload is ignored.
        RxBus.getInstance().toObservable(String.class, DialogHelper.DETELE_ACTIVITY).compose(this.bindToLifecycle()).subscribe(new RxBusSubscriber<String>() {
            public void onReceive(String obj) {
                if (obj != null) {
                    MyUnderGoingFragment.this.onRefresh();
                }
            }
        });
        this.listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position, Object obj) {
                // The row model is read from the adapter data by position; the gallery branch uses
                // the passed object instead.
                ActivityViewModel activityViewModel = (ActivityViewModel) MyUnderGoingFragment.this.listView.getAdapter().getData().get(position);
                // Only one branch runs per click; the avatar and delete branches also check the
                // tab, so on the wrong tab those taps do nothing.
                if (view.getId() == com.ixradex.R.id.icon_message) {
                    IMChatHelper.initChat("c_", activityViewModel.getUserId());
                } else if (view.getId() == R.id.iv_details) {
                    ExiuImageGallery.show(view, ((ActivityViewModel) obj).getPics());
                } else if (view.getId() == com.ixradex.R.id.iv_icon && MyUnderGoingFragment.this.mType == MyUnderGoingSignUp) {
                    LaunchUtils.launchOwnerSocialHome(MyUnderGoingFragment.this, activityViewModel.getUserId());
                } else if (view.getId() == com.ixradex.R.id.activity_detele && MyUnderGoingFragment.this.mType == MyUnderGoingPublish) {
                    // The dialog gets the apply count and the activity id; the list is only
                    // reloaded if a DETELE_ACTIVITY event later arrives through the subscription
                    // above.
                    DialogHelper.ctivityDeleteDialog(MyUnderGoingFragment.this.activity, "确定要删除吗？", activityViewModel.getApplyCount(), activityViewModel.getId());
                }
            }
        });
        this.listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position, Object obj) {
                // The tapped model is kept so the ActiveMyUnderGoingRefresh event below knows
                // which row to reset. Its view count is raised locally and the adapter redrawn, so
                // a row showing 5 shows 6 without a refetch.
                MyUnderGoingFragment.this.currentModel = (ActivityViewModel) obj;
                MyUnderGoingFragment.this.currentModel.setViewCount(MyUnderGoingFragment.this.currentModel.getViewCount() + 1);
                MyUnderGoingFragment.this.put(ActiveDetailFragment.MODEL_ID, MyUnderGoingFragment.this.currentModel.getId());
                MyUnderGoingFragment.this.launch(true, ActiveDetailFragment.class);
                MyUnderGoingFragment.this.listView.notifyAdapter();
            }
        });
        // The empty-state text depends on the tab, so mType must already be restored by onCreate.
        this.listView.setEmptyView(UIHelper.getExpertEmpty(this.mType == MyUnderGoingPublish ? "暂无我的发布" : "暂无我的报名"));
        // The Integer payload is ignored; only currentModel, the last tapped row, has its
        // new-apply count set to 0. The full redraw then turns its applied count back from red to
        // C4. Nothing happens if no row has been opened yet.
        RxBus.getInstance().toObservable(Integer.class, "ActiveMyUnderGoingRefresh").compose(this.bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            public void onReceive(Integer obj) {
                if (currentModel != null && listView != null) {
                    currentModel.setNewApplyCount(0);
                    listView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        return this.listView;
    }

    /**
     * Does nothing until onCreateView has built the list and its adapter exists.
     */
    public void onRefresh() {
        if (this.listView != null && this.listView.getAdapter() != null) {
            this.listView.onRefresh();
        }
    }

    public CharSequence getPageTitle() {
        return this.mTitle;
    }

    /**
     * Reloads each time a hide/show transaction makes this fragment visible again; hiding does not
     * trigger a reload.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefresh();
        }
    }
}
