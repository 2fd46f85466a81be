package com.ixradex.component.validator;

import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * Checks that a control holds a number. The config is "min,max" (either side may be empty), the
 * regular expression, when given, must match the number's text. A failed check returns the
 * validate info.
 */
public class DoubleValidator implements IValiator {

	private String config;
	private String validateInfo;
	private String regular;
	private IExiuControl<Object> ctrl;

	@Override
	public void setConfig(String config) {
		this.config = config;
	}

	@Override
	public void setValidateInfo(String validateInfo) {
		this.validateInfo = validateInfo;
	}

	@Override
	public void setRegular(String regular) {
		this.regular = regular;
	}

	@Override
	public void setIExiuCtrl(IExiuControl<Object> ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public String validateInput() {
		Object value = ctrl == null ? null : ctrl.getInputValue();
		double number;
		try {
			number = Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return validateInfo;
		}
		if (regular != null && !String.valueOf(value).matches(regular)) {
			return validateInfo;
		}
		String[] range = config == null ? new String[0] : config.split(",", -1);
		if (range.length > 0 && range[0].trim().length() > 0 && number < Double.parseDouble(range[0].trim())) {
			return validateInfo;
		}
		if (range.length > 1 && range[1].trim().length() > 0 && number > Double.parseDouble(range[1].trim())) {
			return validateInfo;
		}
		return null;
	}
}
