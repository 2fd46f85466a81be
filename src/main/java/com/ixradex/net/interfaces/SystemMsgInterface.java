/*
 * Declares operations on system messages: a paged search, total and unread counts, marking
 * messages read singly, by relation or all at once, and deletion. Every method returns void and
 * reports through a CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.systemmsg.RequestSystemMsgRelationMsgReadedViewModel;
import com.ixradex.model.systemmsg.SystemMsgCountViewModel;
import com.ixradex.model.systemmsg.SystemMsgViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * User ids are passed as String here, while message ids are an int or an Integer array.
 */
public interface SystemMsgInterface {
	/**
	 * queryKey is a plain String filter, and the results come back as a Page of
	 * SystemMsgViewModel.
	 */
	void querySystemMsg(Page pageParam, String queryKey, CallBack<Page<SystemMsgViewModel>> callBack);


	/**
	 * 获取消息数
	 * @param callback
	 */
	void SystemMsgQueryMsgCount(CallBack<List<SystemMsgCountViewModel>> callback);


	/**
	 * 获取未读消息数
	 * @param callback
	 */
	void systemMsgQueryUnreadCount(String userId, CallBack<Integer> callback);

	/**
	 * 设置已读
	 * @param callback
	 */
	void systemMsgSetMsgReaded(Integer[] msgId, CallBack<Boolean> callback);

	/**
	 * 删除消息
	 * @param callback
	 */
	void SystemMsgDeleteMsg(int msgId, CallBack<Boolean> callback);


	/**
	 * 清除所有
	 * @param callback
	 */
	void systemMsgReadAll(String userId, CallBack<Void> callback);

	/**
	 * 设置用户的某类型消息已读
	 * @param request
	 * @param callback
	 */
	void systemMsgSetRelationMsgReaded(RequestSystemMsgRelationMsgReadedViewModel request, CallBack<Boolean> callback);

}
