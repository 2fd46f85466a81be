/*
 * Declares a single lookup that resolves one area partition from a string argument named as
 * holding either an id or a name.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.area.AreaPartitionViewModel;

import net.draberex.components.utils.CallBack;

public interface AreaInterface {

	/**
	 * @Description 查询地区。
	 * @param areaIdOrName
	 * @param callback
	 */
	public void areaQueryAreaPartition(String areaIdOrName,
			CallBack<AreaPartitionViewModel> callback);
}
