/*
 * Sets up the shared Universal Image Loader once, with a default configuration built from the
 * application instance, and then loads URLs into image views. The static field is filled by
 * getImageLoader while the class initializes, so dispaly works with an initialized loader.
 */
package net.draberex.components.sdk.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.draberex.components.sdk.BaseApplication;

/**
 * 图片工具类
 */
public class ImageUtil {

    //ImageLoader
    private static ImageLoader mImageLoader                                  = getImageLoader();

    /**
     * 获取ImageLoader
     */
    private static ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseApplication.getInstance())
                    .build();
            ImageLoader.getInstance().init(config);
            mImageLoader = ImageLoader.getInstance();
        }
        return mImageLoader;
    }

    /**
     * ImageLoader加载图片
     */
    public static void dispaly(ImageView imageView, String image_url, int defaultImg) {

        // Zero means no placeholder, so the view keeps its current drawable until the download
        // replaces it.
        if (defaultImg != 0)
            imageView.setImageResource(defaultImg);

        if (!TextUtils.isEmpty(image_url))
            mImageLoader.displayImage(image_url, imageView);
    }
}
