/*
 * Shows a paged list of feedback on moments, either likes or comments depending on the type given
 * to show, and lets the user reply to a comment or open the moment it belongs to. The
 * pull-to-refresh list loads each page through momentsFeedbackContents with that type, and
 * convertItemView binds each row. Tapping a row's reply icon opens the bottom input bar and points
 * the send button at requestSendComment, which posts the reply and reloads the list. Closing the
 * keyboard hides and empties the bar. Destroying the screen requests the message count again.
 */
package com.ixradex.fragment.owner.social.im

import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.MsgCount
import com.ixradex.R
import com.ixradex.exiucarowner.R as OwnerR
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.fragment.owner.social.joke.JokeDetailActivity
import com.ixradex.fragment.owner.social.joke.SoftKeyBoardListener
import com.ixradex.model.moments.AddCommentRequest
import com.ixradex.model.moments.MomentComments
import com.ixradex.model.moments.MomentFeedbackContentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.newexiu.newcomment.widget.ImageCenterSpan
import com.ixradex.util.bindView
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import net.draberex.component.utils.DateUtil
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CallBack
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.Page
import net.draberex.components.utils.ToastUtil

class SocialMessageCommentActivity : BaseBackFragmentActivity() {
    val mRvList : RvPullView by bindView(R.id.mRvList)
    /**
     * Reply bar: made visible when a reply icon is tapped and hidden again by the keyboard-hide
     * handler below.
     */
    val mLlEdit : LinearLayout by bindView(R.id.ll_edit)
    val mAceditComment : AppCompatEditText by bindView(OwnerR.id.acedit_comment)
    val mActvSend : AppCompatTextView by bindView(OwnerR.id.actv_send)
    companion object {
        // 1 lists likes, 2 lists comments
        private var type = 0
        // The type lives in the companion object, so it must be set here before the activity
        // starts, and a later call changes it for any open instance too. It also goes in the
        // intent, so a screen recreated after the process was killed reads it back.
        fun show(context: Context , typ : Int){
            type = typ
            context.startActivity(Intent(context , SocialMessageCommentActivity::class.java).putExtra("type", typ))
        }
    }

    override fun getContentView(): Int {
        return OwnerR.layout.activity_social_message_comment
    }

    override fun initView() {
        // The intent extra takes priority, and the static value is only the fallback when the
        // extra is missing.
        type = intent.getIntExtra("type", type)
        // Type 1 gets the likes title, and every other value, including 0, gets the comments
        // title.
        mTitleHeader.setTitle(if (type == 1) "赞" else "评论")
        mRvList.initView(object : RvPullView.IExiuRvPullListener<MomentFeedbackContentViewModel>() {
            override fun getData(page: Page<*>?, exiuCallBack: CallBack<*>?) {
                // The list passes an untyped callback, so the cast ties it to the page type this
                // call fills. The same type value decides which feedback comes back.
                ExiuNetWorkFactory.getInstance().momentsFeedbackContents(page , type , exiuCallBack as CallBack<Page<MomentFeedbackContentViewModel>> , null)
            }

            override fun getLayoutId(): Int {
                return OwnerR.layout.activity_social_message_comment_item
            }

            override fun convertItemView(helper: BaseViewHolder, position: Int, item: MomentFeedbackContentViewModel) {
                var iv =  helper!!.getView<ImageView>(R.id.iv_avatar)
                // Type 1 rows read the avatar from the prase record, and other rows read it from
                // the comment record. Name and date below follow the same split.
                ExiuGlideUtil.displayCircle(iv,if(type == 1) item!!.prase.user.headPortrait else item!!.comment.user.headPortrait ,R.drawable.component_baidumapview_head_portrait)
                // The thumbnail comes from the moment's image list when that list is not empty.
                // Otherwise, including rows with no moment, the default drawable is used.
                if (item.moment != null){
                    if (!CollectionUtil.isEmpty(item.moment.content.imgContents)){
                        var iv = helper.getView<ImageView>(R.id.iv_icon)
                        ExiuGlideUtil.display(iv,item.moment.content.imgContents,R.drawable.mer_cart)
                    }else{
                        helper.setImageResource(R.id.iv_icon,R.drawable.mer_cart)
                    }
                }else{
                    helper.setImageResource(R.id.iv_icon,R.drawable.mer_cart)
                }
                // The trailing space is a placeholder that the icon span covers.
                val sp = " "
                var builder = SpannableStringBuilder("赞了这个帖子$sp")
                var ics = ImageCenterSpan(this@SocialMessageCommentActivity ,OwnerR.drawable.carowner_good1_icon)
                // The span runs from length minus one to length, so it covers only the last
                // character. For example, the 7-character text "赞了这个帖子 " gets the centered like
                // icon over index 6, the space.
                builder!!.setSpan(ics, builder.length - sp.length,
                        builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Like rows show the text with the icon, and comment rows show the comment text.
                // The moment's author and text are blank when there is no moment. setGone shows
                // the reply icon only for type 2. Both views are registered as child clicks so
                // they reach the handler set below.
                helper!!.setText(OwnerR.id.actv_name,if(type == 1)  item!!.prase.user.nickName else item!!.comment.user.nickName)
                        .setText(OwnerR.id.actv_time,DateUtil.transformDateNew(if(type == 1) item!!.prase.createDate else item!!.comment.createDate))
                        .setText(OwnerR.id.actv_content,if (type == 1) builder else item!!.comment.comments)
                        .setText(OwnerR.id.actv_joke_name,if(item!!.moment != null) item!!.moment.user.nickName else "" )
                        .setText(OwnerR.id.actv_joke_content,if(item!!.moment != null) item!!.moment.content.textContents else "" )
                        .setGone(OwnerR.id.aciv_revert,type  == 2)
                        .addOnClickListener(OwnerR.id.aciv_revert)
                        .addOnClickListener(OwnerR.id.ll_moment_content)

            }

        })

        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                mLlEdit.visibility = View.GONE
                mAceditComment.setText("")
            }
        })

        mRvList.setOnItemChildClick(object : RvPullView.OnItemChildClick<MomentFeedbackContentViewModel?>{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, position: Int, obj: MomentFeedbackContentViewModel?) {
                // Taps on rows without a moment are ignored, so both actions below can rely on
                // moment being present.
                if (obj!!.moment != null){
                    when(view!!.id){
                        OwnerR.id.aciv_revert ->{
                            mLlEdit.visibility = View.VISIBLE
                            mAceditComment.requestFocus()
                            CommonUtil.keyBoard(mAceditComment,true)
                            // Each reply tap replaces the send listener, so Send always answers
                            // the row that was tapped last.
                            mActvSend.setOnClickListener {
                                requestSendComment(obj)
                            }
                        }
                        OwnerR.id.ll_moment_content ->{
                            JokeDetailActivity.show(this@SocialMessageCommentActivity ,obj!!.moment.momentId ,{
                                // The list reloads only when the comment count passed back differs
                                // from the one this row holds.
                                if (it.commentsCount != obj!!.moment.commentsCount) mRvList.onRefresh()
                            })
                        }
                    }
                }
            }

        })
    }

    fun requestSendComment(item : MomentFeedbackContentViewModel){
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(mAceditComment.text.toString())){
            ToastUtil.showShort("请输入您的评论内容")
            return
        }
        var addCommentRequest = AddCommentRequest()
        addCommentRequest.momentsId = item.moment.momentId
        addCommentRequest.commentContent = mAceditComment.text.toString()
        // The tapped comment's id goes with the moment id, so the new comment is posted as a reply
        // to that comment on the same moment.
        addCommentRequest.commentId = item.comment.momentCommentsId
        ExiuNetWorkFactory.getInstance().momentsAddComment(addCommentRequest,object : ExiuLoadingCallback<MomentComments>(this){
            override fun onSuccess(result : MomentComments?){
                // Hiding the keyboard lets the keyboard-hide handler above collapse and clear the
                // bar. The refresh then loads the new feedback.
                CommonUtil.hideKeyBoard(mAceditComment)
                ToastUtil.showShort("发表评论成功")
                mRvList.onRefresh()
            }
        })
    }

    override fun onDestroy() {
        // The message count is requested again every time this screen is destroyed, before the
        // base class tears it down.
        MsgCount.requestMsgCount()
        super.onDestroy()
    }

}
