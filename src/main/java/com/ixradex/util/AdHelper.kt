package com.ixradex.util

import com.ixradex.model.ad.AdViewModel
import com.ixradex.model.ad.IntroductoryViewModel
import com.ixradex.model.im.IMGroupAdViewModel
import com.ixradex.net.ExiuNetWorkFactory
import net.draberex.component.image.PicStorage
import net.draberex.component.utils.CallBack
import net.draberex.component.utils.ExiuCallBack
import net.draberex.component.utils.ExiuGlideUtil

/**
 * 广告图片帮助类  生成 PS 或 几个方法
 */

object AdHelper {
    /**
     * 生成广告列表

     * @param models
     */
    fun createPS(models: List<AdViewModel>): List<PicStorage> {
        val result = ArrayList<PicStorage>()
        // Only the first image of each ad is kept, and ads with a null or empty image list are
        // skipped. Result positions may therefore not match model positions.
        for (aModel in models) {
            val images = aModel.image
            if (images != null && images.isNotEmpty()) {
                val firstImage = images[0]
                result.add(firstImage)
            }

        }
        return result
    }


    /**
     * 生成广告列表（群轮播）
     * @param models
     */
    fun createGroupPS(models: List<IMGroupAdViewModel>): List<PicStorage> {
        val result = ArrayList<PicStorage>()
        // Makes one entry per group ad, in the same order, with only the image URL set.
        for (aModel in models) {
            val ps = PicStorage()
            ps.picPath = aModel.imgUrl
            result.add(ps)
        }
        return result
    }

    fun getSplashImg() {
        getSplashImg(object : ExiuCallBack<String>() {

        })
    }

    fun getSplashImg(callback: CallBack<String>) {
        ExiuNetWorkFactory.getInstance().introductoryQuery(object : ExiuNoLoadingCallback<List<IntroductoryViewModel>>() {
            override fun onSuccess(result: List<IntroductoryViewModel>) {
                // Only the first returned entry is used. Its first image URL is stored under
                // "splash" before the callback receives it.
                // An empty list gives the callback an empty string and stores nothing.
                if (result.isEmpty()) {
                    callback.onSuccess("")
                    return
                }
                val vm = result[0]
                val splashImg = ExiuGlideUtil.getFirstUrlFromPicStorages(vm.image)
                SPHelper.getInstance().putString("splash", splashImg)
                callback.onSuccess(splashImg)
            }
        })
    }


}
