/*
 * Groups start-up resources for the client: several URL strings, an upload-location config and a
 * statistics view model. Every member is only stored and returned, with no defaults, so any of
 * them is null until its setter runs.
 */
package com.ixradex.model.account;

public class InitResources {
	private String cobdUrl;
	private String zxtUrl;
	private String shareUrl;
	private String insuranceH5Url;
	/**
	 * The nested objects are kept by reference: the getters return the same instance that was set,
	 * so changes made through it show up here too.
	 */
	private ExpertUploadLocConfig expertUploadLocConfig;
	private StatisticsViewModel statistics;

	public String getCobdUrl() {
		return cobdUrl;
	}
	public void setCobdUrl(String cobdUrl) {
		this.cobdUrl = cobdUrl;
	}
	public String getZxtUrl() {
		return zxtUrl;
	}
	public void setZxtUrl(String zxtUrl) {
		this.zxtUrl = zxtUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public ExpertUploadLocConfig getExpertUploadLocConfig() {
		return expertUploadLocConfig;
	}
	public void setExpertUploadLocConfig(ExpertUploadLocConfig value) {
		this.expertUploadLocConfig = value;
	}
	public StatisticsViewModel getStatistics() {
		return statistics;
	}
	public void setStatistics(StatisticsViewModel value) {
		this.statistics = value;
	}
	public String getInsuranceH5Url() {
		return insuranceH5Url;
	}
	public void setInsuranceH5Url(String insuranceH5Url) {
		this.insuranceH5Url = insuranceH5Url;
	}
}
