/*
 * Declares the favourites calls for three kinds of item: experts, products and stores. Each kind
 * has an add, a delete and a paged query. Add and delete take the same request type for a given
 * kind and report only completion through a CallBack of Void. The queries take a Page plus a
 * QueryFavoriteRequest and deliver a Page of the matching view model.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.account.favorite.FavoriteExpertRequest;
import com.ixradex.model.account.favorite.FavoriteProductRequest;
import com.ixradex.model.account.favorite.FavoriteStoreRequest;
import com.ixradex.model.account.favorite.QueryFavoriteRequest;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.store.StoreViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface FavoriteInterface {
    void favoriteAddFavoriteExpert(FavoriteExpertRequest favoriteExpertRequest, CallBack<Void> backCall);

    void favoriteAddFavoriteProduct(FavoriteProductRequest favoriteProductRequest, CallBack<Void> backCall);

    void favoriteAddFavoriteStore(FavoriteStoreRequest favoriteStoreRequest, CallBack<Void> backCall);

    void favoriteDeleteFavoriteExpert(FavoriteExpertRequest favoriteExpertRequest, CallBack<Void> backCall);

    void favoriteDeleteFavoriteProduct(FavoriteProductRequest favoriteProductRequest, CallBack<Void> backCall);

    void favoriteDeleteFavoriteStore(FavoriteStoreRequest favoriteStoreRequest, CallBack<Void> backCall);

    /**
     * All three queries take the same QueryFavoriteRequest type, so the method chosen, not the
     * request, decides whether experts, products or stores come back.
     */
    void favoriteQueryFavoriteExpert(Page page, QueryFavoriteRequest queryFavoriteRequest, CallBack<Page<ExpertViewModel>> backCall);

    void favoriteQueryFavoriteProduct(Page page, QueryFavoriteRequest queryFavoriteRequest, CallBack<Page<ProductViewModel>> backCall);

    void favoriteQueryFavoriteStore(Page page, QueryFavoriteRequest queryFavoriteRequest, CallBack<Page<StoreViewModel>> backCall);
}
