/*
 * Declares a single paged announcement query.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.announcement.AnnouncementViewModel;
import com.ixradex.model.announcement.QueryAnnouncementRequest;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * The request narrows which announcements match, and the results arrive in a Page passed to
 * pageCallback.
 */
public interface AnnouncementInterface {

	/**
	 * 公告查询
	 * 
	 * @param query
	 * @param request
	 * @param pageCallback
	 */
	void queryAnnouncement(final Page query,
			final QueryAnnouncementRequest request,
			final CallBack<Page<AnnouncementViewModel>> pageCallback);

}
