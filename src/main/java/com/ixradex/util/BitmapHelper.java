package com.ixradex.util;

import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * @description : 将本地图片设置类型后转入 PicStorage 列表的 Helper
 */

public class BitmapHelper {

    /**
     * 方法名称: 清空 images，并将 exiuImages 设置 type 后放入 images 内
     */
    public static void convertExiuBitmap2PicStorage(List<PicStorage> exiuImages, List<PicStorage> images, String type) {
        // Null or empty input still clears images; images must not be null.
        if (exiuImages == null || exiuImages.isEmpty()) {
            images.clear();
            return;
        }

        images.clear();
        for (PicStorage exiuImage : exiuImages) {
            // No copy is made, so setType also changes the item in exiuImages.
            exiuImage.setType(type);
            images.add(exiuImage);
        }

    }
}
