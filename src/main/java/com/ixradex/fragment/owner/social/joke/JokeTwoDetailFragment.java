/*
 * Shows the detail page for one joke-style moment. The moment id and a "toComment" flag come from
 * the fragment arguments. onCreateView inflates the layout and starts the fetch. When the fetch
 * succeeds, initView binds the model's content, author, praise avatars, mixed text/image
 * description and comments. The page has two modes: the mixed description with a "look" button, or
 * the comment list with a bottom input bar. Like, collect, delete and comment actions change the
 * shared mViewModel only after the server succeeds, then push the whole model to RxBus through
 * notifyListRefresh. A tapped comment row becomes the reply target held in comments until a send
 * succeeds.
 */
package com.ixradex.fragment.owner.social.joke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.enums.EnumStatisticsType;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentPraiseViewModel;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton;
import com.ixradex.newexiu.newcomment.widget.ResizableImageView;
import com.ixradex.sdk.util.Callback;
import com.ixradex.sdk.util.img.PicturesCompressor;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class JokeTwoDetailFragment extends BaseFragment {


    /**
     * Filled in initView with one child per mixed description entry, in entry order. Text entries
     * become TextViews and every other type becomes an image view. An image whose load fails is
     * later swapped for a subsampling view.
     */
    private LinearLayout mMixList;
    /**
     * Read in onCreate before the view exists, so requestModel can use it from onCreateView. It is
     * also sent as the moments id on every new comment request.
     */
    private String momentId;
    /**
     * Stays null until requestModel's callback assigns it. initView and the show methods assume it
     * is set; notifyListRefresh checks for null itself.
     */
    private MomentViewModel mViewModel;
    private ScrollListView mList;
    /**
     * Root view kept so showCommentHideMix can hand it to initBottomComment when the page switches
     * to comment mode from a click.
     */
    private View view;
    /**
     * Taken from the "toComment" argument and left false when there are no arguments. initView
     * uses it only to pick which of the two modes the page opens in.
     */
    private boolean isToComment;
    private TextView tv_comment;
    private Button btn_look;
    private LinearLayout root;
    //评论对象
    private MomentComments comments;
    private EditText editText;
    /**
     * Reply hint above the input bar, looked up in onCreateView. A row tap shows it, typing real
     * text hides it, and a successful send hides it again.
     */
    private TextView extraInfo;


    /**
     * Key built by genkey from this class and a name. onCreate reads the moment id through get
     * under this key.
     */
    public static final String KEY_MOMENT_ID = genkey(JokeTwoDetailFragment.class, "MOMENT_ID");

    /**
     * Runs before onCreateView, so momentId is already set when the fetch starts. A null bundle
     * leaves isToComment false, but the id is still read through get.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isToComment = bundle.getBoolean("toComment");
        }
        momentId = (String) get(KEY_MOMENT_ID);
    }

    /**
     * The returned view is still empty at this point. requestModel fills it asynchronously through
     * initView once the moment arrives. extraInfo is looked up here because the row-tap and send
     * handlers use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(com.ixradex.exiucarowner.R.layout.fragment_joke_two_detail, container, false);
        extraInfo = (TextView) view.findViewById(R.id.extraInfo);
        requestModel(view);
        return view;
    }


    /**
     * Binds every section from mViewModel, so it must run only after requestModel has stored a
     * non-null model. It also assigns mMixList, mList, btn_look and root, which the two show
     * methods depend on.
     */
    private void initView(final View view) {

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll);
        // Resets the scroll position to the top before the content is populated.
        scrollView.smoothScrollTo(0, 0);

        LikeButton top_zan = (LikeButton) view.findViewById(R.id.top_zan);
        //已经点赞
        top_zan.setLiked(mViewModel.isPraised());
        // Liking and unliking both go through Const.login first. The local count and flag change
        // only when the server reports success, and the updated model is then broadcast. For
        // example, a count of 5 becomes 6 with praised true on like, and goes back to 5 on unlike.
        top_zan.setOnLikeListener(new LikeButton.OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Const.login(BaseMainActivity.getActivity(), JokeTwoDetailFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        ExiuNetWorkFactory.getInstance().momentsAddPraise(mViewModel.getMomentId(), new ExiuCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                mViewModel.setPraiseCount(mViewModel.getPraiseCount() + 1);
                                mViewModel.setPraised(true);
                                notifyListRefresh();
                            }
                        });
                    }
                });
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                Const.login(BaseMainActivity.getActivity(), JokeTwoDetailFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        ExiuNetWorkFactory.getInstance().momentsRemovePraise(mViewModel.getMomentId(), new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                mViewModel.setPraiseCount(mViewModel.getPraiseCount() - 1);
                                mViewModel.setPraised(false);
                                notifyListRefresh();
                            }
                        });
                    }
                });
            }
        });
        final ImageView top_collection = (ImageView) view.findViewById(com.ixradex.exiucarowner.R.id.top_collection);
        //如果是自己发布的 则显示删除按钮
        final boolean isUserPub = mViewModel.getUser().getUserId() == Const.getUSER().getUserId() ? true : false;
        if (isUserPub) {
            top_collection.setImageResource(com.ixradex.exiucarowner.R.drawable.carowner_delete_icon1);
        } else {
            top_collection.setImageResource(mViewModel.isCollected ? com.ixradex.exiucarowner.R.drawable.carowner_joke_two_collection_s_icon : com.ixradex.exiucarowner.R.drawable.carowner_joke_two_collection_n_icon);
        }
        top_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserPub) {
                    new RepickDialog(BaseMainActivity.getActivity()).showThree("删除笑话段子后不可恢复", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter() {
                        @Override
                        public void clickRightButton() {
                            // Deletion uses the no-loading callback. On success it shows a toast
                            // and pops this fragment from the stack. It then sends a local
                            // broadcast with the "FRIENDS_DEL_MOMENT" action, so any receiver
                            // registered for that action learns the moment is gone.
                            ExiuNetWorkFactory.getInstance().momentsRemove(mViewModel.getMomentId(), new ExiuNoLoadingCallback<Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    ToastUtil.showShort("删除成功");
                                    popStack();
                                    Intent intent = new Intent("FRIENDS_DEL_MOMENT");
                                    LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent);
                                }
                            });
                        }
                    });
                } else {
                    // The branch is chosen by isCollected at click time. The flag and the icon
                    // change together, and only inside the success callbacks, so a failed request
                    // leaves both unchanged.
                    if (mViewModel.isCollected) {
                        ExiuNetWorkFactory.getInstance().momentsRemoveCollect(mViewModel.getMomentId(), new ExiuNoLoadingCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                mViewModel.isCollected = false;
                                //取消收藏
                                top_collection.setImageResource(com.ixradex.exiucarowner.R.drawable.carowner_joke_two_collection_n_icon);
                            }
                        });
                    } else {
                        ExiuNetWorkFactory.getInstance().momentsAddCollect(mViewModel.getMomentId(), new ExiuNoLoadingCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                mViewModel.isCollected = true;
                                //收藏成功
                                top_collection.setImageResource(com.ixradex.exiucarowner.R.drawable.carowner_joke_two_collection_s_icon);
                            }
                        });
                    }
                }
            }
        });
        ImageView top_comment = (ImageView) view.findViewById(R.id.top_comment);
        top_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This order matters: showCommentHideMix calls initBottomComment, which assigns
                // editText. Until that has run once, editText is still null when the keyboard
                // helper is called.
                showCommentHideMix();
                CommonUtil.showKeyBoard(editText);
            }
        });
        ImageView top_share = (ImageView) view.findViewById(R.id.top_share);
        top_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the model's share data together with the full URL of the first stored
                // image in the moment's image contents.
                ShareManager.showShare(mViewModel.getShare(), ImageViewHelper.getFullUrl(ImageViewHelper.getFirstUrlFromPicStorages(mViewModel.getContent().getImgContents())));
            }
        });

        TextView tv_joke_content = (TextView) view.findViewById(R.id.tv_joke_content);
        tv_joke_content.setText(mViewModel.getContent().getTextContents());
        final ImageView iv_joke_img = (ImageView) view.findViewById(R.id.iv_joke_img);
        //没有图片

        if (CollectionUtil.isEmpty(mViewModel.getContent().getImgContents())) {
            iv_joke_img.setVisibility(View.GONE);
            tv_joke_content.setMinHeight(ScreenUtil.dp2px(30));
        } else {
            tv_joke_content.setMinHeight(ScreenUtil.dp2px(65));
            iv_joke_img.setVisibility(View.VISIBLE);
            ExiuGlideUtil.displayRound(iv_joke_img, mViewModel.getContent().getImgContents(), R.drawable.car_cart);
            iv_joke_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExiuImageGallery.show(iv_joke_img, mViewModel.getContent().getImgContents());
                }
            });
        }

        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
        TextView tv_name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
        TextView tv_time = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
        TextView tv_age = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_age);
        UserForSocialViewModel User = mViewModel.getUser();
        ExiuGlideUtil.displayCircle(iv_avatar, User.getHeadPortrait(), R.drawable.component_baidumapview_head_portrait);
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own avatar opens your own letter page through launch; any other
                // user id opens the other user's letter activity with that id. The same rule is
                // repeated for praise avatars and comment rows.
                if (mViewModel.getUser().getUserId() == Const.getUSER().getUserId()) {
                    launch(true, OwnerUserLetterFragment.class);
                } else {
                    OwnerOtherLetterActivity.Companion.show(activity, mViewModel.getUser().getUserId());
                }
            }
        });
        tv_name.setText(User.getNickName());
        tv_time.setText(DateUtil.transformDateNew(mViewModel.getContent().getCreateTime().toString()));
        tv_age.setText(User.getAgePrivacy());

        // The drawable stays null when sex is empty, which clears the gender icon. Only a value
        // equal to EnumSex.Male gets the man icon; any other non-empty value gets the woman icon.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(User.getSex())) {
            if (User.getSex().equals(EnumSex.Male)) {
                drawable = BaseMainActivity.getActivity().getResources().getDrawable(R.drawable.car_man);
            } else {
                drawable = BaseMainActivity.getActivity().getResources().getDrawable(R.drawable.car_woman);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        }
        iv_gender.setImageDrawable(drawable);

        LinearLayout ll_images = (LinearLayout) view.findViewById(R.id.ll_images);
        TextView tvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);
        // The avatar row is sized from the screen width. The praise count label is measured first,
        // because its width is taken out of the space left for avatars.
        int width = ScreenUtil.getDisplayW(getContext());
        int praiseCount = 0;
        // The number of avatars comes from the size of the praises list, while the label below
        // shows the model's praise count field. A null or empty list leaves zero avatars.
        if (!CollectionUtil.isEmpty(mViewModel.getPraises())) {
            praiseCount = mViewModel.getPraises().size();
        }
        tvPraiseNum.setText(String.valueOf(mViewModel.getPraiseCount()));
        tvPraiseNum.measure(0, 0);
        // Each avatar slot is 39dp, which is 34dp of image plus a 5dp margin; 72dp is reserved for
        // the other parts of the row. For example, at density 1 with a 360px screen and a 20px
        // label: (360 - 20 - 72) / 39 = 268 / 39 = 6 slots.
        final int showImageNum = (width - tvPraiseNum.getMeasuredWidth() - ScreenUtil.dp2px(72)) / ScreenUtil.dp2px(39);
        // With 6 slots and 4 praises, the expand icon stays invisible and 4 avatars are drawn.
        // With 10 praises, the icon shows and only 6 are drawn. When showNum is 0, the avatar row
        // and its divider are removed from the layout.
        view.findViewById(R.id.iv_all_praise).setVisibility(praiseCount < showImageNum ? View.INVISIBLE : View.VISIBLE);
        int showNum = praiseCount < showImageNum ? praiseCount : showImageNum;
        view.findViewById(R.id.ll_images_layout).setVisibility(showNum == 0 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.view_images_line).setVisibility(showNum == 0 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.iv_all_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Adds one avatar per slot, built in code with the application context. Each avatar opens
        // the praising user's letter page using the same own-or-other rule as the author avatar.
        for (int j = 0; j < showNum; j++) {
            final MomentPraiseViewModel userForSocialViewModel = mViewModel.getPraises().get(j);
            ImageView imageView = new ImageView(ExiuApplication.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(34), ScreenUtil.dp2px(34));
            lp.leftMargin = ScreenUtil.dp2px(5);
            imageView.setLayoutParams(lp);
            ImageViewHelper.displayRound(imageView, userForSocialViewModel.getUser().getHeadPortrait(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userForSocialViewModel.getUser().getUserId() == Const.getUSER().getUserId()) {
                        launch(true, OwnerUserLetterFragment.class);
                    } else {
                        OwnerOtherLetterActivity.Companion.show(activity, userForSocialViewModel.getUser().getUserId());
                    }
                }
            });
            ll_images.addView(imageView);
        }


        mMixList = (LinearLayout) view.findViewById(R.id.list_mix);
        // The visibility set here is set again by showMixHideComment and showCommentHideMix when
        // initView ends. The child views are built here once, in entry order.
        if (CollectionUtil.isEmpty(mViewModel.getContent().getMixedDesc())) {
            mMixList.setVisibility(View.GONE);
        } else {
            mMixList.setVisibility(View.VISIBLE);
            List<DescInfo> descInfos = mViewModel.getContent().getMixedDesc();
            for (int i = 0; i < descInfos.size(); i++) {
                DescInfo descInfo = descInfos.get(i);
                // Only entries of type Text become text views. Every other type is treated as an
                // image path and turned into a full URL.
                if (descInfo.getType().equals(EnumDescType.Text)) {
                    TextView textView = new TextView(ExiuApplication.getContext());
                    textView.setTextSize(16f);
                    textView.setLineSpacing(1, 1.3f);
                    textView.setTextColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C2));
                    textView.setText(descInfo.getContent());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mMixList.addView(textView, layoutParams);
                } else {
                    final String url = ImageViewHelper.getFullUrl(descInfo.getContent());
                    // The placeholder view is added to the list before loading starts. It takes
                    // its slot right away and resizes once the image arrives.
                    final ResizableImageView imageViewGif = new ResizableImageView(ExiuApplication.getContext());
                    imageViewGif.setAdjustViewBounds(true);
                    imageViewGif.setImageResource(R.drawable.mer_defu_h);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, ScreenUtil.dp2px(5), 0, 0);
                    mMixList.addView(imageViewGif, layoutParams);
                    ImageViewHelper.loadImage(url, imageViewGif, ExiuApplication.getContext());
                    // The listener returns false in both methods, so Glide still applies its
                    // normal result handling after the callback runs. Only a failure changes the
                    // layout.
                    ExiuGlideUtil.displayImage(imageViewGif, url, R.drawable.mer_defu_h, new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Fall back to a subsampling view when the regular image load fails
                            mMixList.removeView(imageViewGif);
                            final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(ExiuApplication.getContext());
                            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                            imageView.setMinScale(1.0f);
                            imageView.setMaxScale(15);
                            // Downloads the raw file rather than a drawable, so the subsampling
                            // view can decode it from disk in tiles.
                            Glide.with(activity).load(url).downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                    // Only the image bounds are decoded, so the file's width is
                                    // read without loading its pixels.
                                    float w = ScreenUtil.getDisplayW(ExiuApplication.getContext()) - ScreenUtil.dp2px(20);
                                    BitmapFactory.Options options = PicturesCompressor.createOptions();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(resource.getAbsolutePath(), options);
                                    // The scale maps the image width onto the screen width minus
                                    // 20dp. For example, a 1080px screen at density 3 leaves 1080
                                    // - 60 = 1020px; a 2040px-wide image then gets scale 0.5,
                                    // anchored at the top-left corner with no rotation.
                                    float min = w / options.outWidth;
                                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(min, new PointF(0, 0), 0));
                                }
                            });
                            // With zoom and pan turned off, the subsampling view acts as a fixed
                            // full-width image inside the scroll view.
                            imageView.setZoomEnabled(false);
                            imageView.setPanEnabled(false);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, ScreenUtil.dp2px(5), 0, 0);
                            mMixList.addView(imageView, layoutParams);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    });
                }
            }
        }


        mList = (ScrollListView) view.findViewById(R.id.list_comment);

        // The adapter is built from the model's comments list. Row taps read the reply target from
        // that same model list by position.
        final MyAdapter adapter = new MyAdapter(mViewModel.getComments());
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row selects it as the reply target. requestSendComment reads it, and
                // it stays selected until another row is tapped or the comment is sent.
                comments = mViewModel.getComments().get(position);
                extraInfo.setVisibility(View.VISIBLE);
                // The hint reads "reply to" plus the nickname, or the label for "me" when the
                // tapped comment belongs to the current user.
                String name = comments.getUser().getNickName();
                if (comments.getUser().getUserId() == Const.getUSER().getUserId()) {
                    name = "我";
                }
                extraInfo.setText("回复" + name + ":");
            }
        });
        btn_look = (Button) view.findViewById(R.id.btn_look);
        root = (LinearLayout) view.findViewById(net.draberex.R.id.root);
        // The "look" button and the top comment icon both switch the page to comment mode. The
        // root container is made visible in both modes.
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentHideMix();
            }
        });
        // Picks the opening mode. Comment mode also runs initBottomComment right away, so editText
        // is ready before any click.
        if (isToComment) {
            showCommentHideMix();
        } else {
            showMixHideComment();
        }
    }

    /**
     * Sends the whole model on RxBus under the "FrsNearByFragment2" tag, so a subscriber there can
     * pick up the changed counts and flags. The null check covers calls, such as a back press,
     * that happen before the fetch finishes.
     */
    private void notifyListRefresh() {

        if (mViewModel != null) {
            RxBus.getInstance().send(mViewModel, "FrsNearByFragment2");
        }
    }

    /**
     * Shows the mix list only when the moment has mixed description entries. The "look" button is
     * shown and the comment list is hidden.
     */
    private void showMixHideComment() {
        if (CollectionUtil.isEmpty(mViewModel.getContent().getMixedDesc())) {
            mMixList.setVisibility(View.GONE);
        } else {
            mMixList.setVisibility(View.VISIBLE);
        }
        btn_look.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the description and the button and shows the comments. It calls initBottomComment on
     * every switch, which re-fetches the input views and re-attaches their listeners.
     */
    private void showCommentHideMix() {
        mMixList.setVisibility(View.GONE);
        btn_look.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        initBottomComment(view);
    }

    /**
     * Adapter for the comment list. It keeps a reference to its list in the inherited data field,
     * and both setters refresh the list view right away.
     */
    private class MyAdapter extends MyBaseAdapter<MomentComments> {
        public MyAdapter(List<MomentComments> data) {
            super(data);
        }

        /**
         * Inserts at index 0, so a newly sent comment appears at the top without reloading the
         * list.
         */
        public void setDataFirst(MomentComments comments) {
            data.add(0, comments);
            notifyDataSetChanged();
        }

        /**
         * Swaps the list reference itself instead of copying entries into the current list.
         */
        public void setData(List<MomentComments> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder getMyViewHolder() {
            return new MyViewHolder<MomentComments>() {

                private ImageView iv_avatar;
                private TextView tv_name;
                private TextView tv_zodiac;
                private TextView tv_constellation;
                private TextView tv_time;
                private TextView tv_content;
                private TextView tv_distance;

                @Override
                public void setData(final MomentComments data, int position, View convertView, ViewGroup parent) {
                    UserForSocialViewModel user = data.getUser();
                    ImageViewHelper.displayRoundImage(iv_avatar, ImageViewHelper.getFirstUrlFromPicStorages(
                            user.getHeadPortrait()), R.drawable.car_ic_defu);
                    iv_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getUser().getUserId() == Const.getUSER().getUserId()) {
                                launch(true, OwnerUserLetterFragment.class);
                            } else {
                                OwnerOtherLetterActivity.Companion.show(activity, data.getUser().getUserId());
                            }
                        }
                    });

                    // A row counts as a reply only when both the commented user name and the
                    // quoted comment id are non-empty. Zodiac and constellation are cleared in
                    // that case because recycled rows may still hold values from a plain comment.
                    if (!TextUtils.isEmpty(data.getCommentedUserName()) && !TextUtils.isEmpty(data.getQuoteCommentsId())) {
                        String name = user.getNickName();
                        if (user.getUserId() == Const.getUSER().getUserId()) {
                            name = "我";
                        }
                        tv_name.setText(name + " 回复 " + data.getCommentedUserName());
                        tv_zodiac.setText("");
                        tv_constellation.setText("");
                    } else {
                        tv_name.setText(user.getNickName());
                        tv_zodiac.setText(user.getZodiac4Show2());
                        tv_constellation.setText(user.getConstellation());
                    }
                    tv_time.setText( DateUtil.transformDateNew(data.getCreateDate()));
                    tv_content.setText(data.getComments());

                    // Your own comment shows a delete label, which asks for confirmation first.
                    // For other comments the distance is shown and the listener is cleared, so a
                    // recycled row does not keep a delete action from an earlier comment.
                    if (Const.getUSER().getUserId() == data.getUser().getUserId()) {
                        tv_distance.setText("删除");
                        tv_distance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new RepickDialog(activity).showThree("删除后不可恢复", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter() {
                                    @Override
                                    public void clickRightButton() {
                                        deleteComment(data);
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
                    View view = View.inflate(BaseMainActivity.getActivity(),
                            R.layout.include_frs_common_below_list_item, null);
                    iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                    tv_name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
                    tv_zodiac = (TextView) view.findViewById(R.id.tv_zodiac);
                    tv_constellation = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_constellation);
                    tv_time = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
                    tv_content = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_content);
                    tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                    return view;
                }
            };
        }

        /**
         * The row is removed, the list refreshed and the model's comment count lowered by one only
         * after the server confirms the delete. The model is then broadcast.
         */
        private void deleteComment(final MomentComments data) {
            ExiuNetWorkFactory.getInstance().momentsRemoveComment(data.getMomentCommentsId(), new ExiuCallBack<Void>() {
                @Override
                public void onSuccess(Void myObjT) {
                    ToastUtil.showShort("删除成功");
                    MyAdapter.this.data.remove(data);
                    notifyDataSetChanged();
                    mViewModel.setCommentsCount(mViewModel.getCommentsCount() - 1);
                    notifyListRefresh();
                }
            });
        }
    }

    /**
     * Finds the bottom input bar, gives it a white background, focuses the input and wires typing
     * and send. It reassigns editText each time it runs.
     */
    private void initBottomComment(View view) {
        LinearLayout edtLayout = (LinearLayout) view.findViewById(R.id.editTextBodyLl);
        edtLayout.setBackgroundColor(BaseMainActivity.getActivity().getResources().getColor(com.ixradex.exiucarowner.R.color.white));

        editText = (EditText) view.findViewById(R.id.circleEt);
        editText.requestFocus();
        editText.isFocusableInTouchMode();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reply hint hides as soon as the text has non-whitespace content, and it
                // stays hidden if the text is cleared. The reply target in comments is not reset
                // here.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    extraInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView sendTv = (TextView) view.findViewById(R.id.sendTv);

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is gated by Const.login. The text is read and trimmed inside the success
                // callback, so the text sent is whatever the field holds after login completes.
                Const.login(BaseMainActivity.getActivity(), JokeTwoDetailFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        requestSendComment(editText, editText.getText().toString().trim());
                    }
                });
            }
        });
    }

    /**
     * Text that is empty after trimming only shows a toast, and no request is made. Otherwise the
     * request carries momentId, the content, and the reply target's comment id, or an empty id for
     * a top-level comment.
     */
    private void requestSendComment(final EditText editText, String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入您的评论内容");
        } else {
            AddCommentRequest request = new AddCommentRequest();
            request.setMomentsId(momentId);
            request.setCommentContent(content);
            if (comments != null) {
                request.setCommentId(comments.getMomentCommentsId());
            } else {
                request.setCommentId("");
            }
            ExiuNetWorkFactory.getInstance().momentsAddComment(request, new ExiuCallBack<MomentComments>() {
                @Override
                public void onSuccess(MomentComments data) {
                    ToastUtil.showShort("发表评论成功");
                    // The comment is added at the top of the list and the count goes up only when
                    // the server returns the new comment. The input, the reply hint and the reply
                    // target are cleared either way.
                    if (data != null) {
                        ((MyAdapter) mList.getAdapter()).setDataFirst(data);
                        mViewModel.setCommentsCount(mViewModel.getCommentsCount() + 1);
                    }
                    if (editText != null) {
                        editText.setText("");
                    }
                    extraInfo.setVisibility(View.GONE);
                    comments = null;
                    notifyListRefresh();
                }
            });
        }
    }

    /*****
     * 显示文字和图片混排
     */
    private class MyDescAdapter2 extends BaseAdapter {
        /**
         * The adapter keeps its own list and copies entries into it. A null or empty input leaves
         * it empty, with no refresh call.
         */
        private List<DescInfo> data = new ArrayList<>();

        public MyDescAdapter2(List<DescInfo> data) {
            setAllData(data);
        }

        private void setAllData(List<DescInfo> data) {
            if (!CollectionUtil.isEmpty(data)) {
                this.data.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built from data by position, so getItem returns nothing and the item id is
            // simply the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the holder stored in the view tag. Each row shows either its text or
         * its image and hides the other, because a recycled row may have shown the other kind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KLog.e("==== getView position = " + position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.item_active_detail_desc_list, null);
                holder.item_desc_tv = (TextView) convertView.findViewById(R.id.item_desc_tv);
                holder.item_desc_iv = (ImageView) convertView.findViewById(R.id.item_desc_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (data.get(position).getType().equals(EnumDescType.Text)) {
                holder.item_desc_tv.setVisibility(View.VISIBLE);
                holder.item_desc_iv.setVisibility(View.GONE);
                holder.item_desc_tv.setText(data.get(position).getContent());
            } else {
                holder.item_desc_tv.setVisibility(View.GONE);
                holder.item_desc_iv.setVisibility(View.VISIBLE);
                String url = ImageViewHelper.getFullUrl(data.get(position).getContent());
                // URLs ending in ".gif" are loaded as animated GIFs, capped at 800 by 800, with
                // source disk caching and center fitting. The context is cast to Activity for this
                // call. All other images go through ImageViewHelper.
                if (url.endsWith(".gif")) {
                    Glide.with((Activity) getContext()).load(url).asGif()
                            .override(800, 800)
                            .placeholder(com.ixradex.exiucarowner.R.drawable.exiu_default_3_1)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .fitCenter()
                            .into(holder.item_desc_iv);
                } else {
                    ImageViewHelper.displayImage(holder.item_desc_iv, url, null);
                }


            }
            return convertView;
        }

        /**
         * Holds the two child views of one description row so getView looks them up only once per
         * inflated row.
         */
        class ViewHolder {
            private ImageView item_desc_iv;
            private TextView item_desc_tv;
        }


    }


    /**
     * The statistics type is set on the shared client info before the fetch is issued. A null
     * moment pops this fragment; a valid one is stored, bound through initView, and then followed
     * by a message count refresh.
     */
    private void requestModel(final View view) {
        ClientCommonInfo.getInstance().setStatisticsType(EnumStatisticsType.MomentView);
        ExiuNetWorkFactory.getInstance().momentsGetMoment(momentId, new ExiuCallBack<MomentViewModel>() {
            @Override
            public void onSuccess(MomentViewModel object) {
                if (object == null) {
                    popStack();
                } else {
                    mViewModel = object;
                    initView(view);
                    MsgCount.requestMsgCount();
                }
            }
        });

    }

    /**
     * Broadcasts the current model before the default back handling runs, so listeners receive the
     * final praise, comment and collection state.
     */
    @Override
    public boolean onBackPressed() {
        notifyListRefresh();
        return super.onBackPressed();
    }

    /**
     * Pauses this fragment's Glide requests while it is not visible. onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }


    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }


}
