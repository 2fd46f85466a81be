/*
 * Fragment base that delays loadData until the view has been created and the fragment is reported
 * visible, whichever happens last.
 */
package com.ixradex;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixradex.fragment.BaseFragment;
import com.socks.library.KLog;

public abstract class LazyFragment extends BaseFragment {

    protected boolean isVisible = false;
    protected boolean isLoadData = false;
    protected boolean isViewInit = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Visibility can change before the view exists; preLoadData then does nothing, and
        // onActivityCreated tries again.
        preLoadData(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInit = true;
        if (getUserVisibleHint()) {
            preLoadData(false);
        }
    }

    protected abstract void loadData();

    /**
     * When refresh is true, data loads again even if it was already loaded. Otherwise repeat loads
     * are skipped only once a subclass sets isLoadData, since nothing in this class sets it.
     */
    public void preLoadData(boolean refresh) {
        if (isViewInit && isVisible && (refresh || !isLoadData)) {
            KLog.e("LazyFragment", "preLoadData > loadData");
            loadData();
        }
    }
}
