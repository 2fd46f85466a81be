/*
 * A ViewPager whose pages come from a data page of map items. The adapter takes its count from
 * that page's data list and asks the ViewpageViewListener to build each page view. initView must
 * run before refresh or refrash because both use the adapter it creates, and the listener must be
 * set before any page is instantiated.
 */
package com.ixradex.component.baidumap;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.component.BaiDuMapView;
import net.draberex.components.utils.Page;

public class IPagerView extends ViewPager  {
	public IPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * viewpager适配器
	 */
	private MypagerAdapter mypagerAdapter;
	
	
	 public void initView(Page<? extends BaiDuMapView.IMapdataMode> dataList){
		 mypagerAdapter=new MypagerAdapter();
		 mypagerAdapter.setdata(dataList);
		 this.setAdapter(mypagerAdapter);
	    }
	 private class MypagerAdapter extends PagerAdapter{
		 private Page<? extends BaiDuMapView.IMapdataMode> list;
		 private void setdata(Page<? extends BaiDuMapView.IMapdataMode> m_list){
			 list=m_list;
		 }
		 
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);	
		}
		@Override
		public int getCount() {
			return list!=null? list.getDataList().size():0;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view=null;
			// When the list is empty nothing is added and null is returned; getCount reports zero
			// in that case.
			if(list!=null && list.getDataList().size()!=0){
				view = viewpageViewListener.getItempageView(position);
				container.addView(view);
			}
			
			return view;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity is the match.
			return arg0==arg1;
		}
		@Override
		public void finishUpdate(View container) {
			
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}
		@Override
		public void startUpdate(View container) {
			
		}
		
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged discard all current pages and rebuild
			// them through the listener, so changed data always appears.
			return PagerAdapter.POSITION_NONE;
		}
	}
	
	public void refresh()//刷新页面内容
    {
      mypagerAdapter.notifyDataSetChanged();
    }
	public void refrash(Page<? extends BaiDuMapView.IMapdataMode> mlist){
		// A null page or a null data list is ignored, and the previous data stays shown.
		if(null!=mlist && null !=mlist.getDataList()){
			mypagerAdapter.setdata(mlist);
			mypagerAdapter.notifyDataSetChanged();
		}
		
	}
	
	
	
	//viewpager的item部分
	    public interface ViewpageViewListener {
	    	View getItempageView(int position);
	    }
	    
	    public void setViewpageViewListener(ViewpageViewListener viewpageViewListener) {
	        this.viewpageViewListener = viewpageViewListener;
	    }
	    ViewpageViewListener viewpageViewListener;
}
