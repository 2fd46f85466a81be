/*
 * Shows one question with its answers. onCreate reads the questionId passed with put, and
 * requestHeader fetches the question after storing the current location in ClientCommonInfo. On
 * success it fills the header views, and only then binds the answer list through
 * requirePublishQueryAnswers, so the list is never loaded before the header model exists. Answer
 * rows with a positive like count show an action bar whose contact button opens an IM chat with
 * the question's author. The review button requires login through Const.login before opening the
 * review screen for the same question.
 */
package com.ixradex.fragment.demand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumMsgRoleType;
import com.ixradex.model.requirepublish.RequireAnswerViewModel;
import com.ixradex.model.requirepublish.RequireQuestionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.newexiu.newcomment.widget.MultiImageView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.StringHelper;
import com.ixradex.util.UIHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class DemandOtherDetailFragment extends BaseFragment {
    /**
     * Kept so initHeaderModel can find the header views when the question arrives after
     * onCreateView.
     */
    private View mRootView;
    private ExiuPullToRefresh mPullListView;
    /**
     * Sent to both the question and answers requests, and passed on to the review screen.
     */
    private int mQuestionId;
    private DemandHomeFragment mFragment;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.demand_other_detail_review_btn) {
                // The review screen opens only from the login success callback.
                Const.login(BaseMainActivity.getActivity(), DemandOtherDetailFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        launchReview(mQuestionId);
                    }
                });
            }
        }
    };

    public DemandOtherDetailFragment() {
    }

    public DemandOtherDetailFragment(DemandHomeFragment mFragment) {
        this.mFragment = mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher must have stored "questionId" with put; the value is unboxed to int, so a
        // missing entry throws here.
        mQuestionId = (Integer) get("questionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_demand_other_detail, container, false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View view) {
        mPullListView = (ExiuPullToRefresh) view.findViewById(com.ixradex.exiucarowner.R.id.listView);

        Button mReviewBtn = (Button) view.findViewById(R.id.demand_other_detail_review_btn);
        UIHelper.setBtnColor(mReviewBtn);
        mReviewBtn.setOnClickListener(onClickListener);

        // Only the header request starts here; the answer list is bound later from its success
        // callback.
        requestHeader();
    }

    /**
     * Stays null until requestHeader succeeds; initHeaderModel and the row binder read it.
     */
    private RequireQuestionViewModel mHeaderModel;

    private void initHeaderModel() {
        // Either the response or the root view may be missing, so this guard does nothing until
        // both are available.
        if (mHeaderModel == null || mRootView == null)
            return;

        CircleImageView mHeaderAvatarTv = (CircleImageView) mRootView.findViewById(R.id.demand_other_item_avatar);
        ImageViewHelper.displayImage(mHeaderAvatarTv, PicStoragesHelper.getFirstUrlFromPicStorages(mHeaderModel.getRelationPics()), R.drawable.head_portrait_un);

        TextView mHeaderDateTv = (TextView) mRootView.findViewById(R.id.demand_other_item_date);
        mHeaderDateTv.setText(DateUtil.formatTimestamp(mHeaderModel.getCreateDate(), "yyyy-MM-dd"));

        TextView mHeaderNameTv = (TextView) mRootView.findViewById(R.id.demand_other_item_name);
        mHeaderNameTv.setText(mHeaderModel.getRelationName());

        TextView mHeaderDistanceTv = (TextView) mRootView.findViewById(R.id.demand_other_item_distance);
        mHeaderDistanceTv.setText(FormatHelper.formatDistance(mHeaderModel.getDistance()));

        TextView mHeaderCarTv = (TextView) mRootView.findViewById(R.id.demand_other_item_car);
        // Only the first level of the car code name is shown.
        mHeaderCarTv.setText(StringHelper.getCarCodeNameFirstLevel(mHeaderModel.getCarCodeName()));

        TextView mHeaderContentTv = (TextView) mRootView.findViewById(R.id.demand_item_content);
        mHeaderContentTv.setText(mHeaderModel.getContent());

        MultiImageView mHeaderPicLayout = (MultiImageView) mRootView.findViewById(R.id.multi_iv);
        initHeaderPic(mHeaderPicLayout);

        TextView mHeaderReplyTv = (TextView) mRootView.findViewById(R.id.other_detail_reply_tv);
        mHeaderReplyTv.setText("回复 " + mHeaderModel.getAnswerCount() + "个");
    }

    private void initHeaderPic(MultiImageView layout) {

        // Cleared first so a repeated header fill never leaves stale pictures; a null or empty
        // list keeps the layout empty.
        layout.removeAllViews();

        List<PicStorage> pics = mHeaderModel.getContentPics();
        if (!CollectionUtil.isEmpty(pics)) {
            layout.setBigList(pics);
        }
    }

    private void refresh() {
        // Each page request sends the same mQuestionId, so every page belongs to this question.
        mPullListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                ExiuNetWorkFactory.getInstance().requirePublishQueryAnswers(page, mQuestionId, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
    }

    /**
     * Same recycling scheme as the question list: the holder is created once per inflated row and
     * every field is rebound on each call.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_demand_other_detail_lv_item, null);

            holder.avatarIv = (CircleImageView) convertView.findViewById(R.id.demand_other_item_avatar);
            holder.dateTv = (TextView) convertView.findViewById(R.id.demand_other_item_date);
            holder.nameTv = (TextView) convertView.findViewById(R.id.demand_other_item_name);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.demand_other_item_distance);
            holder.carTv = (TextView) convertView.findViewById(R.id.demand_other_item_car);
            holder.contentTv = (TextView) convertView.findViewById(R.id.demand_item_content);
            holder.picLayout = (MultiImageView) convertView.findViewById(R.id.multi_iv);
            holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.demand_other_detail_action_layout);
            holder.contactTv = (TextView) convertView.findViewById(R.id.demand_other_detail_item_contact);
            holder.zanTv = (TextView) convertView.findViewById(R.id.demand_other_detail_item_zan);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RequireAnswerViewModel item = (RequireAnswerViewModel) object;

        ImageViewHelper.displayImage(holder.avatarIv, PicStoragesHelper.getFirstUrlFromPicStorages(item.getRelationPics()), R.drawable.head_portrait_un);
        holder.dateTv.setText(DateUtil.formatTimestamp(item.getCreateDate(), "yyyy-MM-dd"));
        holder.nameTv.setText(item.getRelationName());
        // Distance and car are hidden on every answer row, including recycled ones.
        holder.distanceTv.setVisibility(View.GONE);
        holder.carTv.setVisibility(View.GONE);
        holder.contentTv.setText(item.getContent());

        requestImg(holder, item);

        int zanCount = item.getLikeCount();
        // A like count of 0 hides the action bar; for example, a count of 2 shows it.
        if (zanCount > 0) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            // Rebound on each call so a recycled row never keeps an earlier listener; it opens a
            // chat with the question's author, not the answer's.
            holder.contactTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchContact(mHeaderModel.getUserId(), mHeaderModel.getUserRole());
                }
            });
            // Builds the question author's name plus "赞了你", or an empty string when no header
            // model is set.
            holder.zanTv.setText(mHeaderModel == null ? "" : mHeaderModel.getRelationName() + "赞了你");
        } else {
            holder.actionLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        CircleImageView avatarIv;
        TextView dateTv;
        TextView nameTv;
        TextView distanceTv;
        TextView carTv;
        TextView contentTv;
        MultiImageView picLayout;
        RelativeLayout actionLayout;
        TextView contactTv;
        TextView zanTv;
    }

    private void requestImg(ViewHolder holder, RequireAnswerViewModel firstModel) {

        List<PicStorage> pics = firstModel.getContentPics();

        // Cleared before filling because the row may be recycled.
        holder.picLayout.removeAllViews();

        if (!CollectionUtil.isEmpty(pics)) {
            holder.picLayout.setBigList(pics);
        }
    }

    private void launchReview(int questionId) {
        // Stored under "questionId" for the review screen, which is opened with false as the first
        // launch argument.
        put("questionId", questionId);
        launch(false, DemandReviewFragment.class);
    }

    private void requestHeader() {
        // Latitude and longitude from LBSInfo are written to ClientCommonInfo before the question
        // request is made.
        ClientCommonInfo.getInstance().setLat(LBSInfo.getInstance().getLatitude());
        ClientCommonInfo.getInstance().setLng(LBSInfo.getInstance().getLongitude());
        ExiuNetWorkFactory.getInstance().requirePublishGetQuestion(mQuestionId, new ExiuCallBack<RequireQuestionViewModel>() {
            @Override
            public void onSuccess(RequireQuestionViewModel result) {
                // A null result leaves the header empty and the answer list unbound.
                if (result != null) {
                    mHeaderModel = result;
                    initHeaderModel();

                    refresh();
                }
            }
        });
    }

    /**
     * 查看我的私信聊天详情
     */
    private void launchContact(Integer otherUserId, String otherRole) {
        // The chat target is the role prefix from getOtherRole together with the user id.
        IMChatHelper.initChat(getOtherRole(otherRole), otherUserId);
    }

    private String getOtherRole(String otherRole) {
        // Maps Carowner to "c_", Store to "s_", AutoParts to "as_" and Expert to "e_", and any
        // other role to an empty string. otherRole must be non-null because equals is called on
        // it.
        return otherRole.equals(EnumMsgRoleType.Carowner) ? "c_" : otherRole.equals(EnumMsgRoleType.Store) ? "s_" : otherRole.equals(EnumMsgRoleType.AutoParts) ? "as_" : otherRole.equals(EnumMsgRoleType.Expert) ? "e_" : "";
    }
}
