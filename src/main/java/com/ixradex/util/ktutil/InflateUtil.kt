/*
 * Inflates a layout with this ViewGroup's layout params, without attaching it.
 */
package com.ixradex.util.ktutil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflate View
 */
fun ViewGroup.inflate(layoutId: Int): View
{
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}
