/*
 * Uses a traffic-query map view as this fragment's whole content, set up with the main theme color
 * and the current city. Search clicks are forwarded to the view, back hides the keyboard first,
 * and the view's own back callback pops this fragment. Resume, pause and destroy are passed on to
 * the view's map.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.LBSInfo;

import net.draberex.components.mapview.ExiuBaiduQuerryTrafficView;

public class OwnerRoadQueryFragment extends BaseFragment {
    private ExiuBaiduQuerryTrafficView baiduQuerryTrafficView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built each time onCreateView runs, and the fragment keeps a reference to
        // it for the later callbacks.
        baiduQuerryTrafficView = new ExiuBaiduQuerryTrafficView(getActivity());

        baiduQuerryTrafficView.initView(BaseMainActivity.getMainColor(), LBSInfo.getInstance().getCity());
        baiduQuerryTrafficView.setBackFramentListener(new ExiuBaiduQuerryTrafficView.BackFramentListener() {
            @Override
            public void back() {
                popStack();
            }
        });

        return baiduQuerryTrafficView;
    }

    @Override
    public void clickSearch(String string) {
        baiduQuerryTrafficView.clickSearch();
    }

    @Override
    public void clickBack() {
        // Hides the soft keyboard that the search input may have opened before navigating back.
        CommonUtil.keyBoard(baiduQuerryTrafficView, false);
        super.clickBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover lifecycle callbacks that run when no view has been created.
        if (baiduQuerryTrafficView != null) {
            baiduQuerryTrafficView.onDestoryMap();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (baiduQuerryTrafficView != null) {
            baiduQuerryTrafficView.onResumeMap();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (baiduQuerryTrafficView != null) {
            baiduQuerryTrafficView.onPauseMap();
        }
    }

}
