/*
 * Shows a fixed notice that the account has no shop; its one button, styled with the shared
 * rounded background, pops this fragment off the stack. The title bar's right action instead
 * launches AccountClaimFragment.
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

public class AccountNoShopFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_no_shop, null);
        Button btChange = (Button) v.findViewById(R.id.account_change_btn);
        btChange.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
        btChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });

        return v;
    }

    @Override
    public void clickRight() {
        // Passes true to launch along with the claim screen's class; no arguments are supplied.
        launch(true, AccountClaimFragment.class);
    }

}
