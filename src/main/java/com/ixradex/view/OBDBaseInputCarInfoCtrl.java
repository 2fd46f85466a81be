/*
 * A compound view that inflates a label-and-value row, shows the typeMode attribute as its label,
 * and forwards taps on the value text to a caller-supplied MyOnClickListener. The inputMode
 * attribute is also read and defaults to 0. Callers set the text through setInputValue and read it
 * back through getInputValue.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.account.CarModelSeriesVO;
import com.ixradex.view.widget.ExiuOBDLetterLisetView;

import java.util.ArrayList;
import java.util.List;

public class OBDBaseInputCarInfoCtrl extends LinearLayout {
    private List<CarModelSeriesVO> list = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    private boolean isNextLevel = false;
    private TextView inputValue;
    private ExiuOBDLetterLisetView lv_list;

    private int inputMode;// 输入方式
    //输入类型
    private String type;

    private MyOnClickListener myOnClickListener;

    /**
     * This overload takes a MyOnClickListener, not a View.OnClickListener, so it registers the
     * callback used by the value text rather than a click handler for the whole view.
     */
    public void setOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public OBDBaseInputCarInfoCtrl(Context context) {
        this(context, null);
    }

    public OBDBaseInputCarInfoCtrl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OBDBaseInputCarInfoCtrl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before init() inflates the layout because init uses type for the
        // label; the TypedArray is recycled once both values are copied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OBDBaseInputCarInfoCtrl);
        inputMode = a.getInteger(R.styleable.OBDBaseInputCarInfoCtrl_inputMode, 0);
        type = a.getString(R.styleable.OBDBaseInputCarInfoCtrl_typeMode);
        a.recycle();
        init();
    }


    protected void init() {
        View root = View.inflate(getContext(), R.layout.obd_select_car_info, this);
        inputValue = (TextView) root.findViewById(R.id.tv_car_brand);
        TextView inputType = ((TextView) root.findViewById(R.id.tv_inputType));
        inputType.setText(type);
        // The handler calls myOnClickListener without a null check, so the listener must be set
        // before the value text can be tapped.
        inputValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onClick();
            }
        });
    }
    public void setInputValue(String text) {
        inputValue.setText(text);
    }

    public String getInputValue() {
        return inputValue.getText().toString();
    }

    public String getType() {
        return type;
    }

    public interface MyOnClickListener {
        void onClick();
    }
}
