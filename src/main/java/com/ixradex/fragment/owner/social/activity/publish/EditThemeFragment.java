/*
 * Edits an activity's theme text, starting from the "ActivityPublishFragmentThemeAction" argument.
 * The right button trims the input, rejects it if empty or over 150 characters, and otherwise
 * broadcasts it under that same action and extra key, then closes and hides the keyboard. Back
 * asks for confirmation only when the trimmed text differs from the starting value.
 */
package com.ixradex.fragment.owner.social.activity.publish;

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

public class EditThemeFragment extends BaseFragment {

    private EditText theme;
    /**
     * Starting theme text, compared in clickBack; it must be non-null by then, since equals is
     * called on it.
     */
    private CharSequence text;

    @Override
    public void clickRight() {
        super.clickRight();
        String trim = theme.getText().toString().trim();
        if (TextUtils.isEmpty(trim)){
            Toast.makeText(activity,"主题不能为空",Toast.LENGTH_SHORT).show();
        }else{
            // Length is counted on the trimmed text, so 150 characters pass and 151 are rejected
            // with a toast.
            if (trim.length() > 150){
                Toast.makeText(activity, "预览描述不能超过150字", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent("ActivityPublishFragmentThemeAction");
                intent.putExtra("ActivityPublishFragmentThemeAction", trim);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                popStack();
                CommonUtil.hideKeyBoard(theme);
            }
        }
    }

    @Override
    public void clickBack() {
        // Only the trimmed current text is compared. For example, a start of "Run" with the field
        // holding "Run " counts as unchanged and closes without a dialog.
        if(!text.equals(theme.getText().toString().trim())){
            RepickDialog repickDialog = new RepickDialog(activity);
            repickDialog.show("确定放弃编辑主题吗？", new RepickDialog.RepickDialogListener() {
                @Override
                public void confirm() {
                    popStack();
                    CommonUtil.hideKeyBoard(theme);
                }
            });
        }else {
            // Unchanged text takes the base back handling directly.
            super.clickBack();
            CommonUtil.hideKeyBoard(theme);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editthemefragment, container, false);
        theme = (EditText) view.findViewById(R.id.theme);
        text= (CharSequence) get("ActivityPublishFragmentThemeAction");
        theme.setText(text);
        // The keyboard opens with the screen, and each closing path hides it again.
        CommonUtil.showKeyBoard(theme);
        return view;
    }
}
