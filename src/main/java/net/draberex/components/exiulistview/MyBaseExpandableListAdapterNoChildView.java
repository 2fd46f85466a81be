/*
 * Uses the same reflective group and child lookup as MyBaseExpandableListAdapter, but subclasses
 * build child rows themselves by implementing getChildView, and only group rows go through a view
 * holder. Here getGroup indexes the list directly, and getChildList expects a non-null group.
 */
package net.draberex.components.exiulistview;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public abstract class MyBaseExpandableListAdapterNoChildView<E> extends BaseExpandableListAdapter {
	private  List<E> parentData;
	private String childPropertyName;
	/**
	 * @param parentData  外部用List 
	 * @param childPropertyName   子view属性名称，为了通过Class文件获取List属性 注意大小写
	 */
	public MyBaseExpandableListAdapterNoChildView(List<E> parentData, String childPropertyName){
		// A null list becomes an empty one; childPropertyName must be non-empty for the substring
		// calls.
		this.parentData = parentData==null?new ArrayList<E>():parentData;
		this.childPropertyName = childPropertyName;
	}
	
	@Override
	public int getGroupCount() {
		return parentData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<?> childList = getChildList(getGroup(groupPosition));
		// A missing getter, a failed call or a null result all count as zero children.
		return childList == null ? 0 : childList.size();
	}

	@Override
	public E getGroup(int groupPosition) {
		return  parentData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {	
		// Assumes the getter returns a list for this group.
		return getChildList(getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which fits hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyExpandableGroupViewHolder<E> holder;
		// A new group row gets its holder tagged onto the view, and a recycled row reuses the
		// holder stored in its tag.
		if(convertView == null){
			holder = getGroupViewHolder();
			convertView = holder.getView();
			convertView.setTag(holder);
		}else {
			holder = (MyExpandableGroupViewHolder<E>)convertView.getTag();
		}
		holder.setData(getGroup(groupPosition), groupPosition, isExpanded, convertView, parent);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Child rows are never selectable.
		return false;
	}

	public  abstract MyExpandableGroupViewHolder<E> getGroupViewHolder();
	
	
	private  List<?> getChildList(E grouoObj){
		List<?> childList  = null;
		// For example, cityList gives getCityList; Locale.ROOT keeps the capitalisation the same
		// in every locale.
		String methodName = "get"+childPropertyName.substring(0,1).toUpperCase(Locale.ROOT)+childPropertyName.substring(1);
		Method method;
		try {
			method = grouoObj.getClass().getMethod(methodName);
			// Unlike the other adapter, a null result is passed on as null instead of becoming an
			// empty list.
			childList = (List<?>) method.invoke(grouoObj);
		} catch (Exception e) {
			childList = null;
			e.printStackTrace();
		} 
		
		return childList;
		
	}

	@Override
	public abstract View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);
}
