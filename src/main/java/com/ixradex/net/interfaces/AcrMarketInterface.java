/*
 * Declares a single market query whose unpaged List of MarketViewModel is delivered to its
 * callback.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.acrmarket.QueryMarketRequest;
import com.ixradex.model.clientresource.MarketViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;

public interface AcrMarketInterface {

	void acrMarketQuery(QueryMarketRequest request,
			CallBack<List<MarketViewModel>> callback);
}
