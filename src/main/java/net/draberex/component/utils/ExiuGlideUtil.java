package net.draberex.component.utils;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixradex.util.ImageViewHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * Glide 加载图片: 服务器路径补全主机; 未上传的图片显示本地文件
 */
public class ExiuGlideUtil {

    public static String getHostStr() {
        return ImageViewHelper.getHostStr();
    }

    public static String getFullUrl(PicStorage picStorage) {
        if (picStorage == null) {
            return "";
        }
        if (TextUtils.isEmpty(picStorage.getPicPath()) && !TextUtils.isEmpty(picStorage.getLocalPath())) {
            return picStorage.getLocalPath();
        }
        return ImageViewHelper.getFullUrl(picStorage.getPicPath());
    }

    public static String getFirstUrlFromPicStorages(List<PicStorage> list) {
        return list == null || list.isEmpty() ? null : list.get(0).getPicPath();
    }

    public static void display(ImageView imageView, PicStorage picStorage, Integer defaultImageId) {
        displayImage(imageView, getFullUrl(picStorage), defaultImageId, null);
    }

    public static void display(ImageView imageView, List<PicStorage> picStorages, Integer defaultImageId) {
        display(imageView, first(picStorages), defaultImageId);
    }

    public static void displayImage(ImageView imageView, String url, Integer defaultImageId) {
        displayImage(imageView, url, defaultImageId, null);
    }

    public static void displayImage(ImageView imageView, String url, Integer defaultImageId,
                                    RequestListener<String, GlideDrawable> listener) {
        DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext()).load(url).listener(listener);
        if (defaultImageId != null) {
            builder = builder.placeholder(defaultImageId).error(defaultImageId);
        }
        builder.into(imageView);
    }

    public static void displayCircle(ImageView imageView, List<PicStorage> picStorages, Integer defaultImageId) {
        displayRounded(imageView, first(picStorages), defaultImageId, true);
    }

    public static void displayRound(ImageView imageView, List<PicStorage> picStorages, Integer defaultImageId) {
        displayRound(imageView, first(picStorages), defaultImageId);
    }

    public static void displayRound(ImageView imageView, PicStorage picStorage, Integer defaultImageId) {
        displayRounded(imageView, picStorage, defaultImageId, false);
    }

    private static PicStorage first(List<PicStorage> picStorages) {
        return picStorages == null || picStorages.isEmpty() ? null : picStorages.get(0);
    }

    /**
     * circle 为 true 时圆形, 否则圆角(3dp)
     */
    private static void displayRounded(final ImageView imageView, PicStorage picStorage, Integer defaultImageId,
                                       final boolean circle) {
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(imageView.getContext()).load(getFullUrl(picStorage))
                .asBitmap().centerCrop();
        if (defaultImageId != null) {
            builder = builder.placeholder(defaultImageId).error(defaultImageId);
        }
        builder.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                if (circle) {
                    drawable.setCircular(true);
                } else {
                    drawable.setCornerRadius(3 * imageView.getResources().getDisplayMetrics().density);
                }
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
