/*
 * Supplies a pull-to-refresh list with moments of type 2 and binds each MomentViewModel into one
 * item_joke_two_list row. getData builds the query from the shared CurrentPageData (query type and
 * filter map) and passes the page and callback to the network factory. convertItemView then fills
 * one recycled row per item. Praise, collection and deletion change the model only in success
 * callbacks, and then ask listView to redraw so the row is rebuilt from the new state. Taps on the
 * views registered at the end of binding go to the adapter's child-click handler.
 */
package com.ixradex.fragment.owner.social.joke

import android.support.v7.widget.AppCompatImageView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.Const
import com.ixradex.ExiuApplication
import com.ixradex.R
import net.draberex.component.ExiuImageGallery
import com.ixradex.model.base.FilterSortMap
import com.ixradex.model.moments.MomentQueryRequest
import com.ixradex.model.moments.MomentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton
import com.ixradex.newexiu.newcomment.widget.ImageCenterSpan
import com.ixradex.util.DateUtilExtend
import com.ixradex.util.UIHelper

import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CallBack
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.ExiuCallBack
import net.draberex.components.utils.Page
import net.draberex.components.utils.ScreenUtil

class RvJokeListener(val listView: RvPullView, val currentPageData: CurrentPageData) : RvPullView.IExiuRvPullListener<MomentViewModel>() {

    /**
     * One request object is reused for every page load. getData rewrites its type fields on each
     * call, so a changed currentQueryType takes effect on the next load.
     */
    val momentQueryRequest = MomentQueryRequest()

    override fun getData(page: Page<*>?, exiuCallBack: CallBack<*>?) {
        momentQueryRequest.momentType = 2
        momentQueryRequest.queryType = currentPageData.currentQueryType
        ExiuNetWorkFactory.getInstance().momentsQueryTwo(page, momentQueryRequest, exiuCallBack as CallBack<Page<MomentViewModel>>, currentPageData.filterSortMap2 as FilterSortMap)
    }


    override fun convertItemView(baseViewHolder: BaseViewHolder, position: Int, data: MomentViewModel) {
        val user = data.user
        val btn_zan = baseViewHolder.getView<LikeButton>(R.id.btn_zan)
        // Rows are recycled, so the liked state and the like listener are reset on every bind from
        // this item's own data.
        btn_zan.setLiked(data.isPraised)
        btn_zan.setOnClickListener(btn_zan as? View.OnClickListener)
        btn_zan.setOnLikeListener(object : LikeButton.OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                ExiuNetWorkFactory.getInstance().momentsAddPraise(data.momentId, object : ExiuCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        // The count is adjusted locally and not re-read from the server.
                        // notifyAdapter rebinds the row, so setLiked above and tv_zaned_count pick
                        // up the new values.
                        data.praiseCount = data.praiseCount + 1
                        data.isPraised = true
                        listView.notifyAdapter()
                    }
                })
            }

            override fun unLiked(likeButton: LikeButton) {
                ExiuNetWorkFactory.getInstance().momentsRemovePraise(data.momentId, object : ExiuCallBack<Void>() {
                    override fun onSuccess(result: Void?) {
                        data.praiseCount = data.praiseCount - 1
                        data.isPraised = false
                        listView.notifyAdapter()
                    }
                })
            }

        })
        val view = baseViewHolder.getView<View>(R.id.iv_avatar) as ImageView
        ExiuGlideUtil.displayCircle(view, user.headPortrait, R.drawable.component_baidumapview_head_portrait)
        // This is true only for exactly one image. One image gives the single iv_joke_img view,
        // four give the thumbnail row, and none leaves both image views hidden.
        var isRightImg = false
        val content = data.content
        if (!CollectionUtil.isEmpty(content.listImgContents)) {
            isRightImg = content.listImgContents.size == 1
        }


        if (isRightImg) {
            val iv_joke_img = baseViewHolder.getView<ImageView>(R.id.iv_joke_img)
            ExiuGlideUtil.displayRound(iv_joke_img, content.listImgContents, R.drawable.car_cart)
        } else {
            if (!CollectionUtil.isEmpty(content.listImgContents)) {
                val ll_images = baseViewHolder.getView<LinearLayout>(R.id.ll_images)
                // A recycled row may still hold thumbnails from an earlier item, so they are
                // cleared before adding.
                ll_images.removeAllViews()
                val dis_width = ScreenUtil.getDisplayW(ExiuApplication.getContext())
                // Three thumbnails share the screen width minus 48dp. For example, on a 1080px
                // screen where dp2px(48f) is 144, each square is (1080-144)/3 = 312px.
                val imgW = (dis_width - ScreenUtil.dp2px(48f)) / 3
                // Every image in the list gets its own thumbnail view, which is sized, added,
                // loaded and made clickable here.
                data.content.listImgContents.forEachIndexed { index, it->
                        val imageView = AppCompatImageView(listView.context)
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        val layoutParams = LinearLayout.LayoutParams(imgW, imgW)
                        // The first thumbnail sits flush left, and each later one is pushed 9dp
                        // from its neighbour.
                        layoutParams.leftMargin = if (index == 0) 0 else ScreenUtil.dp2px(9f)
                        ll_images.addView(imageView as View?, layoutParams as ViewGroup.LayoutParams?)
                        ExiuGlideUtil.displayRound(imageView as ImageView, it, R.drawable.car_cart)
                        imageView.setOnClickListener {
                            // The gallery opens at the tapped image's index within the full list.
                            ExiuImageGallery.show(imageView as View, data.content.listImgContents, index)
                        }

                }

            }
        }
        // The icon is chosen in priority order: not-collected, then collected, then the delete
        // icon for the current user's own moment, which overrides both.
        var collectionRes = com.ixradex.exiucarowner.R.drawable.carowner_collection_n_icon
        if (data.isCollected) {
            collectionRes = com.ixradex.exiucarowner.R.drawable.carowner_collection_s_icon
        }
        if (data.user.userId == Const.getUSER().userId) {
            collectionRes = com.ixradex.exiucarowner.R.drawable.carowner_joke_delete_icon
        }
        // Only the multi-image layout counts images beyond three. Five images give "2", shown as
        // "+2". Three or fewer, or the single-image layout, give "", which hides the badge below.
        val moreImgNum = if (!isRightImg) {
            if (!CollectionUtil.isEmpty(data.content.listImgContents)) {
                if (data.content.listImgContents.size - 3 > 0)
                    "${data.content.listImgContents.size - 3}"
                else
                    ""
            } else {
                ""
            }
        } else {
            ""
        }

        val span = SpannableStringBuilder()
        // Statuses 0, 1 and 2 get a review label. Any other value leaves the span empty.
        when (data.status) {
            0 -> span.append("等待审核")
            1 -> span.append("审核通过")
            2 -> {
                span.append("    审核不通过 ")
                val centerSpan = ImageCenterSpan(listView.context, com.ixradex.exiucarowner.R.drawable.carowner_warn_icon)
                // The label starts with spaces so that ImageCenterSpan, placed over the first
                // character only, draws the warning icon in front of the text.
                span.setSpan(centerSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            else -> {
            }
        }

        // Each setGone flag here means visible. fl_images shows for several images, iv_joke_img
        // for one, tv_more_img only when there is overflow, and tv_status only when
        // currentQueryType is 8. The addOnClickListener ids are the ones the child-click handler
        // switches on.
        baseViewHolder
                .setText(R.id.tv_joke_content, data.content.textContents)
                .setText(com.ixradex.exiucarowner.R.id.tv_name, user.nickName)
                .setText(com.ixradex.exiucarowner.R.id.tv_time, DateUtilExtend.transformDateNewPool(data.content.createTime.toString()))
                .setText(R.id.tv_zaned_count, "" + data.praiseCount).setText(R.id.tv_commented, "" + data.commentsCount).setText(R.id.tv_visited, "" + data.viewerCount)
                .setText(com.ixradex.exiucarowner.R.id.tv_more_img, "+" + moreImgNum)
                .setText(R.id.tv_status,span)
                .setTextColor(R.id.tv_status, if (data.status == 2) UIHelper.getColor(R.color.C9_red) else UIHelper.getColor(R.color.SC_1))
                .setImageResource(com.ixradex.exiucarowner.R.id.iv_carowner_collection, collectionRes)
                .setGone(com.ixradex.exiucarowner.R.id.fl_images, !isRightImg && !CollectionUtil.isEmpty(data.content.listImgContents))
                .setGone(R.id.iv_joke_img, isRightImg)
                .setGone(com.ixradex.exiucarowner.R.id.tv_more_img, !TextUtils.isEmpty(moreImgNum))
                .setGone(R.id.tv_status,currentPageData.currentQueryType == 8)
                .addOnClickListener(R.id.iv_avatar).addOnClickListener(R.id.iv_joke_img)
                .addOnClickListener(com.ixradex.exiucarowner.R.id.iv_carowner_collection).addOnClickListener(R.id.tv_commented)
    }


    override fun getLayoutId(): Int {
        return com.ixradex.exiucarowner.R.layout.item_joke_two_list
    }

}
