/*
 * Shows a pull-to-refresh list of carpool entries matched against one published carpool message,
 * with that message's text as the title. show() stores the publish id and content in companion
 * fields and also passes them as intent extras before starting the screen. initView reads the
 * extras, falling back to the stored fields, and gives the list a listener that binds each row and
 * fetches pages by that id. Tapping a row passes the row's user name and user id to
 * OwnerTripPoolUtil.launchPhone.
 */
package com.ixradex.fragment.owner.trip

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.R
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.model.base.FilterMap
import com.ixradex.model.base.FilterSortMap2
import com.ixradex.model.base.SortMap
import com.ixradex.model.carpool.CarpoolMessageViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.FormatHelper
import com.ixradex.util.TripPoolUtil
import com.ixradex.util.bindView

import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CallBack
import net.draberex.components.utils.Page

class OwnerTripPoolPublishMsgMatchActivity : BaseBackFragmentActivity() {

    private val mRvList: RvPullView by bindView(R.id.rv_list)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mBack: ImageView by bindView(com.ixradex.exiucarowner.R.id.back)

    companion object {

        // Set by show() before launching; read when the screen builds its title and loads matches.
        private var content = ""

        // Shared by every instance through the companion; getData reads it on each page load, so a
        // later show() call changes what an already open screen fetches next.
        var id: Int = 0
            private set

        // The companion fields are written before startActivity, so they hold the new values by
        // the time initView runs.
        fun show(context: Context, obj: CarpoolMessageViewModel) {
            val intent = Intent(context, OwnerTripPoolPublishMsgMatchActivity::class.java)
            id = obj.publishId
            content = TripPoolUtil.getContent(obj, false)
            intent.putExtra("publish_id", id)
            intent.putExtra("content", content)
            context.startActivity(intent)
        }

    }

    override fun getContentView(): Int {
        return com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_msg_match
    }

    override fun initView() {
        // Extras win; the companion values are used only when an extra is absent, since
        // getIntExtra returns the default and getStringExtra returns null.
        id = intent.getIntExtra("publish_id", id)
        content = intent.getStringExtra("content") ?: content
        mTvTitle.text = content
        mBack.setOnClickListener { finish() }

        mRvList.initView(object : RvPullView.IExiuRvPullListener<CarpoolMessageViewModel>() {
            override fun getLayoutId(): Int {
                return com.ixradex.exiucarowner.R.layout.item_trip_pool_group_match
            }

            // The title is trimmed, and its visibility follows whether it is null or empty; the
            // remark row is handled the same way.
            override fun convertItemView(helper: BaseViewHolder, position: Int, item: CarpoolMessageViewModel) {
                ExiuGlideUtil.displayCircle(helper.getView(R.id.iv_head), item.headPortait, R.drawable.component_baidumapview_head_portrait)
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, item.nickName)
                        .setText(com.ixradex.exiucarowner.R.id.tv_content, TripPoolUtil.getContent(item, false))
                        .setText(R.id.tv_title, if (item.title != null) item.title.trim() else "")
                        .setGone(R.id.tv_title, !TextUtils.isEmpty(item.title))
                        .setText(R.id.tv_match_num, "匹配度: " + FormatHelper.getDreamDouble(item.matchDegree) + "%")
                        .setText(com.ixradex.exiucarowner.R.id.tv_remark, "备注: " + item.remark)
                        .setGone(com.ixradex.exiucarowner.R.id.tv_remark, !TextUtils.isEmpty(item.remark))
            }

            // Sends empty sort and filter maps, so matches come back unfiltered; page and callback
            // are passed through as given, with the callback cast unchecked to the typed page
            // callback.
            override fun getData(page: Page<*>?, exiuCallBack: CallBack<*>?) {
                val filter = FilterSortMap2()
                val sortMap = SortMap()
                val filterMap = FilterMap()
                filter.sortMap = sortMap
                filter.filterMap = filterMap

                ExiuNetWorkFactory.getInstance().carpoolMatchRoutesForDemand(page, id, exiuCallBack as CallBack<Page<CarpoolMessageViewModel>>, filter)
            }
        })
        mRvList.setOnItemClickListener(object : RvPullView.OnItemClick<CarpoolMessageViewModel> {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, item: CarpoolMessageViewModel) {
                // userId is narrowed with toInt() before dialing.
                OwnerTripPoolUtil.launchPhone(this@OwnerTripPoolPublishMsgMatchActivity, item.userName, item.userId.toInt())
            }
        })
    }


}
