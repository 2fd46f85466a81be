/*
 * Collects a report about another user, made of free text and uploaded pictures, and sends it to
 * the server. show starts the screen with the reported user's id, and initBundle reads that id
 * back. The images list backs the picture grid and is shared by the adapter, the click handlers
 * and uploadPic. A tapped cell leads through selectImg to compression and then uploadPic, which
 * edits images and refreshes the grid. Submit builds a ReportViewModel from the text, the current
 * user and the uploaded pictures, posts it with momentsReportAdd, and closes the screen once that
 * succeeds.
 */
package com.ixradex.fragment.owner.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.component.photo.ExiuPhotoHandler
import com.ixradex.exiucarowner.R
import com.ixradex.model.enums.EnumUploadPicType
import com.ixradex.model.moments.ReportViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.net.netutils.LoadingDialogUtil
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ImageViewHelper
import com.ixradex.util.bindView
import com.ixradex.Const

import java.io.File
import java.util.ArrayList

import net.draberex.component.image.PicStorage
import net.draberex.component.utils.ExiuGlideUtil
import net.draberex.components.interfaces.PhotoChangeListener
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.DeviceUtil
import net.draberex.components.utils.ScreenUtil
import net.draberex.components.utils.ToastUtil

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class OwnerOtherLetterInformActivity : BaseBackFragmentActivity() {
    internal val mEditText: EditText by bindView(R.id.edit_text)
    private val mAcivSubmit: AppCompatImageView by bindView(R.id.aciv_submit)
    private val mRecyclerView: RecyclerView by bindView(com.ixradex.R.id.ll_images)
    /**
     * Starts with one empty PicStorage that acts as the add placeholder. The adapter holds this
     * same list, so every change here must be followed by notifyDataSetChanged.
     */
    internal val images = mutableListOf(PicStorage())
    internal val mode = ReportViewModel()
    /**
     * Side length in pixels of each square grid cell, set in initView and applied in convert.
     */
    var imgW: Int = 0
    /**
     * Id of the user being reported, taken from the bundle and sent as reportUserId.
     */
    var userModelId: Int = 0
    lateinit var baseQuickAdapter: BaseQuickAdapter<PicStorage, BaseViewHolder>

    override fun getContentView(): Int {
        return R.layout.activity_owner_other_letter_info
    }

    /**
     * Throws if no bundle was passed, because of the !!. Returns true only for a positive id,
     * since a missing key reads as 0.
     */
    override fun initBundle(bundle: Bundle?): Boolean {
        var id=bundle!!.getInt(ID,0)
        userModelId = id
        return id>0
    }

    override fun initView() {
        // Splits the screen width, less 50dp, into three equal cells. For example, a 1080px width
        // with dp2px(50f) at 150px gives (1080 - 150) / 3 = 310px.
        imgW = (ScreenUtil.getDisplayW(this) - ScreenUtil.dp2px(50f)) / 3
        mRecyclerView.visibility = View.VISIBLE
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
                    imageView.setImageResource(com.ixradex.R.drawable.carowner_morepic_btn)
                }

                // The delete button is hidden on the add placeholder, the entry with an empty
                // picPath.
                baseViewHolder.setGone(R.id.aciv_del, !TextUtils.isEmpty(data.picPath)).addOnClickListener(R.id.aciv_del)
            }

        }

        mRecyclerView.adapter = baseQuickAdapter

        // Any cell, placeholder or picture, opens the photo menu. The position later decides in
        // uploadPic whether the new picture is appended or replaces an existing one.
        baseQuickAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                selectImg(position)
            }

        })

        baseQuickAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // After the removal, the placeholder is re-added if the list is empty or if its
                // last entry is a real picture, which happens when a full grid had dropped it. For
                // example, nine pictures and no placeholder become eight pictures plus a
                // placeholder.
                images.removeAt(position)
                if (images.isEmpty() || !TextUtils.isEmpty(images.last().picPath)) {
                    images.add(PicStorage())
                }
                baseQuickAdapter!!.notifyDataSetChanged()
            }

        })

        mAcivSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The text is sent as typed; nothing here checks that it is non-empty.
                mode.content = mEditText!!.text.toString()
                // The reporter's id and phone come from the stored current user at the moment of
                // submitting.
                mode.userId = Const.getUSER().userId
                mode.phone = Const.getUSER().phone
                // The placeholder entry whose picPath is empty is left out of the pictures sent.
                mode.pics = images.filterTo(ArrayList<PicStorage>()) { !TextUtils.isEmpty(it.picPath) }
                mode.reportUserId=userModelId.toString()

                // The screen closes only on success; on failure it stays open with its text and
                // pictures kept.
                ExiuNetWorkFactory.getInstance().momentsReportAdd(mode, object : ExiuLoadingCallback<Void>(this@OwnerOtherLetterInformActivity) {
                    override fun onSuccess(result: Void?) {
                        ToastUtil.showShortCenter("举报成功")
                        finish()
                    }
                })

            }

        })

    }

    private fun selectImg(position: Int) {
        // Hides the keyboard before the photo menu appears.
        CommonUtil.keyBoard(currentFocus, false)
        val handler = ExiuPhotoHandler(this)
        handler.setType("Portrait")
        handler.showMenu(object : PhotoChangeListener {
            override fun onPhotoChange(exiuBitmap: PicStorage?) {
                val picStorages = ArrayList<PicStorage>()
                // The chosen photo is tagged as a Moment upload and wrapped in a one-item list for
                // uploadPic.
                val picStorage = exiuBitmap as PicStorage
                picStorage.setType(EnumUploadPicType.Moment)
                picStorages.add(picStorage)
                // Luban leaves files below 100 KB uncompressed. The filter also skips empty paths
                // and .gif files, so GIF frames are not lost.
                Luban.with(this@OwnerOtherLetterInformActivity)
                        .load(File(picStorage.localPath))// 传入要压缩的图片
                        .ignoreBy(100)
                        .setTargetDir(DeviceUtil.getExternalSdCardPath() + "/DCIM/exiu/")
                        .filter(object : CompressionPredicate {
                            override fun apply(path: String): Boolean {
                                return !(TextUtils.isEmpty(path) || path.lowercase().endsWith(".gif"))
                            }
                        })
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                                LoadingDialogUtil.getInstance().show()
                            }

                            // Replaces localPath with the compressed file, so the smaller copy is
                            // the one uploaded.
                            override fun onSuccess(file: File) {
                                LoadingDialogUtil.dismiss()
                                picStorage.localPath = file.absolutePath
                                uploadPic(picStorages, position)
                            }

                            // A compression failure still uploads the photo, using its original
                            // uncompressed path.
                            override fun onError(e: Throwable) {
                                LoadingDialogUtil.dismiss()
                                uploadPic(picStorages, position)
                            }
                        }).launch()
            }
        })
    }

    /**
     * position is the tapped cell. An empty result leaves the grid unchanged.
     */
    internal fun uploadPic(picStorages: ArrayList<PicStorage>, position: Int) {
        ImageViewHelper.uploadPicStorages(picStorages, object : ExiuLoadingCallback<List<PicStorage>>(this) {
            override fun onSuccess(result: List<PicStorage>) {
                if (!CollectionUtil.isEmpty(result)) {
                    val storage = images.get(position)
                    if (TextUtils.isEmpty(storage.picPath)) {
                        // A tapped placeholder means new pictures go just before the last entry.
                        // For example, [A, B, placeholder] becomes [A, B, C, placeholder].
                        images.addAll(images.size - 1, result)
                        // 图片已满时去掉末尾的添加按钮
                        if (images.size==10){
                            images.removeAt(images.size - 1)
                        }
                        baseQuickAdapter!!.notifyDataSetChanged()
                    } else {
                        // A tapped real picture is swapped for the uploaded result at the same
                        // position.
                        images.removeAt(position)
                        images.addAll(position,result)
                        baseQuickAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Bundle key shared by show, which writes it, and initBundle, which reads it.
         */
        val ID: String = "userModelId"

        /**
         * Starts the screen for the user with the given id; a non-positive id makes initBundle
         * return false.
         */
        fun show(context: Context, id: Int) {
            val intent = Intent(context, OwnerOtherLetterInformActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(ID, id)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
