/*
 * Gathers carpool search criteria into one CarpoolDemandPublishViewModel and opens
 * OwnerTripPoolPublishMsgSearchMatchActivity with it. The criteria are a start and end time from a
 * date dialog, start and end addresses from a route dialog, and a title. initView wires every view
 * so that each picker writes both the shown text and the matching model fields, and each clear
 * icon empties the text and sets those fields to null. The model therefore tracks the screen. The
 * start time and start address are prefilled, and the title is read only when publish is tapped.
 */
package com.ixradex.fragment.owner.trip

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixradex.R
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.model.base.GeoLocationViewModel
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel
import com.ixradex.newexiu.newcomment.TripPoolDateD
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.LBSInfo
import com.ixradex.util.bindView

import net.draberex.components.utils.ClickUtil

class OwnerTripPoolPublishMsgSearchActivity : BaseBackFragmentActivity() {


    private val mLlContentRoot by bindView<LinearLayout>(R.id.ll_content_root)
    private val mLlContent by bindView<LinearLayout>(com.ixradex.exiucarowner.R.id.ll_content)
    private val mIcon by bindView<ImageView>(net.draberex.R.id.icon)

    private val mLineView by bindView<View>(R.id.line_view)
    private val mTvStartTime by bindView<TextView>(com.ixradex.exiucarowner.R.id.tv_start_time)
    private val mIvClearStartTime by bindView<ImageView>(com.ixradex.exiucarowner.R.id.iv_clear_start_time)
    private val mTvEndTime by bindView<TextView>(com.ixradex.exiucarowner.R.id.tv_end_time)
    private val mIvClearEndTime by bindView<ImageView>(com.ixradex.exiucarowner.R.id.iv_clear_end_time)

    private val mTvStartAddress by bindView<TextView>(com.ixradex.exiucarowner.R.id.tv_start_address)
    private val mIvClearStartAddress by bindView<ImageView>(com.ixradex.exiucarowner.R.id.iv_clear_start_address)
    private val mTvEndAddress by bindView<TextView>(com.ixradex.exiucarowner.R.id.tv_end_address)
    private val mIvClearEndAddress by bindView<ImageView>(com.ixradex.exiucarowner.R.id.iv_clear_end_address)
    private val mTvPublish by bindView<TextView>(R.id.tv_publish)
    private val mEditTitle by bindView<EditText>(R.id.edit_title)
    /**
     * Shared by every listener below and handed to the match screen when publish is tapped.
     */
    val model = CarpoolDemandPublishViewModel()
    var modelTwo: List<Any>? = mutableListOf()

    override fun getContentView(): Int {
        return com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_msg_search

    }

    override fun initView() {
        // One presenter and one date dialog serve both the start and the end pickers. Which model
        // fields a result lands in depends only on the callback passed to each show or showDialog
        // call.
        val ownerTripPoolPublishPresenter = OwnerTripPoolPublishPresenter(this)
        val tripDateP = TripPoolDateD(this)

        // The start time is prefilled from the dialog's default text and type, so a search can be
        // published without opening the picker. The end time stays empty until the user picks one.
        mTvStartTime.setText(tripDateP.timeTv)
        model.startTime = tripDateP.timeTv
        model.startTimeType = tripDateP.timeType
        mTvStartTime.setOnClickListener(View.OnClickListener {
            tripDateP.show(object : ExiuNoLoadingCallback<TripPoolDateD.TimeData>() {
                override fun onSuccess(result: TripPoolDateD.TimeData) {
                    mTvStartTime.text = result.time
                    model.startTime = result.time
                    model.startTimeType = result.type
                }
            })
        })
        // Both the time and its type are set to null, so the model never keeps a type without a
        // time.
        mIvClearStartTime.setOnClickListener(View.OnClickListener {
            mTvStartTime.text = ""
            model.startTimeType = null
            model.startTime = null
        })


        mTvEndTime.setOnClickListener(View.OnClickListener {
            tripDateP.show(object : ExiuNoLoadingCallback<TripPoolDateD.TimeData>() {
                override fun onSuccess(result: TripPoolDateD.TimeData) {
                    mTvEndTime.text = result.time
                    model.endTime = result.time
                    model.endTimeType = result.type
                }
            })
        })
        mIvClearEndTime.setOnClickListener(View.OnClickListener {
            model.endTime = null
            model.endTimeType = null
            mTvEndTime.text = ""
        })

        // The start address is seeded from the current location info. model.from gets a new
        // GeoLocationViewModel with only its address set, taken back from the text view.
        mTvStartAddress.text = LBSInfo.getInstance().addrStr
        model.from = GeoLocationViewModel()
        model.from.address = mTvStartAddress.text.toString()
        mTvStartAddress.setOnClickListener(View.OnClickListener {
            // The fast-click check keeps rapid taps from opening the route dialog more than once.
            if (!ClickUtil.isFastClick())
                // The boolean is true here and false for the end address. The picked route is read
                // from the presenter's companion mRouteViewModel, not from the onFinish argument,
                // and the dialog is dismissed only after the model and text are updated.
                ownerTripPoolPublishPresenter.showDialog(mLlContentRoot, true, object : OwnerTripPoolPublishPresenter.OnFinishListener {
                    override fun onFinish(it: Any?) {
                        model.from = OwnerTripPoolPublishPresenter.mRouteViewModel.route.fromAddress
                        mTvStartAddress.text = model.from.address
                        ownerTripPoolPublishPresenter.dismiss(false)
                    }
                })
        })
        mIvClearStartAddress.setOnClickListener(View.OnClickListener {
            mTvStartAddress.text = ""
            model.from = null
        })
        mTvEndAddress.setOnClickListener(View.OnClickListener {
            if (!ClickUtil.isFastClick())
                ownerTripPoolPublishPresenter.showDialog(mLlContentRoot, false, object : OwnerTripPoolPublishPresenter.OnFinishListener {
                    override fun onFinish(it: Any?) {
                        // Same flow as the start address, but this one takes route.toAddress into
                        // model.to.
                        model.to = OwnerTripPoolPublishPresenter.mRouteViewModel.route.toAddress
                        mTvEndAddress.text = model.to.address
                        ownerTripPoolPublishPresenter.dismiss(false)
                    }
                })
        })
        mIvClearEndAddress.setOnClickListener(View.OnClickListener {
            mTvEndAddress.text = ""
            model.to = null
        })
        mTvPublish.setOnClickListener(View.OnClickListener {
            // The title is copied only at publish time, so edits to it need no listener. Fields
            // that were cleared go to the match screen as null.
            model.title = mEditTitle.text.toString()
            OwnerTripPoolPublishMsgSearchMatchActivity.show(this, model)
        })

    }

    companion object {

        /**
         * Starts the screen with a plain Intent that carries no extras. All state is built in
         * initView.
         */
        fun show(context: Context) {
            val intent = Intent(context, OwnerTripPoolPublishMsgSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
