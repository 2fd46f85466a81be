/*
 * Map lookups by keyword within a city and by address; neither method returns a value, so results
 * arrive through the passed CallBack.
 */
package net.draberex.components;

import java.util.List;

import net.draberex.components.baidumap.BaiduCityLocationModel;
import net.draberex.components.baidumap.BaiduResultModel;
import net.draberex.components.utils.CallBack;

public interface IBaiduMapHttp {
	public void getKeyWords(String keywords, String cityId, final CallBack<List<BaiduResultModel>> mHttpCall);

	public void getLocation(String address, CallBack<BaiduCityLocationModel> mHttpCall);
}
