/*
 * Declares create, read, update and delete operations for logistics templates and their detail
 * rows, each reporting through a CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateDetailViewModel;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface AcrLogisticsTemplateInterface {

	void deleteAcrLogisticsTemplate(int templateId, CallBack<Void> callback);

	void acrLogisticsTemplateUpdate(AcrLogisticsTemplateViewModel viewModel,
			CallBack<Void> callback);

	/**
	 * Adding a template or a detail row delivers an Integer to the callback, while updates and
	 * deletes deliver Void.
	 */
	void addAcrLogisticsTemplate(AcrLogisticsTemplateViewModel viewModel,
			CallBack<Integer> callback);

	/**
	 * Templates are paged per store by storeId, while details are paged per template by templateId
	 * in the next method.
	 */
	void queryAcrLogisticsTemplate(Page page, int storeId,
			CallBack<Page<AcrLogisticsTemplateViewModel>> callback);

	void queryAcrLogisticsTemplateDetail(Page page, int templateId,
			CallBack<Page<AcrLogisticsTemplateDetailViewModel>> callback);

	void deleteAcrLogisticsTemplateDetail(int detailId, CallBack<Void> callback);

	void addDetailAcrLogisticsTemplate(
			AcrLogisticsTemplateDetailViewModel viewModel,
			CallBack<Integer> callback);

	void acrLogisticsTemplateUpdateDetail(
			AcrLogisticsTemplateDetailViewModel viewModel,
			CallBack<Void> callback);
}
