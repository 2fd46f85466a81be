/*
 * A list adapter base that holds the caller's list and binds rows through view holders that
 * subclasses create.
 */
package net.draberex.components.exiulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<E> extends BaseAdapter {
	
	protected  List<E> data;


	public MyBaseAdapter(List<E> data) {
		// A null list becomes an empty one; a given list is kept by reference, so addFirst changes
		// the caller's list.
		this.data = data==null?new ArrayList<E>():data;
	}
    
	public void addFirst(E data){
		this.data.add(0,data);
		this.notifyDataSetChanged();
	}
	
	public void refreshData(List<E> data) {
		this.data = data==null?new ArrayList<E>():data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public E getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder<E> holder;
		// A new row gets a holder tagged onto its view; a recycled row reuses the holder stored in
		// its tag.
		if(convertView == null){
			holder = getMyViewHolder();
			convertView = holder.getView();
			convertView.setTag(holder);
		}else {
			holder = (MyViewHolder<E>) convertView.getTag();
		}
		holder.setData(data.get(position), position, convertView, parent);
		return convertView;
	}

	/**
	 * 重写该方法返回一个MyViewHolder实例
	 * @return
	 */
	public abstract MyViewHolder<E> getMyViewHolder();

}
