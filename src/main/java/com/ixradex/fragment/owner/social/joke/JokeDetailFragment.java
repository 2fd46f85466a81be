/*
 * Shows one moment (a text post with optional images and a mixed text/image description) fetched
 * by id, and lets the user like, share, comment on and reply to it. onCreate reads the moment id
 * and an open-comments flag, onCreateView inflates the layout and starts requestModel, and only
 * that request's success callback stores mViewModel and runs initView, so every handler wired
 * there can assume the model is loaded. initView switches between the description panel and the
 * comment panel; opening the comment panel also wires the bottom input box to requestSendComment.
 * Praise, comment-add and comment-delete callbacks adjust counts on the shared model and publish
 * it over RxBus through notifyListRefresh.
 */
package com.ixradex.fragment.owner.social.joke;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class JokeDetailFragment extends BaseFragment {

	/**
	 * Root of the inflated layout; the praise callbacks use it later to find the count label
	 * again.
	 */
	private View view;
	/**
	 * Null until requestModel succeeds; notifyListRefresh checks for null because back navigation
	 * can happen before the moment arrives.
	 */
	private MomentViewModel mViewModel;

	/**
	 * Argument key under which the caller passes the moment id; read in onCreate.
	 */
	public static final String KEY_MOMENT_ID = BaseFragment.genkey(JokeDetailFragment
			.class, "MOMENT_ID");
	private String momentId;
	private ScrollListView mList;
	private EditText editText;
	/**
	 * Comment the next send replies to; null means a top-level comment, which requestSendComment
	 * sends with an empty comment id.
	 */
	private MomentComments comments;
	/**
	 * Reply hint label, looked up in onCreateView before the model loads because the item-click
	 * handler and the text watcher both toggle it.
	 */
	private TextView extraInfo;
	private LinearLayout mMixList;
	private Button btn_look;
	/**
	 * Read from the "toComment" argument in onCreate; initView uses it to pick which panel opens
	 * first.
	 */
	private boolean isToComment;//是否从点击评论跳转过来的
	private LinearLayout root;
	private TextView tv_comment;
	/**
	 * Kept so that initBottomComment, which runs every time the comment panel opens, can detach
	 * the previous watcher before attaching a new one instead of stacking them.
	 */
	private TextWatcher commentWatcher;

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// With no arguments the flag keeps its default false, so the description panel opens
		// first.
		if (bundle != null) {
			isToComment = bundle.getBoolean("toComment");
		}
		momentId = (String) get(KEY_MOMENT_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_joke_detail, container, false);
		// Top padding equal to the status bar height keeps the content below the status bar.
		view.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
		extraInfo = (TextView) view.findViewById(R.id.extraInfo);
		// The fetch is asynchronous; the view returned next is still unfilled and is populated by
		// initView once the moment arrives.
		requestModel(view);
		return view;
	}

	/**
	 * Requires mViewModel to be set; it is only called from requestModel's success callback.
	 */
	private void initView(View view) {
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll);
		scrollView.smoothScrollTo(0, 0);

		ImageView top_back = (ImageView) view.findViewById(R.id.top_back);
		// Hides the keyboard before leaving, then publishes the model so the list behind this
		// screen picks up any like or comment changes.
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (editText != null) {
					CommonUtil.hideKeyBoard(editText);
				}
				popStack();
				notifyListRefresh();
			}
		});
		final LikeButton top_zan = (LikeButton) view.findViewById(R.id.top_zan);
		// Initial like state comes from the model, so the button matches the server's view on
		// open.
		top_zan.setLiked(mViewModel.isPraised());
		top_zan.setOnLikeListener(new LikeButton.OnLikeListener() {
			@Override
			public void liked(LikeButton likeButton) {
				Const.login(BaseMainActivity.getActivity(), JokeDetailFragment.this, new Callback() {
					@Override
					public void onSuccess(Object result) {
						// The praise request runs only inside the login callback's onSuccess; on
						// success the count is bumped locally rather than refetched, e.g. 4
						// becomes 5 and the label shows "5".
						ExiuNetWorkFactory.getInstance().momentsAddPraise(mViewModel.getMomentId(), new ExiuCallBack<String>() {
							@Override
							public void onSuccess(String param) {
								mViewModel.setPraiseCount(mViewModel.getPraiseCount() + 1);
								mViewModel.setPraised(true);
								((TextView) JokeDetailFragment.this.view.findViewById(R.id.tv_praise_num))
										.setText(String.valueOf(mViewModel.getPraiseCount()));
								notifyListRefresh();
							}
						});
					}
				});

			}

			@Override public void unLiked(LikeButton likeButton) {
				Const.login(BaseMainActivity.getActivity(), JokeDetailFragment.this, new Callback() {
					@Override
					public void onSuccess(Object result) {

						// Mirror of the liked path: after login and a successful removal the local
						// count drops by one and the model is published.
						ExiuNetWorkFactory.getInstance().momentsRemovePraise(mViewModel.getMomentId(), new ExiuCallBack<Void>() {
							@Override
							public void onSuccess(Void param) {
								mViewModel.setPraiseCount(mViewModel.getPraiseCount() - 1);
								mViewModel.setPraised(false);
								((TextView) JokeDetailFragment.this.view.findViewById(R.id.tv_praise_num))
										.setText(String.valueOf(mViewModel.getPraiseCount()));
								notifyListRefresh();
							}
						});
					}
				});
			}
		});
		ImageView top_comment = (ImageView) view.findViewById(R.id.top_comment);
		// Opening comments also rebinds the bottom input, so the keyboard is shown only after
		// editText has been looked up.
		top_comment.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showCommentHideMix();
				CommonUtil.showKeyBoard(editText);
			}
		});
		ImageView top_share = (ImageView) view.findViewById(R.id.top_share);
		top_share.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The first image of the post's content serves as the share thumbnail.
				ShareManager.showShare(mViewModel.getShare(), ImageViewHelper.getFullUrl(
						ImageViewHelper.getFirstUrlFromPicStorages(mViewModel.getContent()
								.getImgContents())));
			}
		});

		TextView tv_joke_content = (TextView) view.findViewById(R.id.tv_joke_content);
		tv_joke_content.setText(mViewModel.getContent().getTextContents());
		final ImageView iv_joke_img = (ImageView) view.findViewById(R.id.iv_joke_img);
		// Without images the picture is hidden and the text needs only 30dp; with an image the
		// text gets 65dp of minimum height.
		if (CollectionUtil.isEmpty(mViewModel.getContent().getImgContents())) {
			iv_joke_img.setVisibility(View.GONE);
			tv_joke_content.setMinHeight(ScreenUtil.dp2px(30));
		} else {
			tv_joke_content.setMinHeight(ScreenUtil.dp2px(65));
			iv_joke_img.setVisibility(View.VISIBLE);
			ImageViewHelper.displayImage(iv_joke_img, ImageViewHelper.getFirstUrlFromPicStorages(
					mViewModel.getContent().getImgContents()), null);
			iv_joke_img.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The gallery receives the full image list, although the inline view shows
					// only the first image.
					ExiuImageGallery.show(iv_joke_img,
							mViewModel.getContent().getImgContents());
				}
			});
		}

		ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		ImageView iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
		TextView tv_name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
		TextView tv_time = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
		TextView tv_age = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_age);

		UserForSocialViewModel user = mViewModel.getUser();
		ImageViewHelper.displayRound3dp(iv_avatar, user.getHeadPortrait(), R.drawable.car_ic_defu);
		iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Tapping one's own avatar opens the own-letter screen, any other user opens the
				// other-user screen with that user's id; the same rule is used for praise avatars
				// and comment avatars.
				if (mViewModel.getUser().getUserId() == Const.getUSER().getUserId()) {
					launch(true, OwnerUserLetterFragment.class);
				} else {
					OwnerOtherLetterActivity.Companion.show(activity, mViewModel.getUser().getUserId());
				}
			}
		});
		tv_name.setText(user.getNickName());
		tv_time.setText(DateUtil.transformDateNew(mViewModel.getContent()
				.getCreateTime().toString()));
		tv_age.setText(user.getAgePrivacy());
		Drawable leftDrawable1 = null;
		// The gender icon is set only when a sex value is present; otherwise leftDrawable1 stays
		// null and iv_gender is cleared.
		if (!TextUtils.isEmpty(user.getSex())) {
			if (user.getSex().equals(EnumSex.Male)) {
				leftDrawable1 = BaseMainActivity.getActivity()
						.getResources()
						.getDrawable(R.drawable.car_man);
			} else {
				leftDrawable1 = BaseMainActivity.getActivity()
						.getResources()
						.getDrawable(R.drawable.car_woman);
			}
			leftDrawable1.setBounds(0, 0, leftDrawable1.getMinimumWidth(),
					leftDrawable1.getMinimumHeight());
		}

		iv_gender.setImageDrawable(leftDrawable1);

		LinearLayout ll_images = (LinearLayout) view.findViewById(R.id.ll_images);

		TextView tvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);
		int displayW = ScreenUtil.getDisplayW(getContext());
		int realW = displayW;
		// A null or empty praise list counts as zero praisers.
		int size = CollectionUtil.isEmpty(mViewModel.getPraises()) ? 0 : mViewModel.getPraises()
				.size();
		tvPraiseNum.setText(String.valueOf(mViewModel.getPraiseCount()));
		// Measuring with zero (unspecified) specs gives the label's natural width before layout
		// has run.
		tvPraiseNum.measure(0, 0);
		// Space left for avatars is the screen width minus the count label and 72dp of fixed
		// margins; each avatar takes 34dp plus a 5dp left margin, hence the 39dp divisor. Example
		// on a 1080px, 3x screen with a 30px label: 1080 - 30 - 216 = 834, and 834 / 117 gives 7
		// slots.
		realW = displayW - tvPraiseNum.getMeasuredWidth() - ScreenUtil.dp2px(72);
		int cont = realW / ScreenUtil.dp2px(39);
		// The "all praises" arrow appears only when there are at least as many praisers as slots,
		// e.g. 7 or more in the example; INVISIBLE keeps its space so the row does not shift.
		view.findViewById(R.id.iv_all_praise)
				.setVisibility(size < cont ? View.INVISIBLE : View.VISIBLE);
		// With fewer praisers than slots only the real ones are drawn, e.g. 5 of 7 slots.
		if (size < cont) {
			cont = size;
		}
		// With no praisers both the avatar row and its divider line are removed from the layout.
		view.findViewById(R.id.ll_images_layout)
				.setVisibility(cont == 0 ? View.GONE : View.VISIBLE);

		view.findViewById(R.id.view_images_line)
				.setVisibility(cont == 0 ? View.GONE : View.VISIBLE);

		view.findViewById(R.id.iv_all_praise)
				.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
					}
				});

		// Each avatar is built in code at 34dp square and opens that praiser's profile when
		// tapped.
		for (int i = 0; i < cont; i++) {
			final MomentPraiseViewModel userForSocialViewModel = mViewModel.getPraises().get(i);
			ImageView imageView = new ImageView(ExiuApplication.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ScreenUtil.dp2px(34), ScreenUtil.dp2px(34));
			layoutParams.leftMargin = ScreenUtil.dp2px(5);
			imageView.setLayoutParams(layoutParams);
			ImageViewHelper.displayRound(imageView, userForSocialViewModel.getUser()
					.getHeadPortrait(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (userForSocialViewModel.getUser().getUserId() == Const.getUSER().getUserId()) {
						launch(true, OwnerUserLetterFragment.class);
					} else {
						OwnerOtherLetterActivity.Companion.show(activity, userForSocialViewModel.getUser()
								.getUserId());
					}
				}
			});
			ll_images.addView(imageView);
		}

		mMixList = (LinearLayout) view.findViewById(R.id.list_mix);
		// Text items become styled TextViews; every other item is treated as an image path and
		// resolved to a full URL.
		if (CollectionUtil.isEmpty(mViewModel.getContent().getMixedDesc())) {
			mMixList.setVisibility(View.GONE);
		} else {
			mMixList.setVisibility(View.VISIBLE);
			List<DescInfo> mixedDesc = mViewModel.getContent().getMixedDesc();
			for (int i = 0; i < mixedDesc.size(); i++) {
				DescInfo descInfo = mixedDesc.get(i);
				if (descInfo.getType().equals(EnumDescType.Text)) {
					TextView textView = new TextView(ExiuApplication.getContext());
					textView.setTextSize(16);
					textView.setLineSpacing(1.0f, 1.3f);
					textView.setTextColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C2));
					textView.setText(descInfo.getContent());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					mMixList.addView(textView, layoutParams);
				} else {
					String url = ImageViewHelper.getFullUrl(descInfo.getContent());
					// URLs ending in "gif" go to a plain resizable view with a placeholder; all
					// other images use the subsampling view so large bitmaps can be shown without
					// decoding them whole.
					if (url.endsWith("gif")) {
						ResizableImageView imageViewGif = new ResizableImageView(
								ExiuApplication.getContext());
						imageViewGif.setAdjustViewBounds(true);
						imageViewGif.setImageResource(R.drawable.mer_defu_h);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, ScreenUtil.dp2px(5), 0, 0);
						mMixList.addView(imageViewGif, layoutParams);
						ImageViewHelper.loadImage(url, imageViewGif, ExiuApplication.getContext());
					} else {
						final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(
								ExiuApplication.getContext());
						imageView.setMinimumScaleType(3);
						imageView.setMinScale(1);
						imageView.setMaxScale(15);
						// The file is downloaded first, and only its bounds are decoded to get the
						// width; the scale fits that width to the screen minus 20dp. Example: a
						// 1020px window and a 2040px-wide image give scale 0.5, anchored at the
						// top-left corner with no rotation.
						Glide.with(activity)
								.load(url)
								.downloadOnly(new SimpleTarget<File>() {
									@Override public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
										float windowWidth = (float) (ScreenUtil.getDisplayW(ExiuApplication.getContext()) - ScreenUtil.dp2px(
												20));
										BitmapFactory.Options options = PicturesCompressor.createOptions();
										options.inJustDecodeBounds = true;
										BitmapFactory.decodeFile(resource.getAbsolutePath(), options);
										int originW = options.outWidth;
										float scale = windowWidth / originW;
										imageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
												new ImageViewState(scale, new PointF(0, 0), 0));
									}
								});
						// Zoom and pan are off, so the image acts as a static picture inside the
						// outer scroll view.
						imageView.setZoomEnabled(false);
						imageView.setPanEnabled(false);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, ScreenUtil.dp2px(5), 0, 0);
						mMixList.addView(imageView, layoutParams);
					}
				}
			}
		}

		//评论列表展示
		mList = (ScrollListView) view.findViewById(R.id.list_comment);
		// Item clicks index mViewModel.getComments() by list position, so this relies on the
		// adapter showing that same list in the same order.
		mList.setAdapter(new MyAdapter(mViewModel.getComments()));
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a comment makes it the reply target for the next send. It stays the
				// target until another comment is tapped or the comment is sent.
				comments = mViewModel.getComments().get(position);
				extraInfo.setVisibility(View.VISIBLE);
				String shownName = comments.getUser().getNickName();
				// Replies to one's own comment show a fixed self label instead of the nickname.
				if (comments.getUser().getUserId() == Const.getUSER().getUserId()) {
					shownName = "我";
				}
				extraInfo.setText("回复" + shownName + ":");
			}
		});
		//底部查看全部评论的按钮
		btn_look = (Button) view.findViewById(R.id.btn_look);
		//底部写评论的按钮

		root = (LinearLayout) view.findViewById(net.draberex.R.id.root);
		// The "view all comments" button only switches panels; the comments are already loaded
		// with the moment.
		btn_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentHideMix();
			}
		});

		// Entering from a comment tap opens the comment panel directly; otherwise the description
		// shows first.
		if (isToComment) {
			showCommentHideMix();
		} else {
			showMixHideComment();
		}
	}

	/**
	 * Publishes the current model under a fixed RxBus tag so a subscriber to that tag can update
	 * its copy; does nothing before the moment has loaded.
	 */
	private void notifyListRefresh() {
		if (mViewModel != null) {
			RxBus.getInstance().send(mViewModel, "FrsNearByFragment2");
		}
	}

	/**
	 * The description panel is shown only when there is mixed content; the comment list is hidden
	 * and the "view all" button is offered instead.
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
	 * Each switch to comments calls initBottomComment again, which rebinds the watcher and the
	 * send button.
	 */
	private void showCommentHideMix() {
		mMixList.setVisibility(View.GONE);
		btn_look.setVisibility(View.GONE);
		mList.setVisibility(View.VISIBLE);
		root.setVisibility(View.VISIBLE);
		initBottomComment(view);
	}

	private void initBottomComment(View view) {
		LinearLayout edtLayout = (LinearLayout) (view.findViewById(R.id.editTextBodyLl));
		edtLayout.setBackgroundColor(BaseMainActivity.getActivity()
				.getResources()
				.getColor(com.ixradex.exiucarowner.R.color.white));
		editText = (EditText) view.findViewById(R.id.circleEt);
		// Requesting focus here lets the caller show the keyboard straight away.
		editText.requestFocus();
		editText.isFocusableInTouchMode();
		if (commentWatcher != null) {
			editText.removeTextChangedListener(commentWatcher);
		}
		commentWatcher = new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Typing any non-blank text hides the reply hint; the reply target itself is not
			// cleared here.
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
					extraInfo.setVisibility(View.GONE);
				}
			}
			@Override public void afterTextChanged(Editable s) {}
		};
		editText.addTextChangedListener(commentWatcher);
		TextView sendTv = (TextView) view.findViewById(R.id.sendTv);
		sendTv.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Sending requires login, and the text is trimmed before use, so a message of
				// spaces only counts as empty.
				Const.login(BaseMainActivity.getActivity(), JokeDetailFragment.this, new Callback() {
					@Override
					public void onSuccess(Object result) {
						requestSendComment(editText, editText.getText().toString().trim());
					}
				});

			}
		});
	}

	/**
	 * Blank content only shows a toast and sends nothing; otherwise the request carries the moment
	 * id, the text and either the target comment's id or an empty string.
	 */
	private void requestSendComment(EditText editText, String content) {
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
			ExiuNetWorkFactory.getInstance()
					.momentsAddComment(request, new ExiuCallBack<MomentComments>() {
						@Override public void onSuccess(MomentComments param) {
							ToastUtil.showShort("发表评论成功");
							// A null result skips the list insert and count change, but the input,
							// hint and reply target are still reset and the model is still
							// published.
							if (param != null) {
								((MyAdapter) mList.getAdapter()).setDataFirst(param);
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

	private void requestModel(final View view) {
		// Marks the statistics type on the shared ClientCommonInfo before the fetch is made.
		ClientCommonInfo.getInstance().setStatisticsType(EnumStatisticsType.MomentView);
		ExiuNetWorkFactory.getInstance().momentsGetMoment(momentId, new ExiuCallBack<MomentViewModel>() {
			@Override public void onSuccess(MomentViewModel param) {
				// A null moment closes this screen, so initView never runs without a model.
				if (param == null) {
					popStack();
					return;
				}
				mViewModel = param;
				initView(view);
				// Message counts are refreshed once the moment has been shown.
				MsgCount.requestMsgCount();
			}
		});
	}

	/**
	 * Publishes the model before the base class handles the back press, so the list sees like and
	 * comment changes.
	 */
	@Override public boolean onBackPressed() {
		notifyListRefresh();
		return super.onBackPressed();
	}

	/**
	 * Description adapter that copies a non-empty list into its own ArrayList; a null or empty
	 * list leaves it with no rows.
	 */
	private class MyDescAdapter2 extends BaseAdapter {
		private List<DescInfo> data = new ArrayList<>();

		public MyDescAdapter2(List<DescInfo> data) {
			this.setAllData(data);
		}

		private void setAllData(List<DescInfo> origin) {
			if (!CollectionUtil.isEmpty(origin)) {
				data.addAll(origin);
				this.notifyDataSetChanged();
			}
		}

		@Override public int getCount() {
			return data.size();
		}

		@Override public Object getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			KLog.e("==== getView position = " + position);
			ViewHolder holder;
			// Standard holder reuse: rows are inflated once and their views cached on the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(BaseMainActivity.getActivity(),
						R.layout.item_active_detail_desc_list, null);

				holder.item_desc_tv = (TextView) convertView.findViewById(R.id.item_desc_tv);
				holder.item_desc_iv = (ImageView) convertView.findViewById(R.id.item_desc_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text rows show only the text view, other rows only the image view; both branches set
			// visibility because rows are reused.
			if (data.get(position).getType().equals(EnumDescType.Text)) {
				holder.item_desc_tv.setVisibility(View.VISIBLE);
				holder.item_desc_iv.setVisibility(View.GONE);
				holder.item_desc_tv.setText(data.get(position).getContent());
			} else {
				holder.item_desc_tv.setVisibility(View.GONE);
				holder.item_desc_iv.setVisibility(View.VISIBLE);
				String url = ImageViewHelper.getFullUrl(data.get(position).getContent());
				// Images ending in ".gif" load as animated GIFs limited to 800x800 with
				// source-level disk caching; others go through the shared image helper.
				if (url.endsWith(".gif")) {
					Glide.with((Activity) getContext())
							.load(url)
							.asGif()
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

		class ViewHolder {
			private TextView item_desc_tv;
			private ImageView item_desc_iv;
		}
	}

	/**
	 * Glide requests tied to this fragment are paused while it is not visible and resumed in
	 * onResume.
	 */
	@Override public void onPause() {
		super.onPause();
		Glide.with(this)
				.pauseRequests();
	}

	@Override public void onResume() {
		super.onResume();
		Glide.with(this)
				.resumeRequests();
	}

	/**
	 * Comment list adapter; the list it holds is the one the item-click handler indexes.
	 */
	private class MyAdapter extends MyBaseAdapter<MomentComments> {

		public MyAdapter(List<MomentComments> data) {
			super(data);
		}

		/**
		 * New comments go to index 0 so the newest one appears first.
		 */
		public void setDataFirst(MomentComments comments) {
			data.add(0, comments);
			notifyDataSetChanged();
		}

		/**
		 * Replaces the list reference itself, so later setDataFirst and delete calls work on the
		 * new list.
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
				private TextView tv_distance;
				private TextView tv_time;
				private TextView tv_zodiac;
				private TextView tv_constellation;
				private TextView tv_content;

				@Override public void setData(final MomentComments data, int position, View convertView, ViewGroup parent) {
					UserForSocialViewModel user = data.getUser();

					ImageViewHelper.displayRoundImage(iv_avatar,
							ImageViewHelper.getFirstUrlFromPicStorages(user.getHeadPortrait()),
							R.drawable.car_ic_defu);
					iv_avatar.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							if (data.getUser().getUserId() == Const.getUSER().getUserId()) {
								launch(true, OwnerUserLetterFragment.class);
							} else {
								OwnerOtherLetterActivity.Companion.show(activity, data.getUser().getUserId());
							}
						}
					});
					// Without both a commented user name and a quoted comment id the row is a
					// plain comment showing zodiac and constellation; otherwise it reads as "name
					// reply name" and those fields are blanked, which matters because holders are
					// recycled.
					if (TextUtils.isEmpty(data.getCommentedUserName()) || TextUtils.isEmpty(data.getQuoteCommentsId())) {
						tv_name.setText(user.getNickName());
						tv_zodiac.setText(user.getZodiac4Show2());
						tv_constellation.setText(user.getConstellation());
					} else {
						String shownName = user.getNickName();
						if (user.getUserId() == Const.getUSER().getUserId()) {
							shownName = "我";
						}
						tv_name.setText(shownName + " 回复 " + (data.getCommentedUserName()));
						tv_zodiac.setText("");
						tv_constellation.setText("");
					}
					tv_time.setText(DateUtil.transformDateNew(data.getCreateDate()));
					tv_content.setText(data.getComments());
					// On one's own comment the distance label turns into a delete action behind a
					// confirm dialog; on others it shows the distance and the listener is cleared
					// so a recycled row cannot delete.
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

				// Called once per holder; the looked-up views are cached in its fields for
				// setData.
				@Override public View getView() {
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
		 * On success the comment is removed by object from the adapter's list, the model's comment
		 * count drops by one and the model is published.
		 */
		private void deleteComment(final MomentComments data) {
			ExiuNetWorkFactory.getInstance().momentsRemoveComment(data.getMomentCommentsId(), new ExiuCallBack<Void>() {
				@Override public void onSuccess(Void param) {
					ToastUtil.showShort("删除成功");
					MyAdapter.this.data.remove(data);
					notifyDataSetChanged();
					mViewModel.setCommentsCount(mViewModel.getCommentsCount() - 1);
					notifyListRefresh();
				}
			});
		}
	}

}
