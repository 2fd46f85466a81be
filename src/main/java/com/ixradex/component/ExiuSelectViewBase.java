/*
 * A base for selection views shown inside a dialog. buildSelectView creates the model's view class
 * through its Context constructor, gives the model a new dialog, then initialises the view,
 * attaches the done callback and shows it. Subclasses call createView to open a next level in the
 * same dialog with the same callback, and dismissDialog to finish. m_ItemModel is never assigned
 * in this class, yet displayView, dismissDialog and createView read it, so a subclass's initView
 * must set it first.
 */
package com.ixradex.component;

import net.draberex.components.IExiuSelectView;
import net.draberex.components.ExiuSlideSelectView;
import net.draberex.components.ExiuSelectDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixradex.component.utils.StringUtils;

import java.lang.reflect.Constructor;

public abstract class ExiuSelectViewBase extends LinearLayout implements
		IExiuSelectView<IExiuSelectView.SelectItemModel> {

	/**
	 * The view most recently opened by createView.
	 */
	protected IExiuSelectView<SelectItemModel> nextView;
	protected SelectItemModel m_ItemModel;

	/**
	 * Set by setSelectCallback and passed on to every next-level view, so the first caller hears
	 * the final selection.
	 */
	private IExiuSelectView.ISelectDone mDone;

	@SuppressWarnings("unchecked")
	public static IExiuSelectView<SelectItemModel> buildSelectView(Context context,
			SelectItemModel model, ISelectDone done) {
		IExiuSelectView<SelectItemModel> view = null;
		try{
			Class cla = model.getiExiuSelectViewClass();
			Class[] type = new Class[] { Context.class };
			Object[] parms = new Object[] { context };
			// getConstructor finds only a public constructor taking exactly one Context.
			Constructor con = cla.getConstructor(type);
			view = (IExiuSelectView<SelectItemModel>) con
					.newInstance(parms);// 利用的默认上下文构建此view，传递到dialog中是为了使view显示在dialog上
			// The dialog is stored in the model before initView, so the view can find it there;
			// displayView then shows it.
			model.setDisplayDialog(new ExiuSelectDialog(context,
					R.style.Transparent));
			view.initView(model);
			view.setSelectCallback(done);
			//显示此view
			view.displayView();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null when any reflective or setup step throws; the stack trace is only printed.
		return view;
	}

	public ExiuSelectViewBase(Context context) {
		super(context);
	}

	public ExiuSelectViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void displayView() {
		m_ItemModel.getDisplayDialog().show();
	}

	@Override
	public void refreshView(SelectItemModel m) {
		// 子类实现
	}
	
	@Override
	public void setSelectCallback(ISelectDone done) {
		mDone = done;
	}

	@Override
	public void setSelectedValues(String selectValues) {
		// An empty value is ignored and the model keeps its previous selection.
		if (!StringUtils.isEmpty(selectValues))
			m_ItemModel.setSelectedValues(selectValues);
	}

	@Override
	public SelectItemModel getSelectItemModel() {
		return m_ItemModel;
	}

	@Override
	public String getSelectedValues() {
		return m_ItemModel.getSelectedValues();
	}

	/**
	 * 当用户选择项为空时，不关闭对话框，只给出提示
	 */
	protected void dismissDialog(boolean isSelectedOk) {
		ExiuSelectDialog dialog = m_ItemModel.getDisplayDialog();
		// With nothing selected, only a toast appears and the dialog stays open; otherwise done is
		// called before the dialog closes.
		if(StringUtils.isEmpty(m_ItemModel.getSelectedValues())){
			Toast.makeText(getContext(), "并未选择任何结果", Toast.LENGTH_SHORT).show();
		}else if(dialog != null){
			if(mDone != null)
				mDone.selectDone(isSelectedOk);
			dialog.dismiss();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void createView(SelectItemModel selectItemModel) {
		//子类将选择的值传递给此
		ExiuSelectDialog dialog = m_ItemModel.getDisplayDialog();
		// The child model reuses this dialog, so every level shares one window.
		selectItemModel.setDisplayDialog(dialog);
		try{
			Class cla = selectItemModel.getiExiuSelectViewClass();
			Class[] type = new Class[] { Context.class };
			Object[] parms = new Object[] { getContext() };
			Constructor con = cla.getConstructor(type);
			IExiuSelectView view = (IExiuSelectView) con
					.newInstance(parms);
			
			// For slide views, the dialog keeps one per node level; the reflected instance is
			// dropped and the stored one is refreshed, or a new one is made when none exists.
			if(view instanceof ExiuSlideSelectView){
				//是树
				ExiuSlideSelectView v = dialog.getSlideViewByNode(selectItemModel.getNodeLevel());
				if(v == null){
					v = new ExiuSlideSelectView(this.getContext());
					v.initView(selectItemModel);
				}
				else{
					//refresh it,note it is a tree type
					v.refreshView(selectItemModel);
				}
				//display a selectItemModel as a slide view
				v.displayView();
				//close the drawers not needed for the current level
				dialog.closeUnnecessaryDrawers(selectItemModel.getNodeLevel());
				// nextView becomes whichever slide view was shown, not the reflected instance.
				nextView = v;
			}
			else{
				nextView = view;
				nextView.initView(selectItemModel);
				
				//display the next view
				nextView.displayView();
			}

			//pass the select callback on to the next view
			nextView.setSelectCallback(mDone);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
