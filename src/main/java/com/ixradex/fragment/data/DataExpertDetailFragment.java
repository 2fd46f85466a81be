/*
 * Shows the detail editor for an expert, reading its view model, edit mode and edit-done callback
 * from keyed values set by the launching page. A missing model is replaced with an empty
 * ExpertViewModel, and the view is built from the view_dat_expert_edit layout. Other code can push
 * a new model in through refreshView, and the header's right button is handed to the view.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.view.ExiuExpDetailView;

/**
 * 名匠编辑详情
 */
public class DataExpertDetailFragment extends BaseFragment {

    public static final String EDIT_MODE = genkey(DataExpertDetailFragment.class, "edit_mode");
    public static final String VIEW_MODEL = genkey(DataExpertDetailFragment.class, "view_model");
    public static final String CALLBACK_EDIT_EXPERT = genkey(DataExpertDetailFragment.class, "callback_edit_expert");
    public static final String CAN_EDIT = genkey(DataExpertDetailFragment.class, "can_edit");

    private ExpertViewModel mModel;
    private ExiuExpDetailView mEditView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Integer editmode = (Integer) get(EDIT_MODE);
        mModel = (ExpertViewModel) get(VIEW_MODEL);
        if (mModel == null) {
            mModel = new ExpertViewModel();
        }
        // The callback goes to the view unchanged and may be null when nothing was put under
        // CALLBACK_EDIT_EXPERT.
        IProcessDone onEidtDone=(IProcessDone) get(CALLBACK_EDIT_EXPERT);

        mEditView = new ExiuExpDetailView(BaseMainActivity.getActivity(), this, editmode, onEidtDone);
        mEditView.initView(mModel, R.layout.view_dat_expert_edit);

        return mEditView;
    }

    /**
     * Replaces the held model and redraws the existing view with it; mEditView is only set in
     * onCreateView, so this must not be called before the view exists.
     */
    public void refreshView(ExpertViewModel model){
    	 mModel = model;
    	 mEditView.refreshView(mModel);
    }

    @Override
    public void clickRight() {
        mEditView.clickRight();
    }
}
