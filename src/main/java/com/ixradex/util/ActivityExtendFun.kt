package com.ixradex.util

import android.app.Activity
import android.support.annotation.IdRes
import android.view.View

/**
 * Lazily looks up the view with the given id in this activity.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.bindView( @IdRes res: Int) : Lazy<T> = lazy { findViewById<View>(res) as T }

@JvmName("bindViewOf")
fun <T : View> bindView(activity: Activity, @IdRes res: Int): Lazy<T> = activity.bindView(res)
