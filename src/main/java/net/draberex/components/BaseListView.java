package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * ExiuEditView 中通过 exiuInit 配置适配器的列表
 */
public class BaseListView extends ListView {

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initAdapter(ExiuCellAdapter adapter) {
		setAdapter(adapter);
	}

	public static abstract class ExiuCellAdapter extends BaseAdapter {
	}
}
