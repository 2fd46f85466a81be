/*
 * Declares one call that fetches cached-data changes for a given DataTime and delivers them as
 * DataChangesContent.
 */
package com.ixradex.net.interfaces;

import com.ixradex.database.DataChangesContent;
import com.ixradex.database.DataTime;

import net.draberex.components.utils.CallBack;

public interface CacheDataChangesInterface {
	void getCacheDataChanges(DataTime dataTime, CallBack<DataChangesContent> callBack);
}
