/*
 * Lays out a PicStorage list as one image in a square box 38% of the screen width, two
 * side-by-side images each a third of the screen width, or three-column rows of squares sized from
 * the view's own measured width. The width is unknown until the first measure, so until then
 * setList adds only a placeholder View, and onMeasure records the width and rebuilds with the
 * stored list. Each image is loaded through ImageViewHelper with relative paths prefixed by a
 * stored host root, and GIFs are reloaded through Glide. Tapping any image opens ExiuImageGallery
 * with all the images plus each view's size and window position.
 */
package com.ixradex.newexiu.newcomment.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixradex.R;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.SPHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.image.ImageInfo;
import net.draberex.components.utils.ScreenUtil;

/**
 * 显示适配多张图片的控件
 */
public class MultiImageView extends LinearLayout {
/**
 * A value of 0 means the width is not yet known; onMeasure sets it only while it is still 0 and
 * the spec gives a positive width.
 */
public   int MAX_WIDTH = 0;

    private List<PicStorage> imagesList;

    private boolean isBig;

    private int MAX_PER_ROW_COUNT = 3;// 每行显示最大数

    private int pxOneMaxWandH = ScreenUtil.getDisplayW(getContext()) * 38 / 100; // 单张图最大允许宽高
    private int pxTwoMaxWandH = ScreenUtil.getDisplayW(getContext()) / 3; // 两张图的宽高
    private int pxMoreWandH = 0; // 多张图的宽高

    private int pxImagePadding = ScreenUtil.dp2px(getContext(), 3); // 图片间的间隙像素

    private LayoutParams morePara, rowPara;
    private LayoutParams twoParaOfTwo;
    private LayoutParams moreParaColumnFirst;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Null or empty input becomes "", file and content URIs and http or https URLs are returned
     * unchanged, and anything else is prefixed with the stored fileHttpRoot preference; for
     * example "a/b.jpg" becomes root + "a/b.jpg".
     */
    public static String getFullUrl(String url) {
        String str = "";
        if (TextUtils.isEmpty(url)) {
            url = str;
        } else if (ImageDownloader.Scheme.ofUri(url) != ImageDownloader.Scheme.FILE && ImageDownloader.Scheme.ofUri(url) != ImageDownloader.Scheme.CONTENT && !url.startsWith("http://") && !url.startsWith("https://")) {
            String strr = SPHelper.getInstance().getString("fileHttpRoot", "http://img.example/");
            strr = strr + url;
            url = strr;
        }

        return url;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Filled by initView in the same order as imagesList, because the click listener reads the
     * entry for each image by its list index.
     */
    private List<ImageView> imageViews = new ArrayList<>();


    /**
     * The list is kept by reference, and cell sizes are recomputed only when the width is known;
     * otherwise initView adds a placeholder.
     */
    public void setList(List<PicStorage> lists) {
        this.imagesList = lists;
        imageViews.clear();

        if (MAX_WIDTH > 0) {
            // Example: MAX_WIDTH 1080 with a 9px gap gives (1080-18)/3 = 354, so three cells and
            // two gaps fill exactly 1080px.
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            initImageLayoutParams();
        }
        initView();

    }

    /**
     * Same as setList but also sets isBig, which no method here ever resets.
     */
    public void setBigList(List<PicStorage> lists) {
        this.imagesList = lists;
        imageViews.clear();
        isBig = true;

        if (MAX_WIDTH > 0) {
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            initImageLayoutParams();
        }
        initView();


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only until a width is recorded, and then rebuilds the children with the stored list
        // before super measures them.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    setList(imagesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {//fill_parent或者精确值
            result = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {//wrap_content
            // result is still 0 here, so the min is 0 and only an EXACTLY spec ever yields a
            // width.
            result = Math.min(result, widthSize);
        }
        return result;
    }

    private LayoutParams twoPicPara;

    private void initImageLayoutParams() {
        // The two-image cells use a third of the screen width, not the measured MAX_WIDTH.
        int wrapWidth = pxTwoMaxWandH;
        int wrapHeight = pxTwoMaxWandH;

        twoPicPara = new LayoutParams(wrapWidth, wrapHeight);
        twoParaOfTwo = new LayoutParams(wrapWidth, wrapHeight);
        twoParaOfTwo.setMargins(pxImagePadding, 0, 0, 0);
        // The first cell in a row has no left margin, and every later cell gets one gap to its
        // left.
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private static final int TYPE_ONE = 1;//只有一张图
    private static final int TYPE_TWO = 2;//两张
    private static final int TYPE_MULTI = 3;//很多张

    /**
     * 根据图片数量初始化不同的布局,并为每张图片设置点击事件
     */
    private void initView() {
        // Orientation is reset on every rebuild because the two-image case switches it to
        // horizontal.
        setOrientation(VERTICAL);
        removeAllViews();
        // With no known width yet, an empty View stands in until onMeasure calls setList again.
        if (MAX_WIDTH == 0) {
            addView(new View(getContext()));
            return;
        }

        // An empty list falls through to the multi-image branch, where rowCount is 0 and nothing
        // is added.
        if (imagesList.size() == 1) {
            ImageView imageView = createImageView(0, TYPE_ONE);
            imageViews.add(imageView);
            addView(imageView);
        } else if (imagesList.size() == 2) {
            setOrientation(HORIZONTAL);
            for (int i = 0; i < 2; i++) {
                ImageView imageView = createImageView(i, TYPE_TWO);
                imageViews.add(imageView);
                addView(imageView);

            }

        } else {
            int allCount = imagesList.size();
            // This is ceiling division: 7 images give 7/3 = 2 plus 1 for the remainder, so 3 rows.
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                final LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                if (rowCursor != 0) {
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }

                // The last row takes the remainder or a full 3, and every earlier row is forced to
                // 3 below; 7 images give rows of 3, 3 and 1, and 6 give 3 and 3.
                int columnCount = 0;
                if (allCount % MAX_PER_ROW_COUNT == 0) {
                    columnCount = MAX_PER_ROW_COUNT;
                } else {
                    columnCount = allCount % MAX_PER_ROW_COUNT;
                }
                if (rowCursor != rowCount - 1) {
                    columnCount = MAX_PER_ROW_COUNT;
                }
                addView(rowLayout);
                // Row r starts at image index r*3, so position maps each cell back to imagesList.
                int rowOffset = rowCursor * MAX_PER_ROW_COUNT;
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    ImageView imageView = createImageView(position, TYPE_MULTI);
                    imageViews.add(imageView);
                    rowLayout.addView(imageView);
                }

            }
        }
    }

    private ImageView createImageView(int position, int type) {
        PicStorage photoInfo = imagesList.get(position);
        final ImageView imageView = new ImageView(getContext());
        if (type == TYPE_MULTI) { //多图
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An index divisible by 3 is the first column, which takes the params without a left
            // margin.
            LayoutParams imageParam = position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara;
            imageView.setLayoutParams(imageParam);
        } else if (type == TYPE_TWO) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams imageParam2 = position == 0 ? twoPicPara : twoParaOfTwo;
            imageView.setLayoutParams(imageParam2);
        } else if (type == TYPE_ONE) {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(new LayoutParams(pxOneMaxWandH, pxOneMaxWandH));
        }
        // The view id is taken from the PicStorage object's hashCode.
        imageView.setId(photoInfo.hashCode());
        imageView.setOnClickListener(new ImageOnClickListener(position));
        // This color fills the cell until the image arrives.
        imageView.setBackgroundColor(getResources().getColor(R.color.im_font_color_text_hint));

        String url = photoInfo.getPicPath();
        String str = getFullUrl(url);
        KLog.e("===== str = " + str);
        //网络图片
        ImageViewHelper.displayImage(imageView, str, null, new
                SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason
                            failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap
                            loadedImage) {
                        // Once the loader finishes, a URI ending in .gif is loaded again through
                        // Glide as an animated GIF into the same view, which requires the context
                        // to be an Activity for the cast.
                        if (imageUri.endsWith(".gif")) {
                            Glide.with((Activity) getContext()).load(imageUri)
                                    .asGif().diskCacheStrategy
                                    (DiskCacheStrategy.SOURCE).into(imageView);
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        return imageView;
    }


    /**
     * Builds the gallery input only at tap time, so the sizes and positions reflect the current
     * layout.
     */
    private class ImageOnClickListener implements OnClickListener {

        /**
         * 位置
         */
        private int position;

        private ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ArrayList<ImageInfo> paths = new ArrayList<>();
            for (int i = 0; i < imagesList.size(); i++) {
                ImageInfo infoItem = new ImageInfo();
                // Relies on imageViews holding one view per image, which initView guarantees once
                // the width is known.
                ImageView iV = imageViews.get(i);
                String url = imagesList.get(i).getPicPath();
                String thumbnailUrl = imagesList.get(i).getSmallPicPath();

                // Paths without an http or https prefix get ImageViewHelper's host string on both
                // the full and the thumbnail path.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    String str = ImageViewHelper.getHostStr();
                    infoItem.picPath = str + url;
                    infoItem.thumbnailUrl = str + thumbnailUrl;
                } else {
                    infoItem.picPath = url;
                    infoItem.thumbnailUrl = thumbnailUrl;
                }
                infoItem.imageViewWidth = iV.getWidth();
                infoItem.imageViewHeight = iV.getHeight();
                int[] points = new int[2];
                iV.getLocationInWindow(points);
                infoItem.imageViewX = points[0];
                // The window Y is reduced by the status bar height before it is passed to the
                // gallery, and the gallery opens at the tapped position.
                infoItem.imageViewY = points[1] - ScreenUtil.getStatusBarHeight();

                paths.add(infoItem);
            }

            ExiuImageGallery.show(MultiImageView.this.getContext(), paths, position);
        }

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
