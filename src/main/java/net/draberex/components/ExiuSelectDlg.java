package net.draberex.components;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 联系电话选择框: 点选号码后打开拨号界面
 */
public class ExiuSelectDlg extends Dialog {

	public ExiuSelectDlg(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 显示号码列表, color 为标题栏颜色
	 */
	public void initView(List<String> phoneList, int color) {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = row("拨打电话");
		title.setBackgroundColor(color);
		title.setTextColor(Color.WHITE);
		root.addView(title);
		for (final String phone : phoneList) {
			TextView item = row(phone);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
					dismiss();
				}
			});
			root.addView(item);
		}
		setContentView(root);
		show();
	}

	private TextView row(String text) {
		TextView view = new TextView(getContext());
		int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(16);
		view.setText(text);
		return view;
	}
}
