/*
 * Wraps two image libraries, Universal Image Loader and Glide, behind static helpers that resolve
 * server paths into full URLs and show pictures in an ImageView, either plain or with rounded
 * corners. Most display calls first pass the path through getFullUrl, then go to the lazily built
 * shared ImageLoader; GIFs and the screen-sized preview path use Glide instead. PicStorage lists
 * are handled here too: picking the first path, fetching every bitmap with results collected by
 * index, and uploading local files, after which the server paths are written back into the same
 * objects. Every helper is static and shares one loader instance and one default scale type.
 */
package com.ixradex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixradex.ExiuApplication;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.sdk.util.img.PicturesCompressor;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import net.draberex.component.image.PicStorage;
import net.draberex.components.imagedecoder.ImageDecodingInfo;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImageViewHelper {

    /**
     * Scale type forced onto target views by the displayImage and displayRoundImage overloads,
     * unless the view already uses FIT_CENTER.
     */
    private static ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Cached reference to the global loader; getImageLoader fills it on first use.
     */
    private static ImageLoader mImageLoader;

    /**
     * Builds and initializes the global Universal Image Loader instance the first time it is
     * called, and returns the same reference after that. Callers should get the loader here rather
     * than from ImageLoader.getInstance(), so that the configuration has been applied.
     */
    public static ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ExiuApplication.getContext())
                    .memoryCacheExtraOptions(480, 800)
                    .diskCacheExtraOptions(480, 800, null)
                    .taskExecutor(DefaultConfigurationFactory.createExecutor(3, 5, QueueProcessingType.LIFO))
                    .taskExecutorForCachedImages(DefaultConfigurationFactory.createExecutor(3, 5, QueueProcessingType.LIFO))
                    .threadPoolSize(3)
                    .threadPriority(3)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(20971520))
                    .memoryCacheSize(20971520)
                    .memoryCacheSizePercentage(13)
                    .diskCacheSize(52428800)
                    .diskCacheFileCount(500)
                    .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .imageDownloader(new BaseImageDownloader(ExiuApplication.getContext()))
                    .imageDecoder(DefaultConfigurationFactory.createImageDecoder(false))
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .build();
            // The singleton is initialized before it is stored, so the field only ever holds a
            // loader that has been configured.
            ImageLoader.getInstance().init(config);
            mImageLoader = ImageLoader.getInstance();
        }
        return mImageLoader;
    }

    /**
     * Turns a size in dp into an ImageSize in pixels for the current screen density, using the
     * application context.
     */
    public static ImageSize customImageSize(float dpWidth, float dpHeight) {
        int width = ScreenUtil.dp2px(ExiuApplication.getContext(), dpWidth);
        int height = ScreenUtil.dp2px(ExiuApplication.getContext(), dpHeight);
        return new ImageSize(width, height);
    }

    /**
     * Loads uri into imageView. A path ending in ".gif" goes through Glide as an animated GIF.
     * Anything else goes through the shared loader with memory and disk caching enabled.
     */
    @Deprecated
    public static void displayImage(ImageView imageView, String uri, Integer defaultImageId) {
        String url = getFullUrl(uri);

        // The GIF test runs on the full URL, so a relative path such as "a/b.gif" takes the Glide
        // branch as well.
        if (url.endsWith(".gif")) {
            // Glide takes a resource id of 0 for both error and placeholder when no default image
            // is given.
            if (defaultImageId == null) defaultImageId = 0;
            Glide.with(imageView.getContext())
                    .load(url)
                    .asGif()
                    .error(defaultImageId)
                    .placeholder(defaultImageId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
            return;
        }

        ImageLoader imageLoader = getImageLoader();
        Drawable drawable;

        if (imageView != null) {
            ImageView.ScaleType scaleType = imageView.getScaleType();
            // Views set to FIT_CENTER keep that scale type, and all others are switched to
            // CENTER_CROP.
            if (scaleType != ImageView.ScaleType.FIT_CENTER) {
                imageView.setScaleType(ImageViewHelper.scaleType);
            }
        }

        // With no default resource, the drawable the view shows right now is used as the
        // placeholder, so the old picture stays up until the new one arrives.
        if (defaultImageId != null) {
            drawable = ExiuApplication.getContext().getResources().getDrawable(defaultImageId);
        } else {
            drawable = imageView.getDrawable();
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnLoading(drawable)
                .build();

        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * Rounded variant that uses a fixed corner radius of 15 pixels; this value is not scaled by
     * screen density.
     */
    @Deprecated
    public static void displayRoundImage(ImageView imageView, String uri, Integer defaultImageId) {
        int radiusPixels = 15;
        displayRoundImage(imageView, uri, defaultImageId, radiusPixels);
    }

    @Deprecated
    public static void displayRoundImage(ImageView imageView, String uri, Integer defaultImageId, int radiusPixels) {
        ImageLoader imageLoader = getImageLoader();
        Drawable drawable;

        if (imageView != null) {
            ImageView.ScaleType scaleType = imageView.getScaleType();
            if (scaleType != ImageView.ScaleType.FIT_CENTER) {
                imageView.setScaleType(ImageViewHelper.scaleType);
            }
        }

        if (defaultImageId != null) {
            drawable = ExiuApplication.getContext().getResources().getDrawable(defaultImageId);
        } else {
            drawable = imageView.getDrawable();
        }


        // RoundedBitmapDisplayer clips the decoded bitmap to the given corner radius in pixels
        // before it is shown.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .displayer(new RoundedBitmapDisplayer(radiusPixels))
                .build();

        String url = getFullUrl(uri);
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * Same as the other overload but without the GIF branch or a loading placeholder. The caller's
     * listener receives the loader's start, complete, fail and cancel events.
     */
    @Deprecated
    public static void displayImage(ImageView imageView, String uri, Integer defaultImageId, ImageLoadingListener listener) {
        ImageLoader imageLoader = getImageLoader();
        Drawable drawable ;

        if (imageView != null) {
            ImageView.ScaleType scaleType = imageView.getScaleType();
            if (scaleType != ImageView.ScaleType.FIT_CENTER) {
                imageView.setScaleType(ImageViewHelper.scaleType);
            }
        }

        if (defaultImageId != null) {
            drawable = ExiuApplication.getContext().getResources().getDrawable(defaultImageId);
        } else {
            drawable = imageView.getDrawable();
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(drawable)
                .build();

        imageLoader.displayImage(getFullUrl(uri), imageView, options, listener);
    }

    /**
     * The display and displayRound overloads that take a list show only the first PicStorage path.
     * An empty or null list gives a null uri, which getFullUrl turns into an empty string.
     */
    public static void display(ImageView imageView, List<PicStorage> picStorages, Integer defaultImageId) {
        displayImage(imageView, getFirstUrlFromPicStorages(picStorages), defaultImageId);
    }

    public static void display(ImageView imageView, List<PicStorage> picStorages) {
        displayImage(imageView, getFirstUrlFromPicStorages(picStorages), null);
    }

    public static void displayRound(ImageView imageView, List<PicStorage> picStorages, Integer defaultImageId) {
        displayRoundImage(imageView, getFirstUrlFromPicStorages(picStorages), defaultImageId);
    }

    /**
     * Passes the single PicStorage path straight through, so picStorages must not be null.
     */
    public static void displayRound(ImageView imageView, PicStorage picStorages, Integer defaultImageId) {
        displayRoundImage(imageView, picStorages.getPicPath(), defaultImageId);
    }

    @Deprecated
    public static void display(ImageView imageView, PicStorage picStorages, Integer defaultImageId) {
        displayImage(imageView, picStorages.getPicPath(), defaultImageId);
    }

    /**
     * The corner radius is 3dp converted to pixels, so it keeps the same physical size on every
     * screen density.
     */
    public static void displayRound3dp(ImageView imageView, List<PicStorage> picStorages, Integer defaultImageId) {
        displayRoundImage(imageView, getFirstUrlFromPicStorages(picStorages), defaultImageId, ScreenUtil.dp2px(3.0F));
    }

    /**
     * Returns the path of the first element, or null when the list is null or empty.
     */
    public static String getFirstUrlFromPicStorages(List<PicStorage> list) {
        if (list != null && !list.isEmpty()) {
            return list.get(0).getPicPath();
        }

        return null;
    }

    /**
     * picStorages 为 PicStorage 列表的 JSON 时取第一张, 否则本身即为地址
     */
    public static String getFirstUrlFromPicStorages(String picStorages) {
        // Only a string whose trimmed text starts with '[' is parsed as a JSON list. Any other
        // string, including null, is handed back unchanged.
        if (picStorages != null && picStorages.trim().startsWith("[")) {
            return getFirstUrlFromPicStorages(GsonHelper.fromJsonList(picStorages, PicStorage.class));
        }
        return picStorages;
    }

    /**
     * Loads a bitmap for every PicStorage that has a non-empty path, then marks those entries as
     * uploaded and reports the original list. Null or empty input, or input with no usable paths,
     * goes straight to onSuccess with the list unchanged.
     */
    @Deprecated
    public static void downloadPicStorages(final List<PicStorage> picStorages, ImageSize imageSize, final CallBack<List<PicStorage>> exiuCallBack) {
        if (picStorages == null || picStorages.isEmpty()) {
            if (exiuCallBack != null) {
                exiuCallBack.onSuccess(picStorages);
            }

            return;
        }

        // list and urls are filled in step, so index i in urls belongs to index i in list. Both
        // the callback and the BitmapCallBack index depend on this.
        final List<PicStorage> list = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        for (PicStorage picStorage : picStorages) {
            if (!TextUtils.isEmpty(picStorage.getPicPath())) {
                list.add(picStorage);
                urls.add(picStorage.getPicPath());
            }
        }

        if (urls == null || urls.isEmpty()) {
            if (exiuCallBack != null) {
                exiuCallBack.onSuccess(picStorages);
            }

            return;
        }

        // A single map is shared by all BitmapCallBack instances of this call. Each load writes
        // its own index, and the last write to fill the map triggers tempCallBack.
        final HashMap<Integer, Bitmap> hashMap = new HashMap<Integer, Bitmap>();
        ExiuCallBack<List<Bitmap>> tempCallBack = new ExiuCallBack<List<Bitmap>>() {
            @Override
            public void onSuccess(List<Bitmap> bitmaps) {
                // The decoded bitmaps themselves are not read here. Once every load has finished,
                // whether it succeeded or failed, each filtered entry is flagged as uploaded.
                for (int i = 0; i < urls.size(); i++) {
                    list.get(i).setUpload(true);
                }

                if (exiuCallBack != null) {
                    exiuCallBack.onSuccess(picStorages);
                }
            }
        };

        ImageDecodingInfo imageDecodingInfo;
        BitmapCallBack bitmapCallBack;
        for (int i = 0; i < urls.size(); i++) {
            imageDecodingInfo = new ImageDecodingInfo(getFullUrl(urls.get(i)), imageSize, ViewScaleType.CROP);
            bitmapCallBack = new BitmapCallBack(i, urls.size(), hashMap, tempCallBack);
            final BitmapCallBack finalBitmapCallBack = bitmapCallBack;
            // Every path is loaded separately through the shared loader, and each one gets its own
            // callback bound to its position.
            getImageLoader().loadImage(imageDecodingInfo.getImageUri(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failure still records an entry for this index, so the count reaches the
                    // total and the batch can finish.
                    finalBitmapCallBack.onFailure();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    finalBitmapCallBack.onSuccess(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }

    }

    /**
     * Gathers the results of one batch of bitmap loads into the shared map, keyed by position, and
     * fires the wrapped callback when the batch is done.
     */
    private static class BitmapCallBack implements CallBack{
        private Map<Integer, Bitmap> map;
        private int total;
        private int index;
        private CallBack exiuCallBack;

        public BitmapCallBack(int i, int size, HashMap<Integer, Bitmap> hashMap, CallBack exiuCallBack) {
            this.map = hashMap;
            this.total = size;
            this.index = i;
            this.exiuCallBack = exiuCallBack;
        }

        @Override
        public void onFailure() {
            // A null entry marks a failed load. It still counts toward the total, so one failure
            // does not hold up the batch.
            map.put(index, null);
            onFinish();
        }

        @Override
        public void onSuccess(Object result) {
            map.put(index, (Bitmap)result);
            onFinish();
        }

        private void onFinish() {
            // Completion is decided by the number of keys in the map. For example, with total 3
            // where index 1 failed, the map {0: bmp, 1: null, 2: bmp} has size 3, and [bmp, null,
            // bmp] is passed on in index order.
            if (map.size() == total) {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (int i = 0; i < total; i++) {
                    bitmaps.add(map.get(i));
                }

                exiuCallBack.onSuccess(bitmaps);
            }
        }
    }

    /**
     * Uploads each entry that is not yet uploaded and has both a local path and a type. When the
     * upload succeeds, the server paths are copied back into those same objects and the full
     * original list is reported.
     */
    public static void uploadPicStorages(final List<PicStorage> picStorages, final CallBack<List<PicStorage>> exiuCallBack) {
        if (picStorages == null || picStorages.isEmpty()) {
            if (exiuCallBack != null) {
                exiuCallBack.onSuccess(picStorages);
            }

            return;
        }

        // 过滤出需要上传的图片
        final List<PicStorage> list = new ArrayList<>();
        for (PicStorage picStorage : picStorages) {
            // Entries that are already uploaded, or that have no local path or no type, are
            // skipped and left as they are.
            if (picStorage.isUpload() || TextUtils.isEmpty(picStorage.getLocalPath()) || TextUtils.isEmpty(picStorage.getType())) {
                continue;
            }
            KLog.e("---", "uploadPicStorages 111 add " + picStorage.getLocalPath());
            list.add(picStorage);
        }

        // When nothing needs uploading, the caller gets onSuccess right away, with the input
        // unchanged.
        if (list.isEmpty()) {

            if (exiuCallBack != null) {
                exiuCallBack.onSuccess(picStorages);
            }

            return;
        }



        ExiuCallBack<List<PicStorage>> tempCallBack = new ExiuCallBack<List<PicStorage>>() {
            @Override
            public void onSuccess(List<PicStorage> urls) {
                // Server results are matched to the filtered entries by position, so the response
                // needs at least list.size() items in the same order.
                for (int i = 0; i < list.size(); i++) {
                    KLog.e("---", "uploadPicStorages 222 add " + urls.get(i).getPicPath());
                    PicStorage picStorage = list.get(i);
                    picStorage.setPicPath(urls.get(i).getPicPath());
                    picStorage.setUpload(true);
                }

                if (exiuCallBack != null) {
                    KLog.e("---", "uploadPicStorages 222 onSuccess ");
                    exiuCallBack.onSuccess(picStorages);
                }

            }

            @Override
            public void onFailure() {
                KLog.e("---", "uploadPicStorages 222 onFailure ");
                // The base ExiuCallBack failure handling runs first, and then the failure is
                // passed on to the caller's callback, if there is one.
                super.onFailure();
                if (exiuCallBack != null) {
                    exiuCallBack.onFailure();
                }
            }
        };

        ExiuNetWorkFactory.getInstance().uploadPicStorages(list, tempCallBack);
    }

    /**
     * Uploads one picture. On success it stores the returned server path in the same PicStorage
     * object, marks it uploaded, and hands that object back.
     */
    public static void uploadPicStorage(final PicStorage picStorage, final CallBack<PicStorage> exiuCallBack) {
        ExiuCallBack<PicStorage> tempCallBack = new ExiuCallBack<PicStorage>() {
            @Override
            public void onSuccess(PicStorage url) {
                picStorage.setPicPath(url.getPicPath());
                picStorage.setUpload(true);

                if (exiuCallBack != null) {
                    exiuCallBack.onSuccess(picStorage);
                }
            }

            @Override
            public void onFailure() {
                if (exiuCallBack != null) {
                    exiuCallBack.onFailure();
                }
            }
        };

        ExiuNetWorkFactory.getInstance().uploadPicStorage(picStorage, tempCallBack);
    }

    /**
     * Half the screen in each dimension. For example, a 1080x1920 display gives 540x960.
     */
    public static ImageSize getMaxImageSize() {
        DisplayMetrics displayMetrics = ExiuApplication.getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels/2;
        int height = displayMetrics.heightPixels/2;
        return new ImageSize(width, height);
    }

    /**
     * Uses the measured width unless the layout asks for WRAP_CONTENT. If that width is 0 or less,
     * for instance before layout has run, it falls back to the raw layout value, which can be
     * negative for MATCH_PARENT. getHeight below follows the same rules for height.
     */
    private static int getWidth(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int result = 0;

        if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            result = imageView.getWidth();
        }

        if (result <= 0 && layoutParams != null) {
            result = layoutParams.width;
        }
        return result;
    }

    private static int getHeight(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int result = 0;

        if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            result = imageView.getHeight();
        }

        if (result <= 0 && layoutParams != null) {
            result = layoutParams.height;
        }
        return result;
    }

    public static String getFullUrl(String uri) {

        // 图片为服务器上的路径

        if (TextUtils.isEmpty(uri)) {
            uri = "";
        } else {
            if (ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.FILE || ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme
                    .CONTENT) {// 本地图片
                return uri;
            }

            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                String host;
                host = SPHelper.getInstance().getString("fileHttpRoot", "http://images.example/");

                uri = host + uri;
            }

            KLog.e("--- url = " + uri);
        }
        return uri;
    }

    /**
     * Returns the same image root that getFullUrl uses as its prefix, read from the same setting
     * with the same fallback.
     */
    public static String getHostStr() {
        return SPHelper.getInstance().getString("fileHttpRoot", "http://images.example/");

    }

    /**
     * Downloads the original file with Glide, reads its pixel size, works out a target size from
     * the screen, and then shows the image through the private loadImage on the main thread. Any
     * exception is printed and the view is left as it was.
     */
    public static void loadImage(final String url,final ImageView previewView,final Context context) {

        ExiuCommonUtil.runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // future.get() blocks until Glide has finished downloading, so this work is
                    // handed to ExiuCommonUtil.runOnThread.
                    final Future<File> future = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    final File sourceFile = future.get();
                    int wMax = 0;
                    int hMax = 0;
                    BitmapFactory.Options options  = PicturesCompressor.createOptions();
                    // Decoding bounds only fills outWidth and outHeight and allocates no pixels.
                    // Options are reset before they are used again.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
                    wMax = options.outWidth;
                    hMax = options.outHeight;
                    PicturesCompressor.resetOptions(options);

                    if(wMax > 0 && hMax > 0) {
                        // 获取屏幕分辨率小边值
                        final Point point  = getDisplayDimens(context);
                        // Upper limit for the long side: five times the screen's shorter side,
                        // capped at 4098. On a 1080x1920 screen this is min(5400, 4098) = 4098.
                        int overrideMax    = Math.min(Math.min(point.y, point.x) * 5, 4098);
                        int overrideWidth  = 0;
                        int overrideHeight = 0;
                        final boolean closer  = false;

                        // An image wider in proportion than the screen has its height capped at
                        // the screen height and its width at overrideMax. For example, 4000x1000
                        // on 1080x1920 gives 4000x1000. A taller image has its width capped at the
                        // screen width and its height at overrideMax. For example, 1000x4000 gives
                        // 1000x4000.
                        if (((float)wMax / (float)hMax) > ((float)point.x / (float)point.y)) {
                            overrideHeight = Math.min(hMax, point.y);
                            overrideWidth  = Math.min(wMax, overrideMax);
                        } else {
                            overrideWidth  = Math.min(wMax, point.x);
                            overrideHeight = Math.min(hMax, overrideMax);
                        }

                        final int sourceWidth  = overrideWidth;
                        final int sourceHeight = overrideHeight;

                        // subscribeOn the main thread makes just(1) emit there, so the Glide call
                        // into the view happens on the UI thread.
                        Observable.just(1)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        loadImage(context,url, previewView, sourceWidth, sourceHeight, closer);
                                    }
                                });

                    } else {
                        // Dimensions that could not be read fall back to loading with no size
                        // hint.
                        Observable.just(1)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        loadImage(context,url, previewView, 0, 0, false);
                                    }
                                });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does nothing if the context is an Activity that is finishing. Otherwise it loads url into
     * imageView with the source cached on disk and a 200 ms cross-fade. The override size is
     * applied only when closer is true and both dimensions are positive.
     */
    private static void loadImage(Context context,String url,ImageView imageView,int overrideWidth,int overrideHeight,boolean closer) {
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
        	// 不在界面了直接返回
        	return;
        }
        DrawableRequestBuilder<String> reqBuilder = Glide.with(context).load(url)
        		.listener(new RequestListener<String, GlideDrawable>() {
					
					// Returning false lets Glide go on with its normal handling, which sets the
					// resource on the target.
					@Override
					public boolean onResourceReady(GlideDrawable resource, String model,
							Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						return false;
					}
					
					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target, boolean isFirstResource) {
						// Errors are only printed. Returning false lets Glide carry out its usual
						// error handling.
						if (e != null) {
							e.printStackTrace();
						}
						return false;
					}
				})
        		.diskCacheStrategy(DiskCacheStrategy.SOURCE)
        		.crossFade(200);
        if (closer && overrideWidth > 0 && overrideHeight > 0) {
            reqBuilder = reqBuilder.override(overrideWidth, overrideHeight);
        }
        reqBuilder.into(imageView);
    }

    /**
     * Returns the display size in pixels. API 13 and above uses Display.getSize, and older
     * versions use the older width and height getters.
     */
    public synchronized static Point getDisplayDimens(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = new Point();
            display.getSize(size);
        } else {
            size = new Point(display.getWidth(), display.getHeight());
        }
        return size;
    }


}
