/*
 * Base fragment that inflates the layout id from getViewId and caches the root, so getView lookups
 * work only after onCreateView.
 */
package com.ixradex.fragment.owner.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;

public abstract class BasicFragment extends BaseFragment {

    private View view;

    protected abstract int getViewId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getViewId(),null);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id){
        // The cast is unchecked, so a wrong type fails only where the result is assigned.
        return (T) view.findViewById(id);
    }

    protected <T> T getView(int id,Class<T> clazz){
        // A wrong type fails right here with ClassCastException.
        return clazz.cast(view.findViewById(id));
    }
}
