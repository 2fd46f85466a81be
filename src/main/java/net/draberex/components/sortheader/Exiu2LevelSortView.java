/*
 * Shows a two-level picker for one sort menu item: the left list holds the item's children, and
 * the right list holds the children of the left row last tapped. Tapping a left row records its
 * position, swaps the right list's data and refreshes both lists so the highlight moves. Tapping a
 * right row makes that child the only selection of its parent, stores "parent,child" as the menu
 * item's value, and closes the popup through the item's sort header button. initView must run
 * first, because it creates the adapters.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;

import java.util.List;

import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.ExiuListSortHeader.MenuItem;

public class Exiu2LevelSortView extends ExiuSortViewBase implements ExiuListSortHeader.IDisplayView {

	/**
	 * Index of the highlighted left row. It starts at 0 to match the right list built in initView.
	 */
	private int mClickLv1Position;

	private MyListViewAdapter mLv1Adapter;
	private MyListViewAdapter mLv2Adapter;

	public Exiu2LevelSortView(Context context) {
		super(context);
	}

	@Override
	public void initView(MenuItem item) {
		super.initView(item);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiusortview_2level, this);
		
		ListView mLv1ListView = (ListView) view.findViewById(R.id.listview_one);
		ListView mLv2ListView = (ListView) view.findViewById(R.id.listview_two);
		mLv1Adapter = new MyListViewAdapter(1);
		mLv2Adapter = new MyListViewAdapter(2);
		
		mLv1Adapter.setDataList(item.getChildList());
		// The right list shows the children of the first left row, matching mClickLv1Position 0.
		// The item must have at least one child for this.
		mLv2Adapter.setDataList(item.getChildList().get(0).getChildList());
		
		mLv1ListView.setAdapter(mLv1Adapter);
		mLv2ListView.setAdapter(mLv2Adapter);

		mLv1ListView.setOnItemClickListener(onLv1ClickListener);
		mLv2ListView.setOnItemClickListener(onLv2ClickListener);
	}

	@Override
	public void refreshView() {
		if (mLv1Adapter != null)
			mLv1Adapter.notifyDataSetChanged();
		if (mLv2Adapter != null) {
			mLv2Adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Serves both lists. Level 1 rows get the highlight, plus a check when mMenuItem has them
	 * selected; level 2 rows get a check when their parent has them selected.
	 */
	private class MyListViewAdapter extends BaseAdapter {
		private List<MenuItem> dataList;
		private int level;

		public MyListViewAdapter(int level) {
			this.level = level;
		}

		public List<MenuItem> getDataList() {
			return dataList;
		}

		public void setDataList(List<MenuItem> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Assumes setDataList was called with a non-null list before the adapter was attached.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectlistview_selectskill_listitem, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.lay_nameView_brand);
				holder.itemName = (TextView) convertView.findViewById(R.id.txSkillName);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.itemName.setText(dataList.get(position).getNode().toString());

			if (level == 1) {
				if (mClickLv1Position == position) {
				}

				// The tapped left row gets the whiteSmoke background and every other row gets
				// white, so a recycled row never keeps an old highlight.
				if (mClickLv1Position == position) {
					holder.layout.setBackgroundColor(getResources().getColor(R.color.whiteSmoke));
				} else {
					holder.layout.setBackgroundColor(getResources().getColor(R.color.white));
				}

				// 判断一级是否有被选中的状态
				if (mMenuItem.isNodeSelected(dataList.get(position))) {
					holder.check.setVisibility(View.VISIBLE);
				} else {
					holder.check.setVisibility(View.GONE);
				}
			} else if (level == 2) {
				// A child's selection is kept in its parent item, the same place
				// onLv2ClickListener writes it.
				if (dataList.get(position).getParentItem().isNodeSelected(dataList.get(position))) {
					holder.check.setVisibility(View.VISIBLE);
				} else {
					holder.check.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}

	private class ViewHolder {
		LinearLayout layout;
		TextView itemName;
		ImageView check;
	}

	OnItemClickListener onLv2ClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MenuItem item = mLv2Adapter.getDataList().get(position);

			// 清除原有的选择
			item.getParentItem().clearSelectList();
			// 选择新的值
			item.getParentItem().addSelectNode(item);
			// Joins the parent's and the child's values with a comma; for example, 3 and 7 give
			// "3,7".
			mMenuItem.setValue(item.getParentItem().getValue() + "," + item.getValue());

			mMenuItem.getSortHeaderBt().dissmissPopWindow(true);
		}

	};

	OnItemClickListener onLv1ClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mClickLv1Position = position;
			MenuItem item = mLv1Adapter.getDataList().get(position);
			// setDataList already notifies the right adapter. refreshView also redraws the left
			// list so the newly tapped row is highlighted.
			mLv2Adapter.setDataList(item.getChildList());

			// 刷新整个view
			refreshView();
		}
	};

}
