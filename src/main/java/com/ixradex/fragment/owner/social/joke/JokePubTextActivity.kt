/*
 * Lets the user write and publish a text-only post. initView wires the title bar: the back button
 * hides the keyboard and closes the screen, and the right button checks the text, fills the shared
 * model and sends it through momentsAdd. The keyboard is opened as soon as the view is set up. A
 * successful post shows a toast, sends a local "FRIENDS_PUB" broadcast and finishes. Other screens
 * start it through show().
 */
package com.ixradex.fragment.owner.social.joke

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.activity.BaseMainActivity
import com.ixradex.exiucarowner.R
import com.ixradex.model.moments.MomentContentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.bindView
import net.draberex.components.utils.ToastUtil

class JokePubTextActivity : BaseBackFragmentActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_owner_joke_pub_text
    }

    private val mTitleBack by bindView<ImageView>(R.id.title_back)
    private val mTitleText by bindView<TextView>(R.id.title_text)
    private val mTitleRight by bindView<TextView>(R.id.title_right)
    internal val mAceditText by bindView<AppCompatEditText>(R.id.acedit_text)
    internal val mModel = MomentContentViewModel()

    override fun initView() {

        // The keyboard is hidden before finish() so it is not left open over the previous screen.
        mTitleBack.setOnClickListener { v ->
            CommonUtil.hideKeyBoard(mAceditText)
            finish()
        }
        //弹出软键盘
        CommonUtil.keyBoard(mAceditText,true)
        mTitleRight.setOnClickListener { v ->

            if (TextUtils.isEmpty(mAceditText.text)) {
                ToastUtil.showShortCenter("内容不可为空")
            } else {
                // The same mModel instance is filled on every tap, so a second tap after a failed
                // request sends the newly typed text with the same type.
                mModel.textContents = mAceditText.text.toString()
                mModel.momentType = 2
                ExiuNetWorkFactory.getInstance().momentsAdd(mModel, object : ExiuLoadingCallback<String>(this) {
                    override fun onSuccess(result: String) {
                        ToastUtil.showShortCenter("发布成功")
                        // The broadcast is sent only in onSuccess and uses the main activity's
                        // context, so receivers for "FRIENDS_PUB" hear about new posts only when
                        // the request succeeded.
                        LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(Intent("FRIENDS_PUB"))
                        finish()
                    }
                })

            }

        }


    }

    companion object {

        /**
         * Starts the screen with no extras, because the activity needs no input data.
         */
        fun show(context: Context) {
            val intent = Intent(context, JokePubTextActivity::class.java)
            context.startActivity(intent)
        }
    }
}
