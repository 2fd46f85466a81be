package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;

import net.draberex.components.ExiuListSelectView;

/**
 * Select view listing the model's items; with a multi-select model each tap toggles an item.
 */
public class ExiuMultiSelectView extends ExiuListSelectView {

	public ExiuMultiSelectView(Context context) {
		super(context);
	}

	public ExiuMultiSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
