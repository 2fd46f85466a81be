/*
 * Shows one member's profile and reviews for one of four roles chosen by the "type" argument
 * (mType values 1 to 4). onCreate reads the member id, role and title from fragment arguments, and
 * onCreateView sets the header and then asks the server for the user. Only when that request
 * succeeds is mUserModel stored and initView run to fill the avatar, name, call and chat buttons,
 * role-specific counters and score. initView then calls requstComment, which reads the reviewType,
 * m_score and mUserModel it just set, fetches the first two reviews of that role, and passes them
 * to the comment control.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.view.ExiuAcrCommentCtr;

import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerMemberDetailFragment2 extends BaseFragment {
    private int mUserId;
    private int mType;
    private String mExtraTitle;
    /**
     * Null until the user request succeeds; initView, requestAvatar and requstComment all read it,
     * so they are reached only from that success callback.
     */
    private UserViewModel mUserModel;
    /**
     * Score and received-review count for the role picked by mType, set in initView's switch;
     * m_score is also passed on to the comment control.
     */
    private int m_score;
    private int receive_num;
    /**
     * Review category sent with the review query; it stays empty when mType is not 1 to 4.
     */
    private String reviewType = "";
    /**
     * Both are looked up in initView and used later by the asynchronous review callback.
     */
    private LinearLayout cmtLayout;
    private ExiuAcrCommentCtr acrCommentCtr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts unbox to int, so a null value for userId or type would throw a
        // NullPointerException here.
        mUserId = (Integer) get("userId");
        mType = (Integer) get("type");
        mExtraTitle = (String) get("extraTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_owner_member_detail2, container, false);

        initTop(view);

        // The request is asynchronous, so the view is returned with only its header set and is
        // filled in later by initView.
        requestModel(view);

        return view;
    }

    private void initTop(View view){
        TitleHeader mTop = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        // The title comes only from extraTitle; mType changes only label texts here.
        String title = mExtraTitle;
        // Types 1 and 2 relabel a text view here; types 3 and 4 set labels later in initColumData,
        // once the user data has arrived.
        if(mType==1){
            ((TextView)view.findViewById(org.litepal.R.id.text)).setText("找代驾");
        }else if(mType==2){
            ((TextView)view.findViewById(R.id.drive_year)).setText("驾龄");
        }

        mTop.setTitle(title);
    }

    private void initView(View view){
        CircleImageView mAvatar = (CircleImageView) view.findViewById(R.id.member_icon);
        requestAvatar(mAvatar);

        TextView mName = (TextView) view.findViewById(R.id.member_real_name);
        mName.setText(mUserModel.getRealName());

        view.findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the member's phone number through the current main activity.
                CommonUtil.dial(BaseMainActivity.getActivity(),mUserModel.getPhone());
            }
        });
        view.findViewById(R.id.btnContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a chat with the prefix "c_" and the member's user id.
                IMChatHelper.initChat("c_", mUserModel.getUserId());
            }
        });

        initColumData(view);

        Log.w("ff", "--------mType---------" + mType);

        // Picks the review category and the matching score/count pair, e.g. mType 3 selects
        // CarpoolConsumerOrder with the carpool passenger score and review count; other values
        // leave reviewType empty.
        switch (mType) {
            case 1:
                reviewType =  EnumReviewType.DesignatedDrivingConsumerOrder;
                m_score = mUserModel.getDD_PassengerScores();
                receive_num = mUserModel.getDD_PassengerReceiveReviewTimes();
                break;
            case 2:
                reviewType =  EnumReviewType.DesignatedDrivingServiceProviderOrder;
                m_score = mUserModel.getDD_CarOwnerScores();
                receive_num = mUserModel.getDD_CarOwnerReceiveReviewTimes();
                break;
            case 3:
                reviewType =  EnumReviewType.CarpoolConsumerOrder;
                m_score = mUserModel.getCP_PassengerScores();
                receive_num = mUserModel.getCP_PassengerReceiveReviewTimes();
                break;
            case 4:
                reviewType =  EnumReviewType.CarpoolServiceProviderOrder;
                m_score = mUserModel.getCP_CarOwnerScores();
                receive_num = mUserModel.getCP_CarOwnerReceiveReviewTimes();
                break;
        }
        acrCommentCtr = (ExiuAcrCommentCtr) view.findViewById(R.id.comment);
        cmtLayout = (LinearLayout)view.findViewById(R.id.cmtlayout);

        TextView tv_num = (TextView)view.findViewById(R.id.tv_num);
        TextView rb_count_point = (TextView)view.findViewById(R.id.rb_count_point);

        // Prefixing "" makes this a String, so setText shows the number rather than treating the
        // int as a resource id.
        tv_num.setText(""+receive_num);
        // Appends a suffix to the score, e.g. 4 becomes "4分".
        rb_count_point.setText(m_score+"分");

        // Must run after the switch above, since the query uses reviewType and the callback passes
        // m_score.
        requstComment();
    }

    private void initColumData(View view){
        LinearLayout mDriveLayout = (LinearLayout)view.findViewById(R.id.member_drive_layout);
        TextView mDriveDefaultTv = (TextView) view.findViewById(R.id.member_drive_default_tv);
        TextView mDriveServiceTv = (TextView) view.findViewById(R.id.member_drive_service_tv);

        TextView mDriveYearsTv = (TextView) view.findViewById(R.id.member_drive_years_tv);

        LinearLayout mPassageLayout = (LinearLayout)view.findViewById(R.id.member_passage_layout);
        TextView mPassageDefaultTv = (TextView) view.findViewById(R.id.member_passage_default_tv);
        TextView mPassageServiceTv = (TextView) view.findViewById(R.id.member_passage_service_tv);

        TextView sexTv = (TextView) view.findViewById(R.id.sex_tv);

        // Both blocks are hidden first so only the one matching the role becomes visible; any
        // other mType leaves both hidden.
        mDriveLayout.setVisibility(View.GONE);
        mPassageLayout.setVisibility(View.GONE);

        // Roles 1 and 3 fill the passenger block with broken-order and trip counts; roles 2 and 4
        // fill the driver block with broken-order count and driving years, e.g. 5 years shows
        // "5年".
        switch (mType) {
            case 1:
                sexTv.setText(mUserModel.getSex());
                mPassageLayout.setVisibility(View.VISIBLE);
                mDriveYearsTv.setText(mUserModel.getSex());
                mPassageDefaultTv.setText(mUserModel.getDD_PassengerBrokenTimes() + "次");
                mPassageServiceTv.setText(mUserModel.getDD_PassengerTimes() + "次");
                break;
            case 2:
                mDriveLayout.setVisibility(View.VISIBLE);
                sexTv.setText(mUserModel.getSex());
                mDriveDefaultTv.setText(mUserModel.getDD_CarOwnerBrokenTimes() + "次");
                mDriveServiceTv.setText(mUserModel.getDriverYears() + "年");
                mDriveYearsTv.setText(mUserModel.getSex());
                break;
            case 3:
                mPassageLayout.setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(org.litepal.R.id.text)).setText("找拼车");
                sexTv.setText(mUserModel.getSex());

                mDriveYearsTv.setText(mUserModel.getSex());
                mPassageDefaultTv.setText(mUserModel.getCP_PassengerBrokenTimes() + "次");
                mPassageServiceTv.setText(mUserModel.getCP_PassengerTimes() + "次");
                break;
            case 4:
                mDriveLayout.setVisibility(View.VISIBLE);
                sexTv.setText(mUserModel.getSex());

                ((TextView)view.findViewById(R.id.drive_year)).setText("驾龄");
                mDriveDefaultTv.setText(mUserModel.getCP_CarOwnerBrokenTimes() + "次");
                mDriveServiceTv.setText(mUserModel.getDriverYears() + "年");
                mDriveYearsTv.setText(mUserModel.getSex());
                break;
            default:
                break;
        }
    }

    /**
     * The view is final so the callback can hand it to initView.
     */
    private void requestModel(final View view){
        GetUserRequest request = new GetUserRequest();
        request.setUserId(mUserId);
        ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse result) {
                // A null result leaves the layout unfilled apart from the header.
                if(result!=null){
                    mUserModel = result.getUser();
                    initView(view);
                }
            }
        });
    }

    private void requestAvatar(CircleImageView imageView){
        // Shows the first picture URL from the member's stored portraits, with mine_portrait as
        // the default image.
        ImageViewHelper.displayImage(imageView,
                ImageViewHelper.getFirstUrlFromPicStorages(mUserModel.getHeadPortrait()),
                R.drawable.mine_portrait);
    }

    private void requstComment() {

        // The callback is raw, so the result is cast to a Page of reviews by hand.
        ExiuCallBack exiuCallBack = new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                if(result!=null) {
                    Page<ReviewViewModel> reviewViewModelPage = (Page<ReviewViewModel>) result;
                    List<ReviewViewModel> reviewViewModels = reviewViewModelPage.getDataList();

                    // A null or empty list is passed on as null; every other argument is the same,
                    // including the receiver id, review type, the value 2, the colour, and the
                    // container.
                    if (reviewViewModels != null && reviewViewModels.size() > 0) {

                        acrCommentCtr.initView(reviewViewModels, OwnerMemberDetailFragment2.this,
                                mUserModel.getUserId(),
                                reviewType, 2, BaseMainActivity.getActivity().getResources().getColor(R.color._d62531),
                                false, false, cmtLayout,m_score);
                    }else {
                        acrCommentCtr.initView(null, OwnerMemberDetailFragment2.this,
                                mUserModel.getUserId(),
                                reviewType, 2, BaseMainActivity.getActivity().getResources().getColor(R.color._d62531),
                                false, false, cmtLayout,m_score);
                    }
                }
            }
        };

        // Page 1 with size 2 asks for at most the first two reviews.
        Page<ReviewViewModel> page = new Page<>();
        page.setPageNo(1);
        page.setPageSize(2);

        QueryReviewRequest queryReviewRequest = new QueryReviewRequest();
        // Limits the query to reviews that the shown member received in the chosen role.
        queryReviewRequest.setReceiverUserId(mUserModel.getUserId());
        queryReviewRequest.setType(reviewType);

        ExiuNetWorkFactory.getInstance().queryReview(page, queryReviewRequest, exiuCallBack);
    }
}
