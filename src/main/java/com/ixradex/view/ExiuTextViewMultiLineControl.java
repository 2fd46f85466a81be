/*
 * Shows a list of phone numbers as read-only text rows and edits them in a dialog, exposing them
 * as a single comma-joined string. initview inflates the layout, shows the first stored value in
 * the main text field and appends one row for each further non-empty value. Tapping the field or
 * the add button opens a dialog with an editable multi-line control. Confirming the dialog writes
 * its value back through setInputValue, which splits the string into mdata and calls initview
 * again. The header values cached by initview are reused on every rebuild.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuMultiLineControl;
import net.draberex.components.IExiuControl;
import net.draberex.components.addrows.BorderLinearLayout;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.validator.IValiator;

/**
 * 手机号多个文本显示和输入组件
 */
public class ExiuTextViewMultiLineControl extends ScrollView implements IExiuControl<String> {

    /**
     * Holds the values split from the last setInputValue call. Index 0 goes to the main text
     * field; later non-empty values become extra rows.
     */
    private String[] mdata = new String[0];

    private LinearLayout ll_mobileListRegion;
    private View view;
    private String title;
    private int headerColor;
    private int mnum;
    private String mname;
    private TextView et_contactMobile1;
    private TextView id_Mobile;
    private String mhint;
    /**
     * Limit passed to the edit dialog. It is set only by initview with a nonzero maxnum, so
     * rebuilds from setInputValue, which pass 0, keep the earlier limit.
     */
    private int max;
    private ImageView btn_addMobile;
    private IValiator validator;
    /**
     * The buttons hidden and the text fields disabled by setEditable.
     */
    private List<View> mOperateBts = new ArrayList<>();
    private List<TextView> mOperateEdts = new ArrayList<>();
    private ExiuEditView.OnEditFinishListener listener;
    /**
     * The last editable state. It is reapplied after every rebuild so the new views match it.
     */
    private boolean editable = true;

    public ExiuTextViewMultiLineControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置手机号控件数据
     **/
    public void initview(String title, int headerColor, int num, String name, String hint, int maxnum) {
        this.title = title;
        this.headerColor = headerColor;
        this.mnum = num;
        this.mname = name;
        this.mhint = hint;
        if (maxnum != 0) {
            this.max = maxnum;
        }


        view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiumultiline_textview, null);
        // Any earlier content is removed first, so a rebuild replaces the view instead of stacking
        // a second copy.
        removeAllViews();
        addView(view);
        ll_mobileListRegion = (LinearLayout) view.findViewById(com.ixradex.exiucarowner.R.id.id_mobile_list_region);
        et_contactMobile1 = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.id_contactMobile1);
        id_Mobile = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.id_Mobile);
        btn_addMobile = (ImageView) view.findViewById(com.ixradex.exiucarowner.R.id.id_addMobile);
        // setEditable toggles the views in these lists, and each initview call replaces them with
        // the newly inflated ones.
        mOperateBts.clear();
        mOperateEdts.clear();
        mOperateBts.add(btn_addMobile);
        mOperateEdts.add(et_contactMobile1);
        setEditable(editable);
        // With an empty mdata, the main field keeps whatever text the freshly inflated layout
        // gives it.
        if (mdata.length != 0) {
            if (!TextUtils.isEmpty(mdata[0])) {
                et_contactMobile1.setText(mdata[0]);
            } else {
                et_contactMobile1.setText("");
            }


        }
        et_contactMobile1.setHint(hint);
        id_Mobile.setText(name);
        et_contactMobile1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(max);
            }
        });
        btn_addMobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(max);
            }
        });


        if (mdata.length > 0) {
            // The loop starts at 1 because mdata[0] is already shown in the main field. Empty
            // entries are skipped, so they give no row.
            for (int i = 1; i < mdata.length; i++) {
                if (!TextUtils.isEmpty(mdata[i])) {
                    addPhone(ll_mobileListRegion, mdata[i]);
                }

            }
        }

    }

    @Override
    public String getInputValue() {
        // Every value, including the last, is followed by a comma. For example, a main field "111"
        // and one extra row "222" give "111,222,".
        String phones = "";
        // findViewWithTag returns the first view tagged "phone" within the region, which is taken
        // as the main field's value.
        TextView tv_phone = (TextView) ll_mobileListRegion.findViewWithTag("phone");
        if (tv_phone != null) {
            phones += tv_phone.getText().toString() + ",";
        }

        // Child 0 of the region is skipped. Each later child must be a LinearLayout whose first
        // child is a BorderLinearLayout, or the casts fail.
        for (int i = 1; i < ll_mobileListRegion.getChildCount(); i++) {
            TextView tv_phone1 = (TextView) ((BorderLinearLayout) ((LinearLayout) ll_mobileListRegion.getChildAt(i)).getChildAt(0)).findViewWithTag("phone");
            if (tv_phone1 != null) {
                phones += tv_phone1.getText().toString() + ",";
            }
        }
        return phones;
    }

    /**
     * @设置输入框数据
     */
    @Override
    public void setInputValue(String v) {
        if (!TextUtils.isEmpty(v)) {
            // String.split drops trailing empty strings, so "111,222," from getInputValue becomes
            // ["111", "222"], and a round trip adds no empty entry.
            mdata = v.split(",");
        } else {
            mdata = new String[0];
        }
        // Rebuilds all views with the cached header values. Passing 0 keeps the current max.
        initview(title, headerColor,mnum, mname,mhint,0);
    }

    /**
     * @添加电话号码弹出框
     */
    public void showDialog(int max) {
        // The dialog edits a copy: its control is seeded from the current value, and nothing
        // changes here until the right header button is pressed.
        final BaseHeaderDialog dialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_phone_textctr, null);
        TitleHeader mTop = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        final ExiuMultiLineControl content = (ExiuMultiLineControl) view.findViewById(R.id.mobile_list_region);
        mTop.setTitle(title);
        dialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
            @Override
            public void dialogClickRight() {
                // Applies the edited value by rebuilding this control, then notifies the listener
                // with a null argument.
                setInputValue(content.getInputValue());
                if (listener != null) {
                    listener.onEditFinish(null);
                }
                dialog.dismiss();
                CommonUtil.keyBoard(et_contactMobile1, false);

            }
        });
        content.initview(mnum, mname,mhint, max);
        content.setInputValue(this.getInputValue());
        dialog.setContentView(view);
        dialog.show();
        // Opens the keyboard for the dialog's control; the confirm path closes it again through
        // the main field.
        CommonUtil.keyBoard(content, true);


    }

    @SuppressLint("InflateParams")
    private void addPhone(LinearLayout container, String phone) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiumultilineedit_deletetextview, null);
        TextView tv_phone = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.id_phone);
        tv_phone.setText(phone);
        int childCount = container.getChildCount();
        // Inserting at the current child count appends the row after all existing rows.
        container.addView(view, childCount);
    }

    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean v) {
        editable = v;
        // view is assigned in initview, so this must not run before initview.
        view.setEnabled(v);
        for (View temp : mOperateBts) {
            temp.setVisibility(v ? VISIBLE : GONE);
        }
        for (TextView temp : mOperateEdts) {
            temp.setEnabled(v);
        }
    }

    @Override
    public void setValiator(IValiator v) {
        validator = v;
    }

    @Override
    public String validateCtrlInput() {
        // With no validator set, the result is null.
        return validator != null ? validator.validateInput() : null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
        this.listener = listener;
    }

}
