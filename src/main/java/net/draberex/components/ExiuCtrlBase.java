/*
 * Plain RelativeLayout subclass offering only the two standard view constructors.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExiuCtrlBase extends RelativeLayout{

	public ExiuCtrlBase(Context context) {
		super(context);
	}
	public ExiuCtrlBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
