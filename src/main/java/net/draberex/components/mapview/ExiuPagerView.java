package net.draberex.components.mapview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import net.draberex.components.baidumap.IPagerView;
import net.draberex.components.utils.Page;

/**
 * 地图下方的店铺翻页(同 IPagerView), 数据直接给列表
 */
public class ExiuPagerView extends IPagerView {

	public ExiuPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(List<? extends IMapdataMode> list) {
		initView(toPage(list));
	}

	public void refrash(List<? extends IMapdataMode> list) {
		refrash(toPage(list));
	}

	private static <T extends IMapdataMode> Page<T> toPage(List<T> list) {
		Page<T> page = new Page<T>();
		page.setDataList(list);
		return page;
	}
}
