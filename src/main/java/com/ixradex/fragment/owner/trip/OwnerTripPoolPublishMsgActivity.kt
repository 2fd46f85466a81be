/*
 * Builds and submits a carpool demand form. The form holds text and picture content, a mixed
 * text-and-picture description, start and end times, and start and end addresses, and every input
 * is written into one CarpoolDemandPublishViewModel kept in the companion object. The screen must
 * be started through one of the companion's show overloads, because they set that model and the
 * edit flag before initView reads them. Child screens report back in two ways: the content
 * fragment sends a local broadcast with action "KEY_CONTENT", and the description fragment calls a
 * callback that redraws the description through setMixedView. Publishing checks the fields, then
 * sends the model to the update call or the publish call, depending on the edit flag.
 */
package com.ixradex.fragment.owner.trip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixradex.R
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.component.photo.ExiuPhotoHandler
import com.ixradex.fragment.owner.social.joke.JokeContentFragmentPool
import com.ixradex.model.acrproduct.DescInfo
import com.ixradex.model.base.GeoLocationViewModel
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel
import com.ixradex.model.enums.EnumDescType
import com.ixradex.model.enums.EnumUploadPicType
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.TripPoolDateP
import com.ixradex.util.bindView
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.ImageViewHelper
import com.ixradex.util.LBSInfo
import com.ixradex.util.TripPoolUtil
import com.ixradex.util.UIHelper

import com.socks.library.KLog

import net.draberex.component.image.PicStorage
import net.draberex.components.interfaces.PhotoChangeListener
import net.draberex.components.utils.ClickUtil
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.ExiuCallBack
import net.draberex.components.utils.ScreenUtil
import net.draberex.components.utils.ToastUtil

class OwnerTripPoolPublishMsgActivity : BaseBackFragmentActivity() {

    private val mLlContentRoot: LinearLayout by bindView(R.id.ll_content_root)
    private val mLlContent: LinearLayout by bindView(com.ixradex.exiucarowner.R.id.ll_content)
    private val mIcon: ImageView by bindView(net.draberex.R.id.icon)
    private val mRlCallback: RelativeLayout by bindView(R.id.rl_callback)
    private val mTvCallback: TextView by bindView(R.id.tv_callback)
    private val mIvCallback: ImageView by bindView(R.id.iv_callback)
    private val mLineView: View by bindView(R.id.line_view)
    private val mTvStartTime: TextView by bindView(com.ixradex.exiucarowner.R.id.tv_start_time)
    private val mIvClearStartTime: ImageView by bindView(com.ixradex.exiucarowner.R.id.iv_clear_start_time)
    private val mTvEndTime: TextView by bindView(com.ixradex.exiucarowner.R.id.tv_end_time)
    private val mIvClearEndTime: ImageView by bindView(com.ixradex.exiucarowner.R.id.iv_clear_end_time)
    private val mTvStartAddress: TextView by bindView(com.ixradex.exiucarowner.R.id.tv_start_address)
    private val mIvClearStartAddress: ImageView by bindView(com.ixradex.exiucarowner.R.id.iv_clear_start_address)
    private val mTvEndAddress: TextView by bindView(com.ixradex.exiucarowner.R.id.tv_end_address)
    private val mIvClearEndAddress: ImageView by bindView(com.ixradex.exiucarowner.R.id.iv_clear_end_address)
    private val mLlBottomRoot: LinearLayout by bindView(R.id.ll_bottom_root)
    private val mLlContentTop: LinearLayout by bindView(R.id.ll_content_top)
    private val mDesc: TextView by bindView(com.ixradex.exiucarowner.R.id.desc)
    private val mDescLv: LinearLayout by bindView(R.id.desc_lv)
    private val mDescMore: TextView by bindView(R.id.desc_more)
    private val mTvPublish: TextView by bindView(R.id.tv_publish)

    /**
     * Replaced with the description fragment's descInfos each time that fragment reports a result;
     * it starts as an empty list.
     */
    var modelTwo: List<Any>? = ArrayList<Any>()

    /**
     * Kept in a field so onDestroy can unregister the same instance that initView registered.
     */
    private var mContentReceiver: BroadcastReceiver? = null

    override fun initView() {
        if (isEdit) {
            mTitleHeader!!.setTitle("更新需求")
        }
        // One presenter serves both address pickers; the boolean passed to showDialog tells them
        // apart.
        val presenter = OwnerTripPoolPublishPresenter(this)
        // Both the content area and the text open the content editor, prefilled with the current
        // trimmed text; the edited text comes back through the broadcast receiver registered
        // below, not through a return value.
        mLlContent.setOnClickListener {
            val f = JokeContentFragmentPool()
            f.put("KEY_CONTENT", mTvCallback.text.toString().trim())
            addFragment(f)
        }
        mTvCallback.setOnClickListener {
            val f = JokeContentFragmentPool()
            f.put("KEY_CONTENT", mTvCallback.text.toString().trim())
            addFragment(f)
        }
        // In edit mode the model may already hold images, so they are shown before any new upload.
        if (!CollectionUtil.isEmpty(model.imgContents)) {
            mRlCallback.visibility = View.VISIBLE
            mIvCallback.visibility = View.VISIBLE
            ImageViewHelper.display(mIvCallback, model.imgContents, R.drawable.car_cart)
        }

        mIcon.setOnClickListener {
            val handler = ExiuPhotoHandler(this@OwnerTripPoolPublishMsgActivity)
            handler.setType("Portrait")
            // The picked photo is tagged with the Moment upload type and uploaded as a one-item
            // list; on success the uploaded list replaces model.imgContents rather than adding to
            // it, and an empty result leaves the old images in place.
            handler.showMenu(PhotoChangeListener { exiuBitmap ->
                var mList = ArrayList<PicStorage>()
                exiuBitmap.type = EnumUploadPicType.Moment
                mList.add(exiuBitmap)
                ImageViewHelper.uploadPicStorages(mList, object : ExiuCallBack<List<PicStorage>>() {
                    override fun onSuccess(result: List<PicStorage>) {
                        KLog.e()
                        if (!CollectionUtil.isEmpty(result)) {
                            model.imgContents = result
                            mRlCallback.visibility = View.VISIBLE
                            mIvCallback.visibility = View.VISIBLE
                            ImageViewHelper.display(mIvCallback, result, R.drawable.car_cart)
                        }
                    }
                })

            })

        }
        // A title with no images shows the text row but hides the picture view, so no empty image
        // slot is drawn.
        if (!TextUtils.isEmpty(model.title)) {
            mRlCallback.visibility = View.VISIBLE
            mTvCallback.text = model.title
            if (CollectionUtil.isEmpty(model.imgContents)) {
                mIvCallback.visibility = View.GONE
            }
        }
        // The action string is also the extra key the receiver reads, and it matches the key
        // passed to the content fragment.
        val mdelete = IntentFilter("KEY_CONTENT")
        mContentReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "KEY_CONTENT" -> {
                        val title = intent.getStringExtra("KEY_CONTENT")
                        model.title = title
                        mRlCallback.visibility = View.VISIBLE
                        mTvCallback.text = title
                        if (CollectionUtil.isEmpty(model.imgContents)) {
                            mIvCallback.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it; onDestroy removes it.
        LocalBroadcastManager.getInstance(this@OwnerTripPoolPublishMsgActivity).registerReceiver(mContentReceiver!!, mdelete)
        // Draws any description already in the model, which matters in edit mode.
        setMixedView()
        mLlBottomRoot.setOnClickListener {
            val resposeFragment = OwnerTripPubJokeDescFragment()
            // Makes sure mixedDesc is a list before the editor opens; the callback then replaces
            // it with whatever the editor returns, which may be null, and setMixedView treats null
            // as empty.
            if (model.mixedDesc == null) {
                model.mixedDesc = ArrayList<DescInfo>()
            }
            resposeFragment.setData(getDataObject(), object : ExiuNoLoadingCallback<List<DescInfo>>() {
                override fun onSuccess(result: List<DescInfo>?) {
                    model.mixedDesc = result
                    modelTwo = resposeFragment.descInfos
                    setMixedView()
                }
            })
            addFragment(resposeFragment)
        }
        //时间
        val timeP = TripPoolDateP(this@OwnerTripPoolPublishMsgActivity)
        // A new demand takes its default start time and type from the picker; in edit mode the
        // text is cleared first, and the next block fills it from the model's saved value.
        if (!isEdit) {
            mTvStartTime.text = timeP.timeTv
            model.startTime = timeP.timeTv
            model.startTimeType = timeP.timeType
        } else {
            mTvStartTime.text = ""
        }
        // Reformats the stored start time for display through TripPoolUtil.getTime and hands its
        // type back to the picker, so the picker opens on the saved type.
        if (!TextUtils.isEmpty(model.startTime)) {
            mTvStartTime.text = TripPoolUtil.getTime(model.startTime, model.startTimeType, true)
            timeP.timeType = model.startTimeType
        } else {
            mTvStartTime.text = ""
        }
        mTvStartTime.setOnClickListener {
            timeP.show(object : ExiuNoLoadingCallback<TripPoolDateP.TimeData>() {
                override fun onSuccess(result: TripPoolDateP.TimeData) {
                    mTvStartTime.text = result.time
                    // The stored value is built as the picker's mTimeY, a hyphen, the picker's
                    // time, and a ":00" seconds suffix, while the label shows result.time
                    // unchanged, so the stored and shown strings differ.
                    model.startTime = timeP.mTimeY + "-" + timeP.time + ":00"
                    model.startTimeType = result.type
                }
            })
        }
        // Clearing nulls both time and type, so the publish check sees the start time as empty.
        mIvClearStartTime.setOnClickListener {
            mTvStartTime.text = ""
            model.startTime = null
            model.startTimeType = null

        }
        // A second picker instance keeps the end time selection apart from the start time
        // selection.
        val timePEnd = TripPoolDateP(this@OwnerTripPoolPublishMsgActivity)
        if (!TextUtils.isEmpty(model.endTime)) {
            mTvEndTime.text = TripPoolUtil.getTime(model.endTime, model.endTimeType, true)
            timePEnd.timeType = model.endTimeType
        }
        mTvEndTime.setOnClickListener {
            timePEnd.show(object : ExiuNoLoadingCallback<TripPoolDateP.TimeData>() {
                override fun onSuccess(result: TripPoolDateP.TimeData) {
                    mTvEndTime.text = result.time
                    model.endTime = timePEnd.mTimeY + "-" + timePEnd.time + ":00"
                    model.endTimeType = result.type
                }
            })
        }
        mIvClearEndTime.setOnClickListener {
            mTvEndTime.text = ""
            model.endTime = null
            model.endTimeType = null

        }
        //选择路线
        if (model.from == null) {
            // With no saved origin, the start defaults to the current location text from LBSInfo,
            // wrapped in a new GeoLocationViewModel that has only its address set.
            mTvStartAddress.text = LBSInfo.getInstance().simpleAddrStr
            model.from = GeoLocationViewModel()
            model.from!!.address = mTvStartAddress.text.toString()
        } else {
            mTvStartAddress.text = model.from!!.address
        }
        mTvStartAddress.setOnClickListener {
            // Repeated taps are dropped so the route dialog is not opened twice.
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            presenter.showDialog(mLlContentRoot, true, object : OwnerTripPoolPublishPresenter.OnFinishListener {
                override fun onFinish(it: Any?) {
                    // The chosen address is read from the presenter's static mRouteViewModel, not
                    // from the callback argument.
                    model.from = OwnerTripPoolPublishPresenter.mRouteViewModel.route.fromAddress
                    mTvStartAddress.text = model.from!!.address
                    presenter.dismiss(false)
                }

            })

        }
        mIvClearStartAddress.setOnClickListener {
            mTvStartAddress.text = ""
            model.from = null
        }
        if (model.to != null) {
            mTvEndAddress.text = model.to!!.address
        }
        mTvEndAddress.setOnClickListener {
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            presenter.showDialog(mLlContentRoot, false, object : OwnerTripPoolPublishPresenter.OnFinishListener {
                override fun onFinish(it: Any?) {
                    // Reads the destination from the same static route model that the start picker
                    // uses.
                    model.to = OwnerTripPoolPublishPresenter.mRouteViewModel.route.toAddress
                    mTvEndAddress.text = model.to!!.address
                    presenter.dismiss(false)
                }

            })
        }
        mIvClearEndAddress.setOnClickListener {
            mTvEndAddress.text = ""
            model.to = null

        }
        //发布
        mTvPublish.setOnClickListener {
            // Checks run in order. An end address without a start address is rejected first. A
            // form whose title, both times and both address labels are all empty is then rejected.
            // Images and the description are not part of this check, so pictures alone cannot be
            // published.
            if (!TextUtils.isEmpty(mTvEndAddress.text.trim()) && TextUtils.isEmpty(mTvStartAddress.text.trim())) {
                ToastUtil.showShortCenter("请选择起点")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(model.title) && TextUtils.isEmpty(model.startTime) && TextUtils.isEmpty(model.endTime) && TextUtils.isEmpty(mTvEndAddress.text.trim()) && TextUtils.isEmpty(mTvStartAddress.text.trim())) {
                ToastUtil.showShortCenter("发布内容不能为空")
                return@setOnClickListener
            }

            // An empty end label clears model.to, so a destination left over in the model is not
            // sent.
            if (TextUtils.isEmpty(mTvEndAddress.text.trim())) {
                model.to = null
            }
            // An update just closes the screen; a new publish first opens the list of the user's
            // own demands and then closes.
            if (isEdit) {
                ExiuNetWorkFactory.getInstance().carpoolCarpoolDemandUpdate(model, object : ExiuLoadingCallback<Void>(this) {
                    override fun onSuccess(result: Void?) {
                        ToastUtil.showShortCenter("更新成功")
                        finish()
                    }
                })
            } else {

                ExiuNetWorkFactory.getInstance().carpoolCarpoolDemandPublish(model, object : ExiuLoadingCallback<Void>(this) {
                    override fun onSuccess(result: Void?) {
                        ToastUtil.showShortCenter("发布成功")
                        OwnerTripPoolMyPublishActivity.show(this@OwnerTripPoolPublishMsgActivity)
                        finish()
                    }
                })

            }
        }
    }


    override fun getContentView(): Int {
        return com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_msg
    }

    /**
     * Unregisters before super.onDestroy so the receiver does not outlive the activity.
     */
    override fun onDestroy() {
        mContentReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        mContentReceiver = null
        super.onDestroy()
    }

    /**
     * Rebuilds the description from model.mixedDesc each time it is called; removeAllViews comes
     * first so repeated calls do not stack duplicate rows.
     */
    internal fun setMixedView() {
        mDescLv.removeAllViews()
        if (CollectionUtil.isEmpty(model.mixedDesc)) {
            mDescLv.visibility = View.GONE

        } else {
            // A non-empty description shrinks the top content row to 30dp. Nothing restores that
            // height if the description later becomes empty.
            mLlContentTop.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(30f))
            mDescLv.visibility = View.VISIBLE
            var i = 0
            val len = model.mixedDesc!!.size
            while (i < len) {
                val descInfo = model.mixedDesc!![i]
                // Text entries become 13sp wrap-content labels. Any other type is treated as a
                // picture: it is drawn full width with a placeholder until the full URL from
                // getFullUrl has loaded.
                if (descInfo.type == EnumDescType.Text) {
                    val textView = TextView(this)
                    textView.textSize = 13f
                    textView.gravity = Gravity.TOP
                    textView.setTextColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C2))
                    textView.text = descInfo.content
                    mDescLv.addView(textView, LinearLayout.LayoutParams(-2, -2))
                } else {
                    val imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.adjustViewBounds = true
                    val url = ImageViewHelper.getFullUrl(descInfo.content)
                    imageView.setImageResource(R.drawable.mer_defu_h)
                    ImageViewHelper.loadImage(url, imageView, this)
                    mDescLv.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2))
                }

                i++
            }
        }

    }


    /**
     * Converts mixedDesc into the list the description editor takes. Text becomes its String
     * content, and any other entry becomes a PicStorage whose picPath is the content. An empty
     * string is added at each end that holds a picture, so the list starts and ends with a text
     * slot. For example, [pic, text, pic] becomes [pic, text, pic, ""] and then ["", pic, text,
     * pic, ""], while a lone [pic] becomes ["", pic, ""]. An empty or null description gives an
     * empty list.
     */
    internal fun getDataObject(): List<Any> {

        val datas = java.util.ArrayList<Any>()
        if (!CollectionUtil.isEmpty(model.mixedDesc)) {
            for (descInfo in model.mixedDesc!!) {
                if (EnumDescType.Text == descInfo.type) {
                    datas.add(descInfo.content)
                } else {
                    val exiuBitmap = PicStorage()
                    exiuBitmap.picPath = descInfo.content
                    datas.add(exiuBitmap)
                }


            }
            // last() and first() are only reached inside the non-empty branch, so they cannot
            // throw on an empty list.
            if (datas.last() is PicStorage) {
                datas.add("")
            }
            if (datas.first() is PicStorage) {
                datas.add(0, "")
            }

        }
        return datas
    }

    companion object {

        /**
         * Static state shared by every instance of the activity; it is set by show before
         * startActivity and read in initView.
         */
        private var isEdit = false
        private var model = CarpoolDemandPublishViewModel()

        fun show(context: Context) {
            val intent = Intent(context, OwnerTripPoolPublishMsgActivity::class.java)
            // A fresh model for each new demand, so input from an earlier session does not carry
            // over.
            model = CarpoolDemandPublishViewModel()
            isEdit = false
            context.startActivity(intent)
        }

        fun show(context: Context, model: CarpoolDemandPublishViewModel) {
            val intent = Intent(context, OwnerTripPoolPublishMsgActivity::class.java)
            // Edit mode stores the caller's model object itself, so changes made on this screen
            // also change the caller's instance.
            this.model = model
            isEdit = true
            context.startActivity(intent)
        }
    }
}
