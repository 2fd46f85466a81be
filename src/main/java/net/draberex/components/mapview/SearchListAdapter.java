/*
 * Fills a list of search results from BaiDuData items and reports a tapped row to
 * GetSearchDateListener. Each row has one of two layouts: in name mode it shows name and address
 * and puts a check image on the last tapped row, and otherwise it shows address and district.
 * setData has to be called before the list is shown, because getCount reads the list directly, and
 * the listener has to be set before the first tap.
 */
package net.draberex.components.mapview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.util.List;

// 这是地图用到的搜索列表的adapter
public class SearchListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaiDuData> list;
	/**
	 * Chooses the row layout: name and address with a check image when true, and address plus
	 * district when false.
	 */
	private boolean mIsShowName = false;
	/**
	 * Row that shows the check image; it starts at 0, so the first row is checked until another is
	 * tapped.
	 */
	private int mLastPosition = 0;
	/**
	 * When true, row 0 gets the history icon and every other row the other icon.
	 */
	private boolean mIsFirstHisIcon;

	GetSearchDateListener getSearchDateListener;

	public SearchListAdapter(Context context, boolean isShowName) {
		mContext = context;
		mIsShowName = isShowName;
	}

	public SearchListAdapter(Context context, boolean isShowName,
			boolean isFirstShowHisIcon) {
		mContext = context;
		mIsShowName = isShowName;
		mIsFirstHisIcon = isFirstShowHisIcon;
	}

	/**
	 * The list is stored as given, and the adapter is not notified; the caller refreshes the list
	 * view.
	 */
	public void setData(List<BaiDuData> getlist) {
		list = getlist;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		// Row views are created once and their children cached in a ViewHodler tag, so a recycled
		// row skips the findViewById calls.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.component_exiu_baidumap_item, null);
			viewHodler.textViewName = (TextView) convertView
					.findViewById(R.id.textViewname);
			viewHodler.textViewaddress = (TextView) convertView
					.findViewById(R.id.textViewaddress);
			viewHodler.addressTextView = (TextView) convertView
					.findViewById(R.id.textaddress);
			viewHodler.topLayout = (LinearLayout) convertView
					.findViewById(R.id.toplayout);
			viewHodler.middleLayout = (RelativeLayout) convertView
					.findViewById(R.id.middlelayout);
			viewHodler.rightImageView = (ImageView) convertView
					.findViewById(R.id.imageViewright);
			viewHodler.leftImageView = (ImageView) convertView
					.findViewById(R.id.iv_left_icon);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// The icon is set on every bind, because a recycled row may have shown row 0 before.
		viewHodler.leftImageView
				.setImageResource(position == 0 && mIsFirstHisIcon ? R.drawable.car_his_iocn
						: R.drawable.car_pol_icon);
		BaiDuData baiDuData = list.get(position);
		if (mIsShowName) {
			viewHodler.middleLayout.setVisibility(View.VISIBLE);
			viewHodler.addressTextView.setVisibility(View.GONE);
			if (position == mLastPosition) {
				viewHodler.rightImageView.setVisibility(View.VISIBLE);
			} else {
				viewHodler.rightImageView.setVisibility(View.GONE);
			}
			viewHodler.textViewName.setText(baiDuData.getName());
			// The address line is left blank when it equals the name, so the same text is not
			// shown twice.
			viewHodler.textViewaddress
					.setText(baiDuData.getName().equals(baiDuData.getAddress()) ? ""
							: baiDuData.getAddress());
		} else {
			viewHodler.middleLayout.setVisibility(View.GONE);
			viewHodler.addressTextView.setVisibility(View.VISIBLE);
			// Address and district are joined with three spaces into one line.
			viewHodler.addressTextView.setText(list.get(position).getAddress()
					+ "   " + list.get(position).getDistrict());
		}

		// A new listener is set on each bind, so it always holds this row's current position. In
		// name mode the check moves to the tapped row before the selection is reported.
		viewHodler.topLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsShowName) {
					changeImageVisable(position);
				}
				getSearchDateListener.selectSearchAdr(list.get(position));
			}
		});
		return convertView;

	}

	/**
	 * Moves the check image to position and redraws every visible row, even when the position has
	 * not changed.
	 */
	public void changeImageVisable(int position) {
		if (position != mLastPosition) {
			mLastPosition = position;
		}
		notifyDataSetChanged();
	}

	public interface GetSearchDateListener {
		void selectSearchAdr(BaiDuData bData);
	}

	public void setGetSearchDateListener(
			GetSearchDateListener getSearchDateListener) {
		this.getSearchDateListener = getSearchDateListener;
	}

	class ViewHodler {
		TextView textViewName;
		TextView textViewaddress;
		LinearLayout topLayout;
		ImageView rightImageView;
		RelativeLayout middleLayout;
		ImageView leftImageView;
		TextView addressTextView;

	}

}
