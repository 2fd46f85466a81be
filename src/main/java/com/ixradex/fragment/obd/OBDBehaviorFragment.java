/*
 * Shows three swipeable pages of driving behaviour for the user's selected car (each trip, day and
 * month) under three tabs with a sliding underline cursor. onViewCreated resets the per-page
 * flags, loads the car record, sizes the cursor, attaches an adapter over an empty page list, and
 * then fills that list and notifies the adapter. Tab taps and swipes both change the pager's page,
 * and page selection moves the cursor, recolours the tabs and calls loadDatas. loadDatas loads
 * each page's data at most once per view creation, recording this in positionValue.
 */
package com.ixradex.fragment.obd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.util.DateHelper;
import com.ixradex.view.ViewDayBehavior;
import com.ixradex.view.ViewEachBehavior;
import com.ixradex.view.ViewMonthBehavior;

import java.util.ArrayList;
import java.util.List;

public class OBDBehaviorFragment extends BasicFragment{
	
	private ViewPager viewPager;// 页卡内容

	private ArrayList<View>viewsList = new ArrayList<>();  //页面集合
	/**
	 * One flag per page, set once loadDatas has loaded it; index 0 is the trip page, 1 the day
	 * page, 2 the month page.
	 */
	private boolean[] positionValue = new boolean[3];      //三个页面的值
	private ImageView cursor;// 动画图片
	/**
	 * Left margin that centres the cursor bitmap inside one third of the screen width.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	private ArrayList<View> tabs = new ArrayList<>();
	private PagerAdapter pagerAdapter;
	private ObdDeviceVO obdDeviceVO;


	@Override
	protected int getViewId() {
		return R.layout.fragment_behavior;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Cleared on every view creation so a rebuilt view loads each page again, because the
		// fragment instance can keep its field values between views.
		for(int i=0; i<this.positionValue.length; i++) {
			positionValue[i] = false;
		}
		offset = 0;
		currIndex = 0;
		this.viewPager = (ViewPager) getView(R.id.viewpager);
		// Uses the first selected car for the current user, so the query must return at least one
		// row.
		obdDeviceVO = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0);
		// The order matters: initImageView sets offset and bmpW before initViewPager creates
		// PageChangeListener, whose field initialisers read them. initViewPager creates
		// pagerAdapter before initView calls notifyDataSetChanged on it.
		initImageView();
		initViewPager();
		initView();
	}

	private void initView(){
		tabs.clear();
		tabs.add(this.getView(R.id.tab_1));
		tabs.add(this.getView(R.id.tab_2));
		tabs.add(this.getView(R.id.tab_3));

		for(int i=0; i<tabs.size(); i++) {
			tabs.get(i).setOnClickListener(new MyOnClickListener(i));
		}

		// Pages are added in tab order, and loadDatas casts each entry by its index, so this order
		// must stay in step with it.
		viewsList.add(new ViewEachBehavior(ExiuApplication.getContext(), activity, obdDeviceVO));
		viewsList.add(new ViewDayBehavior(ExiuApplication.getContext(), activity, obdDeviceVO));
		viewsList.add(new ViewMonthBehavior(ExiuApplication.getContext(), activity, obdDeviceVO));
		// The adapter holds this same list instance, so notifying it makes the pager pick up the
		// three pages added after setAdapter.
		pagerAdapter.notifyDataSetChanged();
	}


	private void initViewPager() {
		// Detaches any page views from an earlier pass and empties the shared list before a new
		// adapter is built over it.
		viewPager.removeAllViews();
		viewsList.clear();
		viewPager = (ViewPager) this.getView(R.id.viewpager);
		pagerAdapter = new BehaviorPagerAdapter(ExiuApplication.getContext(), viewsList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		
	}

	/* 初始化动画 */
	private void initImageView() {
		cursor = (ImageView) this.getView(R.id.cursor);
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.tab_selected_line)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: with a 1080 px screen and a 200 px bitmap, (360 - 200) / 2 = 80, so the cursor
		// starts 80 px into the first tab.
		offset = (screenW  / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The step in pixels between neighbouring tab positions, equal to a third of the screen up
		 * to integer rounding. With offset 80 and bmpW 200, one is 360 and two is 720.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1)
					animation = new TranslateAnimation(one, 0, 0, 0);
				else if (currIndex == 2)
					animation = new TranslateAnimation(two, 0, 0, 0);
				break;
			case 1:
				if (currIndex == 0)
					animation = new TranslateAnimation(offset, one, 0, 0);
				else if (currIndex == 2)
					animation = new TranslateAnimation(two, one, 0, 0);
				break;
			case 2:
				if (currIndex == 0)
					animation = new TranslateAnimation(offset, two, 0, 0);
				else if (currIndex == 1)
					animation = new TranslateAnimation(one, two, 0, 0);
				break;
			}
			// Updated only after the switch, because the switch needs the previous page to choose
			// where the animation starts.
			currIndex = arg0;
			// A TranslateAnimation does not move the view itself, so fillAfter is what keeps the
			// cursor under the new tab.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			changeTxtColor(arg0);
			// The first visit to a page loads its data; later visits find the flag set and do
			// nothing.
			loadDatas(currIndex);
			
		}

		/**
		 * The cast requires each tab view to be a TextView.
		 */
		private void changeTxtColor(int index) {
			for(int i=0; i<tabs.size(); i++) {
				if(i == index) {
					((TextView)tabs.get(i)).setTextColor(getResources().getColor(com.ixradex.R.color.blue));
				}else {
					((TextView)tabs.get(i)).setTextColor(Color.BLACK);
				}
			}
		}
		
	}

	/**
	 * Serves the views from the fragment's list, using each view as its own key object. Returning
	 * POSITION_NONE makes the pager rebuild its pages on every notifyDataSetChanged.
	 */
	class BehaviorPagerAdapter extends PagerAdapter{
		private Context context;
		private List<View> views;

		public BehaviorPagerAdapter(Context context, List<View> viewList){
			this.context = context;
			this.views = viewList;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

			if(this.getCount() > 1){
				((ViewPager)container).removeView(views.get(position));
			}

		}

		@Override
		@NonNull
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			return POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			super.setPrimaryItem(container, position, object);
			// The pager calls this for the current page during layout, so the first page loads
			// without any page-selected event.
			loadDatas(position);
		}
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Sending taps through the pager lets taps and swipes share the same onPageSelected
			// handling.
			viewPager.setCurrentItem(index);
		}
	};

	private void loadDatas(int index) {
		if(!positionValue[index] && viewsList.get(index) != null) {
			// Today's date is used for the trip and day pages; the month page takes the current
			// month instead.
			String mDate = DateHelper.getCurrentDate();
			if(index == 0) {
				((ViewEachBehavior)viewsList.get(index)).loadData(mDate);
			}else if(index == 1) {
				((ViewDayBehavior)viewsList.get(index)).loadData(mDate);
			}else if(index == 2) {
				((ViewMonthBehavior)viewsList.get(index)).loadData(DateHelper.getCurrentMonth());
			}
			positionValue[index] = true;
		}
	}
}
