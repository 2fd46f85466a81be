/*
 * Feeds a two-level expandable list from a list of parent objects. Each parent's children are read
 * by reflection through a no-argument getter whose name is built from the property name passed to
 * the constructor. Group rows and child rows are drawn by holders the subclass creates. Each
 * holder is made once for a new view, kept as that view's tag and reused when the list recycles
 * the view. Counts, groups and children are all looked up again on every call, so nothing is
 * cached between calls.
 */
package net.draberex.component.listadapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 自定义扩展的适配器，实现二级（可扩展）的列表框
 */

@SuppressLint("DefaultLocale")
abstract public class MyBaseExpandableListAdapter<E> extends BaseExpandableListAdapter {
    private List<E> parentData;//父类数据
    /**
     * Names the property whose getter returns the child list; it needs at least one character
     * because getChildList takes its first letter.
     */
    private String childPropertyName;
    //子类的成员属性名称

    public MyBaseExpandableListAdapter(List<E> data, String childName) {
        this.parentData = (data == null ? new ArrayList<>() : data);
        this.childPropertyName = childName;
    }

    @Override
    public int getGroupCount() {
        return parentData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group, a getter that cannot be found and a getter that throws all give null here,
        // which is reported as zero children.
        List data = getChildList(getGroup(groupPosition));
        return data == null ? 0 : data.size();
    }

    @Override
    public E getGroup(int groupPosition) {
        // An empty list yields null instead of throwing, while a non-empty list still throws for a
        // position out of range.
        return parentData.isEmpty() ? null : parentData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildList(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so an id is unique only together with its group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyExpandableGroupViewHolder<E> item;
        if (convertView == null) {
            item = this.getGroupViewHolder();
            convertView = item.getView();
            convertView.setTag(item);
        } else {
            item = (MyExpandableGroupViewHolder) convertView.getTag();
        }

        // The group holder is refilled on every call, including for recycled views, so it must
        // overwrite everything an earlier group set.
        item.setData(getGroup(groupPosition), groupPosition, isExpanded, convertView, parent);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyExpandableChildViewHolder item;
        if (convertView == null) {
            item = this.getChildViewHolder();
            convertView = item.getView();
            convertView.setTag(item);
        } else {
            item = (MyExpandableChildViewHolder) convertView.getTag();
        }

        // The child holder gets the child object from the reflected list together with both
        // positions and whether it is the last child.
        item.setData(getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild, convertView, parent);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    abstract public MyExpandableGroupViewHolder<E> getGroupViewHolder();

    abstract public MyExpandableChildViewHolder getChildViewHolder();

    // 通过反射调用子列表的getter，数据为空时返回null
    @SuppressWarnings("unchecked")
    private List getChildList(E data) {
        // A null group gives null, while a group whose getter returns null gives an empty list
        // further down.
        if (data == null) {
            return null;
        }

        List result = null;
        // childPropertyName must have at least one character. For example, "items" gives
        // "getItems". The first letter is upper-cased in the root locale, so the result does not
        // depend on the device language.
        String methodName = "get" + this.childPropertyName.substring(0, 1).toUpperCase(Locale.ROOT) + this.childPropertyName.substring(1);
        //结果方法的结果必须是List<Item>
        try {
            // getMethod finds only public methods, inherited ones included; any failure in lookup
            // or in the call is printed and leaves result null.
            Method method = data.getClass().getMethod(methodName);
            Object list = method.invoke(data);
            result = (list != null ? (List) list : new ArrayList());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
