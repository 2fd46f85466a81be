/*
 * Collects what a user's home page shows: the profile as a UserForSocialViewModel, friend and
 * page-view counts, the unread recent-viewer count, moment pictures and a moment flag, the list of
 * viewer profiles, and consultant, group, identity and fans data. Except for getIdentitys, the
 * members are plain fields with accessors.
 */
package com.ixradex.model.account.favorite;

import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.fans.FansHomePageViewModel;
import com.ixradex.model.im.IMGroupMemberViewModel;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class UserHomePageViewModel {

	private int friendCount;

	private int pageViews;

	private boolean isHasMoment;

	/**
	 * Count of recent viewers that are still unread, kept apart from the viewerUsers list itself.
	 */
	private int recentViewersNoReadCount;

	private UserForSocialViewModel user;

	private ConsultantViewModel consultant;

	/**
	 * Can be null; callers should read it through getIdentitys.
	 */
	private List<String> identitys;

	/**
	 * Public, and also exposed through getGroup and setGroup.
	 */
	public IMGroupMemberViewModel group;

	private List<PicStorage> momentPics;

	/**
	 * Public with no accessors, so it is read and written directly.
	 */
	public FansHomePageViewModel fansInfo;

	public ConsultantViewModel getConsultant() {
		return consultant;
	}

	public void setConsultant(ConsultantViewModel consultant) {
		this.consultant = consultant;
	}

	public List<String> getIdentitys() {
		// While the field is null, each call returns a new empty list, so items added to that list
		// are not kept.
		return identitys == null ? new ArrayList<String>() : identitys;
	}

	public void setIdentitys(List<String> identitys) {
		this.identitys = identitys;
	}

	public IMGroupMemberViewModel getGroup() {
		return group;
	}

	public void setGroup(IMGroupMemberViewModel group) {
		this.group = group;
	}

	public boolean isHasMoment() {
		return isHasMoment;
	}

	public void setHasMoment(boolean hasMoment) {
		this.isHasMoment = hasMoment;
	}

	public int getRecentViewersNoReadCount() {
		return recentViewersNoReadCount;
	}

	public void setRecentViewersNoReadCount(int recentViewersNoReadCount) {
		this.recentViewersNoReadCount = recentViewersNoReadCount;
	}

	public UserForSocialViewModel getUser() {
		return user;
	}

	public void setUser(UserForSocialViewModel user) {
		this.user = user;
	}

	public List<PicStorage> getMomentPics() {
		return momentPics;
	}

	public void setMomentPics(List<PicStorage> momentPics) {
		this.momentPics = momentPics;
	}

	/**
	 * Profiles of the users who viewed this page.
	 */
	private List<UserForSocialViewModel> viewerUsers;

	public List<UserForSocialViewModel> getViewerUsers() {
		return viewerUsers;
	}

	public void setViewerUsers(List<UserForSocialViewModel> viewerUsers) {
		this.viewerUsers = viewerUsers;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public int getPageViews() {
		return pageViews;
	}

	public void setPageViews(int pageViews) {
		this.pageViews = pageViews;
	}



}
