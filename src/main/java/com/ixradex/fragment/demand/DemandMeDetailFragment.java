/*
 * Shows one posted question as a header above a paged, pull-to-refresh list of its answers.
 * onCreate reads the question id, and initView starts two independent requests: one for the
 * question, after the current location is stored in the client info, and one for the pages of
 * answers. The header is drawn only once the question has arrived and the root view exists. Each
 * answer row has a contact action and a like action. Likes made here are kept in mZanedIds so that
 * rows rebuilt later still show them as liked.
 */
package com.ixradex.fragment.demand;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PicStoragesHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 本人发布
 */
public class DemandMeDetailFragment extends BaseFragment {

    private View rootView;

    private ExiuPullToRefresh mPullListView;

    private DemandHomeFragment mFragment;
    private RequireQuestionViewModel mHeaderModel;
    private int mQuestionId;
    /**
     * Answer ids liked during this fragment's life. A row's like count is captured when the row is
     * bound and does not change after a like, so this set is what stops a second like.
     */
    private final Set<Integer> mZanedIds = new HashSet<Integer>();

    /**
     * Android needs a public no-argument constructor to recreate a fragment.
     */
    public DemandMeDetailFragment() {

    }

    public DemandMeDetailFragment(DemandHomeFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unboxes to int, so if nothing is stored under "questionId" the null throws here.
        mQuestionId = (Integer) get("questionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_demand_me_detail, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        mPullListView = (ExiuPullToRefresh) view
                .findViewById(com.ixradex.exiucarowner.R.id.listView);


        // The header and the list load in parallel; the header callback can arrive before or after
        // the first page.
        requestHeader();
        refresh();


    }

    private void initHeaderModel() {
        // Returns without drawing when either the question or the view is missing; requestHeader
        // calls it again once the question arrives.
        if (mHeaderModel == null || rootView == null) {
            return;
        }

        CircleImageView mAvatarTv = (CircleImageView) rootView.findViewById(R.id.demand_me_item_avatar);
        ImageViewHelper.displayImage(mAvatarTv,
                PicStoragesHelper.getFirstUrlFromPicStorages(mHeaderModel.getRelationPics()), R.drawable.head_portrait_un);

        TextView mHeaderTypeTv = (TextView) rootView.findViewById(R.id.demand_me_item_cate);
        mHeaderTypeTv.setText(mHeaderModel.getRequireTypeName());

        TextView mHeaderDateTv = (TextView) rootView.findViewById(R.id.demand_me_item_date);
        mHeaderDateTv.setText(DateUtil.formatTimestamp(mHeaderModel.getCreateDate(), "yyyy-MM-dd"));

        TextView mHeaderContentTv = (TextView) rootView.findViewById(R.id.demand_item_content);
        mHeaderContentTv.setText(mHeaderModel.getContent());

        MultiImageView mHeaderPicLayout = (MultiImageView) rootView.findViewById(R.id.multi_iv);
        initHeaderPic(mHeaderPicLayout);

        TextView mHeaderReplyTv = (TextView) rootView.findViewById(R.id.me_detail_reply_tv);
        // For example, an answer count of 3 shows "回复 3个".
        mHeaderReplyTv.setText("回复 " + mHeaderModel.getAnswerCount() + "个");
    }


    private void initHeaderPic(MultiImageView layout) {
        // Old pictures are removed first so that a redraw does not stack them. An empty or null
        // list leaves the layout empty.
        layout.removeAllViews();
        List<PicStorage> pics = mHeaderModel.getContentPics();
        if (!CollectionUtil.isEmpty(pics)) {
            layout.setBigList(pics);
        }
    }


    private void refresh() {
        // The pull-to-refresh view calls getData with each page to load and getItemView for each
        // row, passing the loaded answer as t.
        mPullListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public void getData(Page mPage, ExiuCallBack exiuCallBack) {
                ExiuNetWorkFactory.getInstance().requirePublishQueryAnswers(mPage, mQuestionId,
                        exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object t) {
                return getCellView(position, convertView, parent, t);
            }
        }

                );
    }

    /**
     * 获取cell view
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object t) {
        // Views are looked up once for each newly inflated row and cached in the tag; recycled
        // rows reuse the holder, so every field must be reset below.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(),
                    R.layout.fragment_demand_me_detail_lv_item, null);

            holder.avatarIv = (CircleImageView) convertView.findViewById(R.id.demand_me_detail_item_avatar);
            holder.dateTv = (TextView) convertView.findViewById(R.id.demand_me_detail_item_date);
            holder.nameTv = (TextView) convertView.findViewById(R.id.demand_me_detail_item_name);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.demand_me_detail_item_distance);
            holder.contentTv = (TextView) convertView.findViewById(R.id.demand_item_content);
            holder.picLayout = (MultiImageView) convertView.findViewById(R.id.multi_iv);
            holder.contactTv = (TextView) convertView.findViewById(R.id.demand_me_detail_item_contact);
            holder.zanTv = (TextView) convertView.findViewById(R.id.demand_me_detail_item_zan);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list only holds answers from requirePublishQueryAnswers, so the cast follows from
        // getData.
        final RequireAnswerViewModel item = (RequireAnswerViewModel) t;

        ImageViewHelper.displayImage(holder.avatarIv,
                PicStoragesHelper.getFirstUrlFromPicStorages(item.getRelationPics()), R.drawable.head_portrait_un);
        holder.dateTv.setText(DateUtil.formatTimestamp(item.getCreateDate(), "yyyy-MM-dd"));
        holder.nameTv.setText(item.getRelationName());
        holder.distanceTv.setText(FormatHelper.formatDistance(item.getDistance()));
        holder.contentTv.setText(item.getContent());
        requestImg(holder, item);

        // Like state comes from the count at bind time and from likes made here. Any positive
        // count or a like made here shows the liked icon and blocks another like.
        final int zanCount = item.getLikeCount();
        //点击联系
        holder.contactTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchContact(item.getUserId(), item.getUserRole());
            }
        });

        // Sets the icon both ways because a recycled row may still show the previous answer's
        // state.
        if (zanCount > 0 || mZanedIds.contains(item.getAnswerId())) {
            displayZaned(holder.zanTv);
        } else {
            displayNoZan(holder.zanTv);
        }


        // zanCount is fixed at bind time, while mZanedIds is checked at click time. A like that
        // succeeds after binding therefore blocks a repeat tap on the same row.
        holder.zanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zanCount > 0 || mZanedIds.contains(item.getAnswerId())) {
                    ToastUtil.showShort("您已赞过");
                } else {
                    // Passes this row's text view so that the success callback can switch its
                    // icon.
                    requestZan(item.getAnswerId(), holder.zanTv);
                }
            }
        });
        return convertView;
    }

    private void requestImg(ViewHolder holder, RequireAnswerViewModel item) {
        // Reset for every bind, because a recycled row would otherwise keep the previous answer's
        // pictures.
        holder.picLayout.removeAllViews();
        List<PicStorage> pics = item.getContentPics();
        if (!CollectionUtil.isEmpty(pics)) {
            holder.picLayout.setBigList(pics);
        }
    }

    /**
     * 获取 header数据
     */
    private void requestHeader() {
    	
		// The current latitude and longitude are copied into the shared client info before the
		// question request is sent.
		ClientCommonInfo.getInstance().setLat(LBSInfo.getInstance().getLatitude());
		ClientCommonInfo.getInstance().setLng(LBSInfo.getInstance().getLongitude());
        ExiuNetWorkFactory.getInstance().requirePublishGetQuestion(mQuestionId,
                new ExiuCallBack<RequireQuestionViewModel>() {

                    @Override
                    public void onSuccess(RequireQuestionViewModel t) {
                        mHeaderModel = t;
                        initHeaderModel();
                    }
                });

    }


    /**
     * 联系
     */
    private void launchContact(Integer otherUserId, String otherRole) {
        // The chat is started with the role prefix and the answering user's id.
        IMChatHelper.initChat(getOtherRole(otherRole), otherUserId);
    }

    /**
     * 对方角色转化
     */
    private String getOtherRole(String otherRole) {
        // Maps a role to a prefix: Carowner gives "c_", Store "s_", AutoParts "as_" and Expert
        // "e_", and any other role gives "". otherRole must not be null, since equals is called on
        // it.
        return otherRole.equals(EnumMsgRoleType.Carowner) ? "c_" :
                otherRole.equals(EnumMsgRoleType.Store) ? "s_" :
                        otherRole.equals(EnumMsgRoleType.AutoParts) ? "as_"
                                : otherRole.equals(EnumMsgRoleType.Expert) ? "e_"
                                : "";
    }


    /**
     * 点赞
     */
    private void requestZan(final int answerId, final TextView zanTv) {
        ExiuNetWorkFactory.getInstance().requirePublishLikeClick(
                answerId, new ExiuCallBack<Void>() {

                    @Override
                    public void onSuccess(Void t) {
                        ToastUtil.showShort("点赞成功");
                        // The id is recorded before the icon changes so that the next bind of this
                        // answer also shows it as liked; the set ignores a repeated id.
                        mZanedIds.add(answerId);
                        displayZaned(zanTv);
                    }
                }

        );
    }

    /**
     * Puts the liked icon to the left of the text and does nothing for a null view.
     */
    private void displayZaned(TextView zanTv) {
        if (zanTv != null) {
            Drawable drawable = BaseMainActivity.getActivity().getResources().getDrawable(R.drawable.zaned);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zanTv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Puts the plain icon to the left of the text. Rows are recycled, so this is needed to clear a
     * liked icon left by an earlier answer.
     */
    private void displayNoZan(TextView zanTv) {
        if (zanTv != null) {
            Drawable drawable = BaseMainActivity.getActivity().getResources().getDrawable(R.drawable.zan);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zanTv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * @description:优化ListView
     */
    class ViewHolder {
        CircleImageView avatarIv; // 回复人头像
        TextView dateTv; //时间
        TextView nameTv; //用户名称
        TextView distanceTv; //距离文本
        TextView contentTv; //回复内容
        MultiImageView picLayout; //回复图片
        TextView contactTv; //联系
        TextView zanTv; //点赞
    }
}
