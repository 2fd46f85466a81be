/*
 * Declares one unpaged ad query whose matching AdViewModel list is delivered to the callback.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;

import java.util.List;

import net.draberex.components.utils.CallBack;

public interface AdInterface {

	/**
	 * 广告(我要推荐)查询
	 * @param request
	 * @param queryCall
	 */
	void queryAd(QueryAdRequest request, CallBack<List<AdViewModel>> queryCall);
}
