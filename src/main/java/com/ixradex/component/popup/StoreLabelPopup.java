/*
 * Shows a bottom popup with a grid of store labels, each with a name and first picture, and
 * reports a tapped label's name and help link to a listener. initView does all setup and shows the
 * window, dimming the hosting activity to half opacity until dismissal restores it. The grid
 * adapter renders its own copy of the models, while clicks read the caller's list by position, so
 * both must keep the same order.
 */
package com.ixradex.component.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.ScreenUtil;

public class StoreLabelPopup extends PopupWindow {
	private Context context;
	private OnSelectLabelListener mListener;

	public StoreLabelPopup(Context context) {
		super(context);
		this.context = context;
	}

	public StoreLabelPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void initView(View rootView, final List<StoreLabelViewModel> models, final OnSelectLabelListener listener) {
		setBackgroundAlpha(0.5f);
		mListener  = listener;
		View view = LayoutInflater.from(context).inflate(
				R.layout.component_storelabel_popup_view, null);
		GridView labelGrid = (GridView) view.findViewById(R.id.label_grid);
		labelGrid.setVisibility(View.VISIBLE);
		labelGrid.setAdapter(new MyGridAdapter(models));
		labelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (listener != null){
					listener.onSelected(models.get(position).getName(), models.get(position).getLabelHelpUrl());
				}
			}
		});

		// 取消按钮
		ImageView bt1 = (ImageView) view.findViewById(R.id.cancel);
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// Every dismissal, by the cancel button or an outside touch, restores the full opacity
		// dimmed at the start of initView.
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
		this.setContentView(view);
		// 设置宽度
		this.setWidth(ScreenUtil.getDisplayW(context));
		// 设置高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.AnimBottom);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 显示弹出窗体
		if (!isShowing()) {
			// Shows only if not already showing; a repeated call still replaces the content and
			// click handlers and dims the window again.
			this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	private class MyGridAdapter extends BaseAdapter{

		private List<StoreLabelViewModel> mList = new ArrayList<StoreLabelViewModel>();
		public MyGridAdapter(List<StoreLabelViewModel> list){
			// Copies the list, so later changes to the caller's list do not change the grid's
			// count.
			this.mList.addAll(list);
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
			// Every item reports id 0; clicks are resolved by position, not by this id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated and its views cached in the tag only when no recycled view is
			// offered; recycled rows reuse the cached holder and are rebound below.
			if (convertView == null){
				convertView = LayoutInflater.from(BaseMainActivity.getActivity()).inflate(R.layout.component_storelabel_popup_item, null);
				holder = new ViewHolder();
				holder.label_img = (ImageView)convertView.findViewById(R.id.label_iv);
				holder.label_tv = (TextView)convertView.findViewById(R.id.label_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			StoreLabelViewModel model = mList.get(position);
			holder.label_tv.setText(model.getName());
			ImageViewHelper.displayImage(holder.label_img, PicStoragesHelper.getFirstUrlFromPicStorages(model.getPic()), null);
			return convertView;
		}

		class ViewHolder{
			ImageView label_img;
			TextView label_tv;
		}

	}

	private void setBackgroundAlpha(float bgAlpha) {
		// Changes to the window's layout params apply only once they are set back on the window,
		// so the attributes are fetched, changed and reapplied.
		WindowManager.LayoutParams lp = BaseMainActivity.getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		BaseMainActivity.getActivity().getWindow().setAttributes(lp);
	}

	public  interface OnSelectLabelListener{
		public void onSelected(String text, String labelHelpUrl);
	}
}
