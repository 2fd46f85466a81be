/*
 * Shows a full-screen, swipeable image viewer that opens by growing the tapped thumbnail into
 * place and closes by shrinking back to it. The static show overloads turn picture records, plus
 * the source view's size and window position, into an image list. They start the activity with
 * that list and a starting index as Intent extras. onCreate reads those extras, builds one
 * indicator dot per image and attaches a pager whose adapter inflates and loads one page per image
 * with Glide. The first pre-draw pass runs the enter animation on the primary page; back press or
 * a tap on an image runs the exit animation, which finishes the activity when it ends.
 */
package net.draberex.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.R;
import net.draberex.component.image.Loading;
import net.draberex.component.image.PicStorage;
import net.draberex.component.image.PreviewViewImage;
import net.draberex.component.image.PreviewerViewPager;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.iniputView.CommonUtil;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.image.ImageInfo;
import net.draberex.components.utils.ScreenUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExiuImageGallery extends Activity implements
        ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Intent extra keys: KEY_IMAGE carries the image list as a Serializable extra, and
     * KEY_POSITION carries the starting page index.
     */
    public final static String KEY_IMAGE = "images";
    public final static String KEY_POSITION = "position";

    /**
     * 页面动画执行的时长
     */
    public static final int ANIMATE_DURATION = 200;

    /**
     * Images to page through, read from the Intent; each one carries the source view's bounds that
     * the enter and exit animations start from or end at.
     */
    private ArrayList<ImageInfo> mImageSources;
    /**
     * Index of the page on screen, kept in step by onPageSelected; the animations read the source
     * bounds at this index.
     */
    private int mCurPosition;

    private ViewPagerAdapter imagePreviewAdapter;

    /**
     * Size the full-screen image is taken to fill. It starts as the screen size and is replaced by
     * the fitted drawable size just before the exit animation.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Display size from ScreenUtil, read once in onCreate and used for the fit-center sizing.
     */
    private int screenWidth;
    private int screenHeight;

    private RelativeLayout rootView;
    private PreviewerViewPager mImagePager;
    private LinearLayout imagePrint;
    /**
     * One radio button per image, used as page dots; list index equals pager position.
     */
    private List<RadioButton> viewList = new ArrayList<RadioButton>();

    /**
     * Opens the gallery at the first image.
     */
    public static void show(ImageView imageView, List<PicStorage> images) {
        show(imageView, images, 0);
    }


    /**
     * An empty list opens nothing. Every image gets the same source bounds, because only one view
     * is passed.
     */
    public static void show(View imageView, List<PicStorage> urls, int position) {
        if (!CollectionUtil.isEmpty(urls)) {
            show(imageView.getContext(), pic2ImageInfo(urls, imageView), position);
        }
    }

    /**
     * Shows only the first picture; a null URL becomes an empty string. A relative path gets the
     * host prefix. The full image drops "_100x100" from the path, while the thumbnail keeps the
     * path as given.
     */
    public static void show(View imageView, List<PicStorage> urls) {
        ArrayList<PicStorage> images = new ArrayList<>();
        String url = ExiuGlideUtil.getFirstUrlFromPicStorages(urls);
        if (url == null) {
            url = "";
        }
        PicStorage imageInfo = new PicStorage();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String host = ExiuGlideUtil.getHostStr();
            imageInfo.picPath = host + url.replace("_100x100", "");
            imageInfo.thumbnailUrl = host + url;
        } else {
            imageInfo.picPath = url;
            imageInfo.thumbnailUrl = url;
        }
        // Records the source view's on-screen bounds so the enter animation can start from the
        // thumbnail's place.
        imageInfo.imageViewWidth = imageView.getWidth();
        imageInfo.imageViewHeight = imageView.getHeight();
        int[] points = new int[2];
        imageView.getLocationInWindow(points);
        imageInfo.imageViewX = points[0];
        // Y is moved up by the status bar height. Example: a view at window y 300 with a 60 px
        // status bar is stored as 240.
        imageInfo.imageViewY = points[1] - ScreenUtil.getStatusBarHeight(imageView.getContext());
        images.add(imageInfo);
        show(imageView.getContext(), images, 0);
    }

    /**
     * A null or empty list returns without starting anything. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the gallery. Every element must serialize for the list extra to
     * be written.
     */
    public static void show(Context context, ArrayList<? extends ImageInfo> images,
                            int position) {
        if (images == null || images.size() == 0) {
            return;
        }

        Intent intent = new Intent(context, ExiuImageGallery.class);
        intent.putExtra(KEY_IMAGE, images);
        intent.putExtra(KEY_POSITION, position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds one record per input picture, using its full and small paths. The host prefix is
     * added to both paths only when the full path is not an absolute http or https URL; otherwise
     * the small path is used as-is. The status bar height is read once, outside the loop.
     */
    private static ArrayList<PicStorage> pic2ImageInfo(List<PicStorage> urls, View imageView) {
        ArrayList<PicStorage> images = new ArrayList<>();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(imageView.getContext());
        for (int i = 0; i < urls.size(); i++) {
            PicStorage imageInfo = new PicStorage();
            String url = urls.get(i).getPicPath();
            String urlThum = urls.get(i).getSmallPicPath();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                String host = ExiuGlideUtil.getHostStr();
                imageInfo.picPath = host + url;
                imageInfo.thumbnailUrl = host + urlThum;
            } else {
                imageInfo.picPath = url;
                imageInfo.thumbnailUrl = urlThum;
            }

            imageInfo.imageViewWidth = imageView.getWidth();
            imageInfo.imageViewHeight = imageView.getHeight();
            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            imageInfo.imageViewX = points[0];
            imageInfo.imageViewY = points[1] - statusBarHeight;
            images.add(imageInfo);
        }
        return images;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extras hold no image list, the activity finishes without setting a layout.
        if (initBundle(getIntent().getExtras())) {
            setContentView(R.layout.component_exiu_image_gallery);
            rootView = (RelativeLayout) findViewById(R.id.rl_root);
            screenWidth = ScreenUtil.getDisplayW(this);
            screenHeight = ScreenUtil.getDisplayH(this);
            // Until a drawable is measured, the image is assumed to fill the whole screen.
            imageWidth = screenWidth;
            imageHeight = screenHeight;
            // initWidget must run before initData, because initData's call to onPageSelected
            // indexes into viewList.
            initWidget();
            initData();
        } else {
            finish();
        }
    }


    @SuppressWarnings("unchecked")
    protected boolean initBundle(Bundle bundle) {
        mImageSources = (ArrayList<ImageInfo>) bundle
                .getSerializable(KEY_IMAGE);
        // With no position extra, the gallery opens at index 0.
        mCurPosition = bundle.getInt(KEY_POSITION, 0);
        return mImageSources != null;
    }

    protected void initWidget() {
        mImagePager = (PreviewerViewPager) findViewById(R.id.zoomViewPager);
        // Registers the pre-draw hook that runs the enter animation once the pager has laid out
        // its first page.
        mImagePager.getViewTreeObserver().addOnPreDrawListener(this);
        mImagePager.addOnPageChangeListener(this);
        imagePrint = (LinearLayout) findViewById(R.id.ll_image_print);
        viewList.clear();
        for (int i = 0; i < mImageSources.size(); i++) {
            RadioButton viewP = new RadioButton(this);
            viewP.setButtonDrawable(R.drawable.selector_drop_gray_red);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewP.setPadding(ScreenUtil.dp2px(this, 6), 0, 0, 0);
            // Copied into a final local so each click listener keeps its own page index.
            final int finalI = i;
            viewP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImagePager.setCurrentItem(finalI);
                }
            });
            imagePrint.addView(viewP, layoutParams);
            viewList.add(viewP);
        }
        // The dot row is shown only when there is more than one image.
        imagePrint.setVisibility(viewList.size() > 1 ? View.VISIBLE : View.GONE);
        // An out-of-range start position checks no dot here; initData then resets it to 0 and
        // checks that dot.
        if (mCurPosition >= 0 && mCurPosition < viewList.size()) {
            viewList.get(mCurPosition).setChecked(true);
        }
    }

    protected void initData() {
        int len = mImageSources.size();
        // Clamps a bad start index. Example: position 5 with 3 images becomes 0.
        if (mCurPosition < 0 || mCurPosition >= len) {
            mCurPosition = 0;
        }

        imagePreviewAdapter = new ViewPagerAdapter();
        mImagePager.setAdapter(imagePreviewAdapter);
        mImagePager.setCurrentItem(mCurPosition);
        // Called directly so mCurPosition and the checked dot are set even if setCurrentItem
        // raises no page-selected callback.
        onPageSelected(mCurPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the current index in step with the pager so the exit animation targets the right
        // source bounds.
        mCurPosition = position;
        viewList.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onPreDraw() {
        // Removes itself so the enter animation runs only once; returning true lets the frame
        // draw.
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Relies on the pager having already called setPrimaryItem during layout, so currentView
        // is set.
        final View view = imagePreviewAdapter.getPrimaryItem();
        final ImageView imageView = imagePreviewAdapter.getPrimaryImageView();
        final ImageInfo imageData = mImageSources.get(mCurPosition);
        // Start scale is source size over full size. Example: a 270x270 thumbnail on a 1080x1920
        // screen gives vx 0.25 and vy 0.140625.
        final float vx = imageData.imageViewWidth * 1.0f / imageWidth;
        final float vy = imageData.imageViewHeight * 1.0f / imageHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction comes from play time over duration, clamped to 1, so motion is
                // linear in time. Example: 50 ms into 200 ms gives 0.25.
                long duration = animation.getDuration();
                long currentPlayTime = animation.getCurrentPlayTime();
                float fraction = duration > 0 ? (float) currentPlayTime
                        / duration : 1f;
                if (fraction > 1) {
                    fraction = 1;
                }
                // Starts at the offset that puts the page's center on the thumbnail's center and
                // moves to 0. Example: imageViewX 100, width 200 and page width 1080 give 100 +
                // 100 - 540 = -440.
                view.setTranslationX(CommonUtil.evaluateInt(fraction, imageData.imageViewX + imageData.imageViewWidth / 2 - imageView.getWidth() / 2, 0).intValue());
                view.setTranslationY(CommonUtil.evaluateInt(fraction, imageData.imageViewY + imageData.imageViewHeight / 2 - imageView.getHeight() / 2, 0).intValue());
                view.setScaleX(CommonUtil.evaluateFloat(fraction, vx, 1));
                view.setScaleY(CommonUtil.evaluateFloat(fraction, vy, 1));
                // Fades the page in while the background goes from transparent to black.
                view.setAlpha(fraction);
                rootView.setBackgroundColor(CommonUtil.evaluateArgb(fraction, Color.TRANSPARENT, Color.BLACK));
            }
        });
        // The start listener clears the background to transparent before the first frame.
        addIntoListener(valueAnimator);
        valueAnimator.setDuration(ANIMATE_DURATION);
        valueAnimator.start();
        return true;
    }

    /**
     * Hides the dots, then refits imageWidth and imageHeight to the shown drawable so the end
     * scale matches the visible image rather than the screen.
     */
    public void finishActivityAnim() {
        imagePrint.setVisibility(View.GONE);
        final View view = imagePreviewAdapter.getPrimaryItem();
        final ImageView imageView = imagePreviewAdapter.getPrimaryImageView();
        computeImageWidthAndHeight(imageView);
        final ImageInfo imageData = mImageSources.get(mCurPosition);
        final float vx = imageData.imageViewWidth * 1.0f / imageWidth;
        final float vy = imageData.imageViewHeight * 1.0f / imageHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long duration = animation.getDuration();
                long currentPlayTime = animation.getCurrentPlayTime();
                float fraction = duration > 0 ? (float) currentPlayTime
                        / duration : 1f;
                if (fraction > 1) {
                    fraction = 1;
                }
                // Mirrors the enter animation: translation and scale run from full screen back to
                // the thumbnail's center and size.
                view.setTranslationX(CommonUtil.evaluateInt(fraction, 0, imageData.imageViewX + imageData.imageViewWidth / 2 - imageView.getWidth() / 2).intValue());
                view.setTranslationY(CommonUtil.evaluateInt(fraction, 0, imageData.imageViewY + imageData.imageViewHeight / 2 - imageView.getHeight() / 2).intValue());
                view.setScaleX(CommonUtil.evaluateFloat(fraction, 1, vx));
                view.setScaleY(CommonUtil.evaluateFloat(fraction, 1, vy));
                // Opacity is kept until the last fifth of the run, then dropped. Example: at
                // fraction 0.9, alpha is 0.1.
                if (fraction > 0.8) {
                    view.setAlpha(1 - fraction);
                }
                rootView.setBackgroundColor(CommonUtil.evaluateArgb(fraction, Color.BLACK,Color.TRANSPARENT));
            }
        });
        addOutListener(valueAnimator);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Runs for 180 ms, 20 ms shorter than the enter animation.
        valueAnimator.setDuration(ANIMATE_DURATION - 20);
        valueAnimator.start();
    }

    /**
     * Fit-center sizing uses the smaller of the two screen-to-drawable ratios. Example: a 500x1000
     * drawable on 1080x1920 gives sh 1.92 and sw 2.16, so it uses 1.92 and becomes 960x1920. With
     * no drawable, the previous size stays.
     */
    private void computeImageWidthAndHeight(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            Drawable drawable = imageView.getDrawable();
            int height = drawable.getIntrinsicHeight();
            int width = drawable.getIntrinsicWidth();
            float sh = screenHeight * 1.0f / height;
            float sw = screenWidth * 1.0f / width;
            if (sh > sw) {
                sh = sw;
            } else {
                sw = sh;
            }
            imageHeight = (int) (height * sh);
            imageWidth = (int) (width * sw);
        }
    }

    /**
     * When the exit animation ends, the activity finishes; overridePendingTransition(0, 0)
     * suppresses the system's own close transition.
     */
    private void addOutListener(ValueAnimator valueAnimator) {
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Only the start callback acts: it clears the background before the enter animation's first
     * frame.
     */
    private void addIntoListener(ValueAnimator valueAnimator) {
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Back runs the exit animation instead of closing at once; the activity finishes when that
     * animation ends.
     */
    @Override
    public void onBackPressed() {
        finishActivityAnim();
    }

    /**
     * Inflates one page per image, tracks the primary page for the animations and forwards the
     * image's border events to the pager.
     */
    private class ViewPagerAdapter extends PagerAdapter implements
            PreviewViewImage.OnReachBorderListener {
        private View currentView;
        private View.OnClickListener mClickToBackListener;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Updated each time the pager settles a page, so getPrimaryItem returns the page on
            // screen.
            currentView = (View) object;
        }

        public View getPrimaryItem() {
            return currentView;
        }

        /**
         * Looks up the preview image inside the primary page by id; it needs currentView to be
         * set.
         */
        public ImageView getPrimaryImageView() {
            return (ImageView) currentView.findViewById(R.id.iv_preview);
        }

        @Override
        public int getCount() {
            return mImageSources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.component_exiu_image_gallery_item, container, false);
            PreviewViewImage previewView = (PreviewViewImage) view.findViewById(R.id.iv_preview);
            previewView.setOnReachBorderListener(this);
            final Loading loading = (net.draberex.component.image.Loading) view.findViewById(R.id.loading);
            loadImage(mImageSources.get(position).picPath, mImageSources.get(position).thumbnailUrl, previewView, loading);
            // After two seconds on the main thread, the spinner is stopped and hidden if it is
            // still running, whether or not the load finished.
            Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (loading != null && loading.isRunning()) {
                                loading.stop();
                                loading.setVisibility(View.GONE);
                            }
                        }
                    });
            // A tap on the image closes the gallery with the exit animation; all pages share one
            // listener.
            previewView.setOnClickListener(getListener());
            container.addView(view);
            return view;
        }

        private View.OnClickListener getListener() {
            if (mClickToBackListener == null) {
                mClickToBackListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivityAnim();
                    }
                };
            }
            return mClickToBackListener;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Forwards each border change from the preview image to the pager's isInterceptable.
         */
        @Override
        public void onReachBorder(boolean isReached) {
            mImagePager.isInterceptable(isReached);
        }

        /**
         * Does nothing when both URLs are empty. A non-empty thumbnail URL, or a missing full
         * path, loads the thumbnail first, and the full load into the same view then replaces it.
         * A path ending in ".gif" loads as an animated GIF; any other path loads as a bitmap with
         * a 0.1 size thumbnail pass. Both loads cache the source data, and their listeners return
         * false so Glide still sets the result into the view.
         */
        private void loadImage(String urlOrPath, String thumbUrl, ImageView previewView, final Loading loading) {
            KLog.e("//// urlOrPath = " + urlOrPath);
            if (TextUtils.isEmpty(urlOrPath) && TextUtils.isEmpty(thumbUrl)) {
                return;
            }
            if (TextUtils.isEmpty(urlOrPath) || !TextUtils.isEmpty(thumbUrl)) {
                Glide.with(ExiuImageGallery.this).load(thumbUrl).into(previewView);
            }
            if (urlOrPath.endsWith(".gif")) {
                Glide.with(ExiuImageGallery.this).load(urlOrPath).asGif().fitCenter().placeholder(R.drawable.car_invite_img)
                        .error(R.drawable.car_invite_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                        .listener(new RequestListener<String, GifDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<GifDrawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable gifDrawable, String s, com.bumptech.glide.request.target.Target<GifDrawable> target, boolean b, boolean b1) {
                                hideLoading(loading);
                                return false;
                            }
                        }).into(previewView);
            } else {
                Glide.with(ExiuImageGallery.this).load(urlOrPath).asBitmap().thumbnail(0.1f).fitCenter().placeholder(R.drawable.car_invite_img)
                        .error(R.drawable.car_invite_img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                                if (loading != null && loading.isRunning()) {
                                    loading.stop();
                                    loading.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        }).into(previewView);
            }
        }
    }

    /**
     * Stops and hides the spinner only when it is non-null and running, so a repeat call is
     * harmless.
     */
    private void hideLoading(net.draberex.component.image.Loading loading) {
        if (loading != null && loading.isRunning()) {
            loading.stop();
            loading.setVisibility(View.GONE);
        }
    }
}
