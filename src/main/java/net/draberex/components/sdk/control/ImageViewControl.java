/*
 * Image view that shows a picture from a URL taken from the bound property, with a fallback image
 * resource. It works only for display: getInputValue returns null, and the editing, validation and
 * clearing methods do nothing.
 */
package net.draberex.components.sdk.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.sdk.utils.ImageUtil;
import net.draberex.components.validator.IValiator;

public class ImageViewControl extends ImageView implements IExiuControl
{

	/**
	 * Resource ID passed to ImageUtil with each URL; it is 0 unless set from XML or through the
	 * setter.
	 */
	private int defaultImageResourceId;

	public ImageViewControl(Context context) {
		super(context);
		init(null);
	}

	public ImageViewControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ImageViewControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ImageViewControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			// Reads defaultImage from the ImageViewControl styleable, with 0 when it is absent.
			// The TypedArray is recycled once the value is copied. A view built from code has no
			// attributes, so the ID stays 0.
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewControl);
			this.defaultImageResourceId = ta.getResourceId(R.styleable.ImageViewControl_defaultImage, 0);
			ta.recycle();
		}
	}

	@Override
	public Object getInputValue()
	{
		// Returns null, so a save through EditView hands null to the bound setter or field.
		return null;
	}

	/**
	 * URL
	 * @param src 图片URL
	 */
	@Override
	public void setInputValue(Object src)
	{
		// Any object is turned into text with toString, and null is passed on as a null URL; what
		// is shown then is up to ImageUtil.
		String url = null;
		if (src != null) {
			url = src.toString();
		}
		ImageUtil.dispaly(this, url, defaultImageResourceId);
	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setEditable(boolean canEdit) {

	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

	@Override
	public void setValiator(IValiator v)
	{

	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener)
	{

	}

	public int getDefaultImageResourceId() {
		return defaultImageResourceId;
	}

	public void setDefaultImageResourceId(int defaultImageResourceId) {
		this.defaultImageResourceId = defaultImageResourceId;
	}
}
