/*
 * Shows a "more" settings page with four entries: change password, check for updates, about, and
 * exit. One shared click listener routes every tap. Exit opens a dialog that either kills the
 * process or switches user. The other three entries first pass a fast-click check, then open a
 * fragment or ask the server for the latest version. The update check sends the installed version
 * code and either shows a "newest version" toast or an upgrade dialog that can start a download.
 * Both dialogs are stored in one field, so each dismiss handler closes whichever dialog was shown
 * last.
 */
package com.ixradex.fragment.owner.user;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.download.AppDownload;
import com.ixradex.fragment.AboutFragment;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.ModifyPasswordFragment;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.UmengHelper;
import com.ixradex.util.UserHelper;

import java.util.List;

import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.SdkUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerUserMore extends BaseFragment {


    /**
     * Shared by the four entries that onCreateView wires up; branches are chosen by the view id of
     * the tapped entry.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The exit entry is handled outside the fast-click check, so it opens its dialog on
            // every tap. Because the checks are separate ifs, control still reaches the check
            // below, but none of its branches match this id.
            if (id == R.id.btn_user_exit) {
                showExitDialog();
            }
            // Only taps that ClickUtil does not report as fast reach the password, update and
            // about branches.
            if (!ClickUtil.isFastClick()) {
                if (id == R.id.fragment_user_modify) {
                    launch(true, ModifyPasswordFragment.class);
                } else if (id ==  R.id.fragment_user_update) {
                    requestUpdate();
                } else if (id == R.id.fragment_user_about) {
                    launch(true, AboutFragment.class);
                }
            }
        }
    };;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent instead of using the supplied inflater and container, so the
        // root layout's own layout params are not applied from a parent.
        View view = View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_owner_user_more,null);
        view.findViewById(R.id.fragment_user_update).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_modify).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_about).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_user_exit).setOnClickListener(onClickListener);
        return view;
    }




    /**
     * Holds the most recently shown dialog, either the exit dialog or the update dialog. Every
     * dismiss handler in this class reads this field, so showing one dialog replaces the reference
     * to the other.
     */
    private AlertDialog dialog;



    /**
     * Builds the exit choice dialog from a custom layout with two tappable rows: exit and switch
     * user.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_personcenter_exit, null);
        LinearLayout exit = (LinearLayout) view.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The process kill is reported to the analytics helper with the current DevConfig
                // mode before System.exit(0). Nothing after exit runs, so the report must come
                // first.
                UmengHelper.onKillProcess(DevConfig.MODE);
                System.exit(0);
            }
        });
        LinearLayout switchuser = (LinearLayout) view.findViewById(R.id.switchuser);
        switchuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed before control passes to UserHelper's switch-user flow.
                UserHelper.getInstance().switchUser();
            }
        });
        builder.setView(view);
        dialog = builder.show();
    }

    /**
     * description：请求升级接口
     */
    private void requestUpdate() {
        GetLastedSoftRequest request = new GetLastedSoftRequest();
        // The installed version code is sent so the server can decide whether a newer release
        // exists.
        int verCode = AppUtil.getAppVersionCode(activity);
        request.setVersionNum(verCode);
        ExiuNetWorkFactory.getInstance().getLastedSoft(request, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A null result is treated like an explicit "latest" answer: both show the
                // newest-version toast.
                if (result == null) {
                    ToastUtil.showShort(activity.getString(R.string.is_version_newest));
                } else {
                    // The callback is untyped and delivers an Object, which is cast here to the
                    // upgrade model.
                    SoftUpgradeViewModel model = (SoftUpgradeViewModel) result;
                    if (model.getIsLatest()) {
                        ToastUtil.showShort(activity.getString(R.string.is_version_newest));
                    } else {
                        showUpdateDialog(model);
                    }
                }
            }
        });
    }

    /**
     * @param model
     * description：显示升级提示框
     */
    private void showUpdateDialog(final SoftUpgradeViewModel model) {
        // Uses the device-default light theme when SdkUtil.more(ICE_CREAM_SANDWICH) is true;
        // otherwise it uses the Holo light theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, SdkUtil.more(Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_HOLO_LIGHT);
        View view = View.inflate(activity, com.ixradex.exiucarowner.R.layout.dialog_owner_update, null);
        TextView content = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.update_content);
        List<String> contentList = model.getSoftUpgradeContents();
        // With no content list the method returns before any dialog is built, so the user sees
        // neither a dialog nor a toast.
        if (contentList == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Every note line is followed by a newline. For example, ["Fix A", "Fix B"] becomes "Fix
        // A\nFix B\n", with a trailing line break.
        for (int i = 0; i < contentList.size(); i++) {
            sb.append(contentList.get(i)).append("\n");
        }
        content.setText(sb);
        Button cancel_btn = (Button) view.findViewById(com.ixradex.exiucarowner.R.id.cancel_btn);
        Button confirm_btn = (Button) view.findViewById(com.ixradex.exiucarowner.R.id.confirm_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed first, then the whole model is handed to AppDownload to
                // start the download.
                AppDownload.getInstance().doDownloadApp(activity, model);
            }
        });
        builder.setView(view);
        dialog = builder.show();
        // For a forced update, back presses and outside taps can no longer close the dialog, and
        // the cancel button is hidden, so confirm is the only way out. These settings are applied
        // after builder.show(), because that call is what returns the dialog instance.
        if (model.getIsForceUpdate()) {//强制更新不可关闭.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            cancel_btn.setVisibility(View.GONE);
        }
    }
}
