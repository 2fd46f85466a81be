/*
 * Builds an album panel from three fixed buttons, each bound to one system case type, plus a grid
 * of buttons created at run time for all other cases. setAlbumData sends each model to the fixed
 * button of its case type or to the grid list. When editing is allowed, it adds a null entry to
 * that list for an add button. Every button passes through collecBt into mAllBts, which
 * prepareDelete and refreshCover walk. The listener and canEdit must be set before setAlbumData,
 * because only that call hands them to the buttons.
 */
package com.ixradex.component.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.component.common.MyScrollView;
import com.ixradex.component.common.ScrollGridView;
import com.ixradex.model.enums.EnumCaseType;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumView extends LinearLayout {

	private View mParentView;
	private ScrollGridView mGridView;
	private MyScrollView mScrollView;
	private View mEmptyView;

	private AlbumButton mRTBt;
	private AlbumButton mRLBt;
	private AlbumButton mLBt;

	/**
	 * mAllBts holds the fixed and grid buttons, in registration order. mNormalBts holds only the
	 * grid buttons, in the same order as the adapter's model list.
	 */
	private List<AlbumButton> mAllBts = new ArrayList<AlbumButton>();
	private List<AlbumButton> mNormalBts = new ArrayList<AlbumButton>();

	/**
	 * Flipped by prepareDelete and reset to false by each setAlbumData, which rebuilds the
	 * buttons.
	 */
	private boolean isDelete = false;

	private AlbumGridViewAdapter mAdapter;

	private boolean canEdit = true;

	private OnAlbumButtonClickListener mOnAlbumButtonClickListener;

	public interface OnAlbumButtonClickListener {
		void addAlbum(String type, String title);

		void toAlbumDetail(int caseId);
		
		 void deleteAlbum(int caseId);

	}

	/**
	 * The count comes from the model list, but the views come from mNormalBts. The two match
	 * because setAlbumData makes one button per entry, in order. convertView is ignored, so each
	 * position always returns its own prebuilt button.
	 */
	private class AlbumGridViewAdapter extends BaseAdapter {
		private List<ExpertRepairCaseViewModel> mDatas = new ArrayList<ExpertRepairCaseViewModel>();

		public AlbumGridViewAdapter(List<ExpertRepairCaseViewModel> mDatas) {
			this.mDatas = mDatas;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return mNormalBts.get(position);
		}

	}

	public AlbumView(Context context) {
		super(context);
		initView();
	}

	public AlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

		// Passing this as the root attaches the layout's children to this LinearLayout, so the
		// lookups below find them.
		mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_view, this);
		mGridView = (ScrollGridView) mParentView.findViewById(R.id.album_gridview);
		mScrollView = (MyScrollView) mParentView.findViewById(R.id.album_scrollview);
		mEmptyView = mParentView.findViewById(R.id.album_emptyview);

		mLBt = (AlbumButton) mParentView.findViewById(R.id.album_bt_l);
		mLBt.setType(EnumCaseType.System_L);

		mRTBt = (AlbumButton) mParentView.findViewById(R.id.album_bt_rt);
		mRTBt.setType(EnumCaseType.System_RT);

		mRLBt = (AlbumButton) mParentView.findViewById(R.id.album_bt_rl);
		mRLBt.setType(EnumCaseType.System_RB);
	}

	public void setOnAlbumButtonClickListener(OnAlbumButtonClickListener listener) {
		this.mOnAlbumButtonClickListener = listener;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	public boolean getCanEdit() {
		return canEdit;
	}

	public void setAlbumData(List<ExpertRepairCaseViewModel> list) {

		List<ExpertRepairCaseViewModel> albums = list;
		// A null list and an empty list are handled the same way: only the add entry can appear.
		if (albums == null || albums.isEmpty()) {
			albums = new ArrayList<ExpertRepairCaseViewModel>();
		}

		// Clearing both lists lets collecBt treat the three fixed buttons as new, so they are
		// reset and rewired on every call.
		mAllBts.clear();
		mNormalBts.clear();
		isDelete = false;

		collecBt(mLBt);
		collecBt(mRTBt);
		collecBt(mRLBt);

		List<ExpertRepairCaseViewModel> mGVDatas = new ArrayList<ExpertRepairCaseViewModel>();

		// For example, [System_L, A, System_RB] fills mLBt and mRLBt and leaves [A] for the grid,
		// which becomes [A, null] when canEdit is true.
		for (ExpertRepairCaseViewModel album : albums) {
			if (album.getCaseType().equals(EnumCaseType.System_L)) {
				mLBt.setAlbumData(album);
			} else if (album.getCaseType().equals(EnumCaseType.System_RT)) {
				mRTBt.setAlbumData(album);
			} else if (album.getCaseType().equals(EnumCaseType.System_RB)) {
				mRLBt.setAlbumData(album);
			} else {
				mGVDatas.add(album);
			}
		}

		if (canEdit) {
			// a null entry stands for the "add album" button
			ExpertRepairCaseViewModel addRepairCaseViewModel = null;
			mGVDatas.add(addRepairCaseViewModel);
		}

		for (ExpertRepairCaseViewModel data : mGVDatas) {
			AlbumButton bt = new AlbumButton(getContext());
			collecBt(bt);

			bt.setType(EnumCaseType.Normal);

			bt.setAlbumData(data);

			mNormalBts.add(bt);
		}

		// A new adapter is made on each call, so the grid always shows the buttons just built.
		mAdapter = new AlbumGridViewAdapter(mGVDatas);
		mGridView.setAdapter(mAdapter);

	}

	/**
	 * Each call toggles between delete mode and normal mode on every registered button.
	 */
	public void prepareDelete() {
		if (!isDelete) {
			for (AlbumButton bt : mAllBts) {
				bt.prepareDelete();
			}
			isDelete = true;
		} else {
			for (AlbumButton bt : mAllBts) {
				bt.cancleDelete();
			}
			isDelete = false;
		}
	}

	/**
	 * The contains check keeps a button from being registered twice. The listener is attached only
	 * if it is already set, so setting it later does not reach these buttons.
	 */
	private void collecBt(AlbumButton bt) {
		if (!mAllBts.contains(bt)) {
			bt.setAlbumView(AlbumView.this);
			bt.reset();
			mAllBts.add(bt);
			if(mOnAlbumButtonClickListener!=null){
				bt.setOnAlbumButtonClickListener(mOnAlbumButtonClickListener);
			}
		}
	}

	public void refreshCover() {
		for (AlbumButton bt : mAllBts) {
			bt.showCover();
		}
	}

}
