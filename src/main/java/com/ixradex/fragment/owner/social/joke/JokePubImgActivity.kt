/*
 * Lets the user write a text post with up to nine pictures and publish it as a moment. Pictures
 * live in `images`, which backs a three-column grid and ends in an empty PicStorage acting as the
 * "+" cell while fewer than nine pictures are held. Tapping a cell opens the photo menu, and the
 * chosen image is compressed with Luban and then uploaded. The returned PicStorage either fills
 * the "+" slot or replaces the tapped picture. Publishing sends the text and the list to
 * momentsAdd and, on success, broadcasts "FRIENDS_PUB" and closes the screen.
 */
package com.ixradex.fragment.owner.social.joke

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.component.photo.ExiuPhotoHandler
import com.ixradex.exiucarowner.R
import com.ixradex.model.enums.EnumUploadPicType
import com.ixradex.model.moments.MomentContentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.net.netutils.LoadingDialogUtil
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ImageViewHelper
import com.ixradex.util.bindView

import java.io.File

import net.draberex.component.image.PicStorage
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.DeviceUtil
import net.draberex.components.utils.ScreenUtil
import net.draberex.components.utils.ToastUtil

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class JokePubImgActivity : BaseBackFragmentActivity() {
    private val mTitleBack by bindView<ImageView>(R.id.title_back)
    private val mTitleText by bindView<TextView>(R.id.title_text)
    private val mTitleRight by bindView<TextView>(R.id.title_right)
    internal val mAceditText by bindView<AppCompatEditText>(R.id.acedit_text)//内容
    private val mRecyclerView by bindView<RecyclerView>(com.ixradex.R.id.ll_images)

    lateinit var baseQuickAdapter: BaseQuickAdapter<PicStorage, BaseViewHolder>
    internal val mModel = MomentContentViewModel()
    /**
     * Side length in pixels of each square grid cell. It is set in initView before the adapter
     * binds any cell.
     */
    var imgW = 0
    /**
     * An entry with an empty picPath counts as the "+" cell. uploadPic inserts new pictures before
     * the last entry, so the placeholder has to stay at the end of the list.
     */
    internal val images: MutableList<PicStorage> = mutableListOf(PicStorage())//添加+

    override fun getContentView(): Int {
        return R.layout.activity_owner_joke_pub_text
    }

    override fun initView() {
        mRecyclerView.visibility = View.VISIBLE
        // Screen width minus 48dp of margins, split into three columns. For example, a 1080px
        // screen with 48dp = 144px at density 3 gives (1080 - 144) / 3 = 312px per cell.
        imgW = (ScreenUtil.getDisplayW(this) - ScreenUtil.dp2px(48f)) / 3

        mTitleText.text = "发图片"

        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        baseQuickAdapter = object : BaseQuickAdapter<PicStorage, BaseViewHolder>(R.layout.activity_owner_joke_pub_img_item, images) {
            override fun convert(baseViewHolder: BaseViewHolder, data: PicStorage) {
                val imageView = baseViewHolder.getView<ImageView>(R.id.aciv_add)
                val layoutParams = imageView.layoutParams
                layoutParams.height = imgW
                layoutParams.width = imgW
                imageView.layoutParams = layoutParams
                if (!TextUtils.isEmpty(data.picPath)) {
                    ExiuGlideUtil.display(imageView, data, com.ixradex.R.drawable.car_cart)
                } else {
                    imageView.setImageResource(R.drawable.carowner_morepics_icon)
                }

                // The delete button shows on every picture cell and is hidden on the "+"
                // placeholder.
                baseViewHolder.setGone(R.id.aciv_del, !TextUtils.isEmpty(data.picPath)).addOnClickListener(R.id.aciv_del)
            }
        }
        mRecyclerView.adapter = baseQuickAdapter
        // Taps on both the "+" cell and picture cells go to selectImg. The position later decides
        // in uploadPic whether the new picture is appended or replaces the tapped one.
        baseQuickAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> selectImg(position) }
        // Child clicks come only from the delete icon registered in convert.
        baseQuickAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            images.removeAt(position)
            // At nine pictures the placeholder has already been removed, so deleting one restores
            // it. For example, 9 pictures become 8 pictures plus "+".
            if (images.none { TextUtils.isEmpty(it.picPath) }) {
                images.add(PicStorage())//添加+
            }
            baseQuickAdapter.notifyDataSetChanged()
        }

        mTitleBack.setOnClickListener {
            CommonUtil.hideKeyBoard(mAceditText)
            finish()
        }
        CommonUtil.keyBoard(mAceditText, true)//软键盘显示
        mTitleRight.setOnClickListener {
            // Only empty text blocks publishing; a post with no pictures is allowed.
            if (TextUtils.isEmpty(mAceditText.text)) {
                ToastUtil.showShortCenter("内容不可为空")
            } else {
                mModel.setTextContents(mAceditText.text.toString())
                // The list is passed as it stands, including the "+" entry when that entry is
                // present.
                mModel.setImgContents(images)
                mModel.momentType = 2

                ExiuNetWorkFactory.getInstance().momentsAdd(mModel, object : ExiuLoadingCallback<String>(this@JokePubImgActivity!!) {
                    override fun onSuccess(result: String) {
                        ToastUtil.showShortCenter("发布成功")
                        //通知刷新
                        LocalBroadcastManager.getInstance(this@JokePubImgActivity).sendBroadcast(Intent("FRIENDS_PUB"))
                        this@JokePubImgActivity.finish()
                    }
                })
            }
        }
    }

    /**
     * 选择图片
     */
    private fun selectImg(position: Int) {
        CommonUtil.keyBoard(currentFocus, false)
        val photoHandler = ExiuPhotoHandler(this)
        photoHandler.setType("Portrait")
        photoHandler.showMenu({ exiuBitmap ->
            val list = ArrayList<PicStorage>()
            // The picked result is cast to PicStorage; any other type would throw
            // ClassCastException here.
            val picStorage = exiuBitmap as PicStorage
            picStorage.type = EnumUploadPicType.Moment
            list.add(picStorage)

            // The "file:" prefix is stripped so File gets a plain path. ignoreBy(100) leaves
            // images under 100 KB uncompressed, and the filter skips GIFs and empty paths.
            Luban.with(this@JokePubImgActivity).load(File(picStorage.localPath.replace("file:", ""))).ignoreBy(100)
                    .setTargetDir(DeviceUtil.getExternalSdCardPath() + "/DCIM/exiu/")
                    .filter { path -> !TextUtils.isEmpty(path) && !path.lowercase().endsWith(".gif") }
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                            LoadingDialogUtil.getInstance().show()
                        }

                        override fun onSuccess(file: File) {
                            LoadingDialogUtil.dismiss()
                            // Updating picStorage redirects the upload to the compressed file,
                            // because it is the same object held in list.
                            picStorage.localPath = file.absolutePath
                            uploadPic(list, position)
                        }

                        override fun onError(e: Throwable) {
                            LoadingDialogUtil.dismiss()
                            // If compression fails, the picture is still uploaded, using its
                            // original local path.
                            uploadPic(list, position)
                        }
                    })

                    .launch()
        })
    }

    /**
     * Uploads the picked picture and merges the returned PicStorage list into images at position.
     * An empty result leaves the grid unchanged.
     */
    internal fun uploadPic(list: ArrayList<PicStorage>, position: Int) {
        ImageViewHelper.uploadPicStorages(list, object : ExiuLoadingCallback<List<PicStorage>>(this) {
            override fun onSuccess(result: List<PicStorage>) {
                if (!CollectionUtil.isEmpty(result)) {
                    var picStorage = images.get(position)
                    // An empty picPath means the tapped cell was "+", so the results go just
                    // before it at the end of the list.
                    if (TextUtils.isEmpty(picStorage.picPath)) {
                        images.addAll(images.size - 1, result)//图片

                        // Ten entries means nine pictures plus "+", so the placeholder is dropped
                        // to cap the grid at nine. For example, 8 pictures + "+" = 9 entries;
                        // adding one gives 10, and removing "+" leaves 9.
                        if (images.size == 10) {
                            images.removeAt(images.size - 1)//删除+
                        }
                        baseQuickAdapter.notifyDataSetChanged()
                    } else {
                        // Tapping an existing picture replaces it in place with the uploaded
                        // result.
                        images.removeAt(position)
                        images.addAll(position, result)
                        baseQuickAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Starts this screen from any Context, with no extras.
         */
        fun show(context: Context) {
            val intent = Intent(context, JokePubImgActivity::class.java)
            context.startActivity(intent)
        }
    }
}
