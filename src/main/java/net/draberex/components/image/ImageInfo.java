package net.draberex.components.image;

import java.io.Serializable;

/**
 * 图片信息: 大图/缩略图地址, 点击处的位置和大小, 以及标记图标(头像、勾选、认证)
 */
public class ImageInfo implements Serializable {

	public String picPath;
	public String thumbnailUrl;
	public int imageViewWidth;
	public int imageViewHeight;
	public int imageViewX;
	public int imageViewY;
	protected int headRes;
	protected int checkRes;
	protected int certRes;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getHeadRes() {
		return headRes;
	}

	public int getCheckRes() {
		return checkRes;
	}

	public int getCertRes() {
		return certRes;
	}
}
