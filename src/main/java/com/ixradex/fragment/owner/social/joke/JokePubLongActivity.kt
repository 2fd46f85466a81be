/*
 * Builds a long-form post editor: a title field above a vertical list of text and image blocks
 * that is published as one moment. Each block view is registered in mixedMapDescItem with its
 * DescInfo, so publishing walks the layout's children in order and looks each one up there. Adding
 * or replacing an image runs selectImg, then Luban compression, then uploadPic, which places a new
 * block and stores the uploaded path in its DescInfo. Each image block has delete and replace
 * buttons, and each newly placed image is followed by a tappable strip that turns into a text box.
 */
package com.ixradex.fragment.owner.social.joke

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixradex.ExiuApplication
import com.ixradex.activity.BaseActivity
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.component.photo.ExiuPhotoHandler
import com.ixradex.exiucarowner.R
import com.ixradex.model.acrproduct.DescInfo
import com.ixradex.model.enums.EnumDescType
import com.ixradex.model.enums.EnumUploadPicType
import com.ixradex.model.moments.MomentContentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.net.netutils.LoadingDialogUtil
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ImageViewHelper
import com.ixradex.util.UIHelper
import com.ixradex.util.bindView
import java.io.File
import java.util.ArrayList
import java.util.TimerTask
import net.draberex.component.image.PicStorage
import net.draberex.components.interfaces.PhotoChangeListener
import net.draberex.components.sdk.BaseApplication
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.DeviceUtil
import net.draberex.components.utils.ScreenUtil
import net.draberex.components.utils.ToastUtil
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class JokePubLongActivity : BaseBackFragmentActivity() {

    private val mTitleBack: ImageView by bindView(this, R.id.title_back)
    private val mTitleRight: TextView by bindView(this, R.id.title_right)
    val mAceditText: AppCompatEditText by bindView(this, R.id.acedit_text)
    private val mAcivKeySwitch: AppCompatImageView by bindView(this, R.id.aciv_key_switch)
    private val mAcivCancelLongText: AppCompatImageView by bindView(this, R.id.aciv_cancel_long_text)
    private val mAcivPicAdd: AppCompatImageView by bindView(this, R.id.aciv_pic_add)
    val mScroll: NestedScrollView by bindView(this, com.ixradex.R.id.scroll)
    val mLlLongLayout: LinearLayout by bindView(this, R.id.ll_long_layout)
    private val mViewEmpty: View by bindView(this, R.id.view_empty)

    /**
     * Request model; it is filled only when the publish button is tapped.
     */
    val mModel = MomentContentViewModel()

    /**
     * Keyed by the block's view as it sits in mLlLongLayout. Entries are added when a block is
     * created, before it is placed. Views without an entry, such as the tap-to-write strips, are
     * skipped on publish.
     */
    val mixedMapDescItem = mutableMapOf<View, ItemViewAndData>()


    override fun getContentView() = R.layout.activity_owner_joke_pub_long

    override fun initView() {
        mTitleBack.setOnClickListener {
            CommonUtil.keyBoard(currentFocus, false)
            finish()
        }

        // Opens the keyboard on the title field as soon as the screen is built.
        CommonUtil.keyBoard(mAceditText, true)

        mAcivKeySwitch.setOnClickListener {
            CommonUtil.toggleImm(this)
        }

        // Each tap creates a fresh image item, which enters the layout only after its upload
        // succeeds.
        mAcivPicAdd.setOnClickListener {
            selectImg(getImageItem())
        }

        // 添加一个文本框
        mLlLongLayout.addView(getTextItem().editView)


        mAceditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the title has text.
                mAcivCancelLongText.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            }
        })

        mAcivCancelLongText.setOnClickListener {
            mAceditText.setText("")
        }

        mTitleRight.setOnClickListener {
            // An empty title blocks publishing; the blocks below are not checked.
            if (TextUtils.isEmpty(mAceditText.text)) {
                ToastUtil.showShortCenter("标题不可为空")
                return@setOnClickListener
            }

            mModel.textContents = mAceditText.text.toString()
            mModel.momentType = 2

            val mixedDesc = mutableListOf<DescInfo>()
            // Children are read in screen order, so mixedDesc keeps the on-screen sequence. Text
            // blocks first copy their box's current text into their DescInfo, and any block whose
            // content is empty is dropped. For example, children [text "hi", image, strip, blank
            // text] give two entries: the text, then the picture.
            for (i in 0 until mLlLongLayout.childCount) {
                val key = mLlLongLayout.getChildAt(i)
                val item = mixedMapDescItem[key]
                item?.let {
                    if (EnumDescType.Text == item.data.type) {
                        item.data.content = item.editView.text.toString()
                    }
                    if (!TextUtils.isEmpty(item.data.content)) {
                        mixedDesc.add(item.data)
                    }
                }
            }

            mModel.mixedDesc = mixedDesc

            ExiuNetWorkFactory.getInstance().momentsAdd(mModel, object : ExiuLoadingCallback<String>(this@JokePubLongActivity) {
                override fun onSuccess(result: String) {
                    CommonUtil.keyBoard(currentFocus, false)
                    ToastUtil.showShortCenter("发布成功")
                    // Notifies local receivers of FRIENDS_PUB that a post was published, before
                    // the screen closes.
                    LocalBroadcastManager.getInstance(this@JokePubLongActivity).sendBroadcast(Intent("FRIENDS_PUB"))
                    finish()
                }
            })
        }

        // Tapping the blank area below the blocks reopens the keyboard on whichever view has
        // focus.
        mViewEmpty.setOnClickListener {
            CommonUtil.keyBoard(currentFocus, true)
        }

    }

    /**
     * Hides the keyboard, shows the photo menu, then compresses and uploads the chosen photo into
     * ivItem. The same path serves both new images and the replace button.
     */
    private fun selectImg(ivItem: ItemViewAndData) {
        CommonUtil.keyBoard(currentFocus, false)
        val photoHandler = ExiuPhotoHandler(this@JokePubLongActivity as BaseActivity, false)
        photoHandler.setType("Portrait")
        photoHandler.showMenu(object : PhotoChangeListener {
            override fun onPhotoChange(exiuBitmap: PicStorage?) {
                val list = arrayListOf<PicStorage>()
                val bitmap = exiuBitmap as PicStorage
                // The single-element list is what uploadPic sends and later reads list[0] from.
                bitmap.type = EnumUploadPicType.Moment
                list.add(bitmap)
                // Compressed output goes to a DCIM subfolder, and localPath is repointed to it on
                // success.
                Luban.with(this@JokePubLongActivity)
                        .load(File(bitmap.localPath))
                        .ignoreBy(100)
                        .setTargetDir(DeviceUtil.getExternalSdCardPath() + "/DCIM/exiu/")
                        .filter(object : CompressionPredicate {
                            override fun apply(path: String): Boolean {
                                // Empty paths and paths ending in .gif, in any letter case, are
                                // excluded from compression.
                                return if (TextUtils.isEmpty(path)) false else !path.lowercase().endsWith(".gif")
                            }
                        })
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                                LoadingDialogUtil.getInstance().show()
                            }

                            override fun onSuccess(file: File) {
                                LoadingDialogUtil.dismiss()
                                bitmap.localPath = file.absolutePath
                                uploadPic(list, ivItem)
                            }

                            // If compression fails, the uncompressed file is uploaded, so the
                            // image is still added.
                            override fun onError(e: Throwable) {
                                LoadingDialogUtil.dismiss()
                                uploadPic(list, ivItem)
                            }
                        }).launch()


            }

        })
    }

    /**
     * Uploads the picture and, on a non-empty result, shows it in ivItem. The block is placed only
     * on its first upload.
     */
    fun uploadPic(list: ArrayList<PicStorage>, ivItem: ItemViewAndData) {
        ImageViewHelper.uploadPicStorages(list, object : ExiuLoadingCallback<List<PicStorage>>(this@JokePubLongActivity) {
            override fun onSuccess(result: List<PicStorage>) {
                if(CollectionUtil.isEmpty(result)) {
                    return
                }
                // A non-null parent means the block is already on screen and this call came from
                // its replace button. In that case only the stored path and the preview change,
                // with no new strip and no spacer change.
                if (ivItem.view.parent == null) {
                    mLlLongLayout.addView(ivItem.view, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    // The spacer loses 242dp for each image actually placed, and gets it back on delete.
                    mViewEmpty.layoutParams.height -= ScreenUtil.dp2px(242f)
                    // A strip placed right after the new image. Tapping it replaces it, at the
                    // same index, with a new focused text box and opens the keyboard.
                    val fl = FrameLayout(this@JokePubLongActivity)
                    val ivtextImg = AppCompatImageView(this@JokePubLongActivity)
                    ivtextImg.layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, ScreenUtil.dp2px(42f))
                    ivtextImg.setImageResource(R.drawable.carowner_long_text_edit_icon)
                    fl.addView(ivtextImg)
                    fl.setOnClickListener {
                        val index = mLlLongLayout.indexOfChild(fl)
                        mLlLongLayout.removeView(fl)
                        val editText = getTextItem().editView
                        mLlLongLayout.addView(editText, index)
                        editText.isFocusable = true
                        editText.isFocusableInTouchMode = true
                        editText.requestFocus()
                        CommonUtil.keyBoard(editText, true)

                    }
                    mLlLongLayout.addView(fl, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                }

                // Only the first returned path is kept as the block's content, which publishing
                // sends.
                ivItem.data.content = result[0].picPath

                val mRivImg = ivItem.view.findViewById<ImageView>(R.id.riv_img)
                val req = Glide.with(BaseApplication.getInstance()).load(list[0].localPath)
                // GIF playback is requested only when the local path ends in "gif".
                if (list[0].localPath.endsWith("gif")) {
                    req.asGif()
                }
                req.fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mRivImg)

                // The scroll to the bottom runs after a 200 ms delay and through runOnUiThread, so
                // it touches the view on the UI thread whichever thread runs the task.
                CommonUtil.postDelayed(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            mScroll.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                }, 200)
            }
        })

    }

    /**
     * Inflates an image block with a Picture DescInfo and registers it in the map right away. Its
     * view is added to the layout later, by uploadPic.
     */
    private fun getImageItem(): ItemViewAndData {
        val view = UIHelper.inflate(this, R.layout.activity_owner_joke_pub_long_img)
        val mAcivDel = view.findViewById<ImageView>(R.id.aciv_del)
        val mAcivChange = view.findViewById<ImageView>(R.id.aciv_change)
        val bean = DescInfo()
        bean.type = EnumDescType.Picture
        val item = ItemViewAndData(bean, view)

        mAcivDel.setOnClickListener {
            // Neighbours are looked up by the block's current index, so they reflect any edits
            // made since the block was placed.
            val bottomEditText = mLlLongLayout.getChildAt(mLlLongLayout.indexOfChild(view) + 1)
            val topEditText = mLlLongLayout.getChildAt(mLlLongLayout.indexOfChild(view) - 1)
            when {
                // When the image sits between two text boxes, the lower box's text is appended to
                // the upper one. The lower box is then removed from both the layout and the map,
                // which merges the two texts into one block.
                bottomEditText is AppCompatEditText && topEditText is AppCompatEditText -> {
                    val str = bottomEditText.text.toString()
                    topEditText.text!!.append(str)
                    topEditText.requestFocus()
                    mLlLongLayout.removeView(bottomEditText)
                    mixedMapDescItem.remove(bottomEditText)
                }
                bottomEditText is AppCompatEditText && topEditText !is AppCompatEditText -> mLlLongLayout.removeView(topEditText)
                bottomEditText !is AppCompatEditText && topEditText is AppCompatEditText -> mLlLongLayout.removeView(bottomEditText)
                bottomEditText !is AppCompatEditText && topEditText !is AppCompatEditText -> mLlLongLayout.removeView(bottomEditText)
            }
            mLlLongLayout.removeView(view)
            mixedMapDescItem.remove(view)
            // Gives back the spacer height taken when this image was placed.
            mViewEmpty.layoutParams.height += ScreenUtil.dp2px(242f)

        }



        mAcivChange.setOnClickListener {
            selectImg(item)
        }

        mixedMapDescItem[view] = item

        return item

    }

    /**
     * Creates a borderless, hinted text box with a Text DescInfo and registers it in the map.
     * Callers must add editView to the layout themselves.
     */
    fun getTextItem(): ItemViewAndData {
        val editText = AppCompatEditText(this)
        val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        editText.layoutParams = layoutParams
        editText.setMinHeight(ScreenUtil.dp2px(42.0f))
        editText.setGravity(Gravity.CENTER_VERTICAL)
        editText.setTextColor(Color.parseColor("#222222"))
        editText.setTextSize(15.0f)
        editText.setHint("请输入图文内容...")
        editText.setBackground(null)
        val bean = DescInfo()
        bean.type = EnumDescType.Text
        val item = ItemViewAndData(bean, editView = editText)
        mixedMapDescItem[editText] = item
        return item
    }

    /**
     * Image blocks use view and text blocks use editView; the other field keeps its throwaway
     * default. Publishing reads editView only for Text items and data for all items.
     */
    data class ItemViewAndData(var data: DescInfo, var view: View = View(ExiuApplication.getContext()), var editView: EditText = EditText(ExiuApplication.getContext()))

    companion object {
        /**
         * Opens the editor; no extras are passed.
         */
        fun show(context: Context) {
            val intent = Intent(context, JokePubLongActivity::class.java)
            context.startActivity(intent)
        }
    }


}
