/*
 * Shows one alliance's details: the model put under ALLIANCE_VIEW_MODEL is handed to an
 * AllianceDetailEditViewOwner, and that view becomes the fragment's root.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.view.AllianceDetailEditViewOwner;

public class AllianceDetailFragmentOwner extends BaseFragment{
    public static final String ALLIANCE_VIEW_MODEL = "ALLIANCE_VIEW_MODEL";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AllianceViewModel mModel = (AllianceViewModel) get(ALLIANCE_VIEW_MODEL);
        AllianceDetailEditViewOwner view = new AllianceDetailEditViewOwner(getContext());
        view.setData(mModel);
        // The header is inserted at index 0, full width and content height, so it sits above the
        // detail content; the vertical orientation stacks the two.
        view.addView(View.inflate(getContext(), R.layout.view_fragment_header, null), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOrientation(LinearLayout.VERTICAL);
        return view;
    }
}
