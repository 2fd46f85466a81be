/*
 * Backs an Android list with a List and hands the drawing of each row to a MyViewHolder that the
 * subclass creates. getView makes a holder only when the list has no view to recycle and stores it
 * as that view's tag. When the view is recycled, the holder is read back from the tag, so each row
 * view keeps one holder for its whole life.
 */
package net.draberex.component.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 万能Adapter
 */
public abstract class MyBaseAdapter<E> extends BaseAdapter {

    /**
     * Never null. refreshData stores the list it is given as is, and null as an empty list.
     */
    protected List<E> data;

    @SuppressWarnings("unchecked")
    public MyBaseAdapter(List<E> data) {
        // The raw ArrayList is why the unchecked warning is suppressed.
        this.data = (data == null ? new ArrayList() : data);
    }

    /**
     * Inserts at index 0, which shifts every existing row down by one, then asks the list to
     * redraw.
     */
    public void addFirst(E data) {
        this.data.add(0, data);
        notifyDataSetChanged();
    }

    public void refreshData(List<E> data) {
        this.data = (data == null ? new ArrayList<E>() : data);
        notifyDataSetChanged();
    }

    //返回LayoutItem的实例
    abstract public MyViewHolder<E> getMyViewHolder();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public E getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so every row's id shifts after addFirst.
        return i;
    }

    /**
     * 必须使用 item.getView()来进行转型为当前定义好的Item实例，不能直接使用系统所给的convertView
     * 这里用到了convertView的另一个特性，可以使用convertView来保存view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder item;
        if (convertView == null) {
            item = getMyViewHolder();
            convertView = item.getView();
            convertView.setTag(item);
        } else {
            item = (MyViewHolder) convertView.getTag();
        }

        item.setData(data.get(position), position, convertView, parent);
        return convertView;
    }


}
