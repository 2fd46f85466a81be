/*
 * Shows a pull-to-refresh list of carpool messages that match a carpool demand, and lets the user
 * tap a match to start a phone contact. show() puts the demand both into a companion field and, as
 * JSON, into the launch intent. initView restores the demand from the intent and then wires up the
 * list. The list's getData sends that same demand with every page request. The shared field must
 * hold the demand before the list asks for data, which is why initView parses the intent first.
 */
package com.ixradex.fragment.owner.trip

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.exiucarowner.R
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel
import com.ixradex.model.carpool.CarpoolMessageViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.net.netutils.GsonHelper
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.bindView
import com.ixradex.util.FormatHelper
import com.ixradex.util.TripPoolUtil
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CallBack
import net.draberex.components.utils.Page

class OwnerTripPoolPublishMsgSearchMatchActivity : BaseBackFragmentActivity() {

    private val mRvList by bindView<RvPullView>(R.id.rv_list_pull)

    override fun getContentView() = R.layout.activity_owner_trip_pool_search_match

    override fun initView() {
        // When the extra is missing, the companion model keeps whatever show() last stored, or the
        // empty default, so the search still runs with some criteria.
        intent.getStringExtra("model")?.let { model = GsonHelper.fromJson(it, CarpoolDemandPublishViewModel::class.java) }
        mRvList.initView(object : RvPullView.IExiuRvPullListener<CarpoolMessageViewModel>() {
            override fun getLayoutId() = R.layout.item_trip_pool_group_match

            override fun convertItemView(helper: BaseViewHolder, position: Int, item: CarpoolMessageViewModel) {
                ExiuGlideUtil.displayCircle(helper.getView<ImageView>(com.ixradex.R.id.iv_head), item.headPortait, com.ixradex.R.drawable.component_baidumapview_head_portrait)

                helper.setText(R.id.tv_name, item.nickName)
                        .setText(R.id.tv_content, TripPoolUtil.getContent(item, false))
                        .setText(com.ixradex.R.id.tv_title, item.title?.trim() ?: "")
                        .setGone(com.ixradex.R.id.tv_title, item.title.isNullOrEmpty().not())
                        .setText(com.ixradex.R.id.tv_match_num, "匹配度: ${FormatHelper.getDreamDouble(item.matchDegree)}%")
                        .setText(R.id.tv_remark, "备注: ${item.remark}")
                        .setGone(R.id.tv_remark, item.remark.isNullOrEmpty().not())
                        .setGone(com.ixradex.R.id.tv_match_num, false)
            }

            override fun getData(page: Page<*>?, exiuCallBack: CallBack<*>?) {
                // The untyped callback is cast to a page callback of messages, and the same model
                // goes out with each page, so paging never changes the search criteria.
                ExiuNetWorkFactory.getInstance().carpoolSeekDemand(page, model, exiuCallBack as CallBack<Page<CarpoolMessageViewModel>>,null)
            }
        })

        mRvList.setOnItemClickListener(object : RvPullView.OnItemClick<CarpoolMessageViewModel> {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?,
                                     view: View?,
                                     position: Int,
                                     item: CarpoolMessageViewModel) {
                // Tapping a row hands that message's user name and id to launchPhone.
                OwnerTripPoolUtil.launchPhone(this@OwnerTripPoolPublishMsgSearchMatchActivity,item.userName,item.userId.toInt())
            }

        })
    }

    companion object {
        private var id: Int = 0
        // Search criteria handed over from show(), read when the list loads
        private var model: CarpoolDemandPublishViewModel = CarpoolDemandPublishViewModel()

        /**
         * The criteria go in a static field, shared by every instance, and in the intent, so a
         * screen recreated after the process was killed reads them back.
         */
        fun show(context: Context, model: CarpoolDemandPublishViewModel) {
            val intent = Intent(context, OwnerTripPoolPublishMsgSearchMatchActivity::class.java)
            OwnerTripPoolPublishMsgSearchMatchActivity.model = model
            intent.putExtra("model", GsonHelper.toJson(model))
            context.startActivity(intent)
        }
    }
}
