/*
 * Shows the current user's income. It first shows the cached Const user, then refreshes from
 * accountGet, which replaces the global user and rewrites the text. It refreshes again each time
 * the fragment is shown, and the right button opens the detail list.
 */
package com.ixradex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 我的奖励界面
 */
public class OwnerUserMyIncomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_owner_user_my_income, container, false);
        initView(root);

        requestUserIncome();

        return root;
    }


    private TextView myIncomeTv;

    private void initView(View root) {
        myIncomeTv = (TextView) root.findViewById(R.id.my_income_tv);
        // Shows the cached income at once, before the network reply arrives; "" + turns the number
        // into text.
        myIncomeTv.setText("" + Const.getUSER().getIncome());
    }


    private void requestUserIncome() {

        GetUserRequest request = new GetUserRequest();
        request.setUserId(Const.getUSER().getUserId());
        ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {

            @Override
            public void onSuccess(final GetUserResponse result) {

                if (result != null) {
                    // Replaces the app-wide user with the server copy, so other screens reading
                    // Const see it too.
                    Const.setUSER(result.getUser());
                    myIncomeTv.setText("" + Const.getUSER().getIncome());
                }

            }
        });


    }


    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // The getView check skips a refresh while the view does not exist.
        if (!hidden && (null != getView()))
            requestUserIncome();
    }

    @Override
    public void clickRight() {
        launch(true, OwnerUserMyIncomeDetailFragment.class);
    }
}
