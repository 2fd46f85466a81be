/*
 * Holds one advertisement as a mutable bean: identifiers, texts, images, a display order and
 * whether following it needs a login. goNext passes the whole object and the calling fragment to
 * the loader returned by LaunchUtilsSuper.getLoader(), so every field that loader reads has to be
 * set before the call. The string constants at the top are not read inside this class.
 */
package com.ixradex.model.ad;

import com.ixradex.LaunchUtilsSuper;
import com.ixradex.fragment.BaseFragment;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class AdViewModel {
	/**
	 * Fixed strings, each ending in a colon, one per target kind named in the trailing notes; the
	 * two Acr entries carry no note.
	 */
	public static final String Store = "store:";//店铺
	public static final String StoreService = "storeService:";//店铺服务
	public static final String Product = "product:";//公共产品
	public static final String StoreProduct = "storeProduct:";//店铺产品
    public static final String StorePackage = "storePackage:";//店铺套餐
    public static final String StoreAlli = "storeAlli:";//店铺联盟
	public static final String AcrStore = "acrStore:";
	public static final String AcrProduct = "acrProduct:";
	/**
	 * Primitive, so it reads false until setRequireLogin(true) is called.
	 */
	private boolean requireLogin;
	private String contentId;
	
	public int getAdId() {
		return adId;
	}

	public void setAdId(int value) {
		this.adId = value;
	}

	/**
	 * Primitive int, so an ad that was never given an id reads 0 rather than null.
	 */
	private int adId;

	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String value) {
		this.desc = value;
	}

	private String desc;

	
	public List<PicStorage> getImage() {
		return image;
	}

	public void setImage(List<PicStorage> value) {
		this.image = value;
	}

	/**
	 * 链接
	 * 
	 * @return
	 */
	public String getlink() {
		return link;
	}
	public void setlink(String value) {
		this.link = value;
	}
	
	private String link;

	/**
	 * Boxed, so it stays null when no order was supplied, unlike adId which falls back to 0.
	 */
	private Integer order;

	
	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer value) {
		this.order = value;
	}

	/**
	 * 广告图片
	 */
	
	private List<PicStorage> image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * 标题
	 * 
	 */
	private String title;

	
	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	/**
	 * 广告类型
	 * 
	 */
	private String type;
	
	
	/**
	 * Does no work of its own: it forwards this object and the fragment to the shared loader,
	 * which decides where to go.
	 */
	public void goNext(BaseFragment from){
		LaunchUtilsSuper.getLoader().launchADGoNext(this, from);
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public boolean isRequireLogin() {
	    return requireLogin;
    }

	public void setRequireLogin(boolean requireLogin) {
	    this.requireLogin = requireLogin;
    }
	
	

}
