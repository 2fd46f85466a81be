package net.draberex.components.imagedecoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解码图片: 先读尺寸, 再按目标大小取采样率解码
 */
public class ImageDecoderCore {

	public Bitmap decode(ImageDecodingInfo info, BaseImageDownloader downloader) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = downloader.getStream(info.getImageUri(), null);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			IoUtils.closeSilently(in);
		}
		if (info.getTargetSize() != null && options.outWidth > 0 && options.outHeight > 0) {
			options.inSampleSize = ImageSizeUtils.computeImageSampleSize(
					new ImageSize(options.outWidth, options.outHeight), info.getTargetSize(),
					info.getViewScaleType(), false);
		}
		options.inJustDecodeBounds = false;
		in = downloader.getStream(info.getImageUri(), null);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			IoUtils.closeSilently(in);
		}
	}
}
