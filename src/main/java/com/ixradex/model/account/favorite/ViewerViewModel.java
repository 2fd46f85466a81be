/*
 * One row in a list of profile viewers: the viewing user's profile and the view time as a string.
 * It implements MultiItemEntity so that a multi-type adapter can pick the row layout from
 * itemType.
 */
package com.ixradex.model.account.favorite;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ViewerViewModel implements MultiItemEntity {

	private UserForSocialViewModel viewUser;

	private String viewDateTime;

	public int hisNumber;

	/**
	 * Starts at 3 and is public, so callers can reassign it; getItemType returns whatever it
	 * holds.
	 */
	public int itemType = 3;

	public UserForSocialViewModel getViewUser() {
		return viewUser;
	}

	public void setViewUser(UserForSocialViewModel viewUser) {
		this.viewUser = viewUser;
	}

	public String getViewDateTime() {
		return viewDateTime;
	}

	public void setViewDateTime(String viewDateTime) {
		this.viewDateTime = viewDateTime;
	}

	@Override
	public int getItemType() {
		return itemType;
	}
}
