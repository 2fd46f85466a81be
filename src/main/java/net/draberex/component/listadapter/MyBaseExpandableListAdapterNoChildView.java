/*
 * Works like the reflection-driven two-level adapter, but the subclass builds the whole child view
 * itself through the abstract getChildView. Only group rows go through a holder, which is created
 * once per new view and kept in the view's tag. Children are read on every call by invoking a
 * getter named after the property passed to the constructor.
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
 *
 * @param <E>
 */

@SuppressLint("DefaultLocale")
abstract public class MyBaseExpandableListAdapterNoChildView<E> extends BaseExpandableListAdapter {
    private List<E> parentData;//父类数据
    /**
     * Names the property whose getter returns the children; it must hold at least one character,
     * since its first letter is upper-cased.
     */
    private String childPropertyName;
    //子类的成员属性名称

    public MyBaseExpandableListAdapterNoChildView(List<E> data, String childName) {
        this.parentData = (data == null ? new ArrayList<>() : data);
        this.childPropertyName = childName;
    }

    @Override
    public int getGroupCount() {
        return this.parentData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing getter or a null list counts as 0 children.
        List<?> data = getChildList(getGroup(groupPosition));
        return data == null ? 0 : data.size();
    }

    @Override
    public E getGroup(int groupPosition) {
        // There is no empty-list guard, so any position out of range throws here.
        return this.parentData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The getter is reflected and invoked again on every call, so a change to a parent's list
        // shows up at once.
        return getChildList(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group and are unique only together with the group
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
            item = (MyExpandableGroupViewHolder<E>) convertView.getTag();
        }

        item.setData(getGroup(groupPosition), groupPosition, isExpanded, convertView, parent);
        return convertView;
    }

    @Override
    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    abstract public MyExpandableGroupViewHolder<E> getGroupViewHolder();

    private List<?> getChildList(E data) {
        // For example, "children" becomes "getChildren". Upper-casing in Locale.ROOT keeps the
        // name the same whatever the device language.
        String methodName = "get" + this.childPropertyName.substring(0, 1).toUpperCase(Locale.ROOT) + this.childPropertyName.substring(1);
        //结果方法的结果必须是List<Item>
        try {
            Method method = data.getClass().getMethod(methodName);
            // A getter whose result is not a List fails the cast; that exception is caught and
            // printed like a missing getter, and null is returned.
            return (List<?>) method.invoke(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
