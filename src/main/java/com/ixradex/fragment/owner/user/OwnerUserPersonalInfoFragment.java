/*
 * Shows the owner's personal info: the view is bound at once to the user cached in Const, then an
 * account fetch replaces that cached user and rebinds the view when the response is non-null. Both
 * the back icon and the settings text pop this fragment, and a refresh is handed to the view's own
 * update request.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.view.OwnerUserPersonalInfoView;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 车主个人信息
 */
public class OwnerUserPersonalInfoFragment extends BaseFragment {

    private OwnerUserPersonalInfoView pageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_user_personal_info, container, false);

        initView(view);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        };

        view.findViewById(com.ixradex.exiucarowner.R.id.iv_back).setOnClickListener(onClickListener);
        // The settings text shares the back listener, so tapping it also only pops the stack.
        view.findViewById(R.id.tv_setting).setOnClickListener(onClickListener);

        return view;
    }

    private void initView(View view) {
        pageView = (OwnerUserPersonalInfoView) view.findViewById(R.id.view_user_personal_info);

        GetUserRequest request = new GetUserRequest();

        request.setUserId(Const.getUSER().getUserId());

        // Bound before the request so that cached data shows while the fetch is pending.
        pageView.initView(Const.getUSER(), R.layout.view_owner_user_personal_info, this);

        ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse getUserResponse) {
                if (getUserResponse != null) {
                    // The fetched user becomes the shared Const user, and the view is rebound from
                    // Const rather than straight from the response.
                    Const.setUSER(getUserResponse.getUser());

                    pageView.setModel(Const.getUSER());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageView.requestUpdateUser();
    }
}
