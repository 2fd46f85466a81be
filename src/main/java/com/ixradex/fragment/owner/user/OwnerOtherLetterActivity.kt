/*
 * Shows another user's profile page, identified by the integer id passed through show(), and lets
 * the viewer follow, befriend, block or report that user. initBundle must read that id before
 * initView runs. initView wires the collapsing header and the back and more buttons, then requests
 * the user's home page data. The success callback fills the header, portrait pager and page dots,
 * follow and fan counters, the friend button and the two content pages. Deleting a friend calls
 * initView again to rebuild the screen from fresh server data, so each setup step first clears or
 * replaces what an earlier run added.
 */
package com.ixradex.fragment.owner.user

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.AppBarLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixradex.Const
import com.ixradex.ExiuApplication
import com.ixradex.exiucarowner.R
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.bus.RxBus
import com.ixradex.model.account.favorite.UserHomePageViewModel
import com.ixradex.model.enums.EnumSex
import com.ixradex.model.fans.ExiuFansStatus
import com.ixradex.model.fans.FansFollowRequest
import com.ixradex.model.fans.FollowedUser
import com.ixradex.model.im.ProcessRequestFriendRequest
import com.ixradex.model.im.RequestFriendRequest
import com.ixradex.model.im.UserHomePageRequestViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.control.MyPagerTitleAdapter
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.UIHelper
import com.ixradex.util.bindView
import com.ixradex.util.dialog.RemindDialog
import com.ixradex.util.dialog.RepickDialog

import net.draberex.component.image.PicStorage
import net.draberex.component.tab.SmartTabLayout
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.exiulistview.MyPagerAdapter
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.ScreenUtil
import net.draberex.components.utils.ToastUtil

/**
 * Identifies the user to show by userModelId, and compares it with Const.getUSER().userId to
 * switch between the own-profile layout and the layout for another user.
 */
class OwnerOtherLetterActivity : BaseBackFragmentActivity() {

    private val mLLTop: LinearLayout by bindView(com.ixradex.R.id.ll_top)
    private val mLayoutAppbarLetter: AppBarLayout by bindView(R.id.layout_appbar_letter)
    internal val mHeadPortrait: ViewPager by bindView(R.id.headPortrait)
    internal val mTvNickName: TextView by bindView(R.id.tv_nick_name)
    internal val mTvMoob: TextView by bindView(com.ixradex.R.id.tv_moob)
    private val mIvBack: ImageView by bindView(R.id.iv_back)
    internal val mTitlename: TextView by bindView(R.id.titlename)
    internal val mTvAge: TextView by bindView(R.id.tv_age)
    internal val mTvMatchNum: TextView by bindView(com.ixradex.R.id.tv_match_num)
    internal val mAddFriend: ImageView by bindView(R.id.aciv_add_friend)
    internal val mAcivMore: AppCompatImageView by bindView(R.id.aciv_more)
    private val mViewLine: View by bindView(R.id.view_line)
    internal val mViewpagertab: SmartTabLayout by bindView(com.ixradex.R.id.viewpagertab)
    internal val mMyFrsPub: ViewPager by bindView(com.ixradex.R.id.my_frs_pub)
    internal val mLlPoint: LinearLayout by bindView(R.id.ll_point)
    internal val mTvFollow: TextView by bindView(R.id.tv_follow)
    internal val mTvFollowNum: TextView by bindView(R.id.tv_follow_num)
    internal val mTvFans: TextView by bindView(R.id.tv_fans)
    internal val mTvFansNum: TextView by bindView(R.id.tv_fans_num)
    internal val mTvNumber: TextView by bindView(R.id.tv_number)
    internal val mAcivFollowBtn: ImageView by bindView(R.id.aciv_follow_btn)
    /**
     * Holds one dot view per portrait, in page order, even when the dots are not added to
     * mLlPoint. onPageSelected uses the list's indices to mark the current page.
     */
    internal val points: MutableList<View> = ArrayList()

    /**
     * Set only from the launch bundle; it is used for the home page request, friend requests,
     * blocking, reporting and the dynamic page.
     */
    var userModelId: Int = 0
    /**
     * Index of the portrait page selected last, compared against each dot index when the dots are
     * repainted.
     */
    internal var viewpagerPosition: Int = 0

    /**
     * Kept in a field so a later initView call can remove the listener it added before adding a
     * new one.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * A null bundle throws, and a missing or non-positive id returns false, because getInt falls
     * back to 0. For example, an id of 0 gives false and 42 gives true.
     */
    override fun initBundle(bundle: Bundle?): Boolean {
        if (bundle == null) {
            throw NullPointerException()
        }
        userModelId = bundle.getInt(ID, 0)
        return userModelId > 0
    }

    override fun initWindow() {

    }

    override fun getContentView(): Int {
        return R.layout.activity_owner_other_letter
    }

    /**
     * May run more than once, because a friend deletion calls it again. Every listener is either
     * replaced or removed first, so a second call does not stack handlers.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initView() {
        // Removes the listener left by an earlier run; on the first run the field is still null.
        mLayoutAppbarLetter.removeOnOffsetChangedListener(offsetListener)
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset <= -mLLTop.height / 1.5) {
                mTitlename.visibility = View.VISIBLE
                mViewLine.visibility = View.VISIBLE
                mIvBack.setImageResource(com.ixradex.R.drawable.com_nav_return)
            } else {
                mIvBack.setImageResource(com.ixradex.R.drawable.car_dlg_arrow_right)
                mTitlename.visibility = View.INVISIBLE
                mViewLine.visibility = View.INVISIBLE
            }
        }
        mLayoutAppbarLetter.addOnOffsetChangedListener(offsetListener)
        mIvBack.setOnClickListener {
            finish()
        }
        val userHomePageViewModel = UserHomePageRequestViewModel()
        userHomePageViewModel.userId = userModelId

        // The loading callback is built with this activity. Every view update below happens only
        // inside onSuccess, so nothing is filled if the request fails.
        ExiuNetWorkFactory.getInstance().momentsGetUserHomePage(userHomePageViewModel, object : ExiuLoadingCallback<UserHomePageViewModel>(this@OwnerOtherLetterActivity) {
            override fun onSuccess(result: UserHomePageViewModel) {
                // The response can arrive after the user has left the screen, so it is dropped to
                // avoid touching views of a finishing or destroyed activity.
                if (isFinishing || isDestroyed) {
                    return
                }
                val userModel = result.user
                mTvNickName.text = userModel.nickName
                mTitlename.text = userModel.nickName
                // When the viewed user is the logged-in user, the friend button, match level and
                // follow button are hidden, and the more button switches to an edit icon that
                // opens the personal info fragment.
                if (userModel.userId == Const.getUSER().userId) {
                    mAddFriend.visibility = View.GONE
                    mTvMatchNum.visibility = View.GONE
                    mAcivFollowBtn.visibility = View.GONE
                    mAcivMore.setImageResource(R.drawable.carowner_edit_btn)
                } else {
                    mAcivFollowBtn.visibility = View.VISIBLE
                }
                // Prefixes the age with one of two symbol characters, chosen by whether sex equals
                // EnumSex.Male.
                mTvAge.text = if (userModel.sex == EnumSex.Male) "\u2642" + userModel.age else "\u2640" + userModel.age
                mTvMatchNum.text = userModel.matchLevel4Show
                mTvMoob.text = userModel.moodShow
                mTvFollowNum.text = result.fansInfo.followedCount.toString() + ""
                // The same handler serves the label and the number, so tapping either opens the
                // list of users this user follows; fansListener does the same for this user's
                // fans.
                val followListener = { _: View ->
                    OwnerFansFollowListActivity.show(this@OwnerOtherLetterActivity, ExiuFansStatus.Followed, userModel.userId)
                }
                mTvFollow.setOnClickListener(followListener)
                mTvFollowNum.setOnClickListener(followListener)

                val fansListener = { _: View ->
                    OwnerFansFollowListActivity.show(this@OwnerOtherLetterActivity, ExiuFansStatus.BeFollowed, userModel.userId)
                }
                mTvFans.setOnClickListener(fansListener)
                mTvFansNum.setOnClickListener(fansListener)

                mTvFansNum.text = result.fansInfo.fansCount.toString() + ""
                // Both Followed and FollowEachOther count as already following, so both show the
                // followed image and both make the next tap a cancel.
                mAcivFollowBtn.setImageResource(if (result.fansInfo.status == ExiuFansStatus.Followed || result.fansInfo.status == ExiuFansStatus.FollowEachOther)
                    R.drawable.carowner_followed_btn
                else
                    R.drawable.carowner_follower_btn)

                // Reads result.fansInfo.status on every tap. The success handlers write the
                // server's new status back into that object, so the next tap toggles the other way
                // without reloading the page.
                mAcivFollowBtn.setOnClickListener {
                    val request = FansFollowRequest()
                    request.userId = userModel.userId
                    request.isCancel = result.fansInfo.status == ExiuFansStatus.Followed || result.fansInfo.status == ExiuFansStatus.FollowEachOther

                    // Only unfollowing asks for confirmation; following is sent right away.
                    if (request.isCancel) {
                        RemindDialog.show(this@OwnerOtherLetterActivity, "确定取消关注此人吗?", object : RemindDialog.RemindClickButtonListenerAdapter() {
                            override fun clickRightButton() {
                                ExiuNetWorkFactory.getInstance().fansFollowed(request, object : ExiuNoLoadingCallback<FollowedUser>() {
                                    override fun onSuccess(followedUser: FollowedUser) {
                                        result.fansInfo.status = followedUser.status

                                        // Adjusts the shown fan count locally rather than
                                        // refetching it: with 10 fans, a cancel shows 9 and a
                                        // follow shows 11. The button image also follows
                                        // request.isCancel, not the returned status.
                                        result.fansInfo.fansCount += if (request.isCancel) -1 else 1
                                        mTvFansNum!!.text = result.fansInfo.fansCount.toString() + ""
                                        mAcivFollowBtn!!.setImageResource(if (request.isCancel) R.drawable.carowner_follower_btn else R.drawable.carowner_followed_btn)

                                        // Tells local broadcast receivers that user info changed;
                                        // onDestroy sends the same action again.
                                        LocalBroadcastManager.getInstance(this@OwnerOtherLetterActivity).sendBroadcast(Intent("UPDATE_USER_INFO"))
                                    }
                                })
                            }
                        })
                    } else {
                        // Follow path; it applies the same local count, image and broadcast
                        // updates as the cancel path above.
                        ExiuNetWorkFactory.getInstance().fansFollowed(request, object : ExiuNoLoadingCallback<FollowedUser>() {
                            override fun onSuccess(followedUser: FollowedUser) {
                                result.fansInfo.status = followedUser.status

                                result.fansInfo.fansCount += if (request.isCancel) -1 else 1
                                mTvFansNum.text = result.fansInfo.fansCount.toString() + ""
                                mAcivFollowBtn.setImageResource(if (request.isCancel) R.drawable.carowner_follower_btn else R.drawable.carowner_followed_btn)

                                LocalBroadcastManager.getInstance(this@OwnerOtherLetterActivity).sendBroadcast(Intent("UPDATE_USER_INFO"))
                            }
                        })
                    }
                }

                // Clears dots and the points list left by an earlier initView run, so they are not
                // appended twice.
                mLlPoint.removeAllViews()
                points.clear()
                if (!CollectionUtil.isEmpty(result.user.headPortrait)) {
                    // Shows the counter starting at page one; with three portraits it reads "1/3".
                    mTvNumber.text = "1" + "/" + result.getUser().getHeadPortrait().size
                    for (i in 0 until result.getUser().getHeadPortrait().size) {
                        val view = View(this@OwnerOtherLetterActivity)
                        // The first dot starts selected to match page 0, and the rest start
                        // unselected.
                        if (i == 0) {
                            view.setBackgroundResource(R.drawable.carowner_point_s_icon)
                        } else {
                            view.setBackgroundResource(R.drawable.carowner_point_n_icon)
                        }
                        // Each dot is a square 6 dp wide, with a 6 dp right and bottom margin,
                        // converted to pixels through the application context.
                        val layoutParams = LinearLayout.LayoutParams(ScreenUtil.dp2px(ExiuApplication.getInstance(), 6f), ScreenUtil.dp2px(ExiuApplication.getInstance(), 6f))
                        layoutParams.setMargins(0, 0, ScreenUtil.dp2px(ExiuApplication.getInstance(), 6f), ScreenUtil.dp2px(ExiuApplication.getInstance(), 6f))
                        // A single portrait gets no visible dot, yet its view still goes into
                        // points, so page selection code can index it the same way.
                        if (result.getUser().getHeadPortrait().size > 1) {
                            mLlPoint.addView(view, layoutParams)
                        }
                        points.add(view)
                    }

                    //设置用户头像
                    mHeadPortrait.adapter = object : MyPagerAdapter<PicStorage>(result.getUser().getHeadPortrait()) {
                        override fun getView(t: PicStorage): View {
                            val mImage = ImageView(this@OwnerOtherLetterActivity)
                            mImage.scaleType = ImageView.ScaleType.FIT_XY
                            // Removes every "_100x100" segment from the full URL before loading
                            // it, and shows car_head_null as the placeholder image.
                            ExiuGlideUtil.displayImage(mImage,
                                    ExiuGlideUtil.getFullUrl(t).replace("_100x100", ""),
                                    com.ixradex.R.drawable.car_head_null)
                            return mImage
                        }
                    }

                    // Drops listeners from an earlier run, whose closures refer to the previous
                    // result and dot views.
                    mHeadPortrait.clearOnPageChangeListeners()
                    mHeadPortrait.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
                        }

                        override fun onPageScrollStateChanged(arg0: Int) {

                        }

                        // Selecting page 2 of three sets the counter to "3/3" and paints only dot
                        // index 2 as selected.
                        override fun onPageSelected(arg0: Int) {
                            viewpagerPosition = arg0
                            mTvNumber!!.text = "" + (arg0 + 1) + "/" + result.user.headPortrait.size
                            for (i in points.indices) {
                                points[i].setBackgroundResource(if (i == viewpagerPosition)
                                    R.drawable.carowner_point_s_icon
                                else
                                    R.drawable.carowner_point_n_icon)
                            }

                        }
                    })
                } else {
                    // Without portraits no adapter or dots are set and the counter is hidden.
                    mTvNumber!!.visibility = View.GONE
                }

                // Picks the friend button image and its action from userModel.friendStatus. Value
                // 1 offers deletion, 2 re-sends a request, 3 accepts a pending request, and any
                // other value sends a first request.
                when (userModel.friendStatus) {
                    1 -> {
                        mAddFriend.setImageResource(R.drawable.carowner_delete_friend_btn)
                        mAddFriend.setOnClickListener {
                            // The delete request is sent from clickLeftButton, the callback of
                            // RepickDialog's left-button adapter method.
                            RepickDialog(this@OwnerOtherLetterActivity).showThree(this@OwnerOtherLetterActivity, "您确定要删除吗", "返回", "确定", object : RepickDialog.RepickClickButtonListenerAdapter() {
                                override fun clickLeftButton() {
                                    super.clickLeftButton()
                                    ExiuNetWorkFactory.getInstance().iMDeleteFriend(userModel.userId, object : ExiuLoadingCallback<String>(this@OwnerOtherLetterActivity) {
                                        override fun onSuccess(result: String?) {
                                            ToastUtil.showShort("删除成功")
                                            // After a deletion, other listeners are notified
                                            // through RxBus, the local status is set to 0 and the
                                            // page is rebuilt. initView refetches from the server,
                                            // so the new button state comes from the fresh
                                            // response rather than the local 0.
                                            RxBus.getInstance().send(1, "ContactsFragmentUpdate")
                                            userModel.setFriendStatus(0)
                                            RxBus.getInstance().send(userModel, "Viewer_Users_Refresh")

                                            initView()
                                        }

                                        override fun onFailure() {
                                            super.onFailure()
                                            ToastUtil.showShort("删除失败")
                                        }
                                    })
                                }
                            })
                        }
                    }
                    2 -> {
                        mAddFriend.setImageResource(R.drawable.carowner_readd_btn)
                        mAddFriend.setOnClickListener {
                            val requestFriendRequest = RequestFriendRequest()
                            // The request names the viewed user as the friend and the logged-in
                            // user as the requester.
                            requestFriendRequest.setFriendUserId(userModelId)
                            requestFriendRequest.setRequestUserId(Const.getUSER().userId)

                            ExiuNetWorkFactory.getInstance().iMRequestFriend(requestFriendRequest, object : ExiuLoadingCallback<String>(this@OwnerOtherLetterActivity) {
                                override fun onSuccess(result: String) {

                                    if (userModel != null) {
                                        // Sets the status to 2 and posts the updated model whether
                                        // or not the response string is empty. The button image
                                        // and toast change only when it is non-empty.
                                        userModel.friendStatus = 2
                                        RxBus.getInstance().send(userModel, "Viewer_Users_Refresh")
                                    }

                                    if (!TextUtils.isEmpty(result)) {
                                        mAddFriend!!.setImageResource(R.drawable.carowner_readd_btn)
                                        ToastUtil.showShort("已发出请求")
                                    }
                                }
                            })
                        }
                    }
                    3 -> {
                        mAddFriend.setImageResource(R.drawable.carowner_agree_friend_btn)
                        mAddFriend.setOnClickListener {
                            val requestFriendRequest = ProcessRequestFriendRequest()
                            // Accepts the pending request by its friendRequestId rather than by
                            // user id.
                            requestFriendRequest.setRequestId(userModel.friendRequestId)
                            requestFriendRequest.setAccept(true)
                            ExiuNetWorkFactory.getInstance()
                                    .iMProcessRequestFriend(requestFriendRequest, object : ExiuLoadingCallback<String>(this@OwnerOtherLetterActivity) {
                                        override fun onSuccess(result: String) {
                                            // After accepting, it marks the user as a friend and
                                            // swaps in the delete image and handler directly,
                                            // without reloading the page. That handler matches the
                                            // status 1 branch, including the initView rebuild
                                            // after a deletion.
                                            userModel.friendStatus = 1
                                            RxBus.getInstance().send(userModel, "Viewer_Users_Refresh")
                                            ToastUtil.showShort("接受好友请求成功")
                                            mAddFriend!!.setImageResource(R.drawable.carowner_delete_friend_btn)
                                            mAddFriend.setOnClickListener(View.OnClickListener {
                                                RepickDialog(this@OwnerOtherLetterActivity).showThree(this@OwnerOtherLetterActivity, "您确定要删除吗", "返回", "确定", object : RepickDialog.RepickClickButtonListenerAdapter() {
                                                    override fun clickLeftButton() {
                                                        super.clickLeftButton()
                                                        ExiuNetWorkFactory.getInstance().iMDeleteFriend(userModel.userId, object : ExiuLoadingCallback<String>(this@OwnerOtherLetterActivity) {
                                                            override fun onSuccess(result: String?) {
                                                                ToastUtil.showShort("删除成功")
                                                                RxBus.getInstance().send(1, "ContactsFragmentUpdate")
                                                                userModel.setFriendStatus(0)
                                                                RxBus.getInstance().send(userModel, "Viewer_Users_Refresh")

                                                                initView()
                                                            }

                                                            override fun onFailure() {
                                                                super.onFailure()
                                                                ToastUtil.showShort("删除失败")
                                                            }
                                                        })
                                                    }
                                                })
                                            })
                                        }
                                    })
                        }
                    }
                    else -> {
                        mAddFriend.setImageResource(R.drawable.carowner_addfrieng_btn)
                        mAddFriend.setOnClickListener {
                            val requestFriendRequest = RequestFriendRequest()
                            requestFriendRequest.setFriendUserId(userModelId)
                            requestFriendRequest.setRequestUserId(Const.getUSER().userId)

                            // Same request flow as the status 2 branch. On a non-empty response
                            // the button switches to the re-add image.
                            ExiuNetWorkFactory.getInstance().iMRequestFriend(requestFriendRequest, object : ExiuLoadingCallback<String>(this@OwnerOtherLetterActivity) {
                                override fun onSuccess(result: String) {
                                    if (userModel != null) {
                                        userModel.friendStatus = 2
                                        RxBus.getInstance().send(userModel, "Viewer_Users_Refresh")
                                    }

                                    if (!TextUtils.isEmpty(result)) {
                                        mAddFriend.setImageResource(R.drawable.carowner_readd_btn)
                                        ToastUtil.showShort("已发出请求")
                                    }
                                }
                            })
                        }
                    }
                }
                // Joins interests with two leading spaces each, then trims. For example ["a", "b"]
                // becomes "  a  b" and then "a  b"; an empty list yields "".
                var interest: String? = ""
                for (i in result.user.interests) {
                    interest = interest + "  " + i
                }
                val taView = OwnerOtherLetterTaView(this@OwnerOtherLetterActivity, interest!!.trim(), userModel.areaName, userModel.constellation)
                // The first tab holds the user's dynamic content and the second the interests,
                // area and constellation view.
                val list = listOf<FrameLayout>(OwnerOtherLetterDynamicView(this@OwnerOtherLetterActivity, userModelId),
                        taView)

                // The pager gets its adapter before the tab layout is bound to it.
                mMyFrsPub.setAdapter(MyPagerTitleAdapter(list))
                mViewpagertab.setViewPager(mMyFrsPub)

            }


        })




        // This check uses userModelId from the bundle, not the fetched user id. The same user
        // opens OwnerUserPersonalInfoFragment with three null arguments; anyone else gets a
        // block-or-report menu dialog.
        mAcivMore.setOnClickListener {
            if (userModelId == Const.getUSER().userId) {
                val fragment = OwnerUserPersonalInfoFragment()
                fragment.put("source", null)
                fragment.put("type", null)
                fragment.put("target", null)
                addFragment(fragment)
            } else {
                val builder = AlertDialog.Builder(this@OwnerOtherLetterActivity)
                val dialog = builder.create()
                val view = UIHelper.inflate(this@OwnerOtherLetterActivity, R.layout.dialog_list_menu_layout)
                dialog.setView(view)
                val tvShield = view.findViewById<TextView>(R.id.tv_shield)
                tvShield.setOnClickListener {
                    // Blocking closes the dialog only on success, then broadcasts
                    // FRIENDS_DEL_MOMENT and finishes the activity.
                    ExiuNetWorkFactory.getInstance().momentsDefriend(userModelId, object : ExiuNoLoadingCallback<Void>() {
                        override fun onSuccess(result: Void?) {
                            dialog.dismiss()
                            ToastUtil.showLong("屏蔽成功")
                            val localIntent = Intent("FRIENDS_DEL_MOMENT")
                            LocalBroadcastManager.getInstance(this@OwnerOtherLetterActivity).sendBroadcast(localIntent)

                            finish()
                        }
                    })
                }
                val tvInform = view.findViewById<TextView>(R.id.tv_inform)
                // Reporting closes the menu first, then opens the report screen for this user id.
                tvInform.setOnClickListener {
                    dialog.dismiss()
                    OwnerOtherLetterInformActivity.show(this@OwnerOtherLetterActivity, userModelId)
                }
                dialog.show()
            }
        }
    }

    override fun onDestroy() {
        // Sends the user info update broadcast whenever the screen is destroyed, whether or not
        // anything changed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("UPDATE_USER_INFO"))
        super.onDestroy()
    }

    companion object {

        /**
         * The bundle key shared by show() and initBundle; it can be read from outside but only set
         * inside the companion.
         */
        var ID = "userModelId"
            private set

        /**
         * Starts the profile screen for the given user id. An id of 0 or less makes initBundle
         * return false.
         */
        fun show(context: Context, id: Int) {
            val intent = Intent(context, OwnerOtherLetterActivity::class.java)
            val mBundle = Bundle()
            mBundle.putInt(ID, id)
            intent.putExtras(mBundle)
            context.startActivity(intent)
        }
    }
}
