/*
 * Enum with no constants; the annotation suppresses a lint warning.
 */
package com.ixradex.model.enums;

import android.annotation.SuppressLint;

@SuppressLint("UseSparseArrays")
public enum DescType
{
    ;
}
