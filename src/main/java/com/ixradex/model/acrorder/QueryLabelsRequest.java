/*
 * Carries one boolean flag, isShowCarOwner, read and written through its accessor pair.
 */
package com.ixradex.model.acrorder;

public class QueryLabelsRequest {
	private boolean isShowCarOwner;

	public boolean isShowCarOwner() {
		return isShowCarOwner;
	}

	public void setShowCarOwner(boolean showCarOwner) {
		isShowCarOwner = showCarOwner;
	}
}
