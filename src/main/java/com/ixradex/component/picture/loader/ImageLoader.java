/*
 * Declares two ways to load an image from a path into an ImageView for an Activity, each with a
 * placeholder and an error resource.
 */
package com.ixradex.component.picture.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 给外部提供的ImageLoader
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int defaultResource, int errorResource);
    void displayNetImage(Activity activity, String path, ImageView imageView, int defaultResource, int errorResource);
}
