/*
 * Final step of group creation. It takes the group model that step two stored under MODEL, stamps
 * the current user as creator, and reads the description. It then sends the create request. On
 * success it keeps the returned group id, opens the group chat, and posts a refresh event on the
 * bus. Once an id is stored, later taps on Next just reopen that chat instead of creating another
 * group.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMClient;
import com.ixradex.util.CommonUtil;
import com.socks.library.KLog;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 车友圈创建 第三步
 */
public class OwnerGroupCreateThreeFragment extends BaseFragment {
    /**
     * Key under which step two puts the IMGroupViewModel before launching this fragment.
     */
    public static final String MODEL = "OwnerGroupCreateThreeFragmentModel";
    private EditText tilGroupDesc;
    private Button btnNext;
    /**
     * Stays empty until the create request succeeds. After that it switches the Next button to
     * chat mode.
     */
    public String mGroupID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_create_three, container, false);
        // This step depends on step two having called put(MODEL, ...) with an IMGroupViewModel.
        final IMGroupViewModel imGroupViewModel = (IMGroupViewModel) get(MODEL);
        imGroupViewModel.setCreatorId(Const.getUSER().getUserId());
        tilGroupDesc = (EditText) view.findViewById(R.id.til_group_desc);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, before either branch runs.
                CommonUtil.keyBoard(tilGroupDesc, false);
                // This check keeps a second tap after success from creating a duplicate group.
                if (!TextUtils.isEmpty(mGroupID)) {
                    IMClient.getInstance().startGroupChat(getContext(), mGroupID, imGroupViewModel.getName());
                    return;
                }
                // The description is re-read on each tap. An empty description shows a toast and
                // sends no request.
                imGroupViewModel.setDesc(tilGroupDesc.getText().toString());
                if (TextUtils.isEmpty(imGroupViewModel.getDesc())) {
                    ToastUtil.showShort("未填写群描述");
                    return;
                }
                ExiuNetWorkFactory.getInstance().iMCreateGroup(imGroupViewModel, new ExiuCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The id is stored before the chat opens, so returning here and tapping
                        // Next reopens the same group.
                        mGroupID = result;
                        KLog.e("rong", "iMCreateGroup OnSuccess , result = " + result);
                        ToastUtil.showShort("建群成功");
                        IMClient.getInstance().startGroupChat(getContext(), result, imGroupViewModel.getName());
                        // Broadcasts on the bus under the "GroupFragmentRefresh" tag, so
                        // subscribers listening for it can reload their group lists.
                        RxBus.getInstance().send(1, "GroupFragmentRefresh");
                    }

                    @Override
                    public void onFailure() {
                        // The toast is shown first, then the base callback's own failure handling
                        // runs.
                        ToastUtil.showShort("建群失败");
                        super.onFailure();
                    }
                });
            }
        });
        return view;
    }
}
