/*
 * Declares a single lookup that turns a GetShareRequest into a ShareViewModel, delivered through a
 * CallBack rather than returned.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;

import net.draberex.components.utils.CallBack;

public interface ShareInterface {
	/**
	 * get share
	 * @param request
	 * @param callBack
	 */
	void shareGet(GetShareRequest request, CallBack<ShareViewModel> callBack);


}
