/*
 * A form control that shows a title and optional icon read from XML attributes, with the selected
 * values of a select-item model listed beneath. After initView, tapping the header area opens a
 * selection view, and the done callback redraws the list from the model. refreshValueView splits
 * the model's ';'-separated selected-values string into mValueData, which the adapter reads.
 * Long-pressing a row toggles its delete button while the control is editable, and tapping delete
 * removes that entry from mValueData and from the model's select list before redrawing. initView
 * must run before setEditable, getInputValue or setInputValue, which use mOnClickLayout or mModel.
 */
package com.ixradex.component;

import net.draberex.components.IExiuSelectView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 多选控件，选中的数据以列表显示，长按数据项出现删除按钮<br>
 * 
 * 此控件的作用是输入数据
 */
public class ExiuMultiSelectCtrl extends LinearLayout implements IExiuControl<String> {

	// 控制删除按钮是否出现的
	OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int postion, long id) {

			// Returning true consumes the long press only when editable; otherwise false is
			// returned and the press is left unhandled.
			boolean b = false;
			if (mEditable) {
				Button delButton = (Button) view.findViewById(R.id.btnDelete);
				// Toggles the button: INVISIBLE becomes VISIBLE, and any other state, VISIBLE or
				// GONE, becomes INVISIBLE.
				if (delButton.getVisibility() == View.INVISIBLE) {
					delButton.setVisibility(View.VISIBLE);
				} else {
					delButton.setVisibility(View.INVISIBLE);
				}
				b = true;

			}

			return b;
		}
	};
	
	
	private View mParentView;
	private LinearLayout mValueLayout;
	private LinearLayout mOnClickLayout;
	private IExiuSelectView<IExiuSelectView.SelectItemModel> mSelectView;
	private IExiuSelectView.SelectItemModel mModel;
	private MyCustomAdapter mAdapter;
	private CustomListView mListView;
	private List<String> mValueData = new ArrayList<String>();
	private ImageView mMoreImg;

	// 用来监听是否可编辑的,如果可编辑就可以点击与长按进行删除等操作
	private boolean mEditable = true;

	// 回调,选择完成之后刷新界面
	IExiuSelectView.ISelectDone done = new IExiuSelectView.ISelectDone() {

		@Override
		public void selectDone(boolean done) {
			// Redraws whatever the done flag is, so a cancelled selection also re-reads the model.
			refreshValueView();
		}
	};

	public ExiuMultiSelectCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Styleable index 0 is read as the title text and index 1 as a drawable placed to the
		// right of the title; recycle releases the TypedArray once both are read.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.ExiuMultiSelectCtrl, 0, 0);
		String name = ta.getString(0);
		Drawable d = ta.getDrawable(1);
		ta.recycle();

		// 最原始的view
		mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiumultiselectedit_controlview,this);
		
		mMoreImg = (ImageView) mParentView.findViewById(R.id.iv_click);
		
		// 标题
		TextView titleTv = (TextView) mParentView.findViewById(R.id.skillTitle);
		titleTv.setText(name);
		titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);

		// 数据view
		mValueLayout = (LinearLayout) mParentView.findViewById(R.id.skillViewLine);
		
		// 获取自定义View
		View cusview = LayoutInflater.from(getContext()).inflate(R.layout.component_exiumultiselectedit_customitem, null);
		
		// 获取控件
		mListView = (CustomListView) cusview.findViewById(R.id.detailServiceListView);

		// 设置适配器
		mAdapter = new MyCustomAdapter();
		// The adapter reads mValueData directly, so refreshValueView only has to refill that list
		// and notify it.
		mListView.setAdapter(mAdapter);
		
		// 设置布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 添加到原来最原始的View中
		mValueLayout.addView(cusview, params);

		// 注册数据的两个事件
		mListView.setOnItemLongClickListener(onItemLongClickListener);
		// Row taps are deliberately handled as no-ops; only long press and the delete button act
		// on rows.
		mListView.setOnItemClickListener(new OnItemClickListener() {
					// 点击数据事件,不做任何事情
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
	}

	public void initView(final IExiuSelectView.SelectItemModel model) {

		mModel = model;
		mOnClickLayout = (LinearLayout) mParentView.findViewById(R.id.maintypelayout);
		mOnClickLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new select view is built on every tap from the model given to initView, with
				// done as its completion callback.
				mSelectView = ExiuSelectViewBase.buildSelectView(getContext(), model, done);
				mSelectView.refreshView(null);
			}

		});
	}

	@Override
	public void cleanInput() {
	}

	/**
	 * 指定view是否可编辑,可编辑的也就是可以点击/长按,也可以进行删除等操作
	 */
	@Override
	public void setEditable(boolean editable) {
		// Uses mOnClickLayout, which is assigned only in initView, so initView must be called
		// first.
		mEditable = editable;
		mParentView.setEnabled(editable);
		mOnClickLayout.setEnabled(editable);
		mMoreImg.setVisibility(editable ? View.VISIBLE : View.GONE);
	}

	@Override
	public String getInputValue() {
		// mModel is assigned only in initView, so this needs initView to have run.
		return mModel.getSelectedValues();
	}

	@Override
	public void setInputValue(String data) {
		mModel.setSelectedValues(data);
		refreshValueView();
	}

	private void refreshValueView() {

		String selectValues = getInputValue();
		mValueLayout.setVisibility(TextUtils.isEmpty(selectValues)? View.GONE: View.VISIBLE);
		// Clears before refilling so repeated refreshes do not pile up duplicate rows.
		mValueData.clear();
		if (TextUtils.isEmpty(selectValues)) {
			mValueLayout.setVisibility(View.GONE);
		} else {

			//过滤数据
			if (selectValues.contains(";")) {
				// For example "a;;b;" splits to [a, , b] because String.split drops trailing empty
				// strings; the empty middle entry is skipped, giving rows a and b. A value without
				// ';', such as "a", becomes one row.
				String[] arr = selectValues.split(";");
				for (int i = 0; i < arr.length; i++) {
					if (!TextUtils.isEmpty(arr[i])) {
						mValueData.add(arr[i]);
					}
				}
			} else {
				mValueData.add(selectValues);
			}
			// Only the non-empty branch notifies the adapter; when empty, the list is cleared and
			// the whole value layout is hidden instead.
			mAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Removes every select-list entry whose node's toString equals name, so duplicates are all
	 * removed; the list is changed through the iterator to avoid concurrent modification.
	 */
	private void deleteSelectChildByName(String name) {
		if (mModel.getSelectList().isEmpty()) {
			return;
		}

		Iterator<IExiuSelectView.SelectItemModel> ite = mModel.getSelectList().iterator();
		while (ite.hasNext()) {
			String s = ite.next().getNode().toString();
			if (s.equals(name)) {
				ite.remove();
			}
		}
	}

	/**
	 * 自定义数据适配器
	 */
	private class MyCustomAdapter extends CustomAdapter {

		@Override
		public int getCount() {
			// Reports zero rows if the backing list is ever null.
			return mValueData != null ? mValueData.size() : 0;
		}

		@Override
		public String getItem(int position) {

			return mValueData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.component_exiumultiselectedit_multiselect_item,
						null);
				holder.tvBusiness = (TextView) convertView
						.findViewById(R.id.tvGridBusiness);
				holder.btnDelete = (Button) convertView
						.findViewById(R.id.btnDelete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Binds a new listener on each call so a recycled row deletes the position it now
			// shows, not the one it was first created for.
			holder.btnDelete.setOnClickListener(new MyClickListener(position));
			holder.tvBusiness.setText(mValueData.get(position));
			return convertView;
		}

		private class MyClickListener implements OnClickListener {
			int item = -1;

			public MyClickListener(int item) {
				this.item = item;
			}
			// 点击删除的时候去删除子集的选择
			@Override
			public void onClick(View v) {
				// Removes by index and uses the removed text to drop the matching model entries;
				// the refresh then rebuilds mValueData from the model's selected-values string.
				String name = mValueData.remove(item);
				deleteSelectChildByName(name);

				refreshValueView();
			}
		}

		private class ViewHolder {
			TextView tvBusiness;
			Button btnDelete;
		}
	}

	private IValiator validator;

	@Override
	public void setValiator(IValiator v) {
		this.validator = v;
	}

	@Override
	public String validateCtrlInput() {
		// Returns the validator's message when there is one, and null when no validator is set or
		// it reports nothing.
		return validator != null && validator.validateInput() != null ? validator.validateInput() : null;
	}
}
