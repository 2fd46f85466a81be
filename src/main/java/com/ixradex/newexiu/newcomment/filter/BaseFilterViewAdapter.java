/*
 * Abstract base for filter-bar adapters. The constructor keeps the host fragment, the fragment's
 * context and the header controller, and subclasses build the bar view in getFilterView.
 */
package com.ixradex.newexiu.newcomment.filter;

import android.content.Context;
import android.view.View;

import com.ixradex.fragment.BaseFragment;

@Deprecated
public abstract class BaseFilterViewAdapter {

    protected Context mContext;

    protected BaseFragment mBaseFragment;

    protected ExiuHeaderCtrl mExiuHeaderCtrl;

    public BaseFilterViewAdapter(BaseFragment baseFragment, ExiuHeaderCtrl ctrl){
        mBaseFragment = baseFragment;
        mContext = baseFragment.getContext();
        mExiuHeaderCtrl = ctrl;
    }

    public abstract View getFilterView();
}
