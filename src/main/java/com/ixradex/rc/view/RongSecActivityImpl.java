/*
 * Runs a chat screen on top of the RongIM conversation fragment. It reads the conversation type,
 * target id and title from the launching intent's URI, adds a matching conversation fragment, and
 * then sets up extra behavior by type. A car owner's group chat gets a dismissible daily ad
 * banner, group rename and like events from the RxBus, and a list of likes in which each row drops
 * itself two seconds after it is bound. A car owner's private chat asks the server whether it is a
 * consultant talk and then switches between profile and review controls. A typing listener shows a
 * typing or speaking title while the peer is active, and initData relies on the views that
 * initView finds.
 */
package com.ixradex.rc.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixradex.Const;
import com.ixradex.LaunchUtilsSuper;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.model.im.GetInitTalkInfoRequest;
import com.ixradex.model.im.GetInitTalkInfoResponse;
import com.ixradex.model.im.IMGroupAdViewModel;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.MyConversationFragment;
import com.ixradex.rc.ZanMessage;
import com.ixradex.util.IMHelper;
import com.ixradex.util.ModelConverterHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuBanner;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RongSecActivityImpl extends BaseActivity {

    private static final String TAG = "RongSecActivityImpl";
    private TextView mTitle;
    /**
     * Stays null when reading the intent URI throws, which makes initData finish the activity.
     */
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    /**
     * Set only when the init-talk request succeeds, so it stays null in group chats and in chats
     * not opened by a car owner.
     */
    private GetInitTalkInfoResponse mTalkInfoResponse;
    /**
     * Taken from the "fromUserType" extra (and mTalkType from "talkType"), both 0 when absent, and
     * sent as they are in the init-talk request.
     */
    private int mFromUserType;
    private int mTalkType;
    private RelativeLayout bottom_closed;
    private Button comment_btn;
    private TextView exp_comment_tv;
    private ImageView launch_profile_tv;

    /**
     * Holds MyConversationFragment for a car owner's group chat and the stock ConversationFragment
     * otherwise, and is handed to the group-setting and like-detail launches.
     */
    private ConversationFragment fragment;
    public ConversationFragment getFragment() {
        return fragment;
    }

    /**
     * Message codes for mHandler, sent by the typing-status listener.
     */
    private static final int SET_TEXT_TYPING_TITLE = 1;
    private static final int SET_VOICE_TYPING_TITLE = 2;
    private static final int SET_TARGETID_TITLE = 3;
    /**
     * Switches the title between the typing or speaking text and the intent title, and relies on
     * mTitle, which setActionBar assigns.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_TEXT_TYPING_TITLE:
                    setActionBarTitle("对方正在输入");
                    break;
                case SET_VOICE_TYPING_TITLE:
                    setActionBarTitle("对方正在讲话");
                    break;
                case SET_TARGETID_TITLE:
                    // Puts back the title read from the intent's "title" query parameter.
                    setActionBarTitle(title);
                    break;
            }
        }

    };
    private String title;


    @Override
    protected int getContentView() {
        return R.layout.im_conversation;
    }

    @Override
    protected void initView() {

        ImageView backView = (ImageView) findViewById(R.id.img1);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hidden at first, and later shown or hidden by setActionBar and by the consultant-talk
        // response.
        launch_profile_tv = (ImageView) findViewById(R.id.launch_profile_tv);
        launch_profile_tv.setVisibility(View.GONE);

        exp_comment_tv = (TextView) findViewById(R.id.exp_comment_tv);
        exp_comment_tv.setVisibility(View.GONE);

        // This bottom bar appears only for a consultant talk that the server marks as closed.
        bottom_closed = (RelativeLayout) findViewById(R.id.bottom_closed);
        bottom_closed.setVisibility(View.GONE);
        comment_btn = (Button) findViewById(R.id.comment_btn);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // May call finish and return early, leaving mConversationType null, which the check below
        // catches.
        getIntentDate(intent);

        // Registered before the type check, and it only reacts to events whose type and target
        // match this screen.
        setTypeStatusListener();

        if (mConversationType == null) {
            finish();
        } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {

            // The ad request, like listeners and like list are set up together only in group
            // chats, and initZanTopList runs before any like can reach mUpAdapter.
            requestAD();
            registerLaunchZan();
            initZanTopList();
            registerZanTopList();
            receiveGroupNameEdit();
        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE) && Const.isCarOwner()) {
            // Only a car owner's private chat asks whether the peer is a consultant.
            requestExpInfo();
        }

    }

    private void requestExpInfo() {
        // The sender is the logged-in user and the receiver is the target id turned into an int by
        // IMHelper.
        GetInitTalkInfoRequest request = new GetInitTalkInfoRequest();
        request.setFromUserId(Const.getUSER().getUserId());
        request.setToUserId(IMHelper.targetIdStrToInt(mTargetId));
        request.setFromUserType(mFromUserType);
        request.setType(mTalkType);
        ExiuNetWorkFactory.getInstance().iMGetInitTalkInfo(request, new ExiuCallBack<GetInitTalkInfoResponse>() {
            @Override
            public void onSuccess(final GetInitTalkInfoResponse result) {
                mTalkInfoResponse = result;
                // For a consultant talk the review label replaces the profile icon, and for any
                // other talk the profile icon stays.
                if (mTalkInfoResponse.isConsultantTalk()) {
                    launch_profile_tv.setVisibility(View.GONE);
                    exp_comment_tv.setVisibility(View.VISIBLE);
                    handleActionBarExpComment();
                    // A closed talk shows the bottom bar, in which both buttons only show a toast.
                    if (mTalkInfoResponse.isConsultant_IsClose()) {
                        bottom_closed.setVisibility(View.VISIBLE);
                        comment_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickReviewBtn();
                            }
                        });
                        Button consult_btn = (Button) findViewById(R.id.consult_btn);
                        consult_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showShort("请联系客服");
                            }
                        });
                        // Runs last so that a friend relation overrides the closed-talk layout set
                        // just above it.
                        closeBackToNormal(result);
                    } else {
                        bottom_closed.setVisibility(View.GONE);
                    }
                } else {
                    launch_profile_tv.setVisibility(View.VISIBLE);
                    exp_comment_tv.setVisibility(View.GONE);
                }
            }
        });
        // Subscribes right away, before the response arrives, so it is bound to the activity
        // lifecycle from the start.
        receiveExpComment();
    }

    /**
     * For a friend the bottom bar and review label are hidden and the profile icon returns.
     */
    private void closeBackToNormal(GetInitTalkInfoResponse result) {
        if (result.isFriend()) {
            bottom_closed.setVisibility(View.GONE);
            exp_comment_tv.setVisibility(View.GONE);
            launch_profile_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until both the response and the label exist. If the current user is the
     * consultant side it shows the profile icon; otherwise both labels show the reviewed or
     * not-reviewed text and the label opens the review action.
     */
    private void handleActionBarExpComment() {
        if (mTalkInfoResponse != null && exp_comment_tv != null) {
            if (mTalkInfoResponse.isConsultant_IsConsultant()) {
                launch_profile_tv.setVisibility(View.VISIBLE);
                exp_comment_tv.setVisibility(View.GONE);
            } else {
                if (mTalkInfoResponse.isConsultant_HasReview()) {
                    exp_comment_tv.setText("已评价");
                    comment_btn.setText("已评价");
                } else {
                    exp_comment_tv.setText("评价");
                    comment_btn.setText("评价顾问");
                }
                exp_comment_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickReviewBtn();
                    }
                });
            }
        }
    }

    /**
     * The review action only shows a toast asking the user to contact support.
     */
    private void clickReviewBtn() {
        ToastUtil.showShort("请联系客服");
    }

    /**
     * Reads targetId and title as query parameters and the type from the last path segment, so a
     * URI ending in "/private?targetId=7&title=A" gives PRIVATE, target "7" and title "A".
     */
    private void getIntentDate(Intent intent) {
        try {
            // An exception here, such as a missing data URI, finishes the activity before any
            // field below is set.
            mTargetId = intent.getData().getQueryParameter("targetId");
            title = intent.getData().getQueryParameter("title");
        } catch (Exception e) {
            finish();
            return;
        }
        mFromUserType = intent.getIntExtra("fromUserType", 0);
        mTalkType = intent.getIntExtra("talkType", 0);
        // valueOf throws IllegalArgumentException when the upper-cased segment names no
        // ConversationType.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        // The fragment is added before setActionBar, which finds mTitle and sets the title.
        enterFragment(mConversationType, mTargetId);
        setActionBar();
    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        if (mConversationType.equals(Conversation.ConversationType.GROUP) && Const.isCarOwner()) {
            // A car owner's group chat uses the custom fragment and also fetches the group creator
            // id.
            fragment = new MyConversationFragment(this);
            requestGroupCreatorId(mTargetId);
        } else {
            fragment = new ConversationFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        fragmentTransaction.add(R.id.container_inside, fragment).commitAllowingStateLoss();
        fragmentTransaction.setCustomAnimations(
                R.anim.push_left_in,
                R.anim.push_left_out,
                R.anim.push_right_in,
                R.anim.push_right_out
        );

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
    }

    /**
     * 设置聊天标题
     */
    private void setActionBar() {
        // mTitle is first assigned here, so mHandler and receiveGroupNameEdit need this method to
        // have run.
        mTitle = (TextView) findViewById(R.id.txt1);
        setActionBarTitle(title);

        if (Const.isCarOwner()) {
            launch_profile_tv.setVisibility(View.VISIBLE);
            launch_profile_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                        // A private target goes through IMHelper's conversion. A group target is
                        // parsed with Integer.valueOf, which throws NumberFormatException if it is
                        // not numeric.
                        int modelId = IMHelper.targetIdStrToInt(mTargetId);
                        LaunchUtilsSuper.getLoader().launchImUser(modelId, RongSecActivityImpl.this);
                    } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                        int modelId = Integer.valueOf(mTargetId);
                        LaunchUtilsSuper.getLoader().launchGroupSetting(modelId, fragment);
                    }
                }
            });
        } else {
            launch_profile_tv.setVisibility(View.GONE);
        }

    }

    /**
     * 设置标题
     */
    private void setActionBarTitle(String targetid) {
        // The parameter is the title text to show, whatever its name says.
        mTitle.setText(targetid);
    }


    /**
     * The preferences key holds the formatted current date followed by the group target id at the
     * time the ad was closed.
     */
    private static final String GROUP_AD_DATE = "GROUP_AD_DATE";

    /**
     * 请求广告
     */
    private void requestAD() {

        final RelativeLayout rlAdImg = (RelativeLayout) findViewById(R.id.rl_ad_img);

        findViewById(R.id.iv_delete_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the ad saves today's date string plus the group id, which hides the ad
                // in this group for the rest of that day.
                SPHelper.getInstance().putString(GROUP_AD_DATE, DateUtil.formatDatePool(new Date()) + mTargetId);
                rlAdImg.setVisibility(View.GONE);
            }
        });

        // The ad is hidden for anyone who is not a car owner, for non-group chats, or when the
        // saved value equals today's date string plus this group id.
        if (!Const.isCarOwner() || !mConversationType.equals(Conversation.ConversationType.GROUP) ||
                (DateUtil.formatDatePool(new Date()) + mTargetId).equals(SPHelper.getInstance().getString(GROUP_AD_DATE, ""))) {
            rlAdImg.setVisibility(View.GONE);
            return;
        }
        // The banner is made before the request and added to the layout at once, so it sits empty
        // until ads arrive.
        final ExiuBanner mBanner = new ExiuBanner(RongSecActivityImpl.this);
        ExiuNetWorkFactory.getInstance().iMQueryAd(Integer.valueOf(mTargetId), new ExiuCallBack<List<IMGroupAdViewModel>>() {
            @Override
            public void onSuccess(final List<IMGroupAdViewModel> result) {
                // An empty or null ad list leaves the container in whatever visibility the layout
                // gave it.
                if (result != null && !CollectionUtil.isEmpty(result)) {
                    rlAdImg.setVisibility(View.VISIBLE);
                    mBanner.init(ModelConverterHelper.groupAdToImageInfo(result), new BGABanner.Delegate() {
                        @Override
                        public void onBannerItemClick(BGABanner bgaBanner, View view, Object o, int i) {
                            // The clicked banner index picks an entry of the same result list
                            // captured by this callback.
                            String adUrl = result.get(i).getAdUrl();
                            if (TextUtils.isEmpty(adUrl)) {
                                ToastUtil.showShort("未设置链接");
                            } else if (adUrl.matches("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?")) {
                                WebViewActivity.show(RongSecActivityImpl.this, "广告", adUrl);
                            } else {
                                ToastUtil.showShort("链接格式错误");
                            }
                        }
                    });
                }
            }
        });
        // Index 0 places the banner before the container's existing children, such as the close
        // button.
        rlAdImg.addView(mBanner, 0);
    }


    /**
     * 赞列表
     */
    private UpAdapter mUpAdapter;

    private void initZanTopList() {

        RecyclerView zanRv = (RecyclerView) findViewById(R.id.zan_top_list);
        // A vertical list that shows like notices, fed by registerZanTopList.
        zanRv.setLayoutManager(new LinearLayoutManager(this));
        mUpAdapter = new UpAdapter();
        zanRv.setAdapter(mUpAdapter);

    }

    private void registerZanTopList() {
        
        // Listens for ZanMessage on the "zan_top_list" tag, subscribed on the io scheduler and
        // observed on the main thread so the adapter changes on the UI thread, and ends with the
        // activity lifecycle.
        RxBus.getInstance().toObservable(ZanMessage.class, "zan_top_list")
                .compose(this.<ZanMessage>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<ZanMessage>() {
                    @Override
                    public void onReceive(ZanMessage zanMessage) {
                        mUpAdapter.addData(zanMessage);
                    }
                });
    }

    /**
     * Keeps like notices in arrival order, with at most one entry for each message UID through
     * addData.
     */
    class UpAdapter extends RecyclerView.Adapter<UpAdapter.MyViewHolder> {

        private List<ZanMessage> mDatas = new ArrayList<>();

        public UpAdapter() {
        }

        public void removeAll() {
            mDatas.clear();
            notifyDataSetChanged();
        }

        /**
         * position must be a valid index, or List.remove throws IndexOutOfBoundsException.
         */
        public void removeData(int position) {
            mDatas.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Does nothing when the object is no longer in the list, for example after an earlier
         * timed removal, so extra removals are harmless.
         */
        public void removeDataObj(ZanMessage data) {
            KLog.e("getMsgUID = " + data.getMsgUID());
            if (mDatas.contains(data)) {
                mDatas.remove(data);
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces an entry with the same UID or appends. For a list [uid1], adding another uid1
         * replaces index 0 and refreshes all rows, while adding uid2 appends at index 1 and
         * notifies that single insert.
         */
        public void addData(ZanMessage data) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getMsgUID().equals(data.getMsgUID())) {
                    mDatas.set(i, data);
                    notifyDataSetChanged();
                    return;
                }
            }
            mDatas.add(data);
            notifyItemInserted(mDatas.size() - 1);
        }

        /**
         * Each element goes through addData, so duplicates inside the list also collapse by UID.
         */
        public void addAll(List<ZanMessage> list) {
            for (int i = 0; i < list.size(); i++) {
                addData(list.get(i));
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(
                    RongSecActivityImpl.this).inflate(R.layout.activity_rong_conversation_zan_top_rv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The notice text depends on whether the current user is the liker, the liked, or
            // neither, and on whether the liker liked themselves.
            ZanMessage item = mDatas.get(position);

            // The current user id goes through IMHelper's conversion before the string comparison
            // against the message's IM user ids.
            boolean operatorIsMe = item.getOperatorImUserId().equals(IMHelper.targetIdIntToStr(Const.getUSER().getUserId()));
            boolean targetIsMe = item.getTargetImUserId().equals(IMHelper.targetIdIntToStr(Const.getUSER().getUserId()));
            boolean targetIsOperator = item.getOperatorImUserId().equals(item.getTargetImUserId());

            String operatorName = item.getOperatorUserName();
            String targetName = item.getTargetUserName();

            String show;

            // For example, when another user likes the current user the row reads that user's name
            // followed by "liked you"; when neither side is the current user it names both.
            if (operatorIsMe) {
                if (targetIsMe) {
                    show = "你赞了自己";
                } else {
                    show = "你赞了" + targetName;
                }
            } else {
                if (targetIsMe) {
                    show = operatorName + "赞了你";
                } else {
                    if (targetIsOperator) {
                        show = operatorName + "赞了自己";
                    } else {
                        show = operatorName + "赞了" + targetName;
                    }
                }
            }

            holder.zan_tv.setText(show);

            android.os.Message message = android.os.Message.obtain();
            message.what = 1;
            message.obj = item;
            // Every bind queues a removal after 2000 ms through handler. A rebind of the same item
            // queues another, and any later removal that finds no entry does nothing.
            handler.sendMessageDelayed(message, 2000);

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * The single text view that holds the like notice.
             */
            TextView zan_tv;

            public MyViewHolder(View view) {
                super(view);
                zan_tv = (TextView) view.findViewById(R.id.zan_tv);
            }
        }
    }

    /**
     * 群主ID
     */

    private void requestGroupCreatorId(String groupNo) {

        // Publishes the creator id string under the "group_creator_userId" RxBus tag for any
        // subscriber of that tag.
        ExiuNetWorkFactory.getInstance().iMGetGroupCreatorId(groupNo, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                RxBus.getInstance().send(result, "group_creator_userId");
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only code 1 is handled, and it carries the ZanMessage to remove from the like list.
            switch (msg.what) {
                case 1:
                    mUpAdapter.removeDataObj((ZanMessage) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void registerLaunchZan() {
        
        // A UIMessage on the "zan_detail" tag opens the like detail for that message, with the
        // current fragment passed along.
        RxBus.getInstance().toObservable(UIMessage.class, "zan_detail").compose(this.<UIMessage>bindToLifecycle()).subscribe(new RxBusSubscriber<UIMessage>() {
            @Override
            public void onReceive(UIMessage data) {
                LaunchUtilsSuper.getLoader().launchGroupZan(RongSecActivityImpl.this, data, fragment);
            }
        });
    }

    private void receiveGroupNameEdit() {
        
        // A renamed group arrives on the "groupModel" tag and its name replaces the title.
        RxBus.getInstance().toObservable(IMGroupViewModel.class, "groupModel").compose(this.<IMGroupViewModel>bindToLifecycle()).subscribe(new RxBusSubscriber<IMGroupViewModel>() {
            @Override
            public void onReceive(IMGroupViewModel data) {
                KLog.e("---- onReceive -> groupModel", " data = " + data);
                mTitle.setText(data.getName());
            }
        });
    }

    private void receiveExpComment() {
        
        // Any Boolean on this tag marks the talk as reviewed, whatever its value, and refreshes
        // both labels to the reviewed state.
        RxBus.getInstance().toObservable(Boolean.class, "OwnerExpertCommentFragment").compose(this.<Boolean>bindToLifecycle()).subscribe(new RxBusSubscriber<Boolean>() {
            @Override
            public void onReceive(Boolean data) {
                mTalkInfoResponse.setConsultant_HasReview(true);
                handleActionBarExpComment();
                // Finds the same button that the comment_btn field already holds.
                Button comment_btn = (Button) findViewById(R.id.comment_btn);
                comment_btn.setText("已评价");
            }
        });
    }

    private void setTypeStatusListener() {

        // The listener is static on RongIMClient, so registering here replaces any listener set
        // before.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {
                    // Only the first status in the collection is read, and an empty collection
                    // means the peer stopped, which puts back the intent title.
                    int count = typingStatusSet.size();
                    if (count > 0) {
                        Iterator<TypingStatus> iterator = typingStatusSet.iterator();
                        TypingStatus status = iterator.next();
                        String objectName = status.getTypingContentType();
                        // The typing content type is matched against the object names in the
                        // MessageTag annotations of TextMessage and VoiceMessage.
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if (objectName.equals(textTag.value())) {
                            // The title changes through mHandler, so the TextView is touched on
                            // the main thread that built the activity.
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            // Voice typing switches to the speaking title, and other content types
                            // leave the title as it is.
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    } else {
                        // Goes through mHandler too, so the title is restored on the main thread.
                        mHandler.sendEmptyMessage(SET_TARGETID_TITLE);
                    }
                }
            }
        });
    }

}
