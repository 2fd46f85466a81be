/*
 * Shows the current user's own posted questions in a pull-to-refresh list and routes to the
 * detail, improve-info or post screens. Pages are fetched through requirePublishQueryQuestions,
 * and getCellView binds each row through a recycled ViewHolder. Tapping a row passes its
 * questionId to the detail screen. The post button goes through launch(), which checks the user's
 * car first for car owners. The list is rebound when the fragment is shown again and when a local
 * "demand_me_list" broadcast arrives; the receiver is registered in onCreateView and unregistered
 * in onDestroy.
 */
package com.ixradex.fragment.demand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.requirepublish.QueryQuestionsRequest;
import com.ixradex.model.requirepublish.RequireQuestionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.widget.MultiImageView;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.UIHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 我的需求
 */
public class DemandMeFragment extends BaseFragment {

    /**
     * Kept so the same receiver instance can be unregistered before re-registering and again in
     * onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private ExiuPullToRefresh mPullListView;
    /**
     * Target for the post and improve-info launches; set by the constructor, or taken from the
     * parent fragment in onCreateView after system recreation.
     */
    private DemandHomeFragment mFragment;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is one ahead of the index in getItems(), so position 1 maps to
            // item 0.
            RequireQuestionViewModel model = (RequireQuestionViewModel) mPullListView.getItems().get(position - 1);

            // Stored under "questionId" before launching so the opened screen can read it back
            // with get.
            put("questionId", model.getQuestionId());

            launch(true, DemandMeDetailFragment.class);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener is shared by the view, so only the new-post button id triggers an
            // action.
            if (v.getId() == R.id.demand_me_btn_new_post) {
                launch();
            }
        }
    };

    /**
     * Required for system recreation; mFragment stays null here until onCreateView looks up the
     * parent.
     */
    public DemandMeFragment() {
    }

    public DemandMeFragment(DemandHomeFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Relies on onCreateView having already run, since mPullListView is assigned only there.
        if (!hidden)
            mPullListView.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system through the no-argument constructor: the hosting page is the parent.
        if (mFragment == null && getParentFragment() instanceof DemandHomeFragment) {
            mFragment = (DemandHomeFragment) getParentFragment();
        }
        View view = inflater.inflate(R.layout.fragment_demand_me, container, false);

        initView(view);

        // Runs on every view creation; registerReceiver drops any earlier receiver first, so a
        // rebuilt view does not leave two receivers answering one broadcast.
        registerReceiver();

        return view;
    }

    private void initView(View view) {
        mPullListView = (ExiuPullToRefresh) view.findViewById(com.ixradex.exiucarowner.R.id.listView);
        mPullListView.setOnItemClickListener(onItemClickListener);
        // The blank view is attached before the data source so an empty result already has its
        // message in place.
        initEmptyView(mPullListView);

        refresh();

        Button mPostBtn = (Button) view.findViewById(R.id.demand_me_btn_new_post);
        UIHelper.setBtnColor(mPostBtn);
        mPostBtn.setOnClickListener(onClickListener);
    }

    private void refresh() {
        // Each call installs a new listener; the Page and callback from ExiuPullToRefresh go to
        // the network call unchanged, so paging state stays inside the list component.
        mPullListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryQuestionsRequest request = new QueryQuestionsRequest();
                // Every page request for this list carries isQueryOtherOne set to false.
                request.setIsQueryOtherOne(false);
                ExiuNetWorkFactory.getInstance().requirePublishQueryQuestions(page, request, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
    }

    private void initEmptyView(ExiuPullToRefresh listView) {
        View emptyView = View.inflate(getContext(), R.layout.emptyview_demand_list_none, null);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText("您还没有发布的信息哦～");
        listView.setBlankView(emptyView);
    }

    /**
     * Recycles convertView: a holder is created and stored in the tag only when a row is first
     * inflated. Every field is rebound on each call because a reused row still shows the previous
     * item's values.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_demand_me_lv_item, null);

            holder.avatarIv = (CircleImageView) convertView.findViewById(R.id.demand_me_item_avatar);
            holder.cateTv = (TextView) convertView.findViewById(R.id.demand_me_item_cate);
            holder.dateTv = (TextView) convertView.findViewById(R.id.demand_me_item_date);
            holder.contentTv = (TextView) convertView.findViewById(R.id.demand_item_content);
            holder.picLayout = (MultiImageView) convertView.findViewById(R.id.multi_iv);
            holder.replyTv = (TextView) convertView.findViewById(R.id.demand_me_item_reply);
            holder.unReadTv = (TextView) convertView.findViewById(R.id.demand_me_item_unread);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RequireQuestionViewModel item = (RequireQuestionViewModel) object;

        // Pictures are reset before the other fields so a recycled row never keeps the previous
        // item's images.
        requestImg(holder, item);


        // Uses the first URL of the relation pictures, with the default head drawable as the
        // placeholder.
        ImageViewHelper.displayImage(holder.avatarIv, PicStoragesHelper.getFirstUrlFromPicStorages(item.getRelationPics()), R.drawable.head_portrait_un);
        holder.cateTv.setText(item.getRequireTypeName());
        holder.dateTv.setText(DateUtil.formatTimestamp(item.getCreateDate(), "yyyy-MM-dd"));
        holder.contentTv.setText(item.getContent());
        // For example, an answer count of 3 shows "回复 3个".
        holder.replyTv.setText("回复 " + item.getAnswerCount() + "个");
        holder.unReadTv.setText("未读 " + item.getUnReadCount() + "个");

        return convertView;
    }

    private void requestImg(ViewHolder holder, RequireQuestionViewModel firstModel) {

        // Clearing first matters for recycled rows; with a null or empty picture list the layout
        // simply stays empty.
        holder.picLayout.removeAllViews();

        List<PicStorage> pics = firstModel.getContentPics();
        if (!CollectionUtil.isEmpty(pics)) {
            holder.picLayout.setBigList(pics);
        }
    }

    class ViewHolder {
        CircleImageView avatarIv;
        TextView cateTv;
        TextView dateTv;
        TextView contentTv;
        MultiImageView picLayout;
        TextView replyTv;
        TextView unReadTv;
    }

    /**
     * Car owners go through a car check before posting. Other roles go straight to the post
     * screen. Both paths use the hosting DemandHomeFragment.
     */
    private void launch() {
        // Car owners need a complete car record before posting, so their path goes through a
        // network check.
        if (Const.isCarOwner()) {
            requestGetCar();
        } else
            mFragment.launch(true, DemandPostFragment.class);
    }

    private void requestGetCar() {
        ExiuNetWorkFactory.getInstance().getUserCar(Const.getUSER().getUserId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A null result launches nothing, so the tap has no visible effect.
                if (result != null) {
                    UserCarViewModel model = (UserCarViewModel) result;
                    // A car missing either the car number or the car code is passed on under
                    // "car_model" to the improve-info screen. Only a car with both fields set goes
                    // straight to posting.
                    if (TextUtils.isEmpty(model.getCarNumber()) || TextUtils.isEmpty(model.getSltCarCode())) {
                        put("car_model", model);
                        mFragment.launch(true, DemandImproveInfoFragment.class);
                    } else {
                        mFragment.launch(true, DemandPostFragment.class);
                    }
                }
            }
        });
    }

    private void registerReceiver() {
        // Prevents a second registration when the view is created again for the same fragment.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A matching broadcast re-installs the data listener, which rebinds the list.
                if (intent != null)
                    if (intent.getAction().equals("demand_me_list"))
                        refresh();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("demand_me_list");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getContext());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver so the receiver does not outlive the fragment.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
