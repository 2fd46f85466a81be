package net.draberex.components.imagedecoder;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * 一次解码的参数: 图片地址、目标大小和缩放方式
 */
public class ImageDecodingInfo {

	private String imageUri;
	private final ImageSize targetSize;
	private final ViewScaleType viewScaleType;
	private boolean big;

	public ImageDecodingInfo(String imageUri, ImageSize targetSize, ViewScaleType viewScaleType) {
		this.imageUri = imageUri;
		this.targetSize = targetSize;
		this.viewScaleType = viewScaleType;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public ImageSize getTargetSize() {
		return targetSize;
	}

	public ViewScaleType getViewScaleType() {
		return viewScaleType;
	}

	/**
	 * 是否按大图解码(大图另用一个缓存键)
	 */
	public boolean isBig() {
		return big;
	}
}
