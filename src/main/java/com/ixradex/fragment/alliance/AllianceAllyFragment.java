/*
 * Shows one store's details in an AllianceAllyEditView, using the StoreViewModel and IProcessDone
 * callback that the launching fragment stored under VIEW_MODEL and IPROCESS_DONE with put() before
 * launch. onCreateView reads both back with get() and inflates fragment_alliance_ally into the
 * view.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.view.AllianceAllyEditView;

public class AllianceAllyFragment extends BaseFragment {

	public static final String VIEW_MODEL = genkey(AllianceAllyFragment.class, "view_model");
	public static final String IPROCESS_DONE = genkey(AllianceAllyFragment.class, "iprocess_done");

	private AllianceAllyEditView view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		StoreViewModel model = (StoreViewModel) get(VIEW_MODEL);
		IProcessDone done = (IProcessDone) get(IPROCESS_DONE);

		// The view receives this fragment and the callback, so it can report back to whoever
		// launched this screen.
		view = new AllianceAllyEditView(BaseMainActivity.getActivity(), this, done);
		view.initView(model, R.layout.fragment_alliance_ally);
		return view;
	}

}
