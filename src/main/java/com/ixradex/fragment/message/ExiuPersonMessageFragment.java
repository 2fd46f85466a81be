/*
 * Hosts an ExiuPersonMessageView and picks which fragment it is tied to by role. For isMer it uses
 * the fragment passed to setFragment. For isAcr it uses this fragment. For any other role it sets
 * none.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.ExiuPersonMessageView;

public class ExiuPersonMessageFragment extends BaseFragment {
    private BaseFragment fragment;

    /**
     * Must be called before onCreateView for the isMer path to pass a non-null fragment.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExiuPersonMessageView exiuPersonMessageView  = new ExiuPersonMessageView(getActivity());
        exiuPersonMessageView.initView(getActivity());
        if(Const.isMer()==true){
            exiuPersonMessageView.setFragment(fragment);
        }else if(Const.isAcr()==true){
            exiuPersonMessageView.setFragment(this);
        }
        return exiuPersonMessageView;
    }

}
