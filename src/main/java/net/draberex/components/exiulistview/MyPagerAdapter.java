package net.draberex.components.exiulistview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 按数据列表生成页面的 PagerAdapter, 子类只需实现 getView
 */
public abstract class MyPagerAdapter<T> extends PagerAdapter {

	protected List<T> data;

	public MyPagerAdapter(List<T> list) {
		this.data = list;
	}

	public abstract View getView(T t);

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(data.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
