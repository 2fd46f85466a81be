package net.draberex.components.exiulistview.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and image setters for a pull-to-refresh loading indicator. Each label belongs to one state:
 * pulling, released past the refresh point, or refreshing. A label can be changed without touching
 * the others.
 */
public interface ILoadingLayout {

	/**
	 * Set the typeface used for the labels.
	 * @param tf - Typeface to use
	 */
	public void setTextTypeface(Typeface tf);
	/**
	 * Set the pull label to something different, independent of current label.
	 * @param pullLabel - CharSequence to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the refreshing label to something different
	 * @param refreshingLabel - CharSequence to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);
	/**
	 * Set the release to refresh to something different
	 * @param releaseLabel - CharSequence to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the text that shows the time of the last update.
	 * @param label - Label to show
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the drawable used in the loading layout. This is the same
	 * drawable that appears above the text label.
	 * @param imageDrawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

}
