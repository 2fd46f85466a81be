package com.ixradex.util;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.ExiuBitmap;

public class BitmapUtil {

    /**
     * 清空 images, 把 exiuImages 中的本地图片按 type 转为待上传的 PicStorage 放入
     */
    public static void convertExiuBitmap2PicStorage(List<ExiuBitmap> exiuImages, List<PicStorage> images, String type) {
        images.clear();
        if (exiuImages == null) {
            return;
        }
        for (int i = 0; i < exiuImages.size(); i++) {
            images.add(new PicStorage(exiuImages.get(i).getPicPath(), type, i));
        }
    }
}
