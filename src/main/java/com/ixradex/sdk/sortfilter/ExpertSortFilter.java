/*
 * A sort and filter bar over PopSortFilter: the left tab resets both maps, the middle tab offers
 * two sort orders and the right tab offers a two-level filter. Each click puts a ListDataListener
 * into the tab's tag and calls showPop. For the filter, binding a first-level row puts a
 * second-level listener into that row's TextView tag. Sort choices go to the inherited sortMap and
 * filter choices to the inherited filterMap.
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.sdk.util.TextViewDrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpertSortFilter extends PopSortFilter {

	/**
	 * Both lists are filled on the first click only, so repeated clicks do not append duplicate
	 * rows.
	 */
	private List<String> firstList = new ArrayList<String>();
	private List<String> firstList2 = new ArrayList<String>();

	public ExpertSortFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpertSortFilter(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public ExpertSortFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpertSortFilter(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getLeftText() {
		return "综合";
	}

	@Override
	protected CharSequence getMiddleText() {
		return "距离近-远";
	}

	@Override
	protected CharSequence getRightText() {
		return "筛选";
	}

	/**
	 * Both are loaded from DBHelper on first use and then kept for the life of the view.
	 */
	private List<CarCode> carCodes = null;
	private List<String> skilles = null;

	@Override
	protected void clickRight(final TextView right) {
		if (firstList2.isEmpty()) {
			firstList2.add("品牌");
			firstList2.add("领域");
		}
		

		right.setTag(new ListDataListener<String>() {
			@Override
			public List<String> getDatas() {
				return firstList2;
			}

			@Override
			public CharSequence getText(String data, TextView name, int position) {
				// Row 0 leads to brands from the car code table, and any other row leads to expert
				// skills.
				if (position == 0) {
					name.setTag(new ListDataListener<CarCode>() {

						@Override
						public List<CarCode> getDatas() {
							if (carCodes == null) {
								carCodes = DBHelper.queryCarCodes();
							}
							return carCodes;
						}

						@Override
						public CharSequence getText(CarCode data,
								TextView name, int position) {
							return data.getName();
						}

						@Override
						public boolean isSelected(CarCode data, int position) {
							// One brand is stored, so a new choice replaces the old one; only the
							// row whose name equals it shows as selected.
							if (filterMap.containsKey("SltGoodBrands")) {
								String string = (String) filterMap.get("SltGoodBrands");
								// Exact match against the stored filter string.
								if (string.equals(data.getName())) {
									return true;
								}
							}
							return false;
						}

						@Override
						public void dealSortFilterValue(CarCode data,
								int position) {
							filterMap.put("SltGoodBrands", data.getName());
						}
					});
				} else {
					name.setTag(new ListDataListener<String>() {
						@Override
						public List<String> getDatas() {
							if (skilles == null) {
								skilles = DBHelper.queryExpertSkill();
							}
							return skilles;
						}

						@Override
						public CharSequence getText(String data,
								TextView name, int position) {
							return data;
						}

						@Override
						public boolean isSelected(String data, int position) {
							if (filterMap.containsKey("SltGoodSkills")) {
								String string = (String) filterMap.get("SltGoodSkills");
								if (string.equals(data)) {
									return true;
								}
							}
							return false;
						}

						@Override
						public void dealSortFilterValue(String data,
								int position) {
							filterMap.put("SltGoodSkills", data);	
						}
					});
				}
				return data;
			}

			@Override
			public boolean isSelected(String data, int position) {
				// A first-level row shows as selected when its filter key is set, whatever the
				// value.
				if (position == 0) {
					return filterMap.containsKey("SltGoodBrands");
				}else if(position==1){
					return filterMap.containsKey("SltGoodSkills");
				}
				return false;
			}

			// First-level rows only open the next level and store nothing.
			@Override
			public void dealSortFilterValue(String data, int position) {
			}
		});
		showPop(right);
	}

	@Override
	protected void clickMiddle(final TextView middle) {

		if (firstList.isEmpty()) {
			firstList.add("距离近-远");
			firstList.add("评分高-低");
		}

		middle.setTag(new ListDataListener<String>() {
			@Override
			public List<String> getDatas() {
				return firstList;
			}

			@Override
			public CharSequence getText(String data, TextView name, int position) {
				return data;
			}

			@Override
			public boolean isSelected(String data, int position) {
				if (position == 0) {
					return sortMap.containsKey("distance");
				} else if(position==1){
					return sortMap.containsKey("rating");
				}
				return false;
			}

			@Override
			public void dealSortFilterValue(String data, int position) {
				// The two orders exclude each other: picking row 1 removes "distance" and leaves
				// {"rating": 1}.
				if (position == 0) {
					sortMap.remove("rating");
					sortMap.put("distance", 0);
				} else {
					sortMap.remove("distance");
					sortMap.put("rating", 1);
				}
			}
		});
		showPop(middle);

	}

	@Override
	protected void clickLeft(TextView left) {
		// Acts only when the left tab is not already selected, and then drops every sort and
		// filter entry.
		if(!left.isSelected()){
		filterMap.clear();
		sortMap.clear();
		select(left);
		}
	}

	@Override
	protected void deal(TextView left, TextView right, TextView middle,
			View inflate) {
		// Starts on the left tab, with down arrows on the middle and right tabs, which open
		// pop-ups.
		super.deal(left, right, middle, inflate);
		select(left);
		TextViewDrawableUtil.setArrowDown(middle);
		TextViewDrawableUtil.setArrowDown(right);
	}
	
	
	
}
