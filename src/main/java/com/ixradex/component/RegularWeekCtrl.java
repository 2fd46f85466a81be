/*
 * A grid of seven weekday toggles whose value is a List<Boolean> in grid order, from 日 at index 0
 * to 六 at index 6. The adapter's constructor fills the shared mList. A tap flips one entry and
 * redraws the grid, and the value methods read or write the same entries by position. While the
 * control is not editable, the adapter reports every item as disabled, so taps have no effect.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class RegularWeekCtrl extends LinearLayout implements
		IExiuControl<List<Boolean>>{
	
	private GridView mGridView;
	private View view;
	private GridAdapter adapter;
	/**
	 * Filled with seven entries when the GridAdapter is created in initView. Grid positions and
	 * value indexes both point into this list.
	 */
	private List<WeekBean> mList = new ArrayList<WeekBean>();
	private Context context;
	private boolean enable = true;
	private IValiator validator;
	
	public RegularWeekCtrl(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	
	public RegularWeekCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView(){
		view = LayoutInflater.from(context).inflate(R.layout.component_regular_week, null);
		mGridView = (GridView)view.findViewById(R.id.grid);
		adapter = new GridAdapter();
		mGridView.setAdapter(adapter);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Flips the tapped day and redraws the grid so its selected state and text colour change.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WeekBean weekBean = mList.get(position);
				weekBean.setSelected(!weekBean.isSelected);
				adapter.notifyDataSetChanged();
			}
		});
		addView(view, params);
	}
	
	/**
	 * Returns one Boolean per entry, in list order. Monday and Wednesday selected give [false,
	 * true, false, true, false, false, false].
	 */
	private List<Boolean> getSelectedList(List<WeekBean> list){
		List<Boolean> results = new ArrayList<Boolean>();
		for(int i=0; i<list.size(); i++){
			if(list.get(i).isSelected()){
				results.add(true);
			}else{
				results.add(false);
			}
		}
		return results;
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#getInputValue()
	 */
	@Override
	public List<Boolean> getInputValue() {
		return getSelectedList(mList);
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setInputValue(java.lang.Object)
	 */
	@Override
	public void setInputValue(List<Boolean> values) {
		// A null list is ignored. True entries select their day, but false entries never clear
		// one, so call cleanInput first to replace the selection. More than seven entries throws
		// IndexOutOfBoundsException, and a null element throws when it is unboxed.
		if(values != null){
			for(int i=0; i<values.size(); i++){
				if(values.get(i)){
					mList.get(i).setSelected(true);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#cleanInput()
	 */
	@Override
	public void cleanInput() {
		for(WeekBean bean : mList){
			bean.setSelected(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setEditable(boolean)
	 */
	@Override
	public void setEditable(boolean editable) {
		// The redraw makes the grid ask isEnabled again.
		enable = editable;
		adapter.notifyDataSetChanged();
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setValiator(net.draberex.components.validator.IValiator)
	 */
	@Override
	public void setValiator(IValiator valiator) {
		this.validator = valiator;
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#validateCtrlInput()
	 */
	@Override
	public String validateCtrlInput() {
		if(validator != null){
			return validator.validateInput();
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setOnEditFinishListener(net.draberex.components.ExiuEditView.OnEditFinishListener)
	 */
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}
	
	/**
	 * Its constructor adds the seven days to the outer mList, so each new adapter would add seven
	 * more entries.
	 */
	private class GridAdapter extends BaseAdapter{
		public GridAdapter(){
			initWeekData();
		}
		
		private void initWeekData(){
			mList.add(new WeekBean("日", false));
			mList.add(new WeekBean("一", false));
			mList.add(new WeekBean("二", false));
			mList.add(new WeekBean("三", false));
			mList.add(new WeekBean("四", false));
			mList.add(new WeekBean("五", false));
			mList.add(new WeekBean("六", false));
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Every position gets the same answer. AdapterView does not deliver item clicks for
		 * disabled items, so taps do nothing while enable is false.
		 */
		public boolean isEnabled(int position) {
			return enable;
		};
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.component_regular_week_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.week_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			WeekBean bean = mList.get(position);
			holder.textView.setText(bean.text);
			// The selected state picks the item's state-based background. The text colour is set
			// directly, white when selected and black when not.
			holder.textView.setSelected(bean.isSelected);
			if(bean.isSelected()){
				holder.textView.setTextColor(getResources().getColor(android.R.color.white));
			}else{
				holder.textView.setTextColor(getResources().getColor(android.R.color.black));
			}
			return convertView;
		}
		class ViewHolder{
			TextView textView;
		}
		
	}
	
	/**
	 * One weekday: its label and whether it is selected.
	 */
	private class WeekBean{
		private String text;
		private boolean isSelected;
		public WeekBean(String text, boolean isSelected){
			this.text = text;
			this.isSelected = isSelected;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public boolean isSelected() {
			return isSelected;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		
		
	}
}
