/*
 * Shows a chain of selection dialogs and keeps the picked values as strings in result, which is
 * also the control's value. showListViewDialog builds one of three dialog layouts from a
 * SelectViewListener. In the plain list, a row whose name TextView carries another listener in its
 * tag opens a nested dialog; any other row closes the dialog and passes its data to dealValue.
 * Brand, line and sub-line picks are stored as comma-joined paths through add, remove, addOne,
 * addExtra and setPickState, and are read back with getPickState, isPicked and contains.
 * getInputValue joins result with semicolons and setInputValue splits it back.
 */
package com.ixradex.sdk.selectview;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.table.AcrStoreType;
import com.ixradex.database.table.CarCode;
import com.ixradex.sdk.LetterListView;
import com.ixradex.sdk.util.DialogUtil;
import com.ixradex.sdk.util.TextViewDrawableUtil;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.validator.IValiator;

public class SelectView extends TextView implements IExiuControl<String> {

	/**
	 * Return codes of getPickState and the pickState argument of setPickState.
	 */
	protected final static int AllPick = 0x0C;// 全选
	protected final static int HalfPick = 0x0B;// 选中部分
	protected final static int NonePick = 0x0A;// 未选中

	/**
	 * Values of SelectViewListener.getType; showListViewDialog picks its layout by them and builds
	 * nothing for any other value.
	 */
	protected final static int ListViewType = 0x01; // 普通的
	protected final static int LetterListViewType = 0x02; // 字母栏的
	protected final static int GridViewType = 0x03;// 表格类型的

	/**
	 * Set only by the plain list branch of showListViewDialog; the letter and grid dialogs dismiss
	 * it from their confirm button so the whole chain closes.
	 */
	private Dialog dialog; 
	/**
	 * Each entry is a comma-joined path such as "Brand,Line" or "Brand,Line,Sub"; a two-level
	 * entry stands for every child of that line.
	 */
	protected List<String> result = new ArrayList<String>();// 控件value的值
	protected LayoutInflater inflater;

	/**
	 * Describes one dialog level; getName may put another SelectViewListener into the name
	 * TextView's tag to give the row a next level.
	 */
	protected interface SelectViewListener<W> {
		/** 获取名字 **/
		CharSequence getName(W data, int position, TextView name);

		/** 是否被选中 **/
		boolean isSelected(W data, int position);

		/** 处理点击条目后的取值 **/
		void dealValue(W data, int position);

		/** 获取类型.. **/
		int getType();

		/** 当当前的条目显示在dialog里 的时候的适配器 **/
		ListAdapter getAdapter(ListView sonListView);

		/** 当前dialog的标题 **/
		String getTitle();

		List<W> getDatas();

		List<LetterListView.LetterData> getLetterDatas();

	}

	/** 设置选中效果 **/
	protected void setPickState(String info, int pickState) {
		// Drops every entry that contains info anywhere in it, so the whole-line entry and its
		// children all go; i steps back after each removal so the shifted next entry is not
		// skipped; only AllPick then adds info back.
		for (int i = 0; i < result.size(); i++) {
			String s = result.get(i);
			if (s.contains(info)) {
				result.remove(i);
				i--;
			}
		}
		if (pickState == AllPick) {
			result.add(info);
		}
	}

	/** 获取选中的状态 **/
	protected int getPickState(String info, int totalNum) {
		// An exact entry means the whole line is picked. Otherwise entries under info are
		// counted: with totalNum 3, entries "B,L,x" and "B,L,y" give 2, so HalfPick.
		int result = AllPick;
		int count = 0;
		for (String s : this.result) {
			if (s.equals(info)) {
				return result;
			}
			if (s.startsWith(info + ",")) {
				count++;
			}
		}
		if (count == 0) {
			result = NonePick;
		} else if (count != totalNum) {
			result = HalfPick;
		}
		return result;
	}

	/**** 增加 ****/
	/** 二级 **/
	protected void add(AcrStoreType carBrand, CarCode carLine,
			CarCode carLines2) {
		// Adds the child, then collapses: for a line with children x and y, picking x gives count
		// 1 and HalfPick; picking y gives 2 and AllPick, so every "B,L,..." entry and any "B,L"
		// are replaced by one "B,L".
		result.add(carBrand.getName() + "," + carLine.getName() + ","
				+ carLines2.getName());
		int pickState = getPickState(
				carBrand.getName() + "," + carLine.getName(),
				carLine.getChildren().size());
		if (pickState == AllPick) {
			// 如果是全选中的,删除该系列所有选中的 ,添加选中 系列
			for (int i = 0; i < result.size(); i++) {
				String s = result.get(i);
				if (s.startsWith(carBrand.getName() + "," + carLine.getName() + ",")
						|| s.equals(carBrand.getName() + "," + carLine.getName())) {
					result.remove(i);
					i--;
				}
			}
			result.add(carBrand.getName() + "," + carLine.getName());
		}
	}

	/** 删除 **/
	protected void remove(AcrStoreType carBrand, CarCode carLine,
			CarCode carLines2) {
		// Removes only the exact three-level entry; a collapsed "B,L" entry is left as it is, and
		// addExtra handles that case.
		result.remove(carBrand.getName() + "," + carLine.getName() + ","
				+ carLines2.getName());
	}

	/** 三级 **/
	protected void addOne(AcrStoreType carBrand, CarCode carLine,
			CarCode carLines2) {
		// 三级 ,那么 直接添加
		result.add(carBrand.getName() + "," + carLine.getName() + ","
				+ carLines2.getName());
	}

	/**
	 * Expands a whole-line pick minus one child: with children x, y and z and y unpicked, "B,L"
	 * becomes "B,L,x" and "B,L,z".
	 */
	protected void addExtra(AcrStoreType carBrand, CarCode carLine,
			CarCode carLines2) {
		// 系列原本整体选中时,需要将除了 carLines2 以外的所有子项直接添加
		List<CarCode> children = carLine.getChildren();
		// 首先移除掉整个系列
		result.remove(carBrand.getName() + "," + carLine.getName());

		for (CarCode c : children) {
			if (!c.getName().equals(carLines2.getName())) {
				result.add(carBrand.getName() + "," + carLine.getName() + ","
						+ c.getName());
			}
		}

	}

	/**
	 * True when any entry contains line as a substring, so a line counts as picked when it or any
	 * child under it is stored.
	 */
	protected boolean isPicked(String line) {
		for (String s : result) {
			if (s.contains(line)) {
				return true;
			}
		}
		return false;
	}

	public SelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SelectView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SelectView(Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor calls this, because showListViewDialog needs inflater before it can build
	 * a dialog.
	 */
	protected void init() {
		inflater = LayoutInflater.from(getContext());
	}

	/**
	 * Defaults for letter-list levels, whose rows come from getLetterDatas and getAdapter, so
	 * name, selection, value handling and getDatas are left empty; it is a raw type, so data
	 * arrives as Object.
	 */
	protected abstract class LetterListViewListener implements SelectViewListener {

		@Override
		public CharSequence getName(Object data, int position,
				TextView name) {
			return null;
		}

		@Override
		public boolean isSelected(Object data, int position) {
			return false;
		}

		@Override
		public void dealValue(Object data, int position) {

		}

		@Override
		public int getType() {
			return LetterListViewType;
		}

		@Override
		public List getDatas() {
			return null;
		}

	}

	/**
	 * Defaults for plain list levels, which showListViewDialog draws from getDatas and which need
	 * no adapter or letter data.
	 */
	protected abstract class ListViewListener<W> implements SelectViewListener<W> {

		@Override
		public int getType() {
			return ListViewType;
		}

		@Override
		public ListAdapter getAdapter(ListView sonlistview) {
			return null;
		}

		@Override
		public List<LetterListView.LetterData> getLetterDatas() {
			return null;
		}

	}

	/**
	 * Inflates the layout for listener.getType(), shows it through DialogUtil and wires its
	 * header; a nested call opens a new dialog over the ones already shown.
	 */
	protected <W> void showListViewDialog(final SelectViewListener<W> listener) {
		if (listener.getType() == ListViewType) {
			View v = inflater.inflate(R.layout.sdk_select_view, null);
			ListView listView = (ListView) v.findViewById(R.id.listView);
			TitleHeader header = (TitleHeader) v.findViewById(R.id.header);
			this.dialog = DialogUtil.show(v);

			listView.setAdapter(new MyBaseAdapter<W>(listener.getDatas()) {
				@Override
				public MyViewHolder getMyViewHolder() {
					return new MyViewHolder<W>() {
						private TextView name;
						private ImageView arrow;
						public View root;

						public View getView() {
							root = LayoutInflater.from(getContext()).inflate(
									R.layout.sdk_select_view_item, null);
							arrow = (ImageView) root.findViewById(R.id.arrow);
							name = (TextView) root.findViewById(R.id.name);

							return root;
						}

						@Override
						public void setData(final W data, final int position,
								View convertView, ViewGroup parent) {
							// getName runs first because it may set the tag that the next check
							// reads.
							name.setText(listener.getName(data, position, name));

							if (name.getTag() == null) {
								// 为null说明没有下一层,点击直接取值
								arrow.setVisibility(View.GONE);
								root.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
										listener.dealValue(data, position);

									}
								});
							} else {
								arrow.setVisibility(View.VISIBLE);
								root.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Opening a level whose row text appears in no stored
										// entry wipes result, so picks made under another row are
										// dropped; the tag is read when the row is clicked.
										if (!contains(name.getText().toString()
												.trim())) {
											result.clear();
										}
										showListViewDialog((SelectViewListener) name
												.getTag());
									}
								});
							}
							// Selected rows get the selected state and a right-side mark from
							// TextViewDrawableUtil; other rows have both cleared.
							if (listener.isSelected(data, position)) {
								name.setSelected(true);
								TextViewDrawableUtil.setRightSelect(name);
							} else {
								name.setSelected(false);
								TextViewDrawableUtil.setNoneDrawable(name);
							}

						}
					};
				}
			});
			header.setBackgroundColor(BaseMainActivity.getMainColor());
			header.setTitle(listener.getTitle());
			header.setHeaderClickListener(new Header.HeaderClickImpl() {
				@Override
				public void clickBack() {
					dialog.dismiss();
				}
			});
		} else if (listener.getType() == LetterListViewType) {
			View v = inflater.inflate(
					R.layout.sdk_carbrand_select_detail_2, null);
			ListView sonlistview = (ListView) v.findViewById(R.id.sonlistview);
			LetterListView letterListView = (LetterListView) v
					.findViewById(R.id.letterListView);
			TitleHeader header = (TitleHeader) v.findViewById(R.id.header);
			// A local dialog, separate from the field, so that this level can close itself and the
			// list dialog beneath it.
			final Dialog dialog = DialogUtil.show(v);
			header.setBackgroundColor(BaseMainActivity.getMainColor());
			header.setTitle(listener.getTitle());

			header.setHeaderClickListener(new Header.HeaderClickImpl() {
				@Override
				public void clickBack() {
					dialog.dismiss();
				}

				@Override
				public void clickRight() {
					super.clickRight();
					dialog.dismiss();
					// The field is null if no plain list dialog was opened first.
					if (SelectView.this.dialog != null) {
						SelectView.this.dialog.dismiss();
					}

					// 就改变text的值 ,并且重新赋value值
					setText(getInputValue());
				}
			});

			letterListView.setLetterDatas(listener.getLetterDatas());
			letterListView.setAdapter(listener.getAdapter(sonlistview));
		} else if (listener.getType() == GridViewType) {
			View v = inflater.inflate(
					R.layout.sdk_carbrand_select_detail_3, null);
			ListView listView = (ListView) v.findViewById(R.id.listView);
			TitleHeader header = (TitleHeader) v.findViewById(R.id.header);
			header.setBackgroundColor(BaseMainActivity.getMainColor());
			final Dialog dialog = DialogUtil.show(v);
			// getAdapter gets null here because the grid layout has no child list.
			listView.setAdapter(listener.getAdapter(null));
			header.setTitle(listener.getTitle());

			header.setHeaderClickListener(new Header.HeaderClickImpl() {
				@Override
				public void clickBack() {
					super.clickBack();
					dialog.dismiss();
				}

				@Override
				public void clickRight() {
					super.clickRight();
					dialog.dismiss();
					if (SelectView.this.dialog != null) {
						SelectView.this.dialog.dismiss();
					}

					// 就改变text的值 ,并且重新赋value值
					setText(getInputValue());
				}
			});
		}
	}

	/** 控件value的包含 */
	protected boolean contains(String s) {
		// Uses the same substring test as isPicked, so a row text matches any entry that contains
		// it as part of its path.
		for (String ss : result) {
			if (ss.contains(s)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setValiator(IValiator validator) {

	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

	@Override
	public String getInputValue() {
		// Joins the entries with ";": ["A,B", "A,C,D"] gives "A,B;A,C,D", and an empty list gives
		// "".
		String value = "";
		for (int i = 0; i < result.size(); i++) {
			String s = result.get(i);
			if (i != 0) {
				value += ";";
			}
			value += s;
		}
		return value;
	}

	@Override
	public void setInputValue(String s) {
		// result is cleared first, so null or empty input leaves no picks, and the shown text
		// stays as it was.
		result.clear();
		if (!TextUtils.isEmpty(s)) {
			setText(s);
			if (s.contains(";")) {
				// "A,B;C" becomes the entries "A,B" and "C"; String.split drops trailing empty
				// parts.
				String[] ss = s.split(";");
				for (String part : ss) {
					result.add(part);
				}
			} else {
				result.add(s);
			}
		}
	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

	@Override
	public void setEditable(boolean flag) {

	}

}
