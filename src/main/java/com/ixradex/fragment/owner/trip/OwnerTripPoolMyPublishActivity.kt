/*
 * Shows the logged-in user's own carpool messages in a pull-to-refresh list. initView sets up the
 * list with a row layout, a row binder and a page loader keyed to the current user id. It then
 * attaches child-tap handling for edit, delete and image, and row-tap handling chosen by
 * messageType. Each resume reloads the list. Resume, a successful delete and destroy each post
 * "PublishPageRefresh" with code 1 on RxBus, so any listener elsewhere can refresh too.
 */
package com.ixradex.fragment.owner.trip

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.Const
import com.ixradex.activity.BaseBackFragmentActivity
import net.draberex.component.ExiuImageGallery
import com.ixradex.bus.RxBus
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.owner.social.joke.JokeDetailActivity
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel
import com.ixradex.model.carpool.CarpoolMessageViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.TripPoolUtil
import com.ixradex.util.bindView
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CallBack
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.Page

class OwnerTripPoolMyPublishActivity : BaseBackFragmentActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_owner_trip_pool_my_publish
    }

    /**
     * bindView resolves this view lazily, so it must first be read after the content view is set,
     * as initView does.
     */
    internal val mRvList: RvPullView by bindView(this, R.id.rvList)

    override fun initView() {
        mRvList.initView(object : RvPullView.IExiuRvPullListener<CarpoolMessageViewModel>() {
            override fun getLayoutId(): Int {
                return R.layout.activity_owner_trip_pool_my_publish_item
            }

            // Fills one row from its model, chaining every holder call on the same BaseViewHolder.
            override fun convertItemView(baseViewHolder: BaseViewHolder, position: Int, data: CarpoolMessageViewModel) {

                val ivHeader: ImageView = baseViewHolder.getView(R.id.iv_header)
                val ivIconRight: ImageView = baseViewHolder.getView(R.id.iv_icon_right)

                // The avatar is drawn as a circle and the message images as a rounded image, each
                // with its own fallback drawable.
                ExiuGlideUtil.displayCircle(ivHeader, data.headPortait, R.drawable.component_baidumapview_head_portrait)
                ExiuGlideUtil.displayRound(ivIconRight, data.imgContents, R.drawable.car_cart)

                baseViewHolder.setText(R.id.nickName, data.nickName)
                        .setText(R.id.tv_content, TripPoolUtil.getContent(data, false)) //返回内容
                        .setGone(R.id.tv_content, data.showType != 3 || data.messageType != 2)
                        .setText(R.id.tv_remark, "备注: " + data.remark)
                        .setText(R.id.tv_title, if(data?.title != null) data?.title!!.trim() else "")
                        .setGone(R.id.tv_title, !TextUtils.isEmpty(data.title))
                        .setGone(R.id.tv_remark, !TextUtils.isEmpty(data.remark))
                        .setGone(R.id.iv_icon_right, !CollectionUtil.isEmpty(data.imgContents))
                        .setVisible(R.id.tv_match_text, data.messageType == 1)

                        .addOnClickListener(R.id.tv_edit)
                        .addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.iv_icon_right)
            }

            // Each page request sends the user id read fresh from Const.getUSER(), so the list
            // always follows the current login.
            override fun getData(page: Page<*>?, exiuCallBack: CallBack<*>?) {
                val callback = exiuCallBack


                ExiuNetWorkFactory.getInstance().carpoolMyPublish(page, Const.getUSER().userId.toString(), callback as CallBack<Page<CarpoolMessageViewModel>>, null)
            }
        })


        mRvList.setOnItemChildClick(object : RvPullView.OnItemChildClick<CarpoolMessageViewModel> {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int, poolMessageModel: CarpoolMessageViewModel) {
                if (view.getId() == R.id.tv_edit) {
                    // Edit first fetches the full demand detail, showing loading tied to this
                    // activity. It opens the publish editor only when the result is non-null.
                    ExiuNetWorkFactory.getInstance().carpoolCarpoolDemandDetail(poolMessageModel.publishId.toString(), object : ExiuLoadingCallback<CarpoolDemandPublishViewModel>(this@OwnerTripPoolMyPublishActivity) {
                        override fun onSuccess(result: CarpoolDemandPublishViewModel?) {
                            if (result != null) OwnerTripPoolPublishMsgActivity.show(this@OwnerTripPoolMyPublishActivity, result)
                        }
                    })
                } else if (view.getId() == R.id.tv_delete) {
                    // After a successful delete, the list reloads and the same refresh event is
                    // posted that resume and destroy post.
                    OwnerTripPoolUtil.routeDel(this@OwnerTripPoolMyPublishActivity, poolMessageModel.publishId.toString(), object : ExiuNoLoadingCallback<Any>() {
                        override fun onSuccess(result: Any) {
                            mRvList.onRefresh()
                            RxBus.getInstance().send(1, "PublishPageRefresh")
                        }
                    })
                } else if (view.getId() == R.id.iv_icon_right) {
                    // The tapped view and the row's full image list are passed to the gallery.
                    ExiuImageGallery.show(view, poolMessageModel.imgContents)
                }

            }
        })

        mRvList.setOnItemClickListener(object : RvPullView.OnItemClick<CarpoolMessageViewModel> {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, poolMessageModel: CarpoolMessageViewModel?) {
                // A null model throws here, so the branches below can use it as non-null.
                if (poolMessageModel == null) throw NullPointerException()

                // The first branch takes every messageType of 1, so the next branch runs only for
                // 3. Any other value falls through to the detail screen.
                if (poolMessageModel.messageType == 1) {

                    OwnerTripPoolPublishMsgMatchActivity.show(this@OwnerTripPoolMyPublishActivity, poolMessageModel)
                } else if (poolMessageModel.messageType == 1 || poolMessageModel.messageType == 3) {

                    // The publisher is dialed only when they are not the current user. The value
                    // passed to dial is userName.
                    if (poolMessageModel.userId != Const.getUSER().userId.toString()) {
                        CommonUtil.dial(this@OwnerTripPoolMyPublishActivity, poolMessageModel.userName)
                    }

                } else {
                    // For the remaining types, routeId is used as the moment id. The detail screen
                    // opens with an empty callback, and the read report ignores its reply.
                    JokeDetailActivity.show(this@OwnerTripPoolMyPublishActivity, poolMessageModel.routeId) {

                    }
                    ExiuNetWorkFactory.getInstance().momentsRead(listOf(poolMessageModel.routeId.toString()), object : ExiuNoLoadingCallback<Void>() {
                        override fun onSuccess(result: Void?) {
                        }
                    })
                }
            }
        })
    }

    /**
     * Reloading on every resume means returning from the edit or match screens shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        mRvList.onRefresh()
        RxBus.getInstance().send(1, "PublishPageRefresh")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event is posted again on leaving, so listeners can refresh after this screen closes.
        RxBus.getInstance().send(1, "PublishPageRefresh")
    }

    companion object {

        /**
         * No extras are passed, because the screen loads everything from the current user.
         */
        fun show(context: Context) {
            val intent = Intent(context, OwnerTripPoolMyPublishActivity::class.java)
            context.startActivity(intent)

        }
    }
}
