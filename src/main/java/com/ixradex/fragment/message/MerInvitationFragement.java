package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.custom.InviteOrAddRequest;
import com.ixradex.view.MerInvitationView;

/**
 * The invitation tab of MerCustomerMangageFragment: invites a phone number or adds it as a
 * customer.
 */
public class MerInvitationFragement extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MerInvitationView merInvitationView = new MerInvitationView(getActivity());
        merInvitationView.setFragment(this);
        merInvitationView.initView(new InviteOrAddRequest(), R.layout.view_mer_invitation);
        return merInvitationView;
    }
}
