/*
 * Shows one joke post and lets the reader like it, collect it, delete it if they wrote it, comment
 * on it, reply to comments and share it. A static launcher stores the post id in the Intent and a
 * caller callback in the companion object. initData fetches the post, keeps it in mViewModel and
 * then runs initViewData once to fill the views and attach every listener. Each later network
 * success edits mViewModel or one of its comments in place and refreshes the matching view.
 * notifyListRefresh hands the edited model back through the stored callback, both after changes
 * and again in onDestroy.
 */
package com.ixradex.fragment.owner.social.joke

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ixradex.Const
import com.ixradex.ExiuApplication
import com.ixradex.MsgCount
import com.ixradex.ShareManager
import com.ixradex.activity.BaseBackFragmentActivity
import net.draberex.component.ExiuImageGallery
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity
import com.ixradex.model.enums.EnumDescType
import com.ixradex.model.enums.EnumStatisticsType
import com.ixradex.model.moments.AddCommentRequest
import com.ixradex.model.moments.CommentModifyRequest
import com.ixradex.model.moments.MomentComments
import com.ixradex.model.moments.MomentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.net.netutils.ClientCommonInfo
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton
import com.ixradex.newexiu.newcomment.widget.ResizableImageView
import com.ixradex.sdk.util.img.PicturesCompressor
import com.ixradex.util.CommonUtil
import com.ixradex.util.DateUtilExtend
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.ImageViewHelper
import com.ixradex.util.UIHelper
import com.ixradex.util.bindView
import com.ixradex.util.dialog.RepickDialog

import java.io.File
import java.util.TimerTask

import net.draberex.component.image.PicStorage
import net.draberex.component.utils.DateUtil
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.ScreenUtil
import net.draberex.components.utils.ToastUtil

/**
 * 段子详情
 */
class JokeDetailActivity : BaseBackFragmentActivity() {
    /**
     * Holds the Intent extra key and the caller's update callback, which must outlive a single
     * activity instance.
     */
    companion object {
        private var ID = "MOMENT_VIEW_MODEL_ID"
        /**
         * Shared by every instance, so each show() call replaces the callback set by the previous
         * one; onDestroy resets it to a no-op when the activity is finishing.
         */
        private var mUpdate: (MomentViewModel) -> (Unit)= {}
        fun show(context: Context, id: String, update: (MomentViewModel) -> Unit) {
            context.startActivity(Intent(context, JokeDetailActivity::class.java).putExtra(ID, id))
            // The callback is stored after startActivity returns; the new instance reads it only
            // later, when notifyListRefresh runs.
            mUpdate = update
        }
    }

    /**
     * Filled from the Intent in initBundle and used both to fetch the post and as the target of
     * new comments.
     */
    private var momentViewModelId = ""
    /**
     * The scroll container; the reply handler and requestSendComment both move it
     * programmatically.
     */
    private val mNScrollView by bindView<NestedScrollView>(this, R.id.n_scroll_view)
    private val mTvJokeContent by bindView<TextView>(this, com.ixradex.R.id.tv_joke_content)
    private val mIvJokeImg by bindView<AppCompatImageView>(this, com.ixradex.R.id.iv_joke_img)
    private val mRvAllImages by bindView<RecyclerView>(this, R.id.rv_all_images)
    private val mIvAvatar by bindView<ImageView>(this, com.ixradex.R.id.iv_avatar)
    private val mTvName by bindView<TextView>(this, R.id.tv_name)
    private val mTvTime by bindView<TextView>(this, R.id.tv_time)
    private val mCommentTitle by bindView<TextView>(this, R.id.comment_title)
    private val mListMix by bindView<LinearLayout>(this, com.ixradex.R.id.list_mix)
    private val mTvVisited by bindView<TextView>(this, com.ixradex.R.id.tv_visited)

    /**
     * Like toggle for the post; its listener is attached in initViewData once the server state is
     * known.
     */
    private val mBtnZan by bindView<LikeButton>(this, com.ixradex.R.id.btn_zan)

    val mTvZanedCount by bindView<TextView>(this, com.ixradex.R.id.tv_zaned_count)
    val mTvCommented by bindView<TextView>(this, com.ixradex.R.id.tv_commented)
    /**
     * Serves as the collect toggle for other users' posts and as the delete button for the
     * author's own post; see isUserPub.
     */
    val mIvCarownerCollection by bindView<ImageView>(this, R.id.iv_carowner_collection)

    val mRvCommentList by bindView<RecyclerView>(this, R.id.rv_comment_list)
    /**
     * One input serves both top-level comments and replies; its hint shows which mode is active.
     */
    val mAceditComment by bindView<AppCompatEditText>(this, R.id.acedit_comment)

    private val mAcivShare by bindView<AppCompatImageView>(this, R.id.aciv_share)
    private val mActvSend by bindView<AppCompatTextView>(this, R.id.actv_send)
    /**
     * Overlay shown only while the keyboard is up; tapping it closes the keyboard.
     */
    private val mViewBlock by bindView<View>(this, R.id.view_block)

    /**
     * Replaced by the server result in initData, then changed in place by every handler and passed
     * whole to mUpdate.
     */
    var mViewModel = MomentViewModel()
    /**
     * Assigned in initViewData; the send and delete paths only become reachable after that,
     * because their listeners are attached there too.
     */
    lateinit var baseQuickAdapterComments: BaseQuickAdapter<MomentComments, BaseViewHolder>

    /**
     * Id of the comment being replied to. An empty value means the next send is a top-level
     * comment; it is cleared when the keyboard hides and right after a send is queued.
     */
    var momentCommentsId = ""
    /**
     * Keeps the first non-zero keyboard height reported, which the reply scroll calculation then
     * uses.
     */
    var keyBoardHeight = 0

    override fun getContentView(): Int {
        return R.layout.activity_owner_joke_detail
    }

    /**
     * Returns false when the Intent carries an empty id; the bundle itself is asserted non-null.
     */
    override fun initBundle(bundle: Bundle?): Boolean {
        momentViewModelId = bundle!!.getString(ID)
        return !TextUtils.isEmpty(momentViewModelId)
    }

    /**
     * The statistics type is set before the fetch is issued. A null result closes the screen;
     * otherwise the views are filled and the message count is requested.
     */
    override fun initData() {
        ClientCommonInfo.getInstance().setStatisticsType(EnumStatisticsType.MomentView)
        ExiuNetWorkFactory.getInstance().momentsGetMoment(momentViewModelId, object : ExiuLoadingCallback<MomentViewModel>(this) {
            override fun onSuccess(result: MomentViewModel?) {
                if (result == null) {
                    finish()
                } else {
                    mViewModel = result
                    initViewData()
                    MsgCount.requestMsgCount()
                }
            }
        })
    }

    /**
     * Must run after mViewModel holds the fetched post. Calling it twice would add the praise
     * avatars and mixed-content views again and re-register every listener.
     */
    fun initViewData() {
        mBtnZan.setLiked(mViewModel.isPraised)
        // Counts and the praised flag change only in onSuccess, so a failed request leaves the
        // model and the count label as they were.
        mBtnZan.setOnLikeListener(object : LikeButton.OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                ExiuNetWorkFactory.getInstance().momentsAddPraise(mViewModel.momentId, object : ExiuLoadingCallback<String>(this@JokeDetailActivity) {
                    override fun onSuccess(result: String) {
                        // For example, a praiseCount of 4 becomes 5 and the label shows "5".
                        mViewModel.praiseCount = mViewModel.praiseCount + 1
                        mViewModel.isPraised = true
                        mTvZanedCount.text = mViewModel.praiseCount.toString()
                    }
                })
            }

            override fun unLiked(likeButton: LikeButton) {
                ExiuNetWorkFactory.getInstance().momentsRemovePraise(mViewModel.momentId, object : ExiuLoadingCallback<Void>(this@JokeDetailActivity) {
                    override fun onSuccess(result: Void?) {
                        mViewModel.praiseCount = mViewModel.praiseCount - 1
                        mViewModel.isPraised = false
                        mTvZanedCount.text = mViewModel.praiseCount.toString()
                    }
                })
            }
        })
        mTvZanedCount.text = mViewModel.praiseCount.toString()
        // Compares the post author's id with the signed-in user's id; this single flag picks both
        // the icon and what a click does.
        val isUserPub = mViewModel.user.userId == Const.getUSER().userId
        if (isUserPub) {
            mIvCarownerCollection.setImageResource(R.drawable.carowner_joke_delete_icon)
        } else {
            mIvCarownerCollection.setImageResource(if (mViewModel.isCollected) R.drawable.carowner_joke_two_collection_s_icon else R.drawable.carowner_joke_two_collection_n_icon)
        }
        // The author gets a confirmation dialog before removal. Other users toggle collection
        // based on the current isCollected flag, which is flipped only after the server confirms.
        mIvCarownerCollection.setOnClickListener {
            if (isUserPub) {
                RepickDialog(this).showThree("删除笑话段子后不可恢复", "确定删除", object : RepickDialog.RepickClickButtonListenerAdapter() {
                    override fun clickRightButton() {
                        ExiuNetWorkFactory.getInstance().momentsRemove(mViewModel.momentId, object : ExiuNoLoadingCallback<Void>() {
                            override fun onSuccess(result: Void?) {
                                // isRefresh is set before the model is passed to mUpdate, so the
                                // receiver gets the flag together with the model.
                                mViewModel.isRefresh = true
                                notifyListRefresh()
                                ToastUtil.showShort("删除成功")
                                // finish leads to onDestroy, which calls notifyListRefresh once
                                // more with the same model.
                                finish()
                            }
                        })
                    }
                })
            } else {
                if (mViewModel.isCollected) {
                    ExiuNetWorkFactory.getInstance().momentsRemoveCollect(mViewModel.momentId, object : ExiuNoLoadingCallback<Void>() {
                        override fun onSuccess(result: Void?) {
                            mViewModel.isCollected = false
                            mIvCarownerCollection.setImageResource(R.drawable.carowner_joke_two_collection_n_icon)
                        }
                    })
                } else {
                    ExiuNetWorkFactory.getInstance().momentsAddCollect(mViewModel.momentId, object : ExiuNoLoadingCallback<Void>() {
                        override fun onSuccess(result: Void?) {
                            mViewModel.isCollected = true
                            mIvCarownerCollection.setImageResource(R.drawable.carowner_joke_two_collection_s_icon)
                        }
                    })
                }
            }
        }

        mTvCommented.text = mViewModel.commentsCount.toString()
        // Tapping the comment count focuses the input and opens the keyboard, which fires
        // keyBoardShow below.
        mTvCommented.setOnClickListener {
            mAceditComment.requestFocus()
            CommonUtil.keyBoard(currentFocus, true)
        }

        mTvVisited.text = mViewModel.viewerCount.toString()
        mTvJokeContent.text = mViewModel.content.textContents
        // When mixed description blocks exist, the plain text is drawn larger at 22sp, sitting
        // above the blocks rendered into mListMix.
        if (!CollectionUtil.isEmpty(mViewModel.content.mixedDesc)) {
            mTvJokeContent.textSize = 22f
        }
        // True only for exactly one image; that image goes to the single image view, while two or
        // more images use the three-column grid.
        val isRightImg = !CollectionUtil.isEmpty(mViewModel.content.imgContents) && mViewModel.content.imgContents.size == 1
        if (isRightImg) {
            mIvJokeImg.visibility = View.VISIBLE
            ExiuGlideUtil.displayRound(mIvJokeImg, mViewModel.content.imgContents, com.ixradex.R.drawable.car_cart)
            mIvJokeImg.setOnClickListener {
                ExiuImageGallery.show(mIvJokeImg, mViewModel.content.imgContents)
            }
            // If mixed description blocks exist, the single image is hidden again; its click
            // listener stays attached.
            if (!CollectionUtil.isEmpty(mViewModel.content.mixedDesc)) {
                mIvJokeImg.visibility = View.GONE
            }
        } else {
            if (!CollectionUtil.isEmpty(mViewModel.content.imgContents)) {
                mRvAllImages.visibility = View.VISIBLE
                mRvAllImages.isNestedScrollingEnabled = false
                // Cell size example: a 1080px screen with 30dp = 90px gives (1080 - 90) / 3 =
                // 330px square cells.
                val w = ScreenUtil.getDisplayW(this)
                val imgW = (w - ScreenUtil.dp2px(30f)) / 3
                mRvAllImages.layoutManager = GridLayoutManager(this, 3)
                val baseQuickAdapter = object : BaseQuickAdapter<PicStorage, BaseViewHolder>(R.layout.activity_owner_joke_pub_img_item,
                        mViewModel.content.imgContents) {
                    override fun convert(helper: BaseViewHolder?, item: PicStorage?) {
                        val acivAdd = helper!!.getView<ImageView>(R.id.aciv_add)
                        val layoutParams = helper.itemView.layoutParams
                        layoutParams.height = imgW
                        layoutParams.width = imgW
                        // Cells in columns two and three (positions not divisible by 3) get a 9dp
                        // left padding as the gap; positions 0, 3, 6 get none.
                        if (helper.layoutPosition % 3 != 0) {
                            helper.itemView.setPadding(ScreenUtil.dp2px(9f), 0, 0, 0)
                        }
                        helper.itemView.layoutParams = layoutParams
                        ExiuGlideUtil.displayRound(acivAdd, item, com.ixradex.R.drawable.car_cart)
                    }
                }
                mRvAllImages.adapter = baseQuickAdapter
                // Opens the gallery at the tapped index over the same image list the grid shows.
                baseQuickAdapter.setOnItemClickListener { adapter, view, position ->
                    ExiuImageGallery.show(view, mViewModel.content.imgContents, position)
                }

            }
        }

        //用户信息
        ExiuGlideUtil.displayCircle(mIvAvatar, mViewModel.user.headPortrait, com.ixradex.R.drawable.component_baidumapview_head_portrait)
        mIvAvatar.setOnClickListener {
            OwnerOtherLetterActivity.show(this, mViewModel.user.userId)
        }
        mTvName.text = mViewModel.user.nickName
        mTvTime.text = DateUtilExtend.transformDateNewPool(mViewModel.content.createTime.toString())

        // Builds the row of praising users' avatars, limited to as many as fit beside the count
        // label.
        val llImages = findViewById<View>(com.ixradex.R.id.ll_images) as LinearLayout

        val tvPraiseNum = findViewById<View>(com.ixradex.R.id.tv_praise_num) as TextView
        val screenW = ScreenUtil.getDisplayW(this)
        // This is the number of praise entries actually delivered, which can differ from
        // mViewModel.praiseCount shown in the label.
        val praiseCount = if (CollectionUtil.isEmpty(mViewModel.praises)) 0 else mViewModel.praises.size
        tvPraiseNum.text = mViewModel.praiseCount.toString()
        // Measuring with unspecified specs gives a measuredWidth before layout, which the slot
        // count below needs.
        tvPraiseNum.measure(0, 0)
        // Number of 39dp avatar slots that fit. For example, with a 1080px screen, a 60px label
        // and density 3: (1080 - 60 - 216) / 117 = 6 by integer division.
        var cont = (screenW - tvPraiseNum.measuredWidth - ScreenUtil.dp2px(72f)) / ScreenUtil.dp2px(39f)
        // The "all praise" icon shows when there are at least as many praises as slots. Then the
        // count is clamped: with 4 praises and 6 slots, 4 avatars and no icon; with 10 praises, 6
        // avatars and the icon.
        findViewById<View>(com.ixradex.R.id.iv_all_praise).visibility = if (praiseCount < cont) View.INVISIBLE else View.VISIBLE
        if (praiseCount < cont) cont = praiseCount
        // With zero avatars, the row and its divider line are removed from layout.
        findViewById<View>(com.ixradex.R.id.ll_images_layout).visibility = if (cont == 0) View.GONE else View.VISIBLE
        findViewById<View>(com.ixradex.R.id.view_images_line).visibility = if (cont == 0) View.GONE else View.VISIBLE
        findViewById<View>(com.ixradex.R.id.iv_all_praise).setOnClickListener { }
        for (i in 0 until cont) {
            val userForSocialViewModel = mViewModel.praises[i]
            // Each avatar is 34dp with a 5dp left margin, which adds up to the 39dp slot used in
            // the fit calculation.
            val imageView = ImageView(ExiuApplication.getContext())
            imageView.layoutParams = LinearLayout.LayoutParams(ScreenUtil.dp2px(34f), ScreenUtil.dp2px(34f)).apply {
                leftMargin = ScreenUtil.dp2px(5f)
            }
            ImageViewHelper.displayRound(imageView, userForSocialViewModel.user.headPortrait, R.drawable.car_head_personal_letter)
            imageView.setOnClickListener {
                OwnerOtherLetterActivity.show(this, userForSocialViewModel.user.userId)
            }
            llImages.addView(imageView)
        }
        // Renders the mixed blocks in list order: text blocks as styled TextViews, every other
        // type as an image.
        if (!CollectionUtil.isEmpty(mViewModel.content.mixedDesc)) {
            mListMix.visibility = View.VISIBLE
            for (info in mViewModel.content.mixedDesc) {
                if (info.type == EnumDescType.Text) {
                    val textView = TextView(ExiuApplication.getContext())
                    textView.textSize = 16f
                    textView.setLineSpacing(1f, 1.3f)
                    textView.setTextColor(UIHelper.getColor(R.color.C2))
                    textView.text = info.content
                    mListMix.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .apply {
                                setMargins(ScreenUtil.dp2px(15f), 0, ScreenUtil.dp2px(15f), 0)
                            })
                } else {
                    // The path is expanded to a full URL and a placeholder is set before the image
                    // is added, so the slot has a size while the load runs.
                    val url = ImageViewHelper.getFullUrl(info.content)
                    val imageViewGif = ResizableImageView(ExiuApplication.getContext())
                    imageViewGif.setAdjustViewBounds(true)
                    imageViewGif.setImageResource(com.ixradex.R.drawable.mer_defu_h)
                    mListMix.addView(imageViewGif, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            .apply {
                                setMargins(ScreenUtil.dp2px(15f), ScreenUtil.dp2px(5f), ScreenUtil.dp2px(15f), 0)
                            })
                    ImageViewHelper.loadImage(url, imageViewGif, this)
                    // The listener returns false from onResourceReady, so Glide still sets the
                    // loaded drawable on the view as usual.
                    ExiuGlideUtil.displayImage(imageViewGif, url, com.ixradex.R.drawable.mer_defu_h, object : RequestListener<String, GlideDrawable> {
                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        // On a load failure the view is swapped for a subsampling image view that
                        // displays the downloaded file instead.
                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                            mListMix.removeView(imageViewGif)
                            val imageView = SubsamplingScaleImageView(ExiuApplication.getContext())
                            imageView.setMinimumScaleType(3)
                            imageView.minScale = 1f
                            imageView.setMaxScale(15f)
                            // The download starts only while the activity isn't finishing; the
                            // replacement view is added either way.
                            if (!this@JokeDetailActivity.isFinishing) {
                                Glide.with(this@JokeDetailActivity).load(url).downloadOnly(object : SimpleTarget<File>() {
                                    override fun onResourceReady(resource: File?, glideAnimation: GlideAnimation<in File>?) {
                                        // The initial scale fits the image to the screen width
                                        // minus 20dp. For example, (1080 - 60) / 2040 = 0.5 for an
                                        // image 2040px wide.
                                        val newWith = (ScreenUtil.getDisplayW(ExiuApplication.getContext()) - ScreenUtil.dp2px(20f)).toFloat()
                                        val options = PicturesCompressor.createOptions()
                                        // Bounds-only decoding reads outWidth without loading the
                                        // pixels into memory.
                                        options.inJustDecodeBounds = true
                                        BitmapFactory.decodeFile(resource!!.absolutePath, options)
                                        val width = options.outWidth
                                        val v = newWith / width
                                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(v, PointF(0f, 0f), 0))
                                    }
                                })
                            }
                            // With zoom and pan off, the replacement behaves as a static, fitted
                            // picture.
                            imageView.setZoomEnabled(false)
                            imageView.setPanEnabled(false)
                            mListMix.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                                    .apply {
                                        setMargins(ScreenUtil.dp2px(15f), ScreenUtil.dp2px(5f), ScreenUtil.dp2px(15f), 0)
                                    })
                            // Returning false lets Glide go on with its own failure handling for
                            // the original target.
                            return false
                        }
                    })
                }
            }
        }
        //评论
        mRvCommentList.isNestedScrollingEnabled = false
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRvCommentList.layoutManager = linearLayoutManager
        // The adapter wraps mViewModel.comments directly, so adding to or removing from that list
        // and then notifying updates the display.
        baseQuickAdapterComments = object : BaseQuickAdapter<MomentComments, BaseViewHolder>(
                R.layout.activity_owner_joke_detail_comment_item, mViewModel.comments) {
            override fun convert(helper: BaseViewHolder?, item: MomentComments?) {
                ExiuGlideUtil.displayCircle(helper!!.getView(com.ixradex.R.id.iv_avatar), item!!.user.headPortrait, com.ixradex.R.drawable.component_baidumapview_head_portrait)
                // A plain nickname is shown unless both the replied-to name and the quoted comment
                // id are present. In that case the line reads "<author> 回复 <name>", with the
                // author shown as "我" when it is the current user.
                val welcome = if (TextUtils.isEmpty(item.commentedUserName) || TextUtils.isEmpty(item.quoteCommentsId)) {
                    item.user.nickName
                } else {
                    (if (item.user.userId == Const.getUSER().userId) "我" else item.user.nickName) +
                            " 回复 " + item.commentedUserName
                }
                // setGone shows the delete action only on the current user's own comments. The
                // registered child ids are then dispatched by the child-click listener below.
                helper.setText(R.id.tv_name, welcome)
                        .setText(R.id.tv_time, DateUtil.transformDateNew(item.createDate))
                        .setText(R.id.tv_content, item.comments)
                        .setText(R.id.aptv_p_count, item.praiseCount.toString())
                        .setText(R.id.aptv_down_count, item.disfavorCount.toString())
                        .setImageResource(R.id.actv_up, if (item.isFavor) R.drawable.carowner_good_s_icon else R.drawable.carowner_good_n_icon)
                        .setImageResource(R.id.actv_down, if (item.isDisgust) R.drawable.carowner_down_s_icon else R.drawable.carowner_down_n_icon)
                        .setGone(com.ixradex.R.id.tv_delete, Const.getUSER().userId == item.user.userId)
                        .addOnClickListener(com.ixradex.R.id.tv_delete)
                        .addOnClickListener(R.id.ll_up)
                        .addOnClickListener(R.id.ll_down)
                        .addOnClickListener(com.ixradex.R.id.iv_avatar)
            }
        }
        mRvCommentList.adapter = baseQuickAdapterComments
        // Routes clicks by child view id: delete asks for confirmation first; up and down send a
        // praise or disfavor; the avatar opens the user's page.
        baseQuickAdapterComments.setOnItemChildClickListener { adapter, view, position ->
            val item = baseQuickAdapterComments.getItem(position)
            if (view.id == com.ixradex.R.id.tv_delete) {
                RepickDialog(this@JokeDetailActivity).showThree("删除后不可恢复", "确定删除", object : RepickDialog.RepickClickButtonListenerAdapter() {
                    override fun clickRightButton() {
                        // The position is captured when the dialog is built and later used by
                        // deleteComment to remove that index.
                        deleteComment(position, item!!.momentCommentsId)
                    }
                })
            } else if (view.id == R.id.ll_up) {
                requestAddPraiseForComment(item!!, true)
            } else if (view.id == R.id.ll_down) {
                requestAddPraiseForComment(item!!, false)
            } else if (view.id == com.ixradex.R.id.iv_avatar) {
                OwnerOtherLetterActivity.show(this, item!!.user.userId)
            }
        }
        // A tap on a comment row switches the input to reply mode for that comment, then scrolls
        // after 500ms so the row sits above the keyboard.
        baseQuickAdapterComments.setOnItemClickListener { adapter, view, position ->
            val item = baseQuickAdapterComments.getItem(position)
            //回复
            val name = if (item!!.user.userId == Const.getUSER().userId) {
                "我"
            } else {
                item.user.nickName
            }
            momentCommentsId = item.momentCommentsId
            mAceditComment.hint = "回复" + name + ":"
            mAceditComment.requestFocus()
            CommonUtil.keyBoard(mAceditComment, true)
            // The delay gives the keyboard time to appear; the scroll itself runs on the UI thread
            // because TimerTask runs elsewhere.
            CommonUtil.postDelayed(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        var location = IntArray(2)
                        view.getLocationOnScreen(location)
                        val y = location[1]
                        // dy is the space between the row's top and the 46dp input bar. For
                        // example, with a 1920px screen, the row at y=1200 and a 138px bar, dy =
                        // 582; a keyboard of 800 and a row 200 high give a scroll of 800 + 200 -
                        // 582 = 418.
                        val dy = ScreenUtil.getDisplayH(this@JokeDetailActivity) - y - ScreenUtil.dp2px(46f)
                        val ddy = keyBoardHeight + view.height - dy
                        mNScrollView.scrollBy(0, ddy)
                    }
                }
            }, 500)
        }
        // Showing the keyboard swaps share for send and raises the block overlay. Hiding it
        // reverses that and drops any pending reply target.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Only the first reported height is kept; later reports don't change it.
                if (keyBoardHeight == 0) keyBoardHeight = height
                mAcivShare.visibility = View.GONE
                mActvSend.visibility = View.VISIBLE
                mViewBlock.visibility = View.VISIBLE
            }

            override fun keyBoardHide(height: Int) {
                mAcivShare.visibility = View.VISIBLE
                mActvSend.visibility = View.GONE
                mViewBlock.visibility = View.GONE
                momentCommentsId = ""
                mAceditComment.hint = "请输入评论..."
            }
        })

        mViewBlock.setOnClickListener {
            CommonUtil.keyBoard(currentFocus, false)
        }
        // Sending happens only through this button, which is visible only while the keyboard is
        // up.
        mActvSend.setOnClickListener({ requestSendComment() })
        mAcivShare.setOnClickListener {
            // Shares the post's share data together with the full URL of its first image.
            ShareManager.showShare(mViewModel.share, ImageViewHelper.getFullUrl(ImageViewHelper.getFirstUrlFromPicStorages(mViewModel.content.imgContents)))
        }
        // The empty view is shown while mViewModel.comments has no entries.
        baseQuickAdapterComments.setEmptyView(R.layout.rv_pull_empty_view, mRvCommentList)
    }

    /**
     * isPraise is true for the up action and false for down. The server's returned counts and
     * flags overwrite all four fields on the item, then the whole list redraws.
     */
    internal fun requestAddPraiseForComment(item: MomentComments, isPraise: Boolean) {
        ExiuNetWorkFactory.getInstance().momentsAddPraiseForComment(CommentModifyRequest(item.momentCommentsId, isPraise), object : ExiuLoadingCallback<MomentComments>(this@JokeDetailActivity) {
            override fun onSuccess(result: MomentComments?) {
                item.praiseCount = result!!.praiseCount
                item.isFavor = result.isFavor
                item.isDisgust = result.isDisgust
                item.disfavorCount = result.disfavorCount
                mRvCommentList.adapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * An empty input only shows a toast. Otherwise momentCommentsId is copied into the request
     * before it is reset, so a reply keeps its target even though the reset happens before the
     * response arrives.
     */
    private fun requestSendComment() {
        if (TextUtils.isEmpty(mAceditComment.text.toString())) {
            ToastUtil.showShort("请输入您的评论内容")
        } else {
            val request = AddCommentRequest()
            request.momentsId = momentViewModelId
            request.commentContent = mAceditComment.text.toString()
            request.commentId = momentCommentsId
            ExiuNetWorkFactory.getInstance().momentsAddComment(request, object : ExiuLoadingCallback<MomentComments>(this@JokeDetailActivity) {
                override fun onSuccess(result: MomentComments?) {
                    ToastUtil.showShort("发表评论成功")
                    if (result != null) {
                        // The new comment is inserted at index 0, so it appears at the top of the
                        // list.
                        mViewModel.comments.add(0, result)
                        baseQuickAdapterComments.notifyDataSetChanged()
                        mViewModel.commentsCount = mViewModel.commentsCount + 1
                        mTvCommented.text = mViewModel.commentsCount.toString()
                    }
                    mAceditComment.setText("")
                    // Scrolls back to the comments header so the new top comment is in view.
                    mNScrollView.scrollTo(0, mCommentTitle.top)
                    notifyListRefresh()
                }
            })
            // The reset happens as soon as the request is queued, whether or not it succeeds.
            momentCommentsId = ""
            mAceditComment.hint = "请输入评论..."
        }
    }

    /**
     * Removes by index only after the server confirms. The count label and the caller are updated
     * in the same step.
     */
    internal fun deleteComment(position: Int, id: String) {
        ExiuNetWorkFactory.getInstance().momentsRemoveComment(id, object : ExiuLoadingCallback<Void>(this@JokeDetailActivity) {
            override fun onSuccess(result: Void?) {
                ToastUtil.showShort("删除成功")
                mViewModel.comments.removeAt(position)
                mViewModel.commentsCount = mViewModel.commentsCount - 1
                mTvCommented.text = mViewModel.commentsCount.toString()
                mRvCommentList.adapter!!.notifyDataSetChanged()
                notifyListRefresh()
            }
        })
    }

    /**
     * Passes the current, locally edited model to whatever callback the latest show() stored.
     */
    internal fun notifyListRefresh() {
        mUpdate(mViewModel)
    }


    /**
     * Glide requests tied to this activity resume on resume and pause on pause, so image loads
     * stop while the screen is hidden.
     */
    override fun onResume() {
        Glide.with(this).resumeRequests()
        super.onResume()
    }

    override fun onPause() {
        Glide.with(this).pauseRequests()
        super.onPause()
    }

    /**
     * The caller is notified on every destroy. The callback is cleared only when finishing, so a
     * recreated instance still reaches it.
     */
    override fun onDestroy() {
        notifyListRefresh()
        if (isFinishing) mUpdate = {}
        super.onDestroy()
    }
}
