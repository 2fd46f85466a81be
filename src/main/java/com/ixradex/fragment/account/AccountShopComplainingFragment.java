/*
 * Reuses the account-check layout as an appeal-review notice by retitling its header, swapping in
 * the appeal image and styling the button with the shared rounded background. The button only pops
 * this fragment from the stack; nothing is loaded or sent.
 */
package com.ixradex.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;

import net.draberex.components.sdk.view.TitleHeader;

public class AccountShopComplainingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_check, null);
        TitleHeader head = (TitleHeader)v.findViewById(R.id.account_header);
        head.setTitle("申诉审核");
        Button btChange = (Button) v.findViewById(R.id.account_change_btn);
        btChange.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());

        btChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();

            }
        });
        // Same image view as in the check layout, given the appeal picture instead.
        ImageView iv = (ImageView)v.findViewById(R.id.account_check_img);
        iv.setImageResource(R.drawable.android_shensu);
        return v;
    }

}
