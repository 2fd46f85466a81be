/*
 * Abstract ImageView base for controls that also implement IExiuControl for a value of type E;
 * each constructor only forwards its arguments to the matching ImageView constructor.
 */
package net.draberex.components;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ExiuPictureCtrl<E> extends ImageView implements IExiuControl<E>
{

	public ExiuPictureCtrl(Context context) {
		super(context);
	}

	public ExiuPictureCtrl(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ExiuPictureCtrl(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Usable only from API 21, where ImageView has the four-argument constructor that takes a
	 * default style resource.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ExiuPictureCtrl(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
