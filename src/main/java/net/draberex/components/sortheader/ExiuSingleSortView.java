/*
 * Shows a single list of a sort menu item's children, with a check beside each child that
 * mMenuItem reports as selected. Tapping a row makes that child the only selection, copies its
 * value to the menu item, redraws the checks and closes the popup through the item's sort header
 * button. initView creates the adapter, so refreshView needs it to have run first.
 */
package net.draberex.components.sortheader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;

import java.util.List;

import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.ExiuListSortHeader.MenuItem;

/**
 * 单级排序View
 */
public class ExiuSingleSortView extends ExiuSortViewBase implements ExiuListSortHeader.IDisplayView {

	private MyListAdapter mAdapter;

	public ExiuSingleSortView(Context context) {
		super(context);
	}

	@Override
	public void initView(MenuItem item) {
		super.initView(item);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiusortview_single, this);
		ListView listview = (ListView) view.findViewById(R.id.listView);
		mAdapter = new MyListAdapter();
		mAdapter.setDataList(item.getChildList());
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(onItemClickListener);
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize(0, spec) gives the spec's size for AT_MOST and EXACTLY and 0 for
		// UNSPECIFIED. The super call below then measures the children and sets the final
		// dimension.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class MyListAdapter extends BaseAdapter {

		private List<MenuItem> dataList;

		public List<MenuItem> getDataList() {
			return dataList;
		}

		public void setDataList(List<MenuItem> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reports no rows until setDataList is called with a list.
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public String getItem(int position) {
			// Returns the row's label text rather than the MenuItem, so the click listener reads
			// the MenuItem from getDataList instead.
			return dataList.get(position).getNode().toString();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectlistview_selectskill_listitem,
						null);
				holder.itemName = (TextView) convertView.findViewById(R.id.txSkillName);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				holder.nextview = (ImageView) convertView.findViewById(R.id.nextView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (dataList != null && dataList.size() > 0) {
				holder.itemName.setText(dataList.get(position).getNode().toString());
				if (mMenuItem.isNodeSelected(dataList.get(position))) {
					holder.check.setVisibility(View.VISIBLE);
				} else {
					holder.check.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView itemName;
			ImageView check;
			ImageView nextview;
		}
	}


	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MenuItem item = mAdapter.getDataList().get(position);
			
			//清除原有的选择
			mMenuItem.clearSelectList();
			
			//选择新的值
			mMenuItem.addSelectNode(item);
			// The menu item's value becomes the child's value alone, unlike the "parent,child"
			// form used by the two-level view.
			mMenuItem.setValue(item.getValue());
			
			//刷新listview的选择
			mAdapter.notifyDataSetChanged();
			
			mMenuItem.getSortHeaderBt().dissmissPopWindow(true);
			
		}
		
	};

	@Override
	public void refreshView() {
		// Throws if called before initView, because mAdapter is created there.
		mAdapter.notifyDataSetChanged();

	}
	
	

}
