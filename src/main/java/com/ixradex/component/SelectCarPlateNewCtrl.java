package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The car plate input of SelectCarPlateCtrlNew, also for creating in code.
 */
public class SelectCarPlateNewCtrl extends SelectCarPlateCtrlNew {

	public SelectCarPlateNewCtrl(Context context) {
		super(context, null);
	}

	public SelectCarPlateNewCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
