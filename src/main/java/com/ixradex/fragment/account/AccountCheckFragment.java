/*
 * Shows the account check screen, whose single button takes the shared rounded background from
 * BaseMainActivity and, when tapped, pops this fragment off the back stack.
 */
package com.ixradex.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;

public class AccountCheckFragment extends BaseFragment {
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_check, null);
        
        Button tvChange = (Button) view.findViewById(R.id.account_change_btn);
        tvChange.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
        tvChange.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Only returns to the previous screen; this handler sends and stores nothing
                // before leaving.
                popStack();
            }
        });
        
        return view;
    }
}
