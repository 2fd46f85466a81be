package com.ixradex.fragment.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.MsgCount
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.owner.trip.OwnerOrderDetailFragment
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment
import com.ixradex.model.enums.EnumMsgRoleType
import com.ixradex.model.systemmsg.SystemMsgViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.BundleHelper
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.UIHelper
import com.ixradex.util.bindView

import net.draberex.component.utils.DateUtil
import net.draberex.components.utils.CallBack
import net.draberex.components.utils.Page

//车主系统消息
class OwnerSystemMessageActivity : BaseBackFragmentActivity() {

    private val ivBack: ImageView by bindView(R.id.left_menu_icon)
    internal val tvRightText: TextView by bindView(R.id.right_text)
    internal val rpvListView: RvPullView by bindView(com.ixradex.R.id.rpv_list_view)

    override fun getContentView(): Int {
        return R.layout.activity_owner_system_message
    }

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        tvRightText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ExiuNetWorkFactory.getInstance().systemMsgReadAll(EnumMsgRoleType.Carowner, object : ExiuLoadingCallback<Void>(this@OwnerSystemMessageActivity) {
                    override fun onSuccess(result: Void?) {
                        Toast.makeText(this@OwnerSystemMessageActivity, "标记成功", Toast.LENGTH_SHORT).show()
                        MsgCount.requestMsgCount()
                        tvRightText.text = "全部已读"
                        rpvListView.onRefresh()
                    }
                })
            }
        })
        rpvListView.initView(object : RvPullView.IExiuRvPullListener<SystemMsgViewModel>() {
            override fun getData(page: Page<*>?, exiuCallBack: CallBack<*>?) {
                ExiuNetWorkFactory.getInstance().querySystemMsg(page, EnumMsgRoleType.Carowner, exiuCallBack as CallBack<Page<SystemMsgViewModel>>)
            }

            override fun getLayoutId(): Int {
                return R.layout.activity_owner_system_message_item
            }

            override fun convertItemView(baseViewHolder: BaseViewHolder, position: Int, data: SystemMsgViewModel) {
                val span = SpannableStringBuilder(data.content)
                if (data.readed) {
                    span.setSpan(ForegroundColorSpan(UIHelper.getColor(R.color.C4)), 0, data.content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (data.isShowDesc) {
                    span.append(">>查看详情")
                    span.setSpan(ForegroundColorSpan(UIHelper.getColor(R.color.C2)), data.content.length, data.content.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(ForegroundColorSpan(Color.parseColor("#346cde")), data.content.length + 2, data.content.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                baseViewHolder.setText(com.ixradex.R.id.tv_title, data.msgTitle)
                        .setText(com.ixradex.R.id.tv_desc, span)
                        .setText(R.id.tv_message_time, DateUtil.transformDate(data.createDate))
                        .setTextColor(com.ixradex.R.id.tv_title, if (data.readed) UIHelper.getColor(R.color.C4) else UIHelper.getColor(R.color.C2))
                        .setTextColor(R.id.tv_message_time, if (data.readed) UIHelper.getColor(R.color.C4) else UIHelper.getColor(R.color.C2))

            }
        })
        rpvListView.setOnItemClickListener(object : RvPullView.OnItemClick<SystemMsgViewModel> {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, data: SystemMsgViewModel) {
                ExiuNetWorkFactory.getInstance().systemMsgSetMsgReaded(arrayOf(data.getId()), object : ExiuNoLoadingCallback<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                        data.readed = true
                        rpvListView.notifyAdapter()
                        MsgCount.requestMsgCount()
                        checkUnread()
                    }
                })
                if (data.isShowDesc) {
                    val msgType = data.msgType
                    if ("代驾车主收到的提醒" == msgType) {//1
                        pdLaunch(1, data)
                    } else if ("代驾收到的提醒" == msgType) {//2
                        pdLaunch(2, data)
                    } else if ("拼车车主收到的提醒" == msgType) {//4
                        pdLaunch(4, data)
                    } else if ("拼车乘客收到的提醒" == msgType) {//3
                        pdLaunch(3, data)
                    } else if ("租车承租人收到的提醒" == msgType) {//5
                        rentalLaunch(5)
                    } else if ("租车出租人收到的提醒" == msgType) {//6
                        rentalLaunch(6)
                    } else {
                        val orderDetail = OwnerUserOrderDetailFragment()
                        orderDetail.put("orderId", data.relationId?.toInt())
                        addFragment(orderDetail)
                    }
                }

            }

            private fun rentalLaunch(type: Int) {
            }

            private fun pdLaunch(type: Int, msgViewModel: SystemMsgViewModel) {
                val orderDetail = OwnerOrderDetailFragment()
                orderDetail.put("type", type)
                orderDetail.put("orderId", msgViewModel.relationId?.toInt())
                val helper = BundleHelper.getInstance().putBoolean("OwnerOrderDetailFragmentSystemEntry", true)
                orderDetail.arguments = helper.bundle
                addFragment(orderDetail)
            }
        })
        checkUnread()
    }

    internal fun checkUnread() {
        ExiuNetWorkFactory.getInstance().systemMsgQueryUnreadCount(EnumMsgRoleType.Carowner, object : ExiuNoLoadingCallback<Int>() {
            override fun onSuccess(result: Int?) {
                if (result == null || result == 0) {
                    tvRightText.text = "全部已读"
                } else {
                    tvRightText.text = "全部已读($result)"
                }
            }
        })
    }


    companion object {

        fun show(context: Context) {
            val intent = Intent(context, OwnerSystemMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

}
