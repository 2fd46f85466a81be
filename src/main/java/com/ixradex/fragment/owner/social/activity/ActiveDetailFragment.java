/*
 * Shows one activity, fetched by the id passed in the fragment arguments, as a detail page. The
 * page holds the creator's profile, subject, address with distance from the device, pictures, a
 * description list folded to two entries, a comment list and a comment input bar. onCreate reads
 * the id, onCreateView inflates the layout and calls request(), and the fetch callback stores
 * mModel and then builds the comment list and the rest of the view. A bottom bar picks one of two
 * button rows from ownership and application status, and applying can pass through a form dialog
 * and a payment page. Comment and apply count changes are broadcast over RxBus under the tag
 * "ActivityCategoryFragmentUpdate" with mModel as payload.
 */
package com.ixradex.fragment.owner.social.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixradex.Const;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.ShareManager;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.ActApplyRequest;
import com.ixradex.model.ActivityOrderViewModel;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.UserInActivityStatus;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.comment.CommentsViewModel;
import com.ixradex.model.comment.QueryCommentsRequest;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.enums.EnumStatisticsType;
import com.ixradex.model.moments.AddCommentRequestViewModel;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.dialog.EditApplyInfoDialog;
import com.ixradex.util.dialog.RepickDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class ActiveDetailFragment extends BaseFragment {

    /**
     * Activity id read in onCreate and used by both the first fetch and the refetch after
     * applying.
     */
    private int mModelId;
    /**
     * Stays null until the first fetch returns, so every method that reads it either guards on
     * null or is reached only after that fetch. requestByApply replaces it with a fresh copy.
     */
    private ActivityViewModel mModel;
    private View view;
    private ScrollListView listView;
    private MyAdapter mAdapter;
    private TextView extraInfo;
    /**
     * Comment picked as the reply target by tapping a list row. Null means the next send is a
     * top-level comment with an empty comment id. A successful send resets it to null.
     */
    private CommentsViewModel comments;

    /**
     * Callers must store an Integer under this key before the fragment is created. onCreate casts
     * the stored value and unboxes it into an int.
     */
    public static final String MODEL_ID = genkey(ActiveDetailFragment.class, "model_id");
    /**
     * Row shown to the activity's own creator, holding the comment and view-applicants buttons.
     */
    private LinearLayout bottom_active_ll_1;
    /**
     * Row shown to everyone else, holding the comment and apply buttons. Its apply button is
     * disabled and relabelled by showBottom for the applying, member and expired states.
     */
    private LinearLayout bottom_active_ll_2;
    private Button btn_comment_1, btn_look_1;
    private Button btn_comment_2, btn_apply_2;
    private TextView tv_applied_count, tv_commented;
    private TextView desc_more;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to Integer followed by unboxing means a missing value fails here, before any
        // view is built.
        mModelId = (Integer) get(MODEL_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_active_detail, container, false);
        // The fetch starts only once the root view exists, so initView and requestCommentList can
        // find their children when the callback arrives.
        request();

        return view;
    }

    private void request() {
        // The statistics type is set on the shared ClientCommonInfo singleton just before this
        // fetch. requestByApply sets it to null before its own refetch.
        ClientCommonInfo.getInstance().setStatisticsType(EnumStatisticsType.ActivityView);
        ExiuNetWorkFactory.getInstance().activityGetActivity(mModelId, new ExiuCallBack<ActivityViewModel>() {
            @Override
            public void onSuccess(ActivityViewModel result) {
                mModel = result;
                // The comment list is built before initView. This order makes listView, mAdapter
                // and extraInfo exist by the time the send bar wired in initView can use them.
                // Both methods return early if mModel or view is null.
                requestCommentList();
                initView();
                MsgCount.requestMsgCount();
            }
        });
    }

    private void initView() {
        if (mModel == null || view == null) return;
        KLog.json(GsonHelper.toJson(mModel));
        final UserForSocialViewModel user = mModel.getCreator();
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageViewHelper.displayRound3dp(iv_avatar, user.getHeadPortrait(), R.drawable.car_head_null);
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the social home of the activity's owner id from mModel, not the id on the
                // creator object.
                LaunchUtils.launchOwnerSocialHome(ActiveDetailFragment.this, mModel.getUserId());
            }
        });

        TextView tv_name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
        tv_name.setText(user.getNickName());
        ImageView iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
        // Female and Male each set a background icon. Any other value, including null, hides the
        // icon, because equals on an enum constant is false for null.
        if (EnumSex.Female.equals(user.getSex())) {
            iv_gender.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.car_woman_icon);
        } else if (EnumSex.Male.equals(user.getSex())) {
            iv_gender.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.car_man_icon);
        } else {
            iv_gender.setVisibility(View.GONE);
        }
        TextView tv_age = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_age);
        tv_age.setText(user.getAgePrivacy());
        TextView tv_constellation = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_constellation);
        // A null or empty constellation is shown as an empty string.
        tv_constellation.setText(TextUtils.isEmpty(user.getConstellation()) ? "" : user.getConstellation());
        //发私信 自己不显示
        ImageView iv_message = (ImageView) view.findViewById(R.id.iv_message);
        // The message icon is hidden only when a user is logged in and owns the activity.
        // Logged-out visitors always see it.
        if (Const.isLogin() && Const.getUSER().getUserId() == mModel.getUserId()) {
            iv_message.setVisibility(View.GONE);
        } else {
            iv_message.setVisibility(View.VISIBLE);
            iv_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMChatHelper.initChat("c_",user.getUserId());
                }
            });
        }

        TextView tv_headline = (TextView) view.findViewById(R.id.tv_headline);
        tv_headline.setText(mModel.getSubject());
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        tv_info.setText(mModel.getFormatedExtInfo());

        TextView tv_address_distance = (TextView) view.findViewById(R.id.tv_address_distance);
        //== 距离
        LatLng startPoint = new LatLng(mModel.getLatitude(), mModel.getLongitude());
        LatLng endPoint = new LatLng(LBSInfo.getInstance().getLatitude(), LBSInfo.getInstance().getLongitude());
        double distance = DistanceUtil.getDistance(startPoint, endPoint);

        // The address is split on single spaces. Only an address with exactly one space gets its
        // first part coloured. For example, "CityA Road5" with a distance text of "1.2km" displays
        // "CityA Road5  1.2km" and colours the span from 0 to 5, covering "CityA". Addresses with
        // no space or with several spaces stay uncoloured.
        String[] split = mModel.getAddress().split(" ");
        tv_address_distance.setText(mModel.getAddress() + "  " + FormatHelper.formatDistance(distance));
        if (split.length == 2){
            Spannable span= new SpannableString(tv_address_distance.getText());
            span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(com.ixradex.exiucarowner.R.color.C1)), 0,
                        split[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_address_distance.setText(span);
        }
        //活动详情
        ImageView iv_details = (ImageView) view.findViewById(com.ixradex.exiucarowner.R.id.iv_details);
        // Pictures are shown only when the list is non-empty. Tapping opens a gallery over the
        // same list.
        if (!CollectionUtil.isEmpty(mModel.getPics())) {
            iv_details.setVisibility(View.VISIBLE);
            ImageViewHelper.display(iv_details, mModel.getPics(), com.ixradex.exiucarowner.R.drawable.exiu_default_3_1);
            iv_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExiuImageGallery.show(v, mModel.getPics());
                }
            });
        } else {
            iv_details.setVisibility(View.GONE);
        }
        tv_applied_count = (TextView) view.findViewById(R.id.tv_applied_count);
        // Shows a fixed label followed by the server's apply count. addApplyCount later rewrites
        // this label with the count plus one.
        tv_applied_count.setText("\u62a5\u540d" + mModel.getApplyCount());
        TextView tv_visited = (TextView) view.findViewById(R.id.tv_visited);
        // The int is concatenated with "" so that setText receives text; setText(int) would treat
        // the number as a resource id.
        tv_visited.setText(mModel.getViewCount() + "");

        //评论数

        tv_commented = (TextView) view.findViewById(R.id.tv_commented);
        // tv_commented starts from the model's count. After a send or delete it is set from the
        // adapter's row count instead.
        tv_commented.setText(mModel.getCommentsCount() + "");

        ScrollListView desc_lv = (ScrollListView) view.findViewById(R.id.desc_lv);
        // The adapter initially keeps at most the first two description entries.
        final MyDescAdapter2 myDescAdapter = new MyDescAdapter2(mModel.getMixedDesc());
        desc_lv.setAdapter(myDescAdapter);
        desc_more = (TextView) view.findViewById(R.id.desc_more);
        desc_more.setVisibility(View.GONE);
        // "More" appears only when there are three or more entries. Tapping it hides itself, loads
        // every entry into the adapter and sets the adapter on the list again.
        if (!CollectionUtil.isEmpty(mModel.getMixedDesc()) && mModel.getMixedDesc().size() > 2) {
            desc_more.setVisibility(View.VISIBLE);
            desc_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    desc_more.setVisibility(View.GONE);
                    myDescAdapter.setAllData(mModel.getMixedDesc());
                    desc_lv.setAdapter(myDescAdapter);
                }
            });
        }

        // initBottom must run before showBottom, because showBottom changes visibility on the rows
        // and button that initBottom looks up.
        initBottom();
        showBottom();
        initBottomComment();
    }

    /**
     * Both comment buttons toggle the same input bar. The owner row's second button opens the
     * applicant list, and the visitor row's second button starts applying.
     */
    private void initBottom() {
        bottom_active_ll_1 = (LinearLayout) view.findViewById(R.id.bottom_active_ll_1);
        btn_comment_1 = (Button) view.findViewById(R.id.btn_comment_1);
        btn_look_1 = (Button) view.findViewById(R.id.btn_look_1);
        btn_comment_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomComment();
            }
        });
        btn_look_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity id is stored under the list fragment's key before launching it.
                put(ActiveLookAppliedListFragment.ACTIVITY_ID, mModel.getId());
                launch(true, ActiveLookAppliedListFragment.class);
            }
        });
        bottom_active_ll_2 = (LinearLayout) view.findViewById(R.id.bottom_active_ll_2);
        btn_comment_2 = (Button) view.findViewById(R.id.btn_comment_2);
        btn_apply_2 = (Button) view.findViewById(R.id.btn_apply_2);
        btn_comment_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomComment();
            }
        });
        btn_apply_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doApply runs from the onSuccess of the login callback, not directly from the
                // click.
                Const.login(activity, ActiveDetailFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        doApply();
                    }
                });
            }
        });
    }

    /**
     * Ownership is checked first, so an owner always gets row 1 whatever the status. Status values
     * other than the four listed leave both rows as they were.
     */
    private void showBottom() {
        if (mModel == null) return;
        int status = mModel.getUserInActivityStatus();
        if (Const.isLogin() && mModel.getUserId() == Const.getUSER().getUserId()) {
            //自己的活动
            bottom_active_ll_1.setVisibility(View.VISIBLE);
            bottom_active_ll_2.setVisibility(View.GONE);
        } else if (status == UserInActivityStatus.None) {
            //未报名
            bottom_active_ll_1.setVisibility(View.GONE);
            bottom_active_ll_2.setVisibility(View.VISIBLE);

        } else if (status == UserInActivityStatus.Applying) {
            //待审核
            bottom_active_ll_1.setVisibility(View.GONE);
            bottom_active_ll_2.setVisibility(View.VISIBLE);
            btn_apply_2.setEnabled(false);
            btn_apply_2.setText("\u5df2\u62a5\u540d\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7");
        } else if (status == UserInActivityStatus.BeMember) {
            //审核通过
            bottom_active_ll_1.setVisibility(View.GONE);
            bottom_active_ll_2.setVisibility(View.VISIBLE);
            btn_apply_2.setEnabled(false);
            btn_apply_2.setText("\u62a5\u540d\u5df2\u901a\u8fc7");
        } else if (status == UserInActivityStatus.ApplyExpired) {
            //报名过期
            bottom_active_ll_1.setVisibility(View.GONE);
            bottom_active_ll_2.setVisibility(View.VISIBLE);
            btn_apply_2.setEnabled(false);
            btn_apply_2.setText("\u62a5\u540d\u8fc7\u671f");
        }
    }

    /**
     * Activities with no apply fields send a request holding only the activity id. Otherwise
     * EditApplyInfoDialog collects the fields and submits them. Both routes hand the resulting
     * order to handleFillInModel.
     */
    private void doApply() {
        if (mModel == null) return;
        if (CollectionUtil.isEmpty(mModel.getApplyFields())) {
            ActApplyRequest request = new ActApplyRequest();
            request.setActivityId(mModel.getId());
            ExiuNetWorkFactory.getInstance().activityApply(request, new ExiuCallBack<ActivityOrderViewModel>() {
                @Override
                public void onSuccess(ActivityOrderViewModel result) {
                    handleFillInModel(result);
                }
            });
        } else {
            EditApplyInfoDialog dialog = new EditApplyInfoDialog(activity);
            dialog.show(mModel.getId(), mModel.getApplyFields(), new EditApplyInfoDialog.OnConfirmListener() {
                @Override
                public void onSuccess(ActivityOrderViewModel result) {
                    handleFillInModel(result);
                }
            });
        }
    }

    /**
     * A positive amount routes to the payment page. An amount of 0 marks the user as applying at
     * once, refetches the activity and bumps the shown count; for example, amount 0 with apply
     * count 3 shows 4.
     */
    private void handleFillInModel(ActivityOrderViewModel result) {
        if (result.getAmount() > 0) {
            requestPayById(result.getId());
        } else {
            if (mModel != null) {
                mModel.setUserInActivityStatus(UserInActivityStatus.Applying);
            }
            requestByApply();
            addApplyCount();
        }
    }

    /**
     * The statistics type is cleared before the refetch. The refetch replaces mModel, reapplies
     * showBottom and broadcasts the new model. It does not touch tv_applied_count, which
     * addApplyCount sets from the old model before this response arrives.
     */
    private void requestByApply() {
        ToastUtil.showShortCenter("\u62a5\u540d\u6210\u529f");
        ClientCommonInfo.getInstance().setStatisticsType(null);
        ExiuNetWorkFactory.getInstance().activityGetActivity(mModelId, new ExiuCallBack<ActivityViewModel>() {
            @Override
            public void onSuccess(ActivityViewModel result) {
                mModel = result;
                showBottom();
                RxBus.getInstance().send(mModel, "ActivityCategoryFragmentUpdate");
            }
        });
    }

    /**
     * Creates the comment adapter and list bindings once per successful load, then queries
     * comments of type 1 related to this activity's id given as a string. Type 1 is the same value
     * requestSendComment uses.
     */
    private void requestCommentList() {
        if (mModel == null || view == null) return;

        listView = (ScrollListView) view.findViewById(com.ixradex.exiucarowner.R.id.listview);
        mAdapter = new MyAdapter(null);
        listView.setAdapter(mAdapter);
        extraInfo = (TextView) view.findViewById(R.id.extraInfo);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a comment makes it the reply target for the next send. Another tap
                // replaces it; a successful send hides extraInfo and clears the selection.
                comments = mAdapter.getItem(position);
                extraInfo.setVisibility(View.VISIBLE);

                String shownName = comments.getUser().getNickName();
                // When the picked comment is the current user's own, a fixed label replaces the
                // nickname in the reply hint.
                if (comments.getUser().getUserId() == Const.getUSER().getUserId()) {
                    shownName = "\u6211";
                }
                extraInfo.setText("\u56de\u590d" + shownName + ":");
            }
        });

        QueryCommentsRequest request = new QueryCommentsRequest();
        request.setRelationId(mModel.getId() + "");
        request.setCommentsType(1);
        ExiuNetWorkFactory.getInstance().commentsQuery(new Page<>(1, 1000), request, new ExiuCallBack<Page<CommentsViewModel>>() {
            @Override
            public void onSuccess(Page<CommentsViewModel> result) {
                // A null page or an empty list clears the adapter. listView is made visible only
                // when rows arrive.
                if (result == null || CollectionUtil.isEmpty(result.getDataList())) {
                    mAdapter.clearData();
                } else {
                    listView.setVisibility(View.VISIBLE);
                    mAdapter.setData(result.getDataList());
                }
            }
        });
    }

    /**
     * Input bar opened and closed by toggleBottomComment. Both comment buttons and a successful
     * send use it.
     */
    private LinearLayout comment_keyboard;

    private void initBottomComment() {
        comment_keyboard = (LinearLayout) view.findViewById(R.id.comment_keyboard);
        LinearLayout edtLayout = (LinearLayout) view.findViewById(R.id.editTextBodyLl);
        edtLayout.setBackgroundColor(activity.getResources().getColor(com.ixradex.exiucarowner.R.color.white));

        final EditText editText = (EditText) view.findViewById(R.id.circleEt);

        TextView sendTv = (TextView) view.findViewById(R.id.sendTv);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.login(activity, ActiveDetailFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The text is trimmed before sending, so whitespace-only input fails the
                        // empty check in requestSendComment.
                        requestSendComment(editText, editText.getText().toString().trim());
                    }
                });
            }
        });
    }

    /**
     * 改变评论状态条的显示状态
     */
    private void toggleBottomComment() {
        // Flips the bar between VISIBLE and GONE. Any state other than VISIBLE, including
        // INVISIBLE, is treated as closed and opened.
        if (comment_keyboard.getVisibility() == View.VISIBLE) {
            comment_keyboard.setVisibility(View.GONE);
        } else {
            comment_keyboard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发布评论
     */
    private void requestSendComment(final EditText editText, final String content) {
        // Empty content shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("\u8bf7\u8f93\u5165\u60a8\u7684\u8bc4\u8bba\u5185\u5bb9");
            return;
        }

        AddCommentRequestViewModel request = new AddCommentRequestViewModel();
        request.setRelationId(mModel.getId() + "");
        request.setCommentContent(content);
        // A reply carries the picked comment's id. A top-level comment sends an empty id.
        if (comments != null) {
            request.setCommentId(comments.getCommentsId());
        } else {
            request.setCommentId("");
        }
        request.setCommentsType(1);
        ExiuNetWorkFactory.getInstance().commentsAddComment(request, new ExiuCallBack<CommentsViewModel>() {
            @Override
            public void onSuccess(CommentsViewModel result) {
                ToastUtil.showShort("\u53d1\u8868\u8bc4\u8bba\u6210\u529f");
                // The list state is updated only when listView exists, that is, after
                // requestCommentList has run with a loaded model.
                if (listView != null) {
                    if (result != null) {
                        listView.setVisibility(View.VISIBLE);
                        // The new comment is put at the top of the list. The label then takes the
                        // adapter's row count, while mModel's counter is raised by one for the
                        // broadcast.
                        mAdapter.addFirst(result);
                        tv_commented.setText(mAdapter.getCount() + "");
                        mModel.setCommentsCount(mModel.getCommentsCount() + 1);
                        RxBus.getInstance().send(mModel, "ActivityCategoryFragmentUpdate");
                    }
                    if (editText != null) {
                        editText.setText("");
                    }
                    // The reply hint and target are reset, and the toggle flips the bar, which
                    // closes it when it was open for this send.
                    extraInfo.setVisibility(View.GONE);
                    comments = null;

                    toggleBottomComment();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // On failure the typed text and the reply target are kept, so the user can send
                // again.
                ToastUtil.showShort("\u53d1\u8868\u8bc4\u8bba\u5931\u8d25");
            }
        });
    }

    @Override
    public void clickRightIcon() {
        // Sharing needs the loaded model, so taps before the fetch returns do nothing.
        if (mModel == null) return;

        ShareManager.showShare(mModel.getShareInfo());
    }

    /**
     * Comment rows over MyBaseAdapter's data list. setData replaces the contents, addFirst inserts
     * at the top, and removeData drops one comment.
     */
    private class MyAdapter extends MyBaseAdapter<CommentsViewModel> {

        public MyAdapter(List<CommentsViewModel> data) {
            super(data);
        }

        public void setData(List<CommentsViewModel> data) {
            // The list is cleared before the copy, so repeated loads do not duplicate rows. The
            // caller passes only non-empty lists.
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void clearData() {
            data.clear();
            notifyDataSetChanged();
        }

        /**
         * Removes by the list's equality rules and refreshes the rows. It is called after the
         * server confirms the delete.
         */
        private void removeData(CommentsViewModel data) {
            this.data.remove(data);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder getMyViewHolder() {
            // getView inflates a row and caches its child views in this holder's fields, and
            // setData fills them for each comment.
            return new MyViewHolder<CommentsViewModel>() {
                ImageView iv_avatar;
                TextView tv_name;
                TextView tv_time;
                TextView tv_content;
                TextView tv_distance;

                @Override
                public void setData(final CommentsViewModel data, int position, View convertView, ViewGroup parent) {
                    final UserForSocialViewModel user = data.getUser();
                    ImageViewHelper.displayRoundImage(iv_avatar,  ImageViewHelper.getFirstUrlFromPicStorages(user.getHeadPortrait()), R.drawable.car_ic_defu);
                    iv_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The user's own avatar opens their own letter fragment. Any other
                            // user's avatar opens a letter screen for that user id.
                            if (data.getUser().getUserId() == Const.getUSER().getUserId()) {
                                launch(true, OwnerUserLetterFragment.class);
                            } else {
                                OwnerOtherLetterActivity.Companion.show(activity, data.getUser().getUserId());
                            }
                        }
                    });

                    tv_name.setText(user.getNickName());
                    // The reply form is used only when both the commented user name and the quoted
                    // comment id are non-empty. It shows the author, a fixed reply label and the
                    // target's name, and the current user's own name is swapped for a fixed label.
                    if (!TextUtils.isEmpty(data.getCommentedUserName()) && !TextUtils.isEmpty(data.getQuoteCommentsId())) {
                        //1．如果数据有QuoteCommentsId 和 CommentedUserNickName,则获取CommentedUserNickName,显示为xx回复"xxx",(中间的"回复")不用单独设置颜色)  形如：xx回复xx
                        String shownName = user.getNickName();
                        if (user.getUserId() == Const.getUSER().getUserId()) {
                            shownName = "\u6211";
                        }

                        tv_name.setText(shownName + " \u56de\u590d " + data.getCommentedUserName());
                    } else {
                        tv_name.setText(user.getNickName());
                    }


                    tv_time.setText(DateUtil.transformDate(data.getCreateDate()));
                    tv_content.setText(data.getComments());

                    // On the current user's own comments the distance slot becomes a delete action
                    // behind a confirmation dialog. For other comments it shows the distance and
                    // clears any listener, so a row view that showed the delete action earlier
                    // does not keep it if reused.
                    if (Const.getUSER().getUserId() == data.getUser().getUserId()) {
                        tv_distance.setText("\u5220\u9664");
                        tv_distance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //弹出对话框删除
                                RepickDialog dialog = new RepickDialog(activity);
                                dialog.showThree("\u5220\u9664\u540e\u4e0d\u53ef\u6062\u590d", "\u786e\u5b9a\u5220\u9664", new RepickDialog.RepickClickButtonListenerAdapter() {
                                    @Override
                                    public void clickRightButton() {
                                        // After the server confirms, the row is removed locally,
                                        // the label is set from the list's adapter count, the
                                        // model count drops by one and the updated model is
                                        // broadcast.
                                        ExiuNetWorkFactory.getInstance().commentsRemoveComment(data.getCommentsId(), new ExiuCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void result) {
                                                ToastUtil.showShort("\u5220\u9664\u6210\u529f");
                                                mAdapter.removeData(data);
                                                tv_commented.setText(listView.getAdapter().getCount() + "");
                                                mModel.setCommentsCount(mModel.getCommentsCount() - 1);
                                                RxBus.getInstance().send(mModel, "ActivityCategoryFragmentUpdate");
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        tv_distance.setText(FormatHelper.formatDistance(data.getDistance()));
                        tv_distance.setOnClickListener(null);
                    }
                }

                @Override
                public View getView() {
                    View view = View.inflate(activity, R.layout.item_active_detail_comment_list, null);
                    iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                    tv_name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
                    tv_time = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
                    tv_content = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_content);
                    tv_distance = (TextView) view.findViewById(R.id.tv_distance);

                    return view;
                }
            };
        }
    }

    /**
     * Description rows that start folded to two entries and switch to the full list through
     * setAllData.
     */
    private class MyDescAdapter2 extends BaseAdapter {
        private List<DescInfo> data = new ArrayList<>();

        public MyDescAdapter2(List<DescInfo> data) {
            setFirstData(data);
        }

        /**
         * A null or empty list leaves data empty. One entry keeps that entry, and two or more keep
         * only the first two; for example, five entries show two until "more" is tapped.
         */
        private void setFirstData(List<DescInfo> origin) {
            if (!CollectionUtil.isEmpty(origin)) {
                data.clear();
                KLog.e("origin.size() == +" + origin.size());
                if (origin.size() == 1) {
                    KLog.e("origin.size() == 1");
                    data.add(origin.get(0));
                } else {
                    KLog.e("origin.size() else= " + origin.size());
                    data.add(origin.get(0));
                    data.add(origin.get(1));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * A null or empty list leaves the current rows unchanged.
         */
        private void setAllData(List<DescInfo> origin) {
            if (!CollectionUtil.isEmpty(origin)) {
                data.clear();
                data.addAll(origin);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, since entries carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is given. A recycled view carries
            // its holder in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_active_detail_desc_list, null);
                holder.item_desc_tv = (TextView) convertView.findViewById(R.id.item_desc_tv);
                holder.item_desc_iv = (ImageView) convertView.findViewById(R.id.item_desc_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text entries show their content as text. Every other type treats the content as an
            // image source.
            if (data.get(position).getType().equals(EnumDescType.Text)) {
                holder.item_desc_tv.setVisibility(View.VISIBLE);
                holder.item_desc_iv.setVisibility(View.GONE);
                holder.item_desc_tv.setText(data.get(position).getContent());
            } else {
                holder.item_desc_tv.setVisibility(View.GONE);
                holder.item_desc_iv.setVisibility(View.VISIBLE);
                ImageViewHelper.displayImage(holder.item_desc_iv, data.get(position).getContent(),null);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView item_desc_tv;
            private ImageView item_desc_iv;
        }
    }

    /**
     * The finish listener is registered on OwnerPaymentFragment before that page is launched. On
     * success the status becomes Applying if the activity needs verification and BeMember
     * otherwise, then the same refresh and count bump as a free application follow. A failed
     * payment changes nothing.
     */
    private void requestPayById(Integer orderId) {
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean successful) {
                if (successful) {
                    popStack();
                    if (mModel != null) {
                        if (mModel.isApplyVerify()) {
                            mModel.setUserInActivityStatus(UserInActivityStatus.Applying);
                        } else {
                            mModel.setUserInActivityStatus(UserInActivityStatus.BeMember);
                        }
                    }
                    requestByApply();
                    addApplyCount();
                }
            }
        });

        // The order id and the Activity trade type are stored under this key before the payment
        // fragment is launched.
        put("OrderPaymentViewModel", new OrderPaymentViewModel(orderId, TradeType.Activity));
        launch(true, OwnerPaymentFragment.class);
    }

    private void addApplyCount() {
        // Adds one to the apply count of the model held at call time. For example, a stored count
        // of 7 shows 8, whether or not the refetch has already replaced mModel.
        tv_applied_count.setText("\u62a5\u540d" + (mModel.getApplyCount() + 1));
    }

    @Override
    public boolean onBackPressed() {
        // An empty payload is sent under the "ActivityCategoryFragment" tag before the default
        // back handling, whose result is returned unchanged.
        RxBus.getInstance().send("", "ActivityCategoryFragment");
        return super.onBackPressed();
    }
}
