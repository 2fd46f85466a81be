/*
 * Abstract expandable-list adapter over a caller-supplied list of group objects, where each
 * group's children are read by reflection from a getter named after childPropertyName. Group and
 * child counts and items are all resolved through getGroup and getChildList on every call, so
 * nothing is cached between calls. Group rows are built by a subclass-supplied view holder that is
 * stored in the row's tag and reused when Android recycles the row. Child rows are left to the
 * subclass, ids are plain positions, and hasStableIds reports false.
 */
package com.ixradex.component.exiulistview;

import net.draberex.components.exiulistview.MyExpandableGroupViewHolder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public abstract class MyBaseExpandableListAdapterNoChildView<E> extends BaseExpandableListAdapter{
    /**
     * Held by reference, so the counts and groups always reflect the caller's list as it is at
     * each call.
     */
    private List<E> parentData;

    /**
     * childPropertyName must name a public no-argument getter on each group object that returns a
     * List; otherwise that group reports zero children.
     */
    public MyBaseExpandableListAdapterNoChildView(List<E> parentData,String childPropertyName) {
        super();
        this.parentData = parentData;
        this.childPropertyName = childPropertyName;

    }

    private String childPropertyName;

    @Override
    public int getGroupCount() {
        return parentData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	 // A missing getter or a null return both show as zero children.
    	 List<?> childList = getChildList(getGroup(groupPosition));
    	 return childList == null ? 0 : childList.size();
    }

    @Override
    public E getGroup(int groupPosition) {
        return parentData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	 return getChildList(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when items move, which matches hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

	/**
	 * Called only when no recycled view is available; each call must return a fresh holder with
	 * its own view.
	 */
	public abstract MyExpandableGroupViewHolder<E> getGroupViewHolder();
    
    
    @Override
    @SuppressWarnings("unchecked")
	public View getGroupView(int groupPosition, boolean isExpanded,
	    				View convertView, ViewGroup parent) 
    {
        MyExpandableGroupViewHolder<E> viewHolder = null;
        if(convertView == null) {
        	viewHolder = getGroupViewHolder();
            convertView = viewHolder.getView();
            // The holder travels with the view so a recycled convertView can be rebound without
            // rebuilding it.
            convertView.setTag(viewHolder);
        }else {
            // Assumes every recycled view came from this method and carries its holder in the tag.
            viewHolder = (MyExpandableGroupViewHolder<E>) convertView.getTag();
        }
        E data = getGroup(groupPosition);
        // Called for both new and recycled rows, so setData must reset every part of the view it
        // uses.
        viewHolder.setData(data, groupPosition, isExpanded, convertView, parent);
        return convertView;
    }

    @Override
    public abstract View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent);


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
    
    /**
     * 通过反射调用 childPropertyName 对应的 getter 取得子列表。
     */
    @SuppressWarnings("unchecked")
	private List<?> getChildList(E group) {
    	// Stays null when lookup or invocation fails; the error is printed and not rethrown.
    	List<?> childDatas = null;
    	 // Builds a bean getter name, e.g. "children" becomes "getChildren". childPropertyName
    	 // must be non-empty, or substring throws. The first letter is upper-cased in the root locale,
    	 // so the name does not depend on the device language.
    	 String getterMethonName = "get" + childPropertyName.substring(0, 1).toUpperCase(Locale.ROOT)
    	            + childPropertyName.substring(1);
    	    try {

    	        // getMethod finds public methods only, including inherited ones, and here only
    	        // with no parameters.
    	        Method method = group.getClass().getMethod(getterMethonName);
    	        // A getter returning something other than a List throws ClassCastException, which
    	        // the catch below also absorbs.
    	        childDatas = (List<?>) method.invoke(group);
    	    } catch (Exception e) {
    	        e.printStackTrace();
    	    }
		return childDatas;
	}

}
