/*
 * A ViewPager whose pages come from a caller-supplied listener, one page per item in a Page's data
 * list. initView must run before refresh, and setViewpageViewListener before any page is built,
 * since refresh uses the adapter and page building uses the listener directly.
 */
package net.draberex.components.baidumap;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.draberex.components.mapview.IMapdataMode;
import net.draberex.components.utils.Page;

public class IPagerView extends ViewPager {
	private MypagerAdapter mypagerAdapter;
	public IPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(Page<? extends IMapdataMode> list) 
	{
		mypagerAdapter = new MypagerAdapter();
		mypagerAdapter.setdata(list);
		setAdapter(mypagerAdapter);
	}
	
	public void refresh()
	{
		mypagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing for a null page, a page without a data list, or a call made before initView.
	 */
	public void refrash(Page<? extends IMapdataMode> mlist)
	{
		if(mlist != null && mlist.getDataList() != null &&mypagerAdapter != null)
		{
			mypagerAdapter.setdata(mlist);
			mypagerAdapter.notifyDataSetChanged();
		}
	}
	
	private class MypagerAdapter extends PagerAdapter {
		private Page<? extends IMapdataMode> list;

		private void setdata(Page<? extends IMapdataMode> m_list) {
			list = m_list;
			
		}

		public MypagerAdapter() {
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * This and the other empty update and restore overrides do nothing, so no adapter state is
		 * restored.
		 */
		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			if(list != null)
			{
				return list.getDataList().size();
			}
			return 0;
			
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the pager rebuild all pages on
			// notifyDataSetChanged, so new data shows up.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			View view = null;
			
			// With no items, no view is added and null is returned.
			if (list ==null||list.getDataList().size() == 0)
				return view;
			
			view =viewpageViewListener.getItempageView(position);
			// The view itself is the page key, matching the identity check in isViewFromObject and
			// the removal in destroyItem.
			container.addView(view);
			return view;
		}

		
	}
	
	public  interface ViewpageViewListener
	{
		public View getItempageView(int postion);
	}
	
	private ViewpageViewListener viewpageViewListener;

	public void setViewpageViewListener(ViewpageViewListener viewpageViewListener) {
		this.viewpageViewListener = viewpageViewListener;
	}

}
