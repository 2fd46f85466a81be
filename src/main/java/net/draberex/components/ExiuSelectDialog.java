/*
 * Manages a selection dialog: a title header above a drawer layout. The root selection view fills
 * the content, and deeper levels are added as slide views, one per level, that open as drawers.
 * setContentSelectView must run first, because it creates mDrawerLayout and mHeader, which
 * addSlideView, closeUnnecessaryDrawers and openDrawer use. Closing a drawer removes its view from
 * both the layout and mNodeViewMap, so that level is free for a fresh view later. The header's
 * back button dismisses the dialog with no callback, while its right button confirms through the
 * root view.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;

/**
 * 右侧滑出控件管理界面
 */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class ExiuSelectDialog extends Dialog
{
	private ExiuDrawerLayout mDrawerLayout;
	private TitleHeader mHeader;
	// 根据层级管理
	private Map<Integer, ExiuSlideSelectView> mNodeViewMap = new HashMap<Integer, ExiuSlideSelectView>();
	private ExiuSelectViewBase selectView;
	/**
	 * 性别类型
	 */
	public static int TYPE_SEX = 0;
	/**
	 * 血型类型
	 */
	public static int BLOOD_SEX = 1;

	DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener()
	{
		@Override
		public void onDrawerStateChanged(int newState)
		{
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset)
		{
		}

		@Override
		public void onDrawerOpened(View drawerView)
		{
		}

		@Override
		public void onDrawerClosed(View drawerView)
		{

			// Detaching the closed drawer means a later addSlideView for the same level adds a new
			// view instead of finding a stale one.
			mDrawerLayout.removeView(drawerView);
			Iterator<Integer> it = mNodeViewMap.keySet().iterator();
			while (it.hasNext())
			{
				Integer index = it.next();
				if (mNodeViewMap.get(index) == drawerView)
				{
					// Removing through the iterator avoids the ConcurrentModificationException
					// that map.remove would cause during iteration.
					it.remove();
				}
			}
		}
	};

	public ExiuSelectDialog(Context context)
	{
		super(context);
	}

	public ExiuSelectDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public void setContentSelectView(ExiuSelectViewBase view, IExiuSelectView.SelectItemModel itemModel)
	{
		View parentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectdialog, null);
		mHeader = (TitleHeader)parentView.findViewById(R.id.header_layout);
		mDrawerLayout = (ExiuDrawerLayout)parentView.findViewById(R.id.content_layout);
		// 设置遮罩颜色为透明
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);

		selectView = view;

		// Single-select uses header type 0 with only a title; multi-select uses type 1 and sets a
		// right-side text, which is the model's confirm text or 确定 when that text is null or
		// empty.
		if (!itemModel.isMulti())
		{
			mHeader.setType(0).setTitle(itemModel.getHeadTitle());
		}
		else
		{
			if (TextUtils.isEmpty(itemModel.getConfimBtText()))
			{
				mHeader.setType(1).setTitle(itemModel.getHeadTitle()).setRightText("确定");
			}
			else
			{
				mHeader.setType(1).setTitle(itemModel.getHeadTitle()).setRightText(itemModel.getConfimBtText());
			}
		}

		mHeader.setHeaderClickListener(headerClickListener);

		// A header colour is applied only when the model gives a non-null value; otherwise the
		// layout's own background stays.
		if (itemModel.getHeaderColor() != null)
		{
			mHeader.setBackgroundColor(itemModel.getHeaderColor());
		}

		// Clearing the layout and the map lets a reused dialog start again with only the root
		// view.
		mDrawerLayout.removeAllViews();
		mNodeViewMap.clear();
		// Android lets a view have only one parent, and addView throws if it already has one, so
		// the view is detached first.
		if (view.getParent() != null)
		{
			((ViewGroup)view.getParent()).removeView(view);
		}
		mDrawerLayout.addView(view);
		// 添加滑动事件
		mDrawerLayout.setDrawerListener(drawerListener);
		setContentView(parentView);
	}

	// Inflates the sex layout only when type equals TYPE_SEX; any other type, including BLOOD_SEX,
	// gets the blood layout.
	public void setContentSelectView(ExiuSelectViewBase view, IExiuSelectView.SelectItemModel itemModel, int type)
	{
		View v = null;
		if (type == TYPE_SEX)
		{
			v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spinner_sexview, null);
		}

		else
		{
			v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spinner_bloodview, null);
		}
		setContentView(v);
	}

	public void addSlideView(ExiuSlideSelectView v, int itemLevel)
	{
		// A second call for a level that already has a view does nothing, so the first view
		// registered for that level stays.
		if (mNodeViewMap.get(itemLevel) == null)
		{
			mDrawerLayout.addView(v);
			mNodeViewMap.put(itemLevel, v);
		}
	}

	public ExiuSlideSelectView getSlideViewByNode(int itemLevel)
	{
		return mNodeViewMap.get(itemLevel);
	}

	/**
	 * 关闭大于该层级的所有层
	 * 
	 * @param itemLevel
	 *            层级
	 */
	public void closeUnnecessaryDrawers(int itemLevel)
	{
		Set<Integer> levels = mNodeViewMap.keySet();
		// Example: with itemLevel 1, the views at levels 2, 3 and up are closed and level 1 is
		// left open.
		for (final Integer level : levels)
		{
			if (level >= itemLevel + 1 && mNodeViewMap.get(level) != null)
			{
				// Each close runs 10 ms later through a Handler on the calling thread's looper,
				// and the view is looked up in the map only when the runnable runs.
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						mDrawerLayout.closeDrawer(mNodeViewMap.get(level));
					}
				}, 10);
			}
		}
	}

	public void openDrawer(final ExiuSlideSelectView v)
	{
		// Uses the same 10 ms delay as closeUnnecessaryDrawers, so an open posted before those
		// closes also runs before them.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				mDrawerLayout.openDrawer(v);
			}
		}, 10);
	}

	private Header.HeaderClickListener headerClickListener = new Header.HeaderClickImpl()
	{
		@Override
		public void clickBack()
		{
			dismiss();
		}

		public void clickRight()
		{
			// Goes through the root view's dismissDialog, which calls the done callback with true
			// before dismissing this dialog.
			selectView.dismissDialog(true);
		}
	};
}
