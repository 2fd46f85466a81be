package net.draberex.components.switchview;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮
 */
public class ExiuSwitchButton extends SwitchCompat {

	public ExiuSwitchButton(Context context) {
		super(context);
	}

	public ExiuSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExiuSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
