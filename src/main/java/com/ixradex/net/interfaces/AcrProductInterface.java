/*
 * Declares product operations: add, update, paged query, migration, lookup with freight, and batch
 * delete, each reporting through a CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.acrproduct.AcrProductBaseViewModel;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.GetAcrProductRequest;
import com.ixradex.model.acrproduct.QueryProductRequest;
import com.ixradex.model.acrproduct.RequestMigration;
import com.ixradex.model.acrproduct.ResponseMigration;
import com.ixradex.model.base.FilterSortMap;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface AcrProductInterface {

	void addAcrProduct(AcrProductBaseViewModel product, CallBack<Integer> callBack);

	void updateAcrProduct(AcrProductBaseViewModel product, CallBack<Integer> callBack);

	/**
	 * The callback comes before sortMap here, so the sort map, not the callback, is the last
	 * argument.
	 */
	void queryAcrProduct(Page page, QueryProductRequest request, CallBack<Page<AcrProductViewModel>> callBack, FilterSortMap sortMap);

	void acrProductMigrationToProduct(RequestMigration requestMigration, CallBack<ResponseMigration> callBack);

	void acrProductGetContainFreight(GetAcrProductRequest model, CallBack<AcrProductViewModel> callback);

	/**
	 * Deletes several products in one call from a list of ids, and the callback receives Void.
	 */
	void acrProductDelete(List<Integer> productIds, CallBack<Void> callBack);
}
