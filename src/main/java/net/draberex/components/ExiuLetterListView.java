/*
 * Letter-indexed selection list shown inside the display dialog of m_ItemModel. initView runs
 * dataTreatment to flatten m_ItemModel's children into mModelList, with a header row ahead of each
 * letter's group, and to gather children flagged hot into mHotlist; only after that are the
 * adapters attached. A side column of letters scrolls the main list to a group. The hot grid and
 * the main list both route taps through doHotOrListItemClick, and both adapters read selection
 * state from m_ItemModel, so notifyData redraws the check marks after any change.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ExiuLetterListView extends ExiuSelectViewBase implements AdapterView.OnItemClickListener {
	
	/**
	 * Row types for MyListAdapter: a letter header or a selectable item.
	 */
	private final static int TYPE_LETTER = 1;
	private final static int TYPE_CONTENT = 2;
	/**
	 * This order fixes both the group order in mModelList and the rows of the side column; "#"
	 * collects children whose getFirstLetter returns "#".
	 */
	private static String[] LETTER = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private MyHotAdapter mHotAdatper;
	private MyListAdapter mListAdapter;

	private ListView mListView;
	private TextView mtextView;

	private List<SelectItemModel> mModelList = new ArrayList<IExiuSelectView.SelectItemModel>();
	private List<SelectItemModel> mHotlist = new ArrayList<IExiuSelectView.SelectItemModel>();
	/**
	 * Indexes in mModelList of the header rows, for example [0, 2] for A-header, Audi, B-header,
	 * BMW.
	 */
	private List<Integer> mLetterPositions = new ArrayList<Integer>();

	public ExiuLetterListView(Context context) {
		super(context);
	}

	/**
	 * Letters that have at least one child; every other letter keeps a side-column row with hidden
	 * text.
	 */
	private List<String> mHitLetters = new ArrayList<String>();
	/**
	 * Created on the constructing thread, so the hide callbacks run on that thread's looper.
	 */
	private Handler mHideHandler = new Handler();

	@Override
	public void initView(SelectItemModel selectItemModel) {
		m_ItemModel = selectItemModel;
		m_ItemModel.getDisplayDialog().setContentSelectView(this, m_ItemModel);
		// Must run before addHotView and the adapters, which read mHotlist and mModelList.
		dataTreatment();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View parentView = inflater.inflate(R.layout.component_exiuletter_ex_view_letter_list, this);
		mListView = (ListView) parentView.findViewById(R.id.viewVLetterList);
		// addHeaderView is called before setAdapter, the order ListView requires on older Android
		// releases.
		addHotView();
		mListAdapter = new MyListAdapter();
		mListView.setAdapter(mListAdapter);
		ListView mLetterList = (ListView) parentView.findViewById(R.id.viewVLetterScroller);
		mLetterList.setAdapter(new MyLetterAdapter());
		mLetterList.setOnItemClickListener(this);
		mtextView = (TextView) parentView.findViewById(R.id.txSelectIndex);
	}

	private void addHotView() {
		// With no hot children there is no header, so getHeaderViewsCount stays 0 for the scroll
		// offset.
		if (mHotlist.size() > 0) {
			View headerView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuletter_ex_view_item_car_brand_hov, null);
			mListView.addHeaderView(headerView);
			CustomListView hotListView = (CustomListView) headerView.findViewById(R.id.lytHotBrands);
			hotListView.setDividerHeight(15);
			hotListView.setDividerWidth(15);
			mHotAdatper = new MyHotAdapter();
			hotListView.setAdapter(mHotAdatper);
			hotListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
					SelectItemModel selectNode = mHotlist.get(position);
					doHotOrListItemClick(selectNode);
				}
			});

			hotListView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
	}

	private int dp2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 40 dp at density 1.5 gives 60.5, which is truncated to 60.
		return (int) (dpValue * scale + 0.5f);
	}

	private void doHotOrListItemClick(SelectItemModel selectNode) {
		// An item with its own child list opens a nested view and is remembered for highlighting;
		// it is never added to the selection itself.
		if (selectNode.getChildList() != null) {
			selectNode.setParentModel(m_ItemModel);
			selectNode.setSelectView(ExiuLetterListView.this);
			createView(selectNode);
			mClickItemModel = selectNode;
		} else {
			if (m_ItemModel.isMulti()) {
				// Multi-select toggles the item and keeps the dialog open.
				if (m_ItemModel.isNodeSelected(selectNode)) {
					m_ItemModel.removeSelectNode(selectNode);
				} else {
					m_ItemModel.addSelectNode(selectNode);
				}
			} else {
				// 先判断选择条目里是否已包含该选择节点
				if (!m_ItemModel.isNodeSelected(selectNode)) {
					m_ItemModel.clearSelectList();
					m_ItemModel.addSelectNode(selectNode);
				}
				// Single select closes the dialog even when the tapped item was already selected;
				// the selection then stays unchanged.
				dismissDialog(true);
			}
		}
		// Both adapters redraw, so the check marks and the highlighted row follow the new state.
		notifyData();
	}

	private SelectItemModel mClickItemModel;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes LETTER directly, because MyLetterAdapter keeps one row per letter,
		// hidden or not.
		int postion = 0;
		boolean hit = false;
		for (int i = 0; i < mModelList.size(); i++) {
			// Matches by exact string, so the first hit is the letter's header row, which
			// dataTreatment placed ahead of that letter's items.
			if (LETTER[position].equals(mModelList.get(i).getNode().toString())) {
				postion = i;
				hit = true;
				break;
			}
		}

		if (hit) {
			mtextView.setText(LETTER[position]);
			mtextView.setVisibility(View.VISIBLE);
			// Clears any pending hide, so repeated taps keep the bubble up for a full 2000 ms
			// after the last one.
			mHideHandler.removeCallbacksAndMessages(null);
			mHideHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mtextView.setVisibility(View.GONE);
				}
			}, 2000);
			// Offsets past the hot header: tapping B with a hot grid and groups [A, Audi, B, ...]
			// selects 2 + 1 = 3.
			mListView.setSelection(postion + mListView.getHeaderViewsCount());
		}
	}

	/**
	 * 数据处理
	 */
	private void dataTreatment() {

		// Hot items also stay in their letter group, so they appear both in the grid and in the
		// list.
		for (SelectItemModel temp : m_ItemModel.getChildList()) {
			if (temp.isHot()) {
				mHotlist.add(temp);
			}
		}

		mModelList.clear();
		mLetterPositions.clear();
		// The outer loop over letters keeps the groups in LETTER order, and children keep their
		// original order inside a group; a child whose first letter is not in LETTER appears in no
		// group. Example: Audi, BMW, Benz give [A, Audi, B, BMW, Benz].
		for (int i = 0; i < LETTER.length; i++) {
			boolean isAdd = false;
			for (int j = 0; j < m_ItemModel.getChildList().size(); j++) {
				if (LETTER[i].equalsIgnoreCase(m_ItemModel.getChildList().get(j).getFirstLetter())) {
					if (!isAdd) {
						// Header rows are bare models that hold only the letter as their node.
						SelectItemModel temp = new SelectItemModel();
						temp.setNode(LETTER[i]);
						isAdd = true;
						mLetterPositions.add(mModelList.size());
						mModelList.add(temp);
						mHitLetters.add(LETTER[i]);
					}
					mModelList.add(m_ItemModel.getChildList().get(j));
				}
			}
		}
	}

	private void notifyData() {
		if (mHotAdatper != null)
			mHotAdatper.notifyDataSetChanged();
		if (mListAdapter != null)
			mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshView(SelectItemModel selectItemModel) {
		// Only a null argument redraws; any non-null model is ignored here.
		if (selectItemModel == null)
			notifyData();
	}

	private class MyLetterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return LETTER.length;
		}

		@Override
		public Object getItem(int position) {
			return LETTER[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is built on each call; a letter with no children keeps its padded row, so
			// positions stay aligned with LETTER.
			LinearLayout layout = new LinearLayout(getContext());
			TextView textView = new TextView(getContext());
			layout.addView(textView);
			layout.setPadding(3, 3, 3, 3);
			textView.setText(LETTER[position]);

			if (mHitLetters.contains(LETTER[position])) {
				textView.setVisibility(View.VISIBLE);
			} else
				textView.setVisibility(View.GONE);

			return layout;
		}
	}

	private class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return mModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// A row added as a letter's header row, whose node text equals that LETTER entry
			// ignoring case, is drawn as a header.
			boolean isSplit = false;
			for (int i = 0; i < LETTER.length; i++) {
				if (mLetterPositions.contains(position)
						&& mModelList.get(position).getNode().toString().equalsIgnoreCase(LETTER[i])) {
					isSplit = true;
					break;
				}
			}

			return isSplit ? TYPE_LETTER : TYPE_CONTENT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);

			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			if (type == TYPE_LETTER) {
				layout.setBackgroundColor(Color.parseColor("#CCCCCC"));
				TextView textView = new TextView(getContext());
				textView.setPadding(20, 10, 0, 10);
				textView.setText(mModelList.get(position).getNode().toString());
				layout.addView(textView);
			}
			if (type == TYPE_CONTENT) {
				// Item rows are 40 dp tall; header rows keep the default height.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
				layout.setLayoutParams(layoutParams);

				// An icon is added only when the item has a show-icon listener; showIcon then
				// fills the ImageView.
				if (mModelList.get(position).getShowIconListener() != null) {
					ImageView imageView = new ImageView(getContext());
					layout.addView(imageView, dp2px(40), dp2px(40));
					mModelList.get(position).showIcon(imageView);
				}

				TextView textView = new TextView(getContext());
				textView.setPadding(20, 10, 0, 10);
				textView.setText(mModelList.get(position).getNode().toString());
				layout.addView(textView);

				ImageView check = new ImageView(getContext());
				check.setBackgroundResource(R.drawable.component_exiuletter_ex_check_item);
				layout.addView(check);
				// INVISIBLE rather than GONE keeps the space of the check, so unselected rows lay
				// out the same as selected ones.
				if (m_ItemModel.isNodeSelected(mModelList.get(position))) {// 显示选择结果
					check.setVisibility(View.VISIBLE);
				} else {// 不显示
					check.setVisibility(View.INVISIBLE);
				}

				// Identity comparison: only the exact model last opened as a nested list is
				// shaded.
				if (mClickItemModel != null && mClickItemModel == mModelList.get(position)) {
					layout.setBackgroundColor(Color.parseColor("#DCDCDC"));
				} else {
					layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}

				// Taps are handled on the row itself rather than through the ListView's item
				// click.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SelectItemModel selectNode = mModelList.get(position);
						doHotOrListItemClick(selectNode);
					}
				});

			}

			return layout;
		}
	}

	private class MyHotAdapter extends CustomAdapter {

		public class ViewHolder {
			TextView text = null;
			ImageView check = null;
		}

		@Override
		public int getCount() {
			return mHotlist.size();
		}

		@Override
		public String getItem(int position) {
			return mHotlist.get(position).getNode().toString();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through a ViewHolder stored as the view tag, unlike in the other
			// two adapters.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.component_exiuletter_ex_view_item_car_brand_hov_sub_multi, null);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = mHotlist.get(position).getNode().toString();
			holder.text.setText(name);

			// Selection is shown through the check view's selected state rather than its
			// visibility.
			if (m_ItemModel.isNodeSelected(mHotlist.get(position))) {// 显示选择结果
				holder.check.setSelected(true);
			} else {// 不显示
				holder.check.setSelected(false);
			}

			return convertView;
		}
	}
}
