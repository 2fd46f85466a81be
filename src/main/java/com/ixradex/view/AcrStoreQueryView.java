/*
 * A LinearLayout subclass that adds no behaviour. Both constructors only pass their arguments to
 * LinearLayout.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AcrStoreQueryView  extends  LinearLayout {

	public AcrStoreQueryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AcrStoreQueryView(Context context) {
		super(context);
	}
	

}
