/*
 * Shows a list selection as a drawer that slides in from the right of ExiuSelectDialog's drawer
 * layout, narrower at each deeper level. Instead of filling content itself, it registers with the
 * dialog under its node level, and displayView opens that drawer. Select-all and clear-all buttons
 * are shown only for multi-select models, and both refresh the list after changing the model.
 */
package net.draberex.components;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixradex.R;

/**
 * 右侧滑动控件
 */
public class ExiuSlideSelectView extends ExiuListSelectView
{
	public ExiuSlideSelectView(Context context)
	{
		super(context);
	}

	public ExiuSlideSelectView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void displayView()
	{
		m_ItemModel.getDisplayDialog().openDrawer(this);
	}

	@Override
	public void initView(SelectItemModel selectItemModel)
	{
		super.initView(selectItemModel);

		int width = getDrawerLayoutWidth(selectItemModel.getNodeLevel());
		// Right gravity makes it a drawer on the right edge of the DrawerLayout.
		DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(width, DrawerLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT;
		setLayoutParams(params);
		setBackgroundColor(Color.WHITE);

		View checkLayout = mParentView.findViewById(R.id.check_layout);
		// Single-select models hide the check buttons, but their listeners are attached either
		// way.
		checkLayout.setVisibility(m_ItemModel.isMulti() ? VISIBLE : GONE);
		mParentView.findViewById(R.id.check_all_bt).setOnClickListener(onClickListener);
		mParentView.findViewById(R.id.cancle_all_bt).setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.check_all_bt)
			{
				m_ItemModel.checkAll();
			}
			else if (v.getId() == R.id.cancle_all_bt)
			{
				m_ItemModel.clearSelectList();
			}
			// Both buttons change the model first, then refresh the view with a null model.
			refreshView(null);
		}
	};

	@Override
	protected void setContent()
	{
		// Registration goes through addSlideView, so the call does nothing if another view already
		// holds this level.
		m_ItemModel.getDisplayDialog().addSlideView(this, m_ItemModel.getNodeLevel());
	}

	/**
	 * 按层级计算抽屉宽度，每深一层减少三分之一屏幕宽度
	 * 
	 * @param level
	 *            层级
	 * @return 抽屉宽度
	 */
	private int getDrawerLayoutWidth(int level)
	{
		WindowManager m = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = m.getDefaultDisplay().getWidth();
		// Example: screen 1080 px gives 1080/3 = 360, so level 1 is 720 px, level 2 is 360 px and
		// level 3 is 0 px; the integer division happens before the multiply.
		return screenWidth - screenWidth / 3 * level;
	}
}
