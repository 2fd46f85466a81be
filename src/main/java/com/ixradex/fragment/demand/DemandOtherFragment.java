/*
 * Shows a pull-to-refresh list of demand questions posted by others, filtered by city, poster role
 * and answer-view status, each chosen from its own header selector. Each selector changes one
 * field of a single shared QueryQuestionsRequest held in the request field, then calls refresh.
 * refresh rebinds the list so that every page load sends that request through ExiuNetWorkFactory.
 * onCreateView must run initPoster before initView, because the header label and the first request
 * both read posterStr[0]. A local broadcast with action "demand_other_list" reloads with the
 * current request, and tapping a row or its review button stores the questionId via put and
 * launches a detail or review fragment.
 */
package com.ixradex.fragment.demand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.view.widget.MenuPopupWindow;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.requirepublish.EnumRequireAnswerViewStatus;
import com.ixradex.model.requirepublish.QueryQuestionsRequest;
import com.ixradex.model.requirepublish.RequireQuestionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.newexiu.newcomment.widget.MultiImageView;
import com.ixradex.util.CityHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.StringHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 车辆需求 他人发布
 */
public class DemandOtherFragment extends BaseFragment {

    /**
     * Leaves mFragment null.
     */
    public DemandOtherFragment() {
    }
    public DemandOtherFragment(DemandHomeFragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Default poster role labels; initPoster may replace the whole array, and each entry is both
     * the menu label and the publishUserRole value sent in the request.
     */
    private String[] posterStr = new String[]{
            "车主发布",
            "商家发布",
            "配件商发布",
            "专家发布"
    };
    /**
     * Scope menu labels; their order must match the case order in pos2ScopeEnumString, since the
     * clicked menu position is converted there.
     */
    private String[] scopeStr = new String[]{
            "全部",
            "未看过",
            "已看过",
            "已回答"
    };
    private ExiuPullToRefresh mPullListView;
    private TextView mCityTv,               // 城市
                     mPosterTv,             // 发布者
                     mScopeTv;              // 可见范围
    private LinearLayout mPosterLayout,     // 发布者选择器
                          mScopeLayout;     // 可见范围选择器
    private DemandHomeFragment mFragment;   // 需求首页Fragment
    /**
     * The one request shared by all filters; buildRequestModel edits it in place so earlier
     * choices persist, and the broadcast receiver reloads with it.
     */
    private QueryQuestionsRequest request;  // 需求搜索请求对象
    // 点击事件监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.demand_other_header_city_layout) {
                // 选择城市
                showCity();
            } else if(id == R.id.demand_other_header_poster_layout) {
                // 选择发布者
                showPosterMenu();
            } else if(id == R.id.demand_other_header_scope_layout) {
                // 选择可见范围
                showScopeMenu();
            }
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is reduced by one before indexing getItems(), so position 1
            // reads item 0 and position 0 would index -1.
            RequireQuestionViewModel model = (RequireQuestionViewModel)mPullListView.getItems().get(position-1);
            put("questionId", model.getQuestionId());
            launch(true, DemandOtherDetailFragment.class);
        }
    };

    private BroadcastReceiver mReceiver;    // 列表刷新广播接收器

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must precede inflation and initView, because initView shows posterStr[0] and
        // initRequestModel sends it, so both pick up any stored poster roles.
        initPoster();
        View view = inflater.inflate(R.layout.fragment_demand_other, container, false);
        initView(view);
        registerReceiver();
        return view;
    }

    private void initView(View view) {
        mPullListView = (ExiuPullToRefresh) view.findViewById(com.ixradex.exiucarowner.R.id.listView);
        mPullListView.setOnItemClickListener(onItemClickListener);

        // 城市
        LinearLayout mCityLayout =  (LinearLayout) view.findViewById(R.id.demand_other_header_city_layout);
        mCityTv = (TextView) view.findViewById(R.id.demand_other_header_city_tv);
        mCityLayout.setOnClickListener(onClickListener);
        mCityTv.setText(CityHelper.getCity());
        // 发布者
        mPosterLayout = (LinearLayout) view.findViewById(R.id.demand_other_header_poster_layout);
        mPosterLayout.setOnClickListener(onClickListener);
        mPosterTv = (TextView) view.findViewById(R.id.demand_other_header_poster_tv);
        mPosterTv.setText(posterStr[0]);
        // 可见范围
        mScopeLayout = (LinearLayout) view.findViewById(R.id.demand_other_header_scope_layout);
        mScopeLayout.setOnClickListener(onClickListener);
        mScopeTv = (TextView) view.findViewById(R.id.demand_other_header_scope_tv);
        mScopeTv.setText(scopeStr[0]);

        // initRequestModel also assigns the request field, so later filter changes in
        // buildRequestModel edit this same object instead of starting over.
        refresh(initRequestModel());

        initEmptyView(mPullListView);
    }

    /**
     * 初始化空视图
     * @param listView  extend listView
     */
    private void initEmptyView(ExiuPullToRefresh listView) {
        // The empty view is added to the list's parent as a sibling, so the list must already be
        // attached to a ViewGroup when this runs.
        View view = View.inflate(getContext(), R.layout.emptyview_demand_list_none, null);
        TextView tv = (TextView) view.findViewById(R.id.empty_tv);
        tv.setText("暂无他人发布信息哦～");
        ViewGroup parentView = (ViewGroup)listView.getParent();
        parentView.addView(view);
        listView.setBlankView(view);
    }

    private void showCity() {
        CityPickerActivity.show(activity, mCityTv.getText().toString(), new CitySelectListener() {
            @Override
            public void onSelectCity(String city) {
                // The picked city name is shown as is, but the request filters by the area's full
                // name from the database lookup.
                Area area = DBHelper.queryAreaByName(city);
                // 选择了城市后，刷新列表数据
                mCityTv.setText(city);
                refresh(buildRequestModel(area.getFullName(), null, null));
            }
        });
    }

    private void showPosterMenu() {
        new MenuPopupWindow().show(mPosterLayout, posterStr, new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // 选择了发布者后，刷新列表数据
                mPosterTv.setText(posterStr[position]);
                // The menu was built from posterStr, so position indexes the same array; scope and
                // city stay as previously chosen.
                refresh(buildRequestModel(null, posterStr[position], null));
            }
        });
    }

    private void showScopeMenu() {
        new MenuPopupWindow().show(mScopeLayout, scopeStr, new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // 选择了可见范围项后，刷新列表数据
                mScopeTv.setText(scopeStr[position]);
                // Only the scope changes; null city and poster arguments leave those fields
                // untouched.
                refresh(buildRequestModel(null, null, pos2ScopeEnumString(position)));
            }
        });
    }

    /**
     * 初始化发布者数据
     */
    private void initPoster() {
        // Reads a JSON list stored under "DEMAND_POSTER" with an empty-string default; only a
        // non-empty list replaces the four defaults, so a missing key or empty list keeps them.
        List<String> list = GsonHelper.fromJson(SPHelper.getInstance().getString("DEMAND_POSTER", ""), List.class);
        if(!CollectionUtil.isEmpty(list))
            posterStr = list.toArray(new String[list.size()]);
    }
    /**
     * 将menu PopupWindow点击的item对应的下标转为EnumRequireAnswerViewStatus
     * @return EnumRequireAnswerViewStatus
     */
    private EnumRequireAnswerViewStatus pos2ScopeEnumString(int position) {
        // Example: position 2 gives Readed. Any position outside 0 to 3 returns null, which
        // buildRequestModel treats as leaving the status unchanged.
        EnumRequireAnswerViewStatus status = null;
        switch (position) {
            case 0:
                status = EnumRequireAnswerViewStatus.All;
                break;
            case 1:
                status = EnumRequireAnswerViewStatus.NotView;
                break;
            case 2:
                status = EnumRequireAnswerViewStatus.Readed;
                break;
            case 3:
                status = EnumRequireAnswerViewStatus.Answered;
                break;
            default:
                break;
        }
        return status;
    }
    /**
     * Builds a fresh request with the stored area name, the other-people flag, the current GPS
     * point, the first poster role and status All, and stores it in the shared field.
     */
    private QueryQuestionsRequest initRequestModel() {
        request = new QueryQuestionsRequest();

        request.setSltAreaName(CityHelper.getAreaName());
        request.setIsQueryOtherOne(true);
        //GPS位置
        request.setCurrentLocation(GisPoint.ToGisPoint());
        // 发布者
        request.setPublishUserRole(posterStr[0]);
        request.setAnswerViewStatus(pos2ScopeEnumString(0));
        return request;
    }
    /**
     * A null argument means keep the current value, and the same object is returned. Example:
     * choosing a poster role and then a scope yields one request carrying both. If no request
     * exists yet, the defaults from initRequestModel are returned and the arguments are not
     * applied.
     */
    private QueryQuestionsRequest buildRequestModel(String sltAreaName, String publishUserRole, EnumRequireAnswerViewStatus answerViewStatus) {
        QueryQuestionsRequest request;
        if(this.request == null)
            request = initRequestModel();
        else {
            if(sltAreaName != null)
                this.request.setSltAreaName(sltAreaName);
            if(publishUserRole != null)
                this.request.setPublishUserRole(publishUserRole);
            if(answerViewStatus != null)
                this.request.setAnswerViewStatus(answerViewStatus);
            request = this.request;
        }
        return request;
    }

    /**
     * req is captured as final, so every later page fetch by the list sends this request with
     * whatever fields it holds at that time.
     */
    private void refresh(final QueryQuestionsRequest req) {
        mPullListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page pageOption, ExiuCallBack callBack) {
                ExiuNetWorkFactory.getInstance().requirePublishQueryQuestions(pageOption, req, callBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
                return getCellView(position, convertView, parent, item);
            }
        });
    }

    class ViewHolder {
        CircleImageView  avatarIv;              // 发布者头像
        TextView dateTv,                        // 发布日期
                 nameTv,                        // 发布者称呼
                 distanceTv,                    // 距离
                 carTv,                         // 涉及车型
                 contentTv,                     // 需求描述
                 replyTv,                       // 当前已回复信息数
                 reviewBtn;                     // 点评
        MultiImageView picLayout;               // 图片展示九宫格
    }

    /**
     * Standard holder recycling: a new row view is inflated and its child views are looked up
     * once, then later binds reuse the tagged holder.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object item) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.fragment_demand_other_lv_item, null);
            holder.avatarIv = (CircleImageView) convertView.findViewById(R.id.demand_other_item_avatar);
            holder.dateTv = (TextView) convertView.findViewById(R.id.demand_other_item_date);
            holder.nameTv = (TextView) convertView.findViewById(R.id.demand_other_item_name);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.demand_other_item_distance);
            holder.carTv = (TextView) convertView.findViewById(R.id.demand_other_item_car);
            holder.contentTv = (TextView) convertView.findViewById(R.id.demand_item_content);
            holder.picLayout = (MultiImageView) convertView.findViewById(R.id.multi_iv);
            holder.replyTv = (TextView) convertView.findViewById(R.id.demand_other_item_reply);
            holder.reviewBtn = (TextView) convertView.findViewById(R.id.demand_other_item_review);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // Every field below is rebound on each call, so a recycled row never keeps data from its
        // previous item.
        final RequireQuestionViewModel item2 = (RequireQuestionViewModel)item;
        // 发布者头像
        ImageViewHelper.displayImage(holder.avatarIv, PicStoragesHelper.getFirstUrlFromPicStorages(item2.getRelationPics()), R.drawable.head_portrait_un);
        // 发布日期
        holder.dateTv.setText(DateUtil.formatTimestamp(item2.getCreateDate(), "yyyy-MM-dd"));
        // 发布者称呼
        holder.nameTv.setText(item2.getRelationName());
        // 距离
        holder.distanceTv.setText(FormatHelper.formatDistance(item2.getDistance()));
        // 车型
        holder.carTv.setText(StringHelper.getCarCodeNameFirstLevel(item2.getCarCodeName()));
        // 内容
        holder.contentTv.setText(item2.getContent());
        // 九宫格配图展示
        requestImg(holder, item2);
        // 已回复多少个信息
        holder.replyTv.setText("回复 " + item2.getAnswerCount() + "个");
        // 发布点评   --  点击跳转点评页
        holder.reviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item2 is final and a new listener is set on every bind, so the review button
                // always opens the question currently shown in that row.
                launchReview(item2.getQuestionId());
            }
        });
        return convertView;
    }
    /**
     * 展示需求配图
     * @param holder    item view holder
     * @param firstModel    当前需求信息Model
     */
    private void requestImg(ViewHolder holder, RequireQuestionViewModel firstModel) {
        // The grid is cleared first because holders are reused; a row without pictures would
        // otherwise keep the previous item's images.
        List<PicStorage> picList = firstModel.getContentPics();
        holder.picLayout.removeAllViews();
        if(!CollectionUtil.isEmpty(picList)) {
            holder.picLayout.setBigList(picList);
        }
    }

    /**
     * 跳转 点评页面
     * @param questionId    需求信息ID
     */
    private void launchReview(int questionId) {
        // The id is stored with put before launch so the review fragment is opened with it, the
        // same way the row click passes ids to the detail fragment.
        put("questionId", questionId);
        launch(true, DemandReviewFragment.class);
    }

    /**
     * 注册列表刷新广播接收器
     */
    private void registerReceiver() {
        // Any earlier receiver is removed before a new one replaces it, so repeated onCreateView
        // calls do not leave several receivers each triggering a reload.
        if(mReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads with the shared request, so the current city, poster and scope filters
                // are kept.
                if(intent != null && intent.getAction().equals("demand_other_list"))
                    refresh(request);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("demand_other_list");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so that broadcasts sent after this fragment is destroyed no
        // longer reach it.
        if(mReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
