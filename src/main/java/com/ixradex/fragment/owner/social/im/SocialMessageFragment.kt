package com.ixradex.fragment.owner.social.im

import android.widget.LinearLayout

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout
import cn.bingoogolapple.badgeview.BGABadgeViewHelper

import com.ixradex.MsgCount
import com.ixradex.bus.RxBus
import com.ixradex.bus.RxBusSubscriber
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.BaseKtFragment

class SocialMessageFragment : BaseKtFragment() {

    override fun getLayoutID() = R.layout.fragment_social_message

    private val mLlComment: LinearLayout by bindView(R.id.ll_comment)
    private val mLlPraise: LinearLayout by bindView(R.id.ll_praise)

    private val mMyComment: BGABadgeLinearLayout by bindView(R.id.my_comment)
    private val mMyPraise: BGABadgeLinearLayout by bindView(R.id.my_praise)

    override fun initView() {

        mLlComment.setOnClickListener {
            // The comment row passes 2 and the praise row passes 1. activity!! throws if a click
            // arrives while the fragment is detached.
            SocialMessageCommentActivity.show(activity!!, 2)
        }

        mLlPraise.setOnClickListener {
            SocialMessageCommentActivity.show(activity!!, 1)
        }

        mMyComment.badgeViewHelper.setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightCenter)
        mMyComment.badgeViewHelper.setBadgeHorizontalMarginDp(8)

        mMyPraise.badgeViewHelper.setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightCenter)
        mMyPraise.badgeViewHelper.setBadgeHorizontalMarginDp(8)


        // The Integer payload is ignored, and every event re-reads both counts from MsgCount.
        // bindToLifecycle ends the subscription with the fragment, so the badges are not updated
        // after it is gone.
        RxBus.getInstance().toObservable(Integer::class.java, "MsgCountUpdate")
                .compose( this.bindToLifecycle())
                .subscribe(object : RxBusSubscriber<Integer>() {
                    override fun onReceive(data: Integer?) {
                        MsgCount.showTextBadge(mMyComment, MsgCount.getInstance().getMsgCountByType("\u52a8\u6001\u88ab\u8bc4\u8bba"))
                        MsgCount.showTextBadge(mMyPraise, MsgCount.getInstance().getMsgCountByType("\u52a8\u6001\u88ab\u8d5e"))
                    }
                })
    }
}
