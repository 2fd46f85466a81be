/*
 * Declares the product calls for services, maintenance services, packages and real goods: adding,
 * updating, deleting, fetching and querying them, plus promotion requests, migration and a call
 * keyed by a target store id. Most single products are identified by an int productId, and the
 * comprehensive query takes a FilterSortMap after the CallBack. Adding a package or real goods
 * answers with an Integer, while updates and service adds answer with Void.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.acrproduct.RequestMigration;
import com.ixradex.model.acrproduct.ResponseMigration;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.product.AddServicesRequest;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.MaintenceOilModel;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryPackageableProductsRequest;
import com.ixradex.model.product.QueryPackagesRequest;
import com.ixradex.model.product.QueryStoreRealGoodsRequest;
import com.ixradex.model.product.QueryStoreRealGoodsViewModel;
import com.ixradex.model.product.QueryStoreServicesRequest;
import com.ixradex.model.product.QueryStoreServicesViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface ProductInterface {
    void productAddMaintenanceServices(AddServicesRequest addServicesRequest, CallBack<Void> backCall);

    void productAddPackage(ProductViewModel productViewModel, CallBack<Integer> backCall);

    void productAddRealGoods(ProductViewModel productViewModel, CallBack<Integer> backCall);

    void productAddServices(AddServicesRequest addServicesRequest, CallBack<Void> backCall);

    void productDelete(int productId, CallBack<Void> backCall);

    /**
     * Maintenance services are deleted in bulk from a List of Integer, while productDelete removes
     * one product by its int id.
     */
    void productDeleteMaintenanceServices(List<Integer> list, CallBack<Void> backCall);

    /**
     * productGet and productGetRealGoods both take an int id and deliver a ProductViewModel.
     */
    void productGet(int productId, CallBack<ProductViewModel> backCall);

    void productGetMaintenanceCodes(CallBack<List<MaintenceOilModel>> backCall);

    void productGetRealGoods(int productId, CallBack<ProductViewModel> backCall);

    void productMigrationToAcrProduct(RequestMigration requestMigration, CallBack<ResponseMigration> backCall);

    void productQuery(Page page, ComprehensiveQueryProductCondition comprehensiveQueryProductCondition, CallBack<Page<ProductViewModel>> backCall, FilterSortMap filterSortMap);

    /**
     * These three lookups return plain Lists rather than pages, and each is built from its own
     * request type.
     */
    void productQueryPackageableProducts(QueryPackageableProductsRequest queryPackageableProductsRequest, CallBack<List<ProductViewModel>> backCall);

    void productQueryStoreRealGoods(QueryStoreRealGoodsRequest queryStoreRealGoodsRequest, CallBack<List<QueryStoreRealGoodsViewModel>> backCall);

    void productQueryStoreServices(QueryStoreServicesRequest queryStoreServicesRequest, CallBack<List<QueryStoreServicesViewModel>> backCall);

    /**
     * A promotion request sends a ProductViewModel and receives a ProductViewModel back.
     */
    void productRequestPromotion(ProductViewModel productViewModel, CallBack<ProductViewModel> backCall);

    void productUpdateMaintenanceServices(AddServicesRequest addServicesRequest, CallBack<Void> backCall);

    void productUpdatePackage(ProductViewModel productViewModel, CallBack<Void> backCall);

    void productUpdateRealGoods(ProductViewModel productViewModel, CallBack<Void> backCall);

    void productUpdateService(ProductViewModel productViewModel, CallBack<Void> backCall);

    void pullProductsProductCenter(int targetStoreId, CallBack<String> backCall);

    /**
     * Returns a plain List of ProductViewModel for a QueryPackagesRequest, with no Page.
     */
    void queryPackages(QueryPackagesRequest queryPackagesRequest, CallBack<List<ProductViewModel>> backCall);
}
