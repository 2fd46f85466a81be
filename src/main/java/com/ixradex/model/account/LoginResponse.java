/*
 * Bundles what a login returns: the user, two store records sharing one type, an expert record,
 * start-up resources, push tags and a complaint flag. Every member is a plain field with accessors
 * and no logic.
 */
package com.ixradex.model.account;

import java.util.Set;

public class LoginResponse {
	private LoginUserOwnedStore acrStore;
	private LoginExpert expert;
	private LoginUserOwnedStore store;
	private UserViewModel user;
	private InitResources resourcesInit;
	/**
	 * pushTags is a Set, so duplicate tags collapse into one; the set passed in is kept as is and
	 * may be null.
	 */
	private Set<String> pushTags;
	/**
	 * The accessors are isApplyComplainting and setApplyComplainting, so JavaBeans tools see a
	 * property named applyComplainting, while field-based serializers use the field name
	 * isApplyComplainting; a change must keep both sides in step.
	 */
	private boolean isApplyComplainting;

	public boolean isApplyComplainting() {
		return isApplyComplainting;
	}

	public void setApplyComplainting(boolean isApplyComplainting) {
		this.isApplyComplainting = isApplyComplainting;
	}

	public LoginUserOwnedStore getAcrStore() {
		return acrStore;
	}

	public void setAcrStore(LoginUserOwnedStore value) {
		this.acrStore = value;
	}

	public LoginExpert getExpert() {
		return expert;
	}

	public void setExpert(LoginExpert value) {
		this.expert = value;
	}

	public LoginUserOwnedStore getStore() {
		return store;
	}

	public void setStore(LoginUserOwnedStore value) {
		this.store = value;
	}

	public UserViewModel getUser() {
		return user;
	}

	public void setUser(UserViewModel value) {
		this.user = value;
	}

	public InitResources getResourcesInit() {
		return resourcesInit;
	}

	public void setResourcesInit(InitResources resourcesInit) {
		this.resourcesInit = resourcesInit;
	}

	public Set<String> getPushTags() {
		return pushTags;
	}

	public void setPushTags(Set<String> pushTags) {
		this.pushTags = pushTags;
	}
}
