/*
 * A fragment for editing one preview-description text, seeded from the "KEY_CONTENT" argument. On
 * Done, the trimmed text must be non-empty and at most 150 characters; if so, it is sent as a
 * local broadcast with action and extra both named "KEY_CONTENT", and the fragment is popped. On
 * Back, the fragment closes directly if the text is unchanged, and otherwise asks for confirmation
 * first.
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

/**
 * 预览描述编辑页面
 */
public class JokeContentFragment extends  BaseFragment {
    /**
     * Original text, kept so clickBack can tell whether anything was edited. clickBack calls
     * equals on it, so it needs a value.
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
            Toast.makeText(activity,"预览描述不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The length is checked after trimming, so 150 characters are accepted and 151 are
        // rejected.
        if (strTheme.length()>MAX_CONTENT_LENGTH) {
            Toast.makeText(activity,"预览描述不能超过150字",Toast.LENGTH_SHORT).show();
            return;
        }
        // LocalBroadcastManager delivers only within this process, to receivers registered for the
        // "KEY_CONTENT" action.
        Intent intent= new Intent("KEY_CONTENT");
        intent.putExtra("KEY_CONTENT",strTheme);
        LocalBroadcastManager.getInstance(activity ).sendBroadcast(intent);
        popStack();
        CommonUtil.hideKeyBoard(theme);
    }

    /**
     * 退出
     */
    @Override
    public void clickBack() {
        // The current text is trimmed before the comparison, so adding only trailing spaces to
        // "abc" counts as unchanged and no dialog appears.
        if(text.equals(theme.getText().toString().trim())){
            super.clickBack();
            CommonUtil.hideKeyBoard(theme);
        }else{
            RepickDialog repickDialog= new RepickDialog(activity);
            repickDialog.show("确定放弃编辑预览描述吗？", new RepickDialog.RepickDialogListener() {
                @Override
                public void confirm() {
                    // Confirming leaves without broadcasting, so the edited text is discarded.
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
        CommonUtil.showKeyBoard(theme);
        return v;
    }
}
