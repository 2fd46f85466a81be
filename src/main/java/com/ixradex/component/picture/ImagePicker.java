package com.ixradex.component.picture;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixradex.component.picture.bean.ImageItem;
import com.ixradex.component.picture.events.IPickerEvent;
import com.ixradex.component.picture.loader.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings and current choice of the picture picker, shared by the picker screens.
 */
public class ImagePicker {

	private static final ImagePicker INSTANCE = new ImagePicker();

	private int mSelectLimit = 9;
	private final ArrayList<ImageItem> mSelectedImages = new ArrayList<ImageItem>();

	private final ImageLoader mImageLoader = new ImageLoader() {
		@Override
		public void displayImage(Activity activity, String path, ImageView imageView, int defaultResource,
				int errorResource) {
			Glide.with(activity).load(new File(path)).placeholder(defaultResource).error(errorResource).into(imageView);
		}

		@Override
		public void displayNetImage(Activity activity, String path, ImageView imageView, int defaultResource,
				int errorResource) {
			Glide.with(activity).load(path).placeholder(defaultResource).error(errorResource).into(imageView);
		}
	};

	public static ImagePicker getInstance() {
		return INSTANCE;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public int getSelectLimit() {
		return mSelectLimit;
	}

	public List<ImageItem> getSelectedImages() {
		return mSelectedImages;
	}

	public void setSelectedImages(List<ImageItem> images) {
		mSelectedImages.clear();
		if (images != null) {
			mSelectedImages.addAll(images);
		}
	}

	/** Posts the pictures now chosen. */
	public static void postSelected(final List<ImageItem> selected, final String desc) {
		EventBus.getDefault().post(new IPickerEvent() {
			@Override
			public List<ImageItem> getSelected() {
				return selected;
			}

			@Override
			public String getDesc() {
				return desc;
			}
		});
	}

	public static class ImagePickerBuilder {

		private int mSelectLimit = 9;

		public ImagePickerBuilder setSelectLimit(int selectLimit) {
			mSelectLimit = selectLimit;
			return this;
		}

		public ImagePicker build() {
			INSTANCE.mSelectLimit = mSelectLimit;
			return INSTANCE;
		}
	}
}
