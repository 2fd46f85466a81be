/*
 * Edits either the name or the description of one group, chosen by an edit type stored alongside
 * the group model before launch. onCreate reads both values. The view pre-fills an EditText with
 * the chosen field and opens the keyboard, and every text change writes the trimmed text back into
 * that model. The right button sends the model with iMUpdateGroup; on success it broadcasts the
 * model on the RxBus under "groupModel", hides the keyboard and pops this screen.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupMainEditDetailFragment extends BaseFragment {

    /**
     * Keys under which the caller stores the group model and the field to edit;
     * OwnerGroupMainEditFragment puts both before launching this screen.
     */
    public static final String GROUP_MODEL = genkey(OwnerGroupMainEditDetailFragment.class,"groupModle");
    public static final String EDIT_TYPE = genkey(OwnerGroupMainEditDetailFragment.class,"editType");
    public static final int EDIT_GROUP_NAME = 1;
    public static final int EDIT_GROUP_DESC = 2;

    private EditText group_info_edt;

    private int mEditType;
    private IMGroupViewModel mGroupModel;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast unboxes the stored value, so an edit type must be stored under EDIT_TYPE before
        // this fragment is created.
        mEditType = (int) get(EDIT_TYPE);
        mGroupModel = (IMGroupViewModel) get(GROUP_MODEL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_main_edit_detail, container, false);
        initTop(view);
        initView(view);
        return view;
    }

    private void initTop(View view) {
        TitleHeader title = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        // Any value other than EDIT_GROUP_NAME shows the description title.
        title.setTitle(mEditType == EDIT_GROUP_NAME ? "群组名称" : "群组介绍");
    }

    private void initView(View view) {
        group_info_edt = (EditText) view.findViewById(R.id.group_info_edt);

        // The chosen field must be non-null, since its length is read on the next line to put the
        // cursor after the last character.
        group_info_edt.setText(mEditType == EDIT_GROUP_NAME ? mGroupModel.getName() : mGroupModel.getDesc());
        group_info_edt.setSelection(mEditType == EDIT_GROUP_NAME ? mGroupModel.getName().length() : mGroupModel.getDesc().length());
        group_info_edt.setFocusableInTouchMode(true);
        group_info_edt.requestFocus();
        CommonUtil.showImm(getContext(),group_info_edt);

        group_info_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change overwrites the model field with trimmed text, so "  abc " is stored
                // as "abc" while the field still shows the spaces.
                if (mEditType == EDIT_GROUP_NAME) {
                    mGroupModel.setName(s.toString().trim());
                } else {
                    mGroupModel.setDesc(s.toString().trim());
                }
            }
        });
    }

    @Override
    public void clickRight() {
        super.clickRight();
        if (mGroupModel != null) {
            ExiuNetWorkFactory.getInstance().iMUpdateGroup(mGroupModel, new ExiuCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    ToastUtil.showShort("保存成功");
                    // This tag matches the subscription in OwnerGroupMainEditFragment.receiveBus,
                    // which refreshes its labels from this model.
                    RxBus.getInstance().send(mGroupModel,"groupModel");
                    CommonUtil.hideImmDelay(getContext(), group_info_edt);
                    popStack();
                }

                @Override
                public void onFailure() {
                    super.onFailure();

                    ToastUtil.showShort("保存失败，请重试。");
                }
            });
        }
    }

    @Override
    public void clickBack() {
        // The keyboard is hidden before the base back handling runs, since this screen opened it
        // on entry.
        CommonUtil.hideImmDelay(getContext(), group_info_edt);
        super.clickBack();
    }
}
