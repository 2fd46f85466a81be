/*
 * The same edit-and-broadcast flow as the description editor, used for a title. Done requires a
 * trimmed title of 1 to 150 characters, sends it as a local broadcast with action and extra both
 * named "KEY_CONTENT", and pops the fragment. Back pops directly if the title is unchanged, and
 * otherwise asks for confirmation through RepickDialog. It reuses the same layout and only
 * relabels the header and hint.
 */
package com.ixradex.fragment.owner.social.joke;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.components.sdk.view.TitleHeader;

/**
 * 标题编辑页面
 */
public class JokeContentFragmentPool extends  BaseFragment {
    /**
     * Title as passed in, compared with the trimmed field text in clickBack to decide whether to
     * confirm.
     */
    private CharSequence text;
    private EditText theme;
    public static final int MAX_CONTENT_LENGTH = 150;

    /**
     * 完成
     */
    @Override
    public void clickRight() {
        super.clickRight();
        // 检查用户填写的信息是否合理
        String strTheme = theme.getText().toString().trim();
        if (TextUtils.isEmpty(strTheme)) {
            Toast.makeText(activity,"标题不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked on the trimmed string: a 150-character title passes and a 151-character one is
        // rejected.
        if (strTheme.length()>MAX_CONTENT_LENGTH) {
            Toast.makeText(activity,"标题不能超过150字",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent= new Intent("KEY_CONTENT");
        intent.putExtra("KEY_CONTENT",strTheme);
        // Any receiver of the "KEY_CONTENT" action gets the title in the same way as the
        // description editor's result, so which one sent it is decided by which receiver is
        // listening.
        LocalBroadcastManager.getInstance(activity ).sendBroadcast(intent);
        popStack();
        CommonUtil.hideKeyBoard(theme);
    }

    /**
     * 退出
     */
    @Override
    public void clickBack() {
        // Trailing or leading spaces added by the user do not count as a change.
        if(text.equals(theme.getText().toString().trim())){
            super.clickBack();
            CommonUtil.hideKeyBoard(theme);
        }else{
            RepickDialog repickDialog= new RepickDialog(activity);
            repickDialog.show("确定放弃编辑预览描述吗？", new RepickDialog.RepickDialogListener() {
                @Override
                public void confirm() {
                    popStack();
                    CommonUtil.hideKeyBoard(theme);
                }
            });

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_joke_content, container, false);
        theme= (EditText) v.findViewById(R.id.theme);

        text  = (CharSequence) get("KEY_CONTENT");
        theme.setText(text);
        // The shared layout shows description wording by default, so the header title and input
        // hint are overwritten here.
        TitleHeader titleHeader= (TitleHeader) v.findViewById(com.ixradex.exiucarowner.R.id.ExiuTitleHeader);
        titleHeader.setTitle("标题");
        theme.setHint("请输入标题");
        CommonUtil.showKeyBoard(theme);
        return v;
    }
}
