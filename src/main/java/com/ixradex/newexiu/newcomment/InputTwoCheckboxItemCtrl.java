/*
 * A row with two CheckBoxes that act as an either-or choice, recording the text of the box that
 * was last checked. Titles and text size come from XML attributes. initView inflates the layout
 * into this view, labels and sizes both boxes, attaches one shared click listener and checks the
 * left box as the default. The chosen text is read through getSelectValue; the IExiuControl
 * methods here do no work, and getInputValue returns null.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 二选一的选择框
 */
public class InputTwoCheckboxItemCtrl extends RelativeLayout implements IExiuControl {

    //左边标题
    private String leftTitleStr;
    private String leftCheckboxTitleStr ;
    private String rightCheckboxTitleStr ;
    private CheckBox leftCheckbox ;
    private CheckBox rightCheckbox ;
    private String mCurrentValue ;

    private int lefTitleSize ;
    private int checkboxTitleSize ;

    /**
     * Without attributes the titles stay null and the sizes stay 0, so both boxes fall back to the
     * default size of 15.
     */
    public InputTwoCheckboxItemCtrl(Context context) {
        super(context);
        initView();
    }

    public InputTwoCheckboxItemCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.InputTwoCheckboxItemCtrl);
        leftTitleStr = arr.getString(R.styleable.InputTwoCheckboxItemCtrl_leftTitle);
        leftCheckboxTitleStr = arr.getString(R.styleable.InputTwoCheckboxItemCtrl_left_checkbox_title);
        rightCheckboxTitleStr = arr.getString(R.styleable.InputTwoCheckboxItemCtrl_right_checkbox_title);
        // Yields 0 when the attribute is unset, and initView treats 0 as "use the default".
        lefTitleSize = arr.getDimensionPixelSize(R.styleable.InputTwoCheckboxItemCtrl_leftTitle_size,0) ;
        checkboxTitleSize = arr.getDimensionPixelSize(R.styleable.InputTwoCheckboxItemCtrl_checkbox_title_size,0) ;
        arr.recycle();
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Attached to this view, so root is this view and the ids are looked up among its newly
        // added children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.component_input_two_checkbox_item, this);
        leftCheckbox = (CheckBox) root.findViewById(R.id.two_checkbox_item_leftcheckbox);
        rightCheckbox = (CheckBox) root.findViewById(R.id.two_checkbox_item_rightcheckbox);
        leftCheckbox.setText(leftCheckboxTitleStr);
        rightCheckbox.setText(rightCheckboxTitleStr);

        // A size from attributes is applied as raw pixels. Otherwise setTextSize(15f) uses the
        // scaled-pixel unit.
        if(checkboxTitleSize != 0){
            leftCheckbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkboxTitleSize);
            rightCheckbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkboxTitleSize);
        }else{
            leftCheckbox.setTextSize(15f);
            rightCheckbox.setTextSize(15f);
        }


        leftCheckbox.setOnClickListener(mClickListener);
        rightCheckbox.setOnClickListener(mClickListener);
        // The left box starts checked, and its text is the value before any click.
        leftCheckbox.setChecked(true);
        mCurrentValue = leftCheckbox.getText().toString();
    }

    /**
     * Field initializers run before the constructor bodies, so this listener already exists when
     * initView attaches it. A CheckBox toggles itself before onClick, so isChecked gives the new
     * state: when the tapped box became checked, the other box is cleared and the tapped box's
     * text is recorded. Tapping a box that was already checked unchecks it and skips the branch,
     * which leaves mCurrentValue unchanged.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.two_checkbox_item_leftcheckbox:
                    if(leftCheckbox.isChecked()){
                        leftCheckbox.setChecked(true);
                        rightCheckbox.setChecked(false);
                        mCurrentValue = leftCheckbox.getText().toString();
                    }
                    break ;
                case R.id.two_checkbox_item_rightcheckbox:
                    if(rightCheckbox.isChecked()){
                        rightCheckbox.setChecked(true);
                        leftCheckbox.setChecked(false);
                        mCurrentValue = rightCheckbox.getText().toString();
                    }
                    break ;
            }
        }
    };


    public String getSelectValue() {
        return mCurrentValue ;
    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }

    @Override
    public Object getInputValue() {
        return null;
    }

    @Override
    public void setInputValue(Object inputValue) {

    }

    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public void setValiator(IValiator valiator) {

    }
}
