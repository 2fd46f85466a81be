/*
 * Hosts the editor for an auto parts store record and takes its inputs from values the launching
 * page stored under the keys below. onCreateView reads the view model, edit mode and completion
 * callback, and fills in a blank model and mode 0 when they are absent. It returns an
 * ExiuDataAutoPartsDetailView built from the view_dat_autoparts_edit layout, and the header's
 * right button is forwarded to that view.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.view.ExiuDataAutoPartsDetailView;

public class DataAutoPartsEditFragment extends BaseFragment implements IDataConst {

    /**
     * Keys are made by genkey from this class and a name; callers such as DataMainFragment put
     * values under them before launching this page.
     */
    public static final String VIEW_MODEL = genkey(DataAutoPartsEditFragment.class, "view_model");
    public static final String EDIT_MODE = genkey(DataAutoPartsEditFragment.class, "edit_mode");
    public static final String IPROCESS_DONE = genkey(DataAutoPartsEditFragment.class, "iprocess_done");

    private ExiuDataAutoPartsDetailView autoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AcrStoreViewModel model = (AcrStoreViewModel) get(VIEW_MODEL);
        Integer editmode = (Integer) get(EDIT_MODE);
        // The callback is passed on as read and may be null when the caller did not supply one.
        IProcessDone done = (IProcessDone) get(IPROCESS_DONE);
        if (model == null) {
            model = new AcrStoreViewModel();
        }
        if (editmode == null) {
            editmode = 0;
        }

        autoView = new ExiuDataAutoPartsDetailView(BaseMainActivity.getActivity(), this, editmode, done);
        autoView.initView(model, R.layout.view_dat_autoparts_edit);

        return autoView;
    }

    @Override
    public void clickRight() {
        // autoView is only set in onCreateView, so this relies on the view having been created
        // first.
        autoView.clickRight();
    }
}
