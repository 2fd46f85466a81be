/*
 * A row that shows the chosen store labels as a list and, when tapped, opens a MerLabelView inside
 * a dialog. When that dialog is dismissed, the view's getPassList result replaces mValueData and
 * the adapter redraws; setInputValue fills the same list from outside. Validation goes to an
 * optional IValiator.
 */
package com.ixradex.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.ixradex.R;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.sdk.BaseHeaderDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class ExiuLabelCtrl extends LinearLayout implements IExiuControl<List<StoreLabelViewModel>> {
	private Context mContext;
	private View mParentView;
	private CustomListView mListView;
	private View mMainLayout;
	private View mDetailLayout;
	private MyCustomAdapter mAdapter;
	/**
	 * The adapter's backing list; it is replaced wholesale, never edited in place.
	 */
	private List<StoreLabelViewModel> mValueData = new ArrayList<StoreLabelViewModel>();
	private IValiator validator;

	public ExiuLabelCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiu_label_ctrl, this);
		mMainLayout = mParentView.findViewById(R.id.main_layout);
		mDetailLayout = mParentView.findViewById(R.id.detail_layout);
		mListView = (CustomListView) mParentView.findViewById(R.id.custom_list_view);
		mAdapter = new MyCustomAdapter();
		mListView.setAdapter(mAdapter);
		// Item clicks are received but ignored.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		mMainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLabelView();
			}
		});
	}

	/**
	 * 显示商家服务设置界面
	 */
	private void showLabelView() {
		// Each tap builds a new dialog and a new label view.
		final BaseHeaderDialog dialog = new BaseHeaderDialog(mContext, R.style.Transparent);
		final MerLabelView view = new MerLabelView(mContext);
		dialog.setContentView(view);
		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface Dialog) {
				// The list is swapped and the detail layout is shown only when it has labels.
				mValueData = view.getPassList();
				mDetailLayout.setVisibility(mValueData == null || mValueData.isEmpty() ? GONE : VISIBLE);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取浮层显示的按钮View
	 */
	public View getClickButton() {
		// Exposes the tappable main layout so callers can anchor an overlay to it.
		return mMainLayout;
	}

	public List<StoreLabelViewModel> getInputValue() {
		return mValueData;
	}

	public void setInputValue(List<StoreLabelViewModel> v) {
		// Null or empty input hides the details and clears mValueData, so getInputValue
		// returns an empty list.
		if (v == null || v.isEmpty()) {
			mDetailLayout.setVisibility(GONE);
			mValueData = v == null ? new ArrayList<StoreLabelViewModel>() : v;
			mAdapter.notifyDataSetChanged();
		} else {
			mDetailLayout.setVisibility(VISIBLE);
			mValueData = v;
			mAdapter.notifyDataSetChanged();
		}
	}

	public void cleanInput() {

	}

	public void setEditable(boolean editable) {

	}

	public void setValiator(IValiator v) {
		validator = v;
	}

	/**
	 * Returns null when no validator has been set.
	 */
	public String validateCtrlInput() {
		if (validator != null) {
			return validator.validateInput();
		}
		return null;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

	private class MyCustomAdapter extends CustomAdapter {

		@Override
		public int getCount() {
			// Guards against the null list that getPassList can leave in mValueData.
			return mValueData != null ? mValueData.size() : 0;
		}

		@Override
		public String getItem(int position) {
			return mValueData.get(position).getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView; each row shows the
			// label's name.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiu_label_ctrl_item, null);
			TextView tv = (TextView) view.findViewById(R.id.component_exiu_label_ctrl_item_tv);
			tv.setText(mValueData.get(position).getName());
			return view;
		}

	}

}
