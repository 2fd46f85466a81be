package net.draberex.components.validator;

import net.draberex.components.IExiuControl;

/**
 * 输入校验接口: validateInput 返回 null 表示通过, 否则返回错误信息
 */
public interface IValiator {

	public String validateInput();

	public void setConfig(String config);

	public void setValidateInfo(String validateInfo);

	public void setRegular(String regular);

	public void setIExiuCtrl(IExiuControl<Object> ctrl);
}
