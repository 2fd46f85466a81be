/*
 * Abstract base for editable views that move lists of PicStorage through ImageViewHelper and
 * report the result to subclass hooks. uploadPictures and downloadPictures each start one batch
 * and pass the outcome to doneAfterUpload or doneAfterDownload. Both hooks are empty here, so
 * subclasses override only what they need.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.ixradex.util.ImageViewHelper;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.utils.ExiuCallBack;

public abstract class PictureProcessView<W> extends ExiuEditView<W> {

	public PictureProcessView(Context context) {
		super(context);
	}

	public PictureProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 上传图片
	 */
	protected void uploadPictures(List<PicStorage> pictureStorages) {
		// For a null or empty list no request is made and doneAfterUpload is never called, so a
		// caller waiting on the hook has to handle that case itself.
		if (pictureStorages != null && pictureStorages.size() > 0)
			ImageViewHelper.uploadPicStorages(pictureStorages, new ExiuCallBack<List<PicStorage>>() {
				@Override
				public void onSuccess(List<PicStorage> result) {
					doneAfterUpload(true);
				}

				@Override
				public void onFailure() {
					doneAfterUpload(false);
				}
			});
	}

	/**
	 * 下载图片, then doneAfterDownload unless the activity has finished meanwhile.
	 */
	protected void downloadPictures(List<PicStorage> pictureStorages, ImageSize imageSize, final Activity activity) {
		// For a null or empty list no download starts and doneAfterDownload is not called.
		if (pictureStorages != null && pictureStorages.size() > 0)
			ImageViewHelper.downloadPicStorages(pictureStorages, imageSize, new ExiuCallBack<List<PicStorage>>() {
				@Override
				public void onSuccess(List<PicStorage> result) {
					if (!activity.isFinishing())
						doneAfterDownload(true);
				}

				@Override
				public void onFailure() {
					if (!activity.isFinishing())
						doneAfterDownload(false);
				}
			});
	}

	/**
	 * 下载图片以后的操作
	 */
	protected void doneAfterDownload(boolean success) {

	}

	/**
	 * 上传图片以后的操作
	 */
	protected void doneAfterUpload(boolean success) {

	}
}
