/*
 * Builds the account form from AccountRegisterView, switching it between registration and
 * forgotten-password mode by a boolean argument the caller stores under IS_REGISTER.
 */
package com.ixradex.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.AccountRegisterView;

public class AccountRegisterFragment extends BaseFragment {

    /**
     * Argument key made by genkey from this class and a name; callers must store a Boolean under
     * it.
     */
    public static final String IS_REGISTER =  genkey(AccountRegisterFragment.class, "is_register");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast unboxes the stored value, so a null here throws NullPointerException.
        boolean isRegister = (boolean)get(IS_REGISTER);
        AccountRegisterView accountRegisterView = new AccountRegisterView(BaseMainActivity.getActivity(), AccountRegisterFragment.this);
        // The mode is set before initView builds the layout.
        accountRegisterView.setRegistOrForget(isRegister);
        accountRegisterView.initView(null, R.layout.fragment_account_register);
        return accountRegisterView;
    }

}
