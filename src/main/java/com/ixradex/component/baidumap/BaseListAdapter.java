package com.ixradex.component.baidumap;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list that can be replaced; subclasses make the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mDataList = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		mContext = context;
	}

	public void setDataList(List<T> dataList) {
		mDataList = dataList == null ? new ArrayList<T>() : dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
