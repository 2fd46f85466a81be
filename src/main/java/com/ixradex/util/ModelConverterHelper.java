/*
 * Converts ad, group-ad and picture-storage models into the ImageInfo lists that image galleries
 * show, turning relative image paths into full URLs through ImageViewHelper.
 */
package com.ixradex.util;

import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.im.IMGroupAdViewModel;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.image.ImageInfo;
import net.draberex.components.utils.CollectionUtil;

public class ModelConverterHelper {

	/**
	 * 转换gallery数据视图模型
	 */
	public static List<ImageInfo> adToImageInfo(List<AdViewModel> ads) {
		List<ImageInfo> t_info = new ArrayList<ImageInfo>();
		if (!CollectionUtil.isEmpty(ads)) {
			for (int i = 0; i < ads.size(); i++) {
				ImageInfo p;
				p = new ImageInfo();
				List<PicStorage> image = ads.get(i).getImage();
				// An ad without images gets a placeholder with an empty path, so the output has
				// one entry per ad and stays aligned with the input by index.
				if (CollectionUtil.isEmpty(image)) {
					image = new ArrayList<PicStorage>();
					PicStorage ps = new PicStorage();
					ps.setPicPath("");
					image.add(ps);
				}
				p.setPicPath(ImageViewHelper.getFullUrl(image.get(0).getPicPath()));
				t_info.add(p);
			}
		}
		return t_info;
	}
	
	public static List<ImageInfo> groupAdToImageInfo(List<IMGroupAdViewModel> ads) {
		List<ImageInfo> t_info = new ArrayList<ImageInfo>();
		if (!CollectionUtil.isEmpty(ads)) {
			for (int i = 0; i < ads.size(); i++) {
				ImageInfo p;
				p = new ImageInfo();
				p.setPicPath(ImageViewHelper.getFullUrl(ads.get(i).getImgUrl()));
				t_info.add(p);
			}
		}
		return t_info;
	}
	
	public static List<ImageInfo> pic2ImageInfo(List<PicStorage> pics) {
		List<ImageInfo> paths = new ArrayList<ImageInfo>();
		for (int i = 0; i < pics.size(); i++) {
			ImageInfo temp = new ImageInfo();
			String url = pics.get(i).getPicPath();
			String urlThum = pics.get(i).getSmallPicPath();
			// Paths without an http or https scheme get the image host prepended to both full and
			// thumbnail paths; pics and each path must be non-null, as both are dereferenced.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				String host = ImageViewHelper.getHostStr();
				temp.picPath = host + url;
				temp.thumbnailUrl = host + urlThum;
			} else {
				temp.picPath = url;
				temp.thumbnailUrl = urlThum;
			}
			paths.add(temp);
		}
		return paths;
	}

	public static List<ImageInfo> pic2ImageInfoExtra(List<PicStorage> pics) {
		List<ImageInfo> paths = new ArrayList<ImageInfo>();
		String pic = ImageViewHelper.getFirstUrlFromPicStorages(pics);
		pic = pic == null ? "" : pic;
		ImageInfo temp = new ImageInfo();
		// Always returns one entry: a relative "a_100x100.jpg" gives a full image at host +
		// "a.jpg" and a thumbnail at host + "a_100x100.jpg"; a missing url becomes the host alone.
		if (!pic.startsWith("http://") && !pic.startsWith("https://")) {
			String host = ImageViewHelper.getHostStr();
			temp.picPath = host + pic.replace("_100x100", "");
			temp.thumbnailUrl = host + pic;
		} else {
			temp.picPath = pic;
			temp.thumbnailUrl = pic;
		}
		paths.add(temp);
		return paths;
	}
	
}
