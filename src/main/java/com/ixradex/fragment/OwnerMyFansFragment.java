/*
 * Shows the current user's referred customers in a pull-to-refresh list under a header of
 * statistics. It also offers a sort bar, a detail dialog for each fan, and a dialog of
 * not-yet-active users who can be invited by SMS. Each page load in the list's getData also
 * re-requests the header statistics through titleRefresh. The sortMap field is shared: the sort
 * header writes into it, and both the main list and the to-activate dialog list pass it to their
 * queries. A short downward drag on the list pushes it lower once, showing more of the header.
 */
package com.ixradex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FilterSortMap1;
import com.ixradex.model.dial.ContactInfo;
import com.ixradex.model.userpromotion.FansViewModel;
import com.ixradex.model.userpromotion.QueryFansRequest;
import com.ixradex.model.userpromotion.QueryFansStatisticsRequest;
import com.ixradex.model.userpromotion.QueryUnActivityUsersRequest;
import com.ixradex.model.userpromotion.UserFansStatisticsViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PhoneListHelper;
import com.ixradex.util.SaveDataHelper;
import com.ixradex.util.SortHeaderHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;

public class OwnerMyFansFragment extends BaseFragment {


    /**
     * Root view inflated in onCreateView. initTop, titleRefresh and initListPublish find their
     * widgets through it, so they must run only after the inflate.
     */
    private View view;
    private ExiuPullToRefresh listView;
    /**
     * Written by the sort header callback and read by both list queries, so a sort choice also
     * applies to the to-activate dialog's list.
     */
    private FilterSortMap sortMap = new FilterSortMap1();

    protected static final String FansViewModel = null;

    /**
     * One listener serves the three header controls. Any other view id falls through the switch
     * and does nothing.
     */
    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.revenueRule:
                    launchWeb(getString(R.string.top_income_rule),"https://app.example/mobile/doc/eula/income_rule.html");
                    break;
                case R.id.level:
                    DialogHelper.getVIPlevelDialog().show();
                    break;
                case R.id.fans_toactivate:
                    showToActivateDialog();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_owner_my_fans, container, false);
        view.findViewById(R.id.topLayout).setBackgroundColor(BaseMainActivity.getMainColor());
        initTop();
        initListPublish();
        return view;
    }

    private void initTop(){

        TextView revenueRuleTV = (TextView) view.findViewById(R.id.revenueRule);
        View levelTV = view.findViewById(R.id.level);

        revenueRuleTV.setOnClickListener(onClickListener);
        levelTV.setOnClickListener(onClickListener);
        view.findViewById(R.id.fans_toactivate).setOnClickListener(onClickListener);

        // Mer and car-owner roles get different text colors and level backgrounds. If neither
        // check is true, the layout's defaults stay.
        if(Const.isMer()){
            revenueRuleTV.setTextColor(Color.parseColor("#2d6112"));
            levelTV.setBackgroundResource(R.drawable.vip_fs_bg_mer);
        }else if(Const.isCarOwner()){
            revenueRuleTV.setTextColor(Color.parseColor("#963300"));
            levelTV.setBackgroundResource(R.drawable.vip_fs_bg);
        }




    }


    /**
     * Type 0 asks for the current user's own statistics, unlike type 1 in showPublishDialog, which
     * asks about one fan. On success it fills the header's total, level, direct-customer and
     * not-yet-online counts.
     */
    private void  titleRefresh(){
        QueryFansStatisticsRequest queryFansStatisticsRequest = new QueryFansStatisticsRequest();
        queryFansStatisticsRequest.setType(0);
        queryFansStatisticsRequest.setUserId(Const.getUSER().getUserId());
        ExiuNetWorkFactory.getInstance().userPromotionQueryFansStatistics(queryFansStatisticsRequest,new ExiuCallBack<UserFansStatisticsViewModel>() {
            @Override
            public void onSuccess(UserFansStatisticsViewModel result) {

                ((TextView)view.findViewById(R.id.totalCount)).setText(result.getTotalCount()+"");
                ((TextView)view.findViewById(R.id.level)).setText(result.getLevel());
                ((TextView)view.findViewById(R.id.one_levelNum)).setText("直接顾客" + result.getLev1Count() + "人");
                ((TextView)view.findViewById(R.id.fans_activate_count)).setText("您有" + result.getToActivateUsersCount() +"位准顾客尚未上线");
            }
        });
    };




    private void initListPublish() {

        listView = (ExiuPullToRefresh) view.findViewById(R.id.fans_list);

        // Rows are built by getCellView. Each page request sends the page and the current sortMap,
        // and then refreshes the header statistics, so a pull to refresh updates both the list and
        // the counts.
        listView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryFansRequest q = new QueryFansRequest();
                q.setUserId(Const.getUSER().getUserId());
                ExiuNetWorkFactory.getInstance().userPromotionQueryFans(page, sortMap,q,exiuCallBack);

                titleRefresh();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two adapter positions are not item rows, so item data starts at
                // position 2. A tap at position 2 opens the dialog for the first loaded fan, and a
                // tap at position 5 opens it for the fourth. Taps at positions 0 and 1 are
                // ignored.
                if (position > 1) {

                    FansViewModel itemModel = (FansViewModel) listView.getItems().get(position - 2);
                    showPublishDialog(itemModel);
                }
            }
        });



        // The same LayoutParams object is edited in place and reapplied by the touch listener, so
        // changes go straight onto the list's real params.
        final FrameLayout.LayoutParams layoutParamss = (FrameLayout.LayoutParams) listView.getLayoutParams();

        //设置touch监听
        listView.setOnTouchListener(new View.OnTouchListener() {
            // top holds the list's margin when the drag began, downY the raw Y of the first move
            // event, and deltaY the latest drag distance. deltaY is kept in a field so ACTION_UP
            // can read it.
            private int top;
            int downY = -1;
            private int deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The start point is taken from the first ACTION_MOVE rather than
                        // ACTION_DOWN. isFirstDown is cleared on ACTION_UP so the next drag
                        // records a fresh start.
                        if (!isFirstDown) {
                            isFirstDown = true;
                            top = layoutParamss.topMargin;
                            downY = (int) event.getRawY();
                        }
                        int moveY = (int) event.getRawY();
                        deltaY = moveY - downY;
                        int margin = top + deltaY;
                        // The margin follows the finger only for downward drags under 50dp that
                        // keep it below 229dp. For example, at a density where 1dp is 1px, a top
                        // of 100 and a drag of 30 give a margin of 130 and the list moves. A drag
                        // of 60 is not applied here.
                        if (deltaY < ScreenUtil.dp2px(activity,50) && deltaY > 0 && margin < ScreenUtil.dp2px(activity,229)) {
                            layoutParamss.topMargin = margin;
                            listView.setLayoutParams(layoutParamss);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isFirstDown = false;
                        // A drag of at least 50dp snaps the margin to 229dp and removes this
                        // listener, so the list stays down and later touches no longer move it. A
                        // smaller drag leaves the margin wherever the last move put it.
                        if (deltaY >= ScreenUtil.dp2px(activity,50)) {
                            layoutParamss.topMargin = ScreenUtil.dp2px(activity,229);
                            listView.setLayoutParams(layoutParamss);
                            listView.setOnTouchListener(null);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the list still handle its own scrolling and pull-to-refresh
                // for the same events.
                return false;
            }
        });
        initSortHeader();
    }

    /**
     * Shared across the touch listener's events. It is true while a drag has a recorded start
     * point.
     */
    private boolean isFirstDown;

    /**
     * Wraps the sort header in a fixed-height row and adds it as a header view of the list's inner
     * view. When a sort is picked, the first entry of the result list becomes the sort map and the
     * list is refreshed, which queries again with the new sort.
     */
    private void initSortHeader() {
        LinearLayout linearLayout = new LinearLayout(activity);
        // The header row is fixed at 46dp tall.
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(activity, 46)));

        ExiuListSortHeader exiuListSortHeader = new ExiuListSortHeader(getRootMenuItem(), getActivity());
        exiuListSortHeader.setHideLine(true);
        View view = exiuListSortHeader.buildHeader(new ExiuListSortHeader.IHeaderResultListener() {
            @Override
            public void getResult(List<HashMap<String, Object>> resultList) {
                ((FilterSortMap1) sortMap).setSortMap(resultList.get(0));
                listView.refresh();
            }
        }, BaseMainActivity.getMainColor(), SortHeaderHelper.getIndicator(getActivity()));

        linearLayout.addView(view);
        listView.getRefreshableView().addHeaderView(linearLayout);
    }

    /**
     * Builds a one-level menu with two sort choices keyed "date" and "Liveness". Both have type 1,
     * and only the second is given an initial sort state of 1.
     */
    private ExiuListSortHeader.MenuItem getRootMenuItem() {
        ExiuListSortHeader.MenuItem rootMenu = new ExiuListSortHeader.MenuItem();
        List<ExiuListSortHeader.MenuItem> childList = new ArrayList<ExiuListSortHeader.MenuItem>();


        ExiuListSortHeader.MenuItem menuItem = new ExiuListSortHeader.MenuItem();
        ExiuListSortHeader.MenuItem sortChild1 = new ExiuListSortHeader.MenuItem();
        sortChild1.setNode("按时间排序");
        sortChild1.setType(1);
        sortChild1.setKey("date");
        childList.add(sortChild1);
        ExiuListSortHeader.MenuItem sortChild2 = new ExiuListSortHeader.MenuItem();
        sortChild2.setNode("按活跃度排序");
        sortChild2.setType(1);
        sortChild2.setSortState(1);
        sortChild2.setKey("Liveness");
        childList.add(sortChild2);
        rootMenu.setChildList(childList);
        return rootMenu;
    }

    ;

    /**
     * Uses the view-holder pattern. A row is inflated, and its holder stored as the view tag, only
     * when convertView is null. A recycled row reuses its tagged holder, and setData rebinds the
     * row on every call.
     */
    protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<FansViewModel> holder = null;
        if (convertView == null) {
            holder = new MyViewHolder<FansViewModel>() {


                private CircleImageView fans_head;
                private TextView time;
                private TextView isActive;
                private TextView username;
                private TextView nickname;

                @Override
                public View getView() {
                    View view = View.inflate(activity, R.layout.fragment_owner_my_fans_lv_item, null);

                    nickname = (TextView) view.findViewById(R.id.nickname);
                    username = (TextView) view.findViewById(R.id.username);
                    time = (TextView) view.findViewById(R.id.time);
                    isActive = (TextView) view.findViewById(R.id.isActive);
                    fans_head = (CircleImageView) view.findViewById(R.id.fans_head);

                    return view;
                }

                @Override
                public void setData(FansViewModel data, int position, View convertView, ViewGroup parent) {
                    nickname.setText(data.getNickName());
                    // The second name line comes from a saved contact looked up by the fan's user
                    // name and formatted by FormatHelper, not from the model's own fields.
                    ContactInfo contastInfo = SaveDataHelper.getContastInfo(data.getUserName());
                    username.setText(FormatHelper.formatFansPhoneName(contastInfo));

                    time.setText(data.getRegistDate());
                    ImageViewHelper.displayImage(fans_head, ImageViewHelper.getFirstUrlFromPicStorages(data.getHeadPortrait()), R.drawable.fans_head_icon);

                }
            };
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder<FansViewModel>) convertView.getTag();
        }
        holder.setData((FansViewModel) object, position, convertView, parent);
        return convertView;
    }
    //粉丝统计 用户详情弹出框的详情列表
    protected void showPublishDialog(final FansViewModel fansViewModel) {
        // The dialog is shown at once. Its text fields are filled only when the type 1 statistics
        // request for this fan succeeds; until then they show whatever the layout defines.
        final BaseHeaderDialog dialog = new BaseHeaderDialog(activity, R.style.Transparent);
        final View view = View.inflate(activity, R.layout.dialog_owner_my_fans_detail, null);

        TitleHeader titleHeader = (TitleHeader) view.findViewById(R.id.topbar);
        titleHeader.setTitle(fansViewModel.getUserName());



        QueryFansStatisticsRequest queryFansStatisticsRequest= new QueryFansStatisticsRequest();
        queryFansStatisticsRequest.setType(1);
        queryFansStatisticsRequest.setUserId(fansViewModel.getUserId());
        ExiuNetWorkFactory.getInstance().userPromotionQueryFansStatistics(queryFansStatisticsRequest,new ExiuCallBack<UserFansStatisticsViewModel>() {
            @Override
            public void onSuccess(UserFansStatisticsViewModel result) {
                ((TextView)view.findViewById(R.id.username)).setText(fansViewModel.getNickName());
                ((TextView)view.findViewById(R.id.registertime)).setText("注册时间     " + fansViewModel.getRegistDate());
                ((TextView)view.findViewById(R.id.total_fans_num)).setText(result.getTotalCount()+"");
                ((TextView)view.findViewById(R.id.one_level_num)).setText(result.getLev1Count()+"");
                ((TextView)view.findViewById(R.id.one_activate_num)).setText(result.getActiveLev1Count() + "");
                ((TextView)view.findViewById(R.id.two_levelfans)).setText(result.getLev2Count() + "");
                ((TextView)view.findViewById(R.id.two_activate_num)).setText(result.getActiveLev2Count() +"");

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    //粉丝活跃统计 待带激活用户详情弹出框
    protected void showToActivateDialog() {
        // Opens a dialog with its own paged list of the current user's not-yet-active users. The
        // list queries with the shared sortMap and shows an empty-state message when there are no
        // rows.
        final BaseHeaderDialog dialog = new BaseHeaderDialog(activity, R.style.Transparent);
        final View view = View.inflate(activity, R.layout.dialog_fans_toactivate_list, null);
        ExiuPullToRefresh fansListView = (ExiuPullToRefresh) view.findViewById(R.id.fans_list);
        fansListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getDialogCellView(position, convertView, parent, object);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryUnActivityUsersRequest q = new QueryUnActivityUsersRequest();
                q.setUserId(Const.getUSER().getUserId());
                ExiuNetWorkFactory.getInstance().userPromotionQueryToActivateUsers(page,sortMap,q,exiuCallBack);
            }
        });


        fansListView.setBlankView(UIHelper.getFirEmpty("您暂时还没有准顾客~~"));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same view-holder pattern as getCellView, used for the rows of the to-activate dialog.
     */
    protected View getDialogCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<FansViewModel> holder = null;
        if (convertView == null) {
            holder = new MyViewHolder<FansViewModel>() {

                private TextView user_name_tv;
                private Button invite_btn;

                @Override
                public View getView() {
                    View view = View.inflate(activity, R.layout.fragment_owner_my_fans_toactivate_lv_item, null);
                    user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
                    invite_btn = (Button) view.findViewById(R.id.invite_btn);
                    return view;
                }

                @Override
                public void setData(final FansViewModel data, int position, View convertView, ViewGroup parent) {
                    user_name_tv.setText(data.getUserName());
                    // The click listener is replaced on every bind, so a recycled row always
                    // invites the user it currently shows. The tap sends that user's invite SMS
                    // text to their user name.
                    invite_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PhoneListHelper.sendMsg(data.getUserName(),data.getInviteSms());
                        }
                    });
                }
            };
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder<FansViewModel>) convertView.getTag();
        }
        holder.setData((FansViewModel) object, position, convertView, parent);
        return convertView;
    }

}
