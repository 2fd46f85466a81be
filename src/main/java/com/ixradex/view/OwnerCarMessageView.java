/*
 * Shows a rental car's number and a grid of its attributes, each paired with an icon. initview
 * inflates the detail layout and fills the car number. It then builds a string list from the model
 * and gives it to Myadapter, which backs the grid. The adapter picks icons by position for the
 * first three entries and by exact text for configuration entries.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollGridView;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.sdk.util.TextViewDrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class OwnerCarMessageView extends LinearLayout {
	public OwnerCarMessageView(Context context) {
		super(context);
	}

	public OwnerCarMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates straight into this view, so the car number and grid are found inside it. Calling
	 * initview again would inflate a second copy.
	 */
	public void initview(RentalCarPublishViewModel mUser) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.include_rental_car_detail, this);
		TextView car_numView = (TextView) view.findViewById(R.id.car_num);
		car_numView.setText(mUser.getCarNumber());
		ScrollGridView gridView = (ScrollGridView) view.findViewById(R.id.gridview);
		Myadapter myadapter = new Myadapter();
		myadapter.setData(getCarListMessage(mUser));
		gridView.setAdapter(myadapter);
	}

	/**
	 * The order matters: getView assigns icons to positions 0, 1 and 2 by index, so the gearbox,
	 * seat count and mileage must stay first.
	 */
	private List<String> getCarListMessage(RentalCarPublishViewModel mUser) {
		List<String> strings = new ArrayList<String>();
		strings.add(mUser.getGearBox());
		strings.add(mUser.getSeatCount());
		// Mileage is shown with a fixed unit suffix, e.g. 12 becomes "12" followed by that suffix.
		strings.add(mUser.getDrivingMileage() + "千公里");
		strings.addAll(mUser.getConfiguration());
		return strings;
	}

	/**
	 * Backs the grid with plain strings; setData must run before the grid reads getCount, because
	 * list starts as null.
	 */
	class Myadapter extends BaseAdapter {
		private List<String> list;

		public void setData(List<String> mList) {
			list = mList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Row views are inflated once and reused through the holder tag; the icon and text are set
		 * again on every call.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.sdk_rental_car_type_lv,
						null);
				viewHolder.strText = (TextView) view.findViewById(R.id.text);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			String str = (String) getItem(i);
			// The first three items are gearbox, seat count and mileage; the rest are configuration names
			if (i == 0) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_auto_icon);
			} else if (i == 1) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_seat_icon);
			} else if (i == 2) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_postion_icon);
			} else if (str.equals("行车记录仪")) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_recorder_icon);
			} else if (str.equals("四驱")) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_drive_icon);
			} else if (str.equals("导航仪")) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_navi_icon);
			} else if (str.equals("倒车雷达")) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_radar_icon);
			} else if (str.equals("天窗")) {
				TextViewDrawableUtil.setCommonDrawable(viewHolder.strText, R.drawable.car_skylight_icon);
			}
			viewHolder.strText.setText(str);
			return view;
		}
	}

	/**
	 * Holds the single TextView of a grid cell so recycled cells skip findViewById.
	 */
	class ViewHolder {
		TextView strText;
	}

}
