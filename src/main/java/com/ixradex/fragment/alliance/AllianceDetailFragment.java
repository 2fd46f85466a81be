/*
 * Shows an alliance for creating or viewing inside an AllianceDetailEditView. onCreateView reads
 * the model and callback stored under this class's keys and takes the edit button from the parent
 * fragment when one exists. If no model was passed, it builds a new model bound to the current
 * store and sets state 0. Otherwise it sets state 2.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.view.AllianceDetailEditView;

public class AllianceDetailFragment extends BaseFragment {

	public static final String ALLIANCE_VIEW_MODEL = genkey(AllianceDetailFragment.class, "alliance_view_model");
	public static final String IPROCESS_DONE = genkey(AllianceDetailFragment.class, "iprocess_done");
	private AllianceDetailEditView view;
	private AllianceViewModel mModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		IProcessDone done = (IProcessDone) get(IPROCESS_DONE);
		mModel = (AllianceViewModel) get(ALLIANCE_VIEW_MODEL);

		// The cast assumes any parent is an AllianceAlliesFragment. A parent of another type
		// throws ClassCastException.
		AllianceAlliesFragment parentFragment = (AllianceAlliesFragment) getParentFragment();
		View editBt = null;
		if (parentFragment != null) {
			editBt = parentFragment.getEditBt();
		}

		view = new AllianceDetailEditView(BaseMainActivity.getActivity(), this, editBt, done);

		// no model passed in: create a new alliance, otherwise show the existing one
		if (mModel == null) {
			mModel = new AllianceViewModel();
			mModel.setStoreId(Const.getSTORE().getStoreId());
			view.setState(0);
		} else {
			view.setState(2);
		}

		view.initView(mModel, R.layout.fragment_alliance_create);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before onCreateView, while view is still null, so changeUI is
		// called only once the view exists.
		if (isVisibleToUser && view != null) {
			view.changeUI();
		}
	}

}
