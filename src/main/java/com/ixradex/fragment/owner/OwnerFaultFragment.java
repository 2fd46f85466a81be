/*
 * Shows the first level of the owner fault screen. It reads the "type" argument in onCreate and
 * hands this fragment and that type to the OwnerFaultView in the layout. The complain label is
 * shown only for types 5 and 6.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerFaultView;

//车主故障诊断第一层界面
public class OwnerFaultFragment extends BaseFragment {

    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView so initView has it; a missing value would throw when the null
        // is unboxed.
        mType = (Integer) get("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_fault, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        OwnerFaultView ownerFaultView = (OwnerFaultView) view.findViewById(R.id.owner_fault_view);
        ownerFaultView.initView(this, mType);

        TextView complain = (TextView) view.findViewById(R.id.complain);
        if (mType == 5 || mType == 6) {
            complain.setVisibility(View.VISIBLE);
        } else {
            complain.setVisibility(View.GONE);
        }


    }

}
