/*
 * Manages a row of picture thumbnails ending in an add button, capped at mMaxNum pictures.
 * initView must run first, because it inflates the row and wires the add button to the photo
 * handler's menu. The handler returns a new picture through onPhotoChange, which rebuilds the row
 * via setInputValue. Tapping a thumbnail opens a full-screen pager dialog where pictures can be
 * viewed and, in edit mode, deleted. The delete keeps m_bitMapList and the row's children aligned
 * by index.
 */
package com.ixradex.component;

import net.draberex.components.utils.ExiuBitmap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.interfaces.PhotoHandler;
import net.draberex.component.image.PicStorage;
import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供多图添加,显示以及删除功能,最后一个为添加图片按钮
 */
@SuppressLint("InflateParams")
public class ExiuPictureListControl extends LinearLayout implements IExiuControl<List<ExiuBitmap>>,PhotoChangeListener {

	private LinearLayout m_linearLayout;
	private ImageView m_imageView;
	private List<ExiuBitmap> m_bitMapList = new ArrayList<ExiuBitmap>();
	/**
	 * Stays -1 until initView supplies the real cap.
	 */
	private int mMaxNum = -1;
	/**
	 * Size of each thumbnail in dp, converted to pixels by getRawSize.
	 */
	private int m_pictureSize = 60;
	private boolean isEdit = true;
	private PictrueOnclickListener onclickListener;
	private IValiator validator;

	public ExiuPictureListControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The styled attributes are obtained and recycled without any being read.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExiuPictureListEdit, 0, 0);
		a.recycle();
	}
	
	public void initView(final PhotoHandler photoHandler , int maxNum){
		this.onclickListener = new PictrueOnclickListener();
		this.mMaxNum = maxNum;
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		View m_mainView = inflater.inflate(R.layout.component_exiupicturelistedit_layout, null);
		this.m_linearLayout = (LinearLayout) m_mainView.findViewById(R.id.linears1);
		//显示添加图片按钮图片
		this.m_imageView = (ImageView) m_mainView.findViewById(R.id.imageViewphoto);
		
		// Unit 1 is density-independent pixels, so on a screen of density 2 each side is 120 px;
		// the margins of 5 are raw pixels.
		LinearLayout.LayoutParams m_imgparams = new LinearLayout.LayoutParams((int)getRawSize(1, m_pictureSize),(int)getRawSize(1, m_pictureSize));
		m_imgparams.setMargins(5, 5, 5,5);
		m_imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoHandler.showMenu(ExiuPictureListControl.this);
			}
		});
		m_imageView.setLayoutParams(m_imgparams);
		
		this.addView(m_mainView);
	}
	
	@Override
	public List<ExiuBitmap> getInputValue() {
		return this.m_bitMapList;
	}

	@Override
	public void setInputValue(final List<ExiuBitmap> list) {
		// Trims the caller's own list in place down to mMaxNum, then rebuilds every thumbnail from
		// scratch. Thumbnails are added in list order, so child index i always shows picture i,
		// which the viewer dialog relies on.
		this.m_bitMapList.clear();
		this.m_linearLayout.removeAllViews();
		if(list != null && list.size() > 0){
			// With a cap of 3 and 5 pictures passed, the last two are removed from the passed list
			// before it is copied in.
			if(list.size() > this.mMaxNum){
				while(list.size() > this.mMaxNum){
					list.remove(list.size() - 1);
				}
			} 
			this.m_bitMapList.addAll(list);
		}
		for(int i = 0 ; i < this.m_bitMapList.size() ; i ++){
			ImageView m_image22 = new ImageView(getContext());
			LinearLayout.LayoutParams m_imgparams = new LinearLayout.LayoutParams((int)getRawSize(1, m_pictureSize),(int)getRawSize(1, m_pictureSize));
			m_imgparams.setMargins(5, 5, 5,5);
			m_image22.setScaleType(ImageView.ScaleType.CENTER_CROP);
			m_image22.setLayoutParams(m_imgparams);
			this.m_bitMapList.get(i).getListener().display(m_image22, null);
			// All thumbnails share one listener, which finds the tapped picture through the view's
			// index in the row.
			m_image22.setOnClickListener(this.onclickListener);
			this.m_linearLayout.addView(m_image22);
		}
		this.addFinalView();
	}

	@Override
	public void onPhotoChange(PicStorage exiuBitmap) {
		// Builds a new list because setInputValue clears m_bitMapList first; passing m_bitMapList
		// itself would empty it before copying. The added PicStorage enters a List<ExiuBitmap>, so
		// it must be an ExiuBitmap.
		List<ExiuBitmap> list = new ArrayList<ExiuBitmap>();
		list.addAll(this.m_bitMapList);
		list.add(exiuBitmap);
		this.setInputValue(list);
	}
	private void addFinalView(){
		// With a cap of 3, two thumbnails give 2 children, so the add button is appended; three
		// thumbnails hide it. The parent check stops the same view being added twice.
		if(this.m_linearLayout.getChildCount() < this.mMaxNum && this.m_imageView.getParent() == null){
			this.m_linearLayout.addView(this.m_imageView);
		}
	}
	@Override
	public void cleanInput() {
		this.m_bitMapList.clear();
		this.m_linearLayout.removeAllViews();
		this.addFinalView();
	}

	@Override
	public void setEditable(boolean editable) {
		this.isEdit = editable;
		// Only hides the add button; the viewer dialog reads isEdit when it opens to decide
		// whether to show its delete button.
		this.m_imageView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
	}
	
	private float getRawSize(int unit, float value) {
			Resources res = getResources();
	     return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
	}

	@Override
	public void setValiator(IValiator v) {
		this.validator = v;
	}

	@Override
	public String validateCtrlInput() {
		if(this.validator != null && this.validator.validateInput() != null) {
			return this.validator.validateInput();
		}
		return null;
	}
	
	/**
	 * A single instance serves every thumbnail. currentPosition starts at the tapped index and
	 * then follows the page selected in the pager.
	 */
	private class PictrueOnclickListener implements OnClickListener{
		
		private MyPagerAdapter adapter; //适配器
		protected int currentPosition;
		
		@Override
		public void onClick(View v) {
			final Dialog dialog = new Dialog(getContext(), R.style.Transparent); //创建一个Dialog
			this.adapter = new MyPagerAdapter<ExiuBitmap>(m_bitMapList) {
				@Override
				public View getView(ExiuBitmap t) {
					ImageView imageView = new ImageView(getContext());
					t.getListener().displayBig(imageView, null);
					return imageView;
				}
				
				@Override
				public int getItemPosition(Object object) {
					// Returning POSITION_NONE makes the pager rebuild every page after
					// notifyDataSetChanged, so a deleted picture's page disappears.
					return POSITION_NONE;
				}
			};
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View view = inflater.inflate(R.layout.component_exiupicturelistedit_showpictrue, null);
			Button bt_exit = (Button) view.findViewById(R.id.photo_bt_exit);
			Button bt_del = (Button) view.findViewById(R.id.photo_bt_del);
			bt_del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			ViewPager m_viewPager = (ViewPager) view.findViewById(R.id.viewpager);
			bt_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_bitMapList.size() > mMaxNum)
					    return;
					// The view and the list entry are removed at the same index to keep thumbnails
					// and pictures aligned, and then the add button is restored if the row dropped
					// below the cap.
					m_linearLayout.removeViewAt(currentPosition);
					m_bitMapList.remove(currentPosition);
					adapter.notifyDataSetChanged();
					addFinalView();
					if(m_bitMapList.size() == 0){
						dialog.dismiss();
					}
				}
			});
			bt_exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			m_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) { //已经到了那一条
					currentPosition = position;
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) { //当前的页面被滑动到某一次的时候
					
				}
				@Override
				public void onPageScrollStateChanged(int arg0) { //当前状态改变时调用
					
				}
			});
			m_viewPager.setAdapter(adapter); //设置适配器
			// Thumbnails sit at the same index as their pictures, so the view's position in the
			// row selects the matching page.
			currentPosition = m_linearLayout.indexOfChild(v);
			m_viewPager.setCurrentItem(currentPosition); //定位到点击的那一张
			dialog.setContentView(view);
			dialog.show();
		}
	}
	
}
