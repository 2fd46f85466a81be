/*
 * Holds one morning-report entry for display: its id, body content, headline, cover image, article
 * link, video id, bottom link text, whether it is the current report, and its date. Every member
 * is a plain field with a getter and setter except getPagerDate4Show, which turns the Timestamp
 * pagerDate into display text through DateUtil.timesimple. The create and update dates are already
 * strings and are handed back exactly as stored.
 */
package com.ixradex.model.morningpager;

import java.sql.Timestamp;

import net.draberex.component.utils.DateUtil;

/**
 * 晨报model
 */
public class MorningPagerViewModel {
	/**
	 * 晨报id
	 */
	private int pagerId;
	
	/**
	 * 当天晨报的内容
	 */
	private String content;
	
	/**
	 * 底部小链接内容
	 */
	private String tailLinkText;
	
	/**
	 * 标题(头条)
	 */
	private String title;
	
    /**
     * 封面照片
     */
    private String imageUrl;
    
    /**
     * 文章链接
     */
    private String url;
    
    /**
     * 视频id
     */
    private String videoId;
    
    /**
     * 更新日期
     */
    private String updateDate;
    
    /**
     * 创建日期
     */
    private String createDate;
    
    /**
     * 是否当前的晨报
     */
    private boolean isCurrent;
    
    /**
     * 晨报日期
     */
    private Timestamp pagerDate;
	
	public Timestamp getPagerDate() {
		return pagerDate;
	}

	public void setPagerDate(Timestamp pagerDate) {
		this.pagerDate = pagerDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * The getter keeps "Is" in its name, so bean-style readers see a property called isCurrent
	 * rather than current.
	 */
	public boolean getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public int getPagerId() {
		return pagerId;
	}

	public void setPagerId(int pagerId) {
		this.pagerId = pagerId;
	}

	public String getTailLinkText() {
		return tailLinkText;
	}

	public void setTailLinkText(String tailLinkText) {
		this.tailLinkText = tailLinkText;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
	/**
	 * Formatting is left entirely to DateUtil.timesimple, so pagerDate must be set before this is
	 * called.
	 */
	public String getPagerDate4Show() {
		return DateUtil.timesimple(pagerDate);
	}
}
