/*
 * Base class for selection views whose model names the view class to build. buildSelectView
 * creates that class by reflection through its public (Context) constructor. It attaches a new
 * ExiuSelectDialog to the model, then initialises the view, sets its callback and shows it.
 * createView builds the next level in the same dialog and hands the same done callback down the
 * chain. dismissDialog, whether called here or from the dialog's confirm button, calls that
 * callback before closing the dialog.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixradex.R;

import java.lang.reflect.Constructor;

import net.draberex.components.utils.StringUtil;

/**
 * 选择控件基类
 * 
 */
public abstract class ExiuSelectViewBase extends LinearLayout implements IExiuSelectView<IExiuSelectView.SelectItemModel>
{
	protected SelectItemModel m_ItemModel;
	protected IExiuSelectView<IExiuSelectView.SelectItemModel> nextView;
	private IExiuSelectView.ISelectDone mDone;
	protected ExiuSelectDialog displayDialog;

	public ExiuSelectViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExiuSelectViewBase(Context context)
	{
		super(context);
	}

	/** 根据模型通过反射创建选择界面并显示 */
	@SuppressWarnings("unchecked")
	public static IExiuSelectView<IExiuSelectView.SelectItemModel> buildSelectView(Context context, IExiuSelectView.SelectItemModel model, ISelectDone done)
	{
		IExiuSelectView<IExiuSelectView.SelectItemModel> view = null;
		try
		{
			// getConstructor finds only a public constructor taking exactly a Context. Any
			// exception is printed, and the view is returned as it stands, which is null if
			// construction failed.
			Class<?> cla = model.getiExiuSelectViewClass();
			Class<?>[] type = { Context.class };
			Object[] parms = { context };
			Constructor<?> con = cla.getConstructor(type);
			view = (IExiuSelectView<IExiuSelectView.SelectItemModel>)con.newInstance(parms);
			// 传递创建的dialog句柄
			ExiuSelectDialog dialog = new ExiuSelectDialog(context, R.style.Transparent);
			// The dialog is stored on the model before initView, so the new view reaches it
			// through its model.
			model.setDisplayDialog(dialog);
			view.initView(model);
			view.setSelectCallback(done);
			view.displayView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void displayView()
	{
		// Shows whichever dialog the current model holds.
		m_ItemModel.getDisplayDialog().show();
	}

	@Override
	public void setSelectCallback(ISelectDone done)
	{
		mDone = done;
	}

	@Override
	public void refreshView(IExiuSelectView.SelectItemModel m)
	{
	}

	@Override
	public SelectItemModel getSelectItemModel()
	{
		return m_ItemModel;
	}

	public String getSelectedValues()
	{
		return m_ItemModel.getSelectedValues();
	}

	@Override
	public void setSelectedValues(String selectValues)
	{
		// An empty value is ignored, so the model keeps its earlier selection.
		if (!StringUtil.isEmpty(selectValues))
		{
			m_ItemModel.setSelectedValues(selectValues);
		}
	}

	/** 界面居中显示，宽度为屏幕宽度，高度为半屏 */
	protected void defaultAnimationForShow()
	{
		displayDialog = m_ItemModel.getDisplayDialog();

		Window window = displayDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = displayDialog.getWindow().getAttributes();
		lp.width = display.getWidth();// 定义宽度
		// Example: a 1080×1920 display gives a 1080 px wide window that is 960 px high; the int
		// cast truncates odd halves.
		lp.height = (int)(display.getHeight() * 0.5);// 定义高度
		displayDialog.getWindow().setAttributes(lp);
	};

	protected void dismissDialog(boolean confirm)
	{
		ExiuSelectDialog dialog = m_ItemModel.getDisplayDialog();
		// The callback runs before the dialog closes and is skipped when none was set; the dialog
		// is closed either way.
		if (mDone != null)
		{
			mDone.selectDone(confirm);
		}
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	protected void createView(SelectItemModel selectItemModel)
	{
		ExiuSelectDialog dialog = m_ItemModel.getDisplayDialog();
		// Child models share the parent's dialog, so every level opens inside the same window.
		selectItemModel.setDisplayDialog(dialog);
		try
		{
			Class<?> cla = selectItemModel.getiExiuSelectViewClass();
			Class<?>[] type = { Context.class };
			Object[] parms = { getContext() };
			Constructor<?> con = cla.getConstructor(type);
			IExiuSelectView<IExiuSelectView.SelectItemModel> view = (IExiuSelectView<IExiuSelectView.SelectItemModel>)con.newInstance(parms);
			// For slide views the reflected instance only chooses this branch. The view shown is
			// the one already registered for the level, refreshed with the new model, or a new
			// ExiuSlideSelectView.
			if (view instanceof ExiuSlideSelectView)
			{
				ExiuSlideSelectView v = dialog.getSlideViewByNode(selectItemModel.getNodeLevel());
				if (v == null)
				{
					v = new ExiuSlideSelectView(getContext());
					v.initView(selectItemModel);
				}
				else
				{
					v.refreshView(selectItemModel);
				}
				v.displayView();
				// Closes the drawers deeper than this level, so only the chain down to the new
				// level stays open.
				dialog.closeUnnecessaryDrawers(selectItemModel.getNodeLevel());
				nextView = v;
			}
			else
			{
				nextView = view;
				nextView.initView(selectItemModel);
				nextView.displayView();
			}
			// Passing the same callback down lets a confirm at any depth reach the caller of
			// buildSelectView.
			nextView.setSelectCallback(mDone);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
