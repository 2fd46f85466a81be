package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user's order list for one tab, as OwnerUserOrderCenterView shows it.
 */
public class OwnerOrderCenterView extends OwnerUserOrderCenterView {

	public OwnerOrderCenterView(Context context) {
		super(context);
	}

	public OwnerOrderCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
