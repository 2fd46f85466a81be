/*
 * Builds an activity sign-up form whose inputs come from the list of field labels passed to show.
 * The five known labels each match a fixed row that is shown or hidden; every other label gets an
 * inflated title-and-input row in the optional container, in list order. On confirm, name and
 * phone go into their own request fields, while the other visible fixed fields and all custom
 * labels go into a map keyed by label. requestApply posts the request, and on success the listener
 * gets the server result before the dialog is closed. Cancel and success both close through
 * dismissAll, which hides the keyboard and dismisses after 200 ms.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;
import com.ixradex.model.ActApplyRequest;
import com.ixradex.model.ActivityOrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;

/**
 * 编辑活动报名信息对话框
 */
public class EditApplyInfoDialog {
    /**
     * These labels are matched against the entries of the applys list, and the ID, email and
     * company labels are also used as map keys.
     */
    private final static String FIELD_NAME = "真实姓名";
    private final static String FIELD_PHONE = "手机号";
    private final static String FIELD_ID = "身份证";
    private final static String FIELD_EMAIL = "邮箱";
    private final static String FIELD_COMPANY = "公司";

    private Context context;
    /**
     * Set by show and read by requestApply when the request is built.
     */
    private int activityId;
    private OnConfirmListener mConfirmListener;

    public interface OnConfirmListener {
        void onSuccess(ActivityOrderViewModel result);
    }

    public EditApplyInfoDialog(Context context) {
        super();
        this.context = context;
    }

    // 根据报名字段生成对应报名输入信息
    public void show(int activityId, List<String> applys, OnConfirmListener listener) {
        this.activityId = activityId;
        this.mConfirmListener = listener;
        final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
        // Adjust-resize lets the dialog window shrink when the soft keyboard opens, instead of the
        // keyboard covering the inputs.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = View.inflate(context, com.ixradex.R.layout.dialog_edit_apply_info, null);

        // 取消
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll(dialog, v);
            }
        });

        // 真实姓名
        final LinearLayout edit_name_ll = (LinearLayout) view.findViewById(com.ixradex.R.id.edit_name_ll);
        final EditText edit_name = (EditText) view.findViewById(com.ixradex.R.id.edit_name);
        // 手机号
        final LinearLayout edit_phone_ll = (LinearLayout) view.findViewById(com.ixradex.R.id.edit_phone_ll);
        final EditText edit_phone = (EditText) view.findViewById(com.ixradex.R.id.edit_phone);
        // 身份证
        final LinearLayout edit_id_ll = (LinearLayout) view.findViewById(com.ixradex.R.id.edit_id_ll);
        final EditText edit_id = (EditText) view.findViewById(com.ixradex.R.id.edit_id);
        // 邮箱
        final LinearLayout edit_email_ll = (LinearLayout) view.findViewById(com.ixradex.R.id.edit_email_ll);
        final EditText edit_email = (EditText) view.findViewById(com.ixradex.R.id.edit_email);
        // 公司
        final LinearLayout edit_company_ll = (LinearLayout) view.findViewById(com.ixradex.R.id.edit_company_ll);
        final EditText edit_company = (EditText) view.findViewById(com.ixradex.R.id.edit_company);
        // Labels in filter have fixed rows; any other label goes into extra, repeats included. For
        // example, [真实姓名, 车型] shows the name row plus one custom row titled 车型.
        List<String> filter = Arrays.asList(FIELD_NAME, FIELD_PHONE, FIELD_ID, FIELD_EMAIL, FIELD_COMPANY);
        final List<String> extra = new ArrayList<>();
        edit_name_ll.setVisibility(applys.contains(FIELD_NAME)? View.VISIBLE : View.GONE);
        edit_phone_ll.setVisibility(applys.contains(FIELD_PHONE)? View.VISIBLE : View.GONE);
        edit_id_ll.setVisibility(applys.contains(FIELD_ID)? View.VISIBLE : View.GONE);
        edit_email_ll.setVisibility(applys.contains(FIELD_EMAIL)? View.VISIBLE : View.GONE);
        edit_company_ll.setVisibility(applys.contains(FIELD_COMPANY)? View.VISIBLE : View.GONE);

        for (int i = 0; i < applys.size(); i++) {
            if (!filter.contains(applys.get(i))) {
                extra.add(applys.get(i));
            }
        }
        // 自定义字段
        final LinearLayout edit_optional_ll = (LinearLayout) view.findViewById(com.ixradex.R.id.edit_optional_ll);
        // Clearing first makes child i line up with extra.get(i), which the confirm handler relies
        // on when it reads the inputs back by index.
        edit_optional_ll.removeAllViews();
        if (CollectionUtil.isEmpty(extra)) {
            edit_optional_ll.setVisibility(View.GONE);
        } else {
            edit_optional_ll.setVisibility(View.VISIBLE);
            edit_optional_ll.removeAllViews();
            for (int i = 0; i < extra.size(); i ++) {
                View item = LayoutInflater.from(context).inflate(com.ixradex.R.layout.dialog_edit_apply_info_optional, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in raw pixels, so this gap is 15 px, not 15 dp.
                params.topMargin = 15;
                TextView edit_title = (TextView) item.findViewById(com.ixradex.R.id.edit_title);
                edit_title.setText(extra.get(i));
                TextView edit_content = (TextView) item.findViewById(com.ixradex.R.id.edit_content);
                // Spaces are removed only from the hint; the title keeps the label as given. For
                // example, 车 型 gives the hint 请输入车型.
                edit_content.setHint("请输入" + extra.get(i).replaceAll(" ", ""));
                edit_optional_ll.addView(item, params);
            }
        }
        // 确定
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                // Hidden rows contribute nothing: name and phone fall back to an empty string, and
                // hidden fixed fields are left out of the map entirely.
                if (edit_name_ll.getVisibility() == View.VISIBLE) {
                    name = edit_name.getText().toString().trim();
                }
                String phone = "";
                if (edit_phone_ll.getVisibility() == View.VISIBLE) {
                    phone = edit_phone.getText().toString().trim();
                }
                HashMap<String, String> map = new HashMap<>();
                if (edit_id_ll.getVisibility() == View.VISIBLE) {
                    map.put(FIELD_ID, edit_id.getText().toString().trim());
                }
                if (edit_email_ll.getVisibility() == View.VISIBLE) {
                    map.put(FIELD_EMAIL, edit_email.getText().toString().trim());
                }
                if (edit_company_ll.getVisibility() == View.VISIBLE) {
                    map.put(FIELD_COMPANY, edit_company.getText().toString().trim());
                }
                if (!CollectionUtil.isEmpty(extra)) {
                    for (int i = 0; i < extra.size(); i ++) {
                        EditText edit_content = (EditText) edit_optional_ll.getChildAt(i).findViewById(com.ixradex.R.id.edit_content);
                        String content = edit_content.getText().toString().trim();
                        // Custom values are keyed by their raw label, so if a label repeats, the
                        // last row's value overwrites the earlier ones.
                        map.put(extra.get(i), content);
                    }
                }
                requestApply(name, phone, map, dialog, v);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    // 活动报名
    private void requestApply(String name, String phone, HashMap<String, String> map, final Dialog dialog, final View view) {
        ActApplyRequest request = new ActApplyRequest();
        request.setApplyInputName(name);
        request.setApplyInputPhone(phone);
        request.setActivityId(activityId);
        request.setFields(map);
        ExiuNetWorkFactory.getInstance().activityApply(request, new ExiuCallBack<ActivityOrderViewModel>() {
            @Override
            public void onSuccess(ActivityOrderViewModel result) {
                if (mConfirmListener != null) {
                    mConfirmListener.onSuccess(result);
                }
                // The listener runs before dismissal is scheduled, so it sees the dialog still
                // showing; if the request fails, the dialog stays open.
                dismissAll(dialog, view);
            }
        });
    }

    /**
     * Runs once on the Timer's own thread after 200 ms. The task cancels its timer so that thread
     * does not stay alive after this single run.
     */
    private void dismissAll(final Dialog dialog, final View view) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                CommonUtil.hideImm(context, view);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 200);
    }

}
