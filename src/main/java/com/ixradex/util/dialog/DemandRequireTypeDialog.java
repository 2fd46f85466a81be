/*
 * Shows a list dialog of requirement types loaded from the server and reports the name the user
 * taps through DemandSelectListener. show inflates the layout and calls initView, which attaches
 * MyAdapter and starts the request. The list stays empty until the response arrives. On success,
 * the adapter takes the returned list and marks the entry whose name equals the type passed to
 * show, so that row's checkbox is drawn checked. Tapping a row passes its name to the listener and
 * dismisses the dialog.
 */
package com.ixradex.util.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;
import com.ixradex.model.requirepublish.RequireTypeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;

public class DemandRequireTypeDialog {

	private Context context;
	private BaseHeaderDialog dialog;
	private MyAdapter mAdapter;
	/**
	 * Shared by the outer class and MyAdapter. setData replaces this reference with the server's
	 * list instead of copying items into it.
	 */
	private List<RequireTypeViewModel> mTypeModel = new ArrayList<RequireTypeViewModel>();
	private DemandSelectListener listener;

	public interface DemandSelectListener {
		public void doSelected(String name);
	}

	public DemandRequireTypeDialog(Context context) {
		this.context = context;
	}

	public void show(String type, DemandSelectListener listener) {
		// Kept in a field because the item click handler set up in initView reads it later.
		this.listener = listener;
		dialog = new BaseHeaderDialog(context, R.style.Transparent);
		View view = View.inflate(context,
				com.ixradex.R.layout.dialog_demand_require_type, null);
		dialog.setContentView(view);
		initView(view, type);
		dialog.show();
	}

	private void initView(View view, final String type) {
		ListView mList = (ListView) view.findViewById(com.ixradex.R.id.consult_type_list);
		mAdapter = new MyAdapter();
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg) {
				if (listener != null) {
					listener.doSelected(mTypeModel.get(position).getName());
				}
				dismiss();
			}
		});
		requestType(type);
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	private void requestType(final String type) {
		ExiuNetWorkFactory.getInstance().requirePublishGetRequireTypes(
				new ExiuCallBack<List<RequireTypeViewModel>>() {

					@Override
					public void onSuccess(List<RequireTypeViewModel> result) {
						// A null or empty result leaves the current list and its marks unchanged.
						if (!CollectionUtil.isEmpty(result)) {
							mAdapter.setData(result);
							mAdapter.mark(type);
						}
					}

				});
	}

	private class MyAdapter extends BaseAdapter {

		private void setData(List<RequireTypeViewModel> result) {
			mTypeModel = result;
			notifyDataSetChanged();
		}

		private void mark(String type) {
			for (int i = 0; i < mTypeModel.size(); i++) {
				RequireTypeViewModel typeModel = mTypeModel.get(i);
				// Example: if type equals the second entry's name, only that entry is selected and
				// every other entry is cleared. A type that matches no name, including null,
				// clears them all.
				if (typeModel.getName().equals(type)) {
					typeModel.setSelected(true);
				} else
					typeModel.setSelected(false);
			}
		}

		@Override
		public int getCount() {
			return mTypeModel.size();
		}

		@Override
		public Object getItem(int position) {
			return mTypeModel.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are recycled. A new row inflates the item layout and caches its views in a
			// ViewHolder tag, and a reused row reads that tag back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						com.ixradex.R.layout.dialog_demand_require_type_item, null);
				holder.layout = (RelativeLayout) convertView
						.findViewById(com.ixradex.R.id.consult_type_layout);
				holder.title = (TextView) convertView
						.findViewById(com.ixradex.R.id.consult_type_title);
				holder.desc = (TextView) convertView
						.findViewById(com.ixradex.R.id.consult_type_desc);
				holder.cb = (CheckBox) convertView
						.findViewById(com.ixradex.R.id.consult_type_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(mTypeModel.get(position).getName());
			holder.desc.setText(mTypeModel.get(position).getDesc());
			// Set on every bind so a recycled row never keeps the checked state of the item it
			// showed before.
			holder.cb.setChecked(mTypeModel.get(position).isSelected());
			return convertView;
		}

		class ViewHolder {
			TextView title;
			RelativeLayout layout;
			TextView desc;
			CheckBox cb;
		}
	}

}
