/*
 * A three-tab filter bar that keeps its selection in one FilterSortMap2. The left tab clears that
 * state to null. The center tab opens a dropdown of two mutually exclusive sort options. The right
 * tab turns on the car-engine filter flag. Every accepted change goes through refresh, which first
 * passes the current state, possibly null, to the listener and then updates which tabs are
 * selected.
 */
package com.ixradex.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.SortMap;
import com.ixradex.sdk.util.TextViewDrawableUtil;
import com.ixradex.util.PopupWindowUtil;

public class RankFilter extends LinearLayout implements View.OnClickListener {

	private TextView rightText, centerText, leftText;
	private LinearLayout right, center, left;
	/**
	 * null means the left tab is chosen. The center and right handlers recreate it on demand.
	 */
	private FilterSortMap2 filterSortMap2 = new FilterSortMap2();
	private FilterSortMapChangeListener listener;

	public RankFilter(Context context) {
		super(context);
		init(null);

	}

	public RankFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public RankFilter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * initView must assign the tabs before onViewCreated dereferences them.
	 */
	private void init(AttributeSet attrs) {
		initView();
		onViewCreated(attrs);
	}

	protected void onViewCreated(AttributeSet attrs) {
		// Sets the starting tab selection before any taps.
		refreshView();
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing drops both the filter and the sort, and the listener receives null.
				// centerText keeps the last sort label.
				filterSortMap2 = null;
				refresh();
			}
		});
		TextViewDrawableUtil.setArrowDown(centerText);
		center.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh content view and popup are built on each tap.
				View contentView = View.inflate(getContext(), R.layout.rankfiltercontentview, null);
				final LinearLayout bottom = (LinearLayout) contentView.findViewById(R.id.bottom);
				final ImageView bottomImageView = (ImageView) contentView.findViewById(R.id.bottomImageView);
				final LinearLayout top = (LinearLayout) contentView.findViewById(R.id.top);
				final ImageView topImageView = (ImageView) contentView.findViewById(R.id.topImageView);
				if (filterSortMap2 != null) {
					SortMap sortMap = filterSortMap2.getSortMap();
					if (sortMap != null) {
						// Marks the current option: top when customerInactive is 1, bottom when
						// customerTransaction is 0.
						if (sortMap.getCustomerInactive() != null && (1 == sortMap.getCustomerInactive().intValue())) {
							top.setSelected(true);
							topImageView.setVisibility(View.VISIBLE);
						}
						if (sortMap.getCustomerTransaction() != null && (sortMap.getCustomerTransaction().intValue() == 0)) {
							bottom.setSelected(true);
							bottomImageView.setVisibility(View.VISIBLE);
						}

					}
				}
				// The host context must be an Activity, or this cast throws.
				final PopupWindow popupWindow = PopupWindowUtil.create((Activity) getContext(), contentView);
				popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
				popupWindow.showAsDropDown(RankFilter.this);
				top.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the option that is already selected does nothing and leaves the
						// popup open.
						if (!top.isSelected()) {
							popupWindow.dismiss();
							if (filterSortMap2 == null) {
								filterSortMap2 = new FilterSortMap2();
							}
							// A new SortMap replaces the old one, so choosing this sort drops the
							// transaction sort. Any filter map is kept.
							SortMap sortMap = new SortMap();
							filterSortMap2.setSortMap(sortMap);
							centerText.setText("活跃度");
							sortMap.setCustomerInactive(1);
							refresh();
						}
					}
				});
				bottom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!bottom.isSelected()) {
							popupWindow.dismiss();
							if (filterSortMap2 == null) {
								filterSortMap2 = new FilterSortMap2();
							}
							// Replaces the sort in the same way, dropping the activity sort.
							SortMap sortMap = new SortMap();
							filterSortMap2.setSortMap(sortMap);
							centerText.setText("交易次数");
							sortMap.setCustomerTransaction(0);
							refresh();
						}
					}
				});
			}
		});
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recreates the state if the left tab cleared it, keeping any existing sort map.
				if (filterSortMap2 == null) {
					filterSortMap2 = new FilterSortMap2();
				}
				FilterMap filterMap = filterSortMap2.getFilterMap();
				if (filterMap == null) {
					filterMap = new FilterMap();
					filterSortMap2.setFilterMap(filterMap);
				}
				Boolean isCarEngine = filterMap.getIsCarEngine();
				// The listener is notified only when the flag was null or false; further taps do
				// nothing.
				if (isCarEngine == null || true != isCarEngine) {
					filterMap.setIsCarEngine(true);
					refresh();
				}
			}
		});
	}

	protected void initView() {
		View inflate = inflate(getContext(), R.layout.rank_filter_base, this);
		left = (LinearLayout) inflate.findViewById(R.id.left);
		leftText = (TextView) inflate.findViewById(R.id.leftText);
		right = (LinearLayout) inflate.findViewById(R.id.right);
		rightText = (TextView) inflate.findViewById(R.id.rightText);
		center = (LinearLayout) inflate.findViewById(R.id.center);
		centerText = (TextView) inflate.findViewById(R.id.centerText);
	}

	/**
	 * The listener sees the new state before the tabs are restyled.
	 */
	private void refresh() {
		if (getListener() != null) {
			getListener().filterSortMapChanged(filterSortMap2);
		}
		refreshView();

	}

	/**
	 * Clears selection on every child of the tabs' parent, then selects: left when the state is
	 * null, otherwise right and center each as their maps exist. Right and center can both end up
	 * selected.
	 */
	private void refreshView() {
		ViewGroup parent = (ViewGroup) left.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).setSelected(false);
		}
		if (filterSortMap2 == null) {
			left.setSelected(true);
		} else {
			if (filterSortMap2.getFilterMap() != null) {
				right.setSelected(true);
			}
			if (filterSortMap2.getSortMap() != null) {
				center.setSelected(true);
			}
		}
	}

	public FilterSortMapChangeListener getListener() {
		return listener;
	}

	public void setListener(FilterSortMapChangeListener listener) {
		this.listener = listener;
	}

	public interface FilterSortMapChangeListener {
		void filterSortMapChanged(FilterSortMap filterSortMap);
	}

}
