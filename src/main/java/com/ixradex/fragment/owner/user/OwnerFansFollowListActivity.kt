/*
 * Lists either the users following a given user or the users that user follows, chosen by a status
 * extra, and lets the viewer follow or unfollow from each row. The status and user id come from
 * the launch intent; they pick the title and the empty-list text, and they go into every page
 * request. Tapping the follow button sends a follow or cancel request, then reloads the list and
 * broadcasts an in-process update. Tapping elsewhere on a row opens OwnerOtherLetterActivity for
 * that user.
 */
package com.ixradex.fragment.owner.user

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.exiucarowner.R
import com.ixradex.model.base.FilterSortMap2
import com.ixradex.model.enums.EnumSex
import com.ixradex.model.fans.ExiuFansStatus
import com.ixradex.model.fans.FansFollowRequest
import com.ixradex.model.fans.FollowListRequest
import com.ixradex.model.fans.FollowedUser
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.bindView
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.dialog.RemindDialog
import net.draberex.component.utils.DateUtil
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CallBack
import net.draberex.components.utils.Page

class OwnerFansFollowListActivity : BaseBackFragmentActivity() {
    private val mRvList by bindView<RvPullView>(R.id.rv_list_pull)
    /**
     * Both extras are read on first use and default to 0 when absent.
     */
    private val mStatus by lazy { intent.getIntExtra("status", 0) }
    private val mUserId by lazy { intent.getIntExtra("userId", 0) }

    override fun getContentView() = R.layout.activity_owner_fans_follow

    override fun initView() {
        // Only the BeFollowed status gives the fans title; any other value, including the 0
        // default, shows the following title.
        mTitleHeader.title = if (mStatus.equals(ExiuFansStatus.BeFollowed)) "粉丝" else "关注"
        mRvList.setEmptyText(if (mStatus.equals(ExiuFansStatus.BeFollowed)) "暂无粉丝" else "暂无关注")

        mRvList.initView(object : RvPullView.IExiuRvPullListener<FollowedUser>() {
            override fun getLayoutId() = R.layout.activity_owner_fans_follow_item

            override fun convertItemView(helper: BaseViewHolder, position: Int, item: FollowedUser) {
                ExiuGlideUtil.displayCircle(helper.getView<ImageView>(R.id.aciv_header), item.headPortraint, com.ixradex.R.drawable.component_baidumapview_head_portrait)
                helper.setText(R.id.tv_name, item.nickName)
                        .setImageResource(R.id.aciv_sex, if(EnumSex.Male == item.gender) com.ixradex.R.drawable.car_man else com.ixradex.R.drawable.car_woman)
                        .setText(R.id.tv_age_match, "${DateUtil.getAgeByBirthday(item.birthDate)}岁    默契度: ${item.matchLevel.toInt()}%")
                        .setImageResource(R.id.aciv_follow_btn, if(item.status == ExiuFansStatus.Followed || item.status == ExiuFansStatus.FollowEachOther) R.drawable.carowner_followed_btn else R.drawable.carowner_follower_btn)
                        .addOnClickListener(R.id.aciv_follow_btn)
            }

            override fun getData(page: Page<*>?, exiuCallBack: CallBack<*>?) {
                // A fresh request is built for each page with the current user id and status.
                val model = FollowListRequest()
                model.userId = mUserId
                model.status = mStatus
                ExiuNetWorkFactory.getInstance().fansFollowList(page, model, exiuCallBack as CallBack<Page<FollowedUser>>, FilterSortMap2())
            }
        })

        mRvList.setOnItemChildClick(object : RvPullView.OnItemChildClick<Any> {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int, item: Any?) {
                val model = (item as FollowedUser)
                // Unfollowing needs the user to confirm with the dialog's right button, while
                // following is sent at once.
                if (model.status == ExiuFansStatus.Followed || model.status == ExiuFansStatus.FollowEachOther) {
                    RemindDialog.show(this@OwnerFansFollowListActivity, "确定取消关注此人吗?", object : RemindDialog.RemindClickButtonListenerAdapter() {
                        override fun clickRightButton() {
                            clickFollow(item as FollowedUser)
                        }
                    })
                } else {
                    clickFollow(item as FollowedUser)
                }
            }
        })

        mRvList.setOnItemClickListener(object : RvPullView.OnItemClick<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int, item: Any?) {
                val model = item as FollowedUser
                // Opens the other user's screen with the tapped row's user id.
                OwnerOtherLetterActivity.show(this@OwnerFansFollowListActivity, (item as FollowedUser).userId)
            }
        })
    }

    fun clickFollow(item: FollowedUser) {
        val model = FansFollowRequest()
        model.userId = item.userId
        // This uses the same two statuses as the dialog check, so a confirmed unfollow is always
        // sent as a cancel.
        model.isCancel = item.status == ExiuFansStatus.Followed || item.status == ExiuFansStatus.FollowEachOther
        ExiuNetWorkFactory.getInstance().fansFollowed(model, object : ExiuNoLoadingCallback<FollowedUser>() {
            override fun onSuccess(followedUser: FollowedUser) {
                // The list is reloaded rather than the item patched, so button states come from
                // the server's reply; the local broadcast lets other screens in this process
                // refresh user info.
                mRvList.onRefresh()
                val intent = Intent("UPDATE_USER_INFO")
                LocalBroadcastManager.getInstance(this@OwnerFansFollowListActivity).sendBroadcast(intent)
            }
        })
    }

    /**
     * show() also records the parameters in static fields; each screen reads its own copy from
     * the intent extras, which survive process recreation.
     */
    companion object {
        private var status: Int = 0
        private var userId: Int = 0

        /**
         * type becomes the status extra and id becomes the userId extra; the lazy fields read both
         * back.
         */
        fun show(context: Context, type: Int, id: Int) {
            OwnerFansFollowListActivity.status = type
            OwnerFansFollowListActivity.userId = id

            val intent = Intent(context, OwnerFansFollowListActivity::class.java)
            intent.putExtra("status", type)
            intent.putExtra("userId", id)
            context.startActivity(intent)
        }
    }
}
