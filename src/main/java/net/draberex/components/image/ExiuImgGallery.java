/*
 * Shows a list of images full-screen in a dialog, one image per swipeable page, with a row of
 * radio-button dots that tracks the current page. show stores the list and start index, then
 * initWidget builds the dots and initData attaches the adapter and selects the page. The dots must
 * exist before initData runs, because onPageSelected checks a dot by index. Each page loads its
 * thumbnail first and then the full image with Glide, and hides its spinner when the image is
 * ready or after two seconds.
 */
package net.draberex.components.image;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.component.image.Loading;
import net.draberex.component.image.PreviewerViewPager;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ScreenUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 图片浏览-加载方式[优先加载缩略图-再加载大图]
 */
public class ExiuImgGallery implements ViewPager.OnPageChangeListener {
	private Dialog dialog;
	/**
	 * Shared by the dot builder and the adapter. The dot count equals its size, so each page index
	 * has a matching dot.
	 */
	private List<ImageInfo> mImageSources;
	/**
	 * May be out of range when set in show. initData resets it to 0 if so, and after that it
	 * follows the selected page.
	 */
	private int mCurPosition;
	private Activity mActivity;
	private PreviewerViewPager mImagePager;
	/**
	 * One dot per image, in page order. onPageSelected indexes into it directly.
	 */
	private List<RadioButton> viewList = new ArrayList<RadioButton>();

	public ExiuImgGallery() {
		super();
	}

	/**
	 * 显示Dialog
	 */
	public void show(Activity activity, List<ImageInfo> imageSources) {
		show(activity, imageSources, 0);
	}

	/**
	 * 显示Dialog
	 */
	public void show(Activity activity, List<ImageInfo> imageSources, int curPosition) {
		// A null or empty list shows nothing and leaves every field unchanged.
		if (CollectionUtil.isEmpty(imageSources)) {
			return;
		}
		mActivity = activity;
		mImageSources = imageSources;
		mCurPosition = curPosition;
		dialog = new Dialog(mActivity, R.style.Transparent);
		View view = View.inflate(mActivity, R.layout.component_photo_zoom_view_page, null);
		dialog.setContentView(view);
		initWidget(view);
		initData();
		dialog.show();
	}

	private void initWidget(View view) {
		mImagePager = (PreviewerViewPager) view.findViewById(R.id.zoomViewPager);
		mImagePager.addOnPageChangeListener(this);

		LinearLayout imagePrint = (LinearLayout) view
				.findViewById(R.id.ll_image_print);
		// Drops the dots from an earlier show call, so the indices line up with the new list
		// again.
		viewList.clear();
		for (int i = 0; i < mImageSources.size(); i++) {
			final RadioButton viewP = new RadioButton(BaseApplication.getInstance());
			viewP.setButtonDrawable(R.drawable.selector_drop_gray_red);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			viewP.setPadding(ScreenUtil.dp2px(6), 0, 0, 0);
			final int finalI = i;
			viewP.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping dot i jumps the pager to page i, which then checks the dot through
					// onPageSelected.
					mImagePager.setCurrentItem(finalI);
				}
			});
			imagePrint.addView(viewP, lp);
			viewList.add(viewP);
		}
		// A single image gets no dot row.
		imagePrint.setVisibility(viewList.size()>1?View.VISIBLE:View.GONE);
		// 越界的位置由initData修正
		if (mCurPosition >= 0 && mCurPosition < viewList.size()) {
			viewList.get(mCurPosition).setChecked(true);
		}
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		int len = mImageSources.size();
		// For example, curPosition 5 with three images becomes 0, and the first page and dot are
		// selected.
		if (mCurPosition < 0 || mCurPosition >= len) {
			mCurPosition = 0;
		}
		mImagePager.setAdapter(new ViewPagerAdapter());
		mImagePager.setCurrentItem(mCurPosition);
		// Called directly so the dot and mCurPosition are set without depending on the pager
		// raising a selection callback for the starting page.
		onPageSelected(mCurPosition);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// do nothing
	}

	@Override
	public void onPageSelected(int position) {
		mCurPosition = position;
		// Checking a button in a RadioGroup unchecks the others, so only one dot stays lit.
		viewList.get(position).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// do nothing
	}

	private class ViewPagerAdapter extends PagerAdapter implements ImagePreviewView.OnReachBorderListener {
		private View currentView;

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Keeps the view of the page the pager currently treats as primary.
			currentView = (View) object;
		}

		@Override
		public int getCount() {
			return mImageSources.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.component_photo_zoom_view_pager_item, container, false);
			final ImagePreviewView previewView = (ImagePreviewView) view.findViewById(R.id.iv_preview);
			previewView.setOnReachBorderListener(this);
			final Loading loading = (Loading)view.findViewById(R.id.loading);
			// Reads both URLs from the image at this page index.
			loadImage(mImageSources.get(position).picPath, mImageSources.get(position).thumbnailUrl,previewView, loading);
			// Hides the spinner after two seconds on the main thread even if loading has not
			// finished or has failed. If the image arrived first, the isRunning check makes this a
			// no-op.
			Observable.timer(2, TimeUnit.SECONDS,AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					if(loading!=null&&loading.isRunning()){
						loading.stop();
						loading.setVisibility(View.GONE);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 触及边界
		 */
		@Override
		public void onReachBorder(boolean isReached) {
			// Forwards the preview's edge state to the pager's isInterceptable.
			mImagePager.isInterceptable(isReached);
		}

		/**
		 * 加载图片：先加载缩略图再加载大图
		 */
		private void loadImage(String url,String thumbnailUrl,ImageView imageView, final Loading loading) {
			// With neither URL there is nothing to load, and the spinner is left to the two-second
			// timer.
			if(TextUtils.isEmpty(url)&&TextUtils.isEmpty(thumbnailUrl)){
				return;
			}
			// Because both-empty has already returned, this loads the thumbnail whenever
			// thumbnailUrl is set. The full image loads into the same view afterwards and replaces
			// it.
			if(TextUtils.isEmpty(url)||!TextUtils.isEmpty(thumbnailUrl)){
				Glide.with(BMapManager.getContext()).load(thumbnailUrl).into(imageView);
			}
			// With only a thumbnail, that is all this page shows.
			if(TextUtils.isEmpty(url)){
				return;
			}
			// The GIF path is chosen only when the URL ends in ".gif".
			if(url.endsWith(".gif")){
				Glide.with(BMapManager.getContext()).load(url).asGif()
						.fitCenter()
						.placeholder(R.drawable.car_invite_img)
						.error(R.drawable.car_invite_img)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.dontAnimate()
						.listener(new RequestListener<String, GifDrawable>() {
							@Override
							public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
								// Returning false lets Glide show the error drawable, and the
								// spinner stays until the timer.
								return false;
							}
							@Override
							public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								hideLoading(loading);
								// Returning false lets Glide still set the GIF on the view.
								return false;
							}

						}).into(imageView);
			}else{
				// Requests a 10% size preview while the full bitmap loads, and caches the source
				// on disk.
				Glide.with(BMapManager.getContext()).load(url).asBitmap()
						.thumbnail(0.1f)
						.fitCenter()
						.placeholder(R.drawable.car_invite_img)
						.error(R.drawable.car_invite_img)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.listener(new RequestListener<String, Bitmap>() {
							@Override
							public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
								// Same hide logic as hideLoading.
								if(loading!=null&&loading.isRunning()){
									loading.stop();
									loading.setVisibility(View.GONE);
								}
								return false;
							}

						}).into(imageView);
			}
		}
	}

	private void hideLoading(Loading loading){
		// Skips a spinner that is missing or already stopped, so the timer and the load listener
		// can both call it safely in either order.
		if(loading==null||!loading.isRunning())
		{
			return;
		}
		loading.stop();
		loading.setVisibility(View.GONE);
	}
}
