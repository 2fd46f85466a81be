/*
 * Contract for typed form controls: get, set and clear a value, toggle editing, attach a validator
 * whose message validateCtrlInput returns, and register an edit-finish listener.
 */
package net.draberex.components;

import net.draberex.components.validator.IValiator;

/**
 * 界面控件处理接口
 */
public interface IExiuControl<E> {
	public E getInputValue();

	public void setInputValue(E v);

	public void cleanInput();

	public void setEditable(boolean editable);

	public void setValiator(IValiator v);

	public String validateCtrlInput();

	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener);
}
