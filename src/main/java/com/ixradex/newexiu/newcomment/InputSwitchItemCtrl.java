/*
 * A form row whose input is an image switch holding a boolean: on shows the open image and the
 * switchon title and hides the below view, while off shows the close image and the switchoff title
 * and shows the below view. The below view is an inflated layout of user-info fields. When the
 * switch is off and that view is visible, buildBelowViewModel copies its fields into an
 * InsuranceUserViewModel and validateCtrlInput gathers its children's errors. The attribute
 * constructor, the touch listener and setInputValue each apply the same three updates, so image,
 * title and below view stay in step with mCurrentChoose.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.model.insurance.InsuranceUserViewModel;

import net.draberex.components.IExiuControl;

/**
 * 可开关的
 */
public class InputSwitchItemCtrl extends InputItemViewBase {

    /**
     * Left without an initializer, so if createInputView runs from the superclass constructor,
     * nothing here overwrites its result after super returns. The constructor bodies dereference
     * it straight away, so it must already be set by then.
     */
    private ImageView mSwitchView;
    /**
     * True means on. This initializer runs after super returns, so the context-only constructor
     * always starts in the on state.
     */
    private boolean mCurrentChoose = true;
    private LinearLayout mCurrentBelowView;

    private String switchOff_leftTitle = "", switchOn_leftTitle = "";


    public InputSwitchItemCtrl(Context context) {
        super(context);
        mSwitchView.setImageResource(R.drawable.switch_open_btn);
        hidenBelowView();
    }

    public InputSwitchItemCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.InputSwitchItemCtrl);
        //默认是开启状态
        mCurrentChoose = arr.getBoolean(R.styleable.InputSwitchItemCtrl_choose, true);
        // getString returns null when the attribute is absent, which replaces the empty-string
        // default, and that null is then passed to setTitleLeftStr.
        switchOff_leftTitle = arr.getString(R.styleable.InputSwitchItemCtrl_switchoff_leftTitle);
        switchOn_leftTitle = arr.getString(R.styleable.InputSwitchItemCtrl_switchon_LeftTitle);
        arr.recycle();
        if (mCurrentChoose){
            mSwitchView.setImageResource(R.drawable.switch_open_btn);
            setTitleLeftStr(switchOn_leftTitle);
        }else{
            mSwitchView.setImageResource(R.drawable.switch_close_btn);
            setTitleLeftStr(switchOff_leftTitle);
        }
        if (mCurrentChoose)
            hidenBelowView();
        else
            showBelowView();
    }

    @Override
    protected View createInputView() {
        mSwitchView = new ImageView(getContext());
        // Toggles only on ACTION_UP. Returning true for every event consumes the gesture, so the
        // ACTION_UP that follows ACTION_DOWN reaches this listener. Example: when on (true), a tap
        // sets the close image, shows the below view and sets the switchoff title, and then the
        // flag becomes false.
        mSwitchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mCurrentChoose) {
                        mSwitchView.setImageResource(R.drawable.switch_close_btn);
                        showBelowView();
                        setTitleLeftStr(switchOff_leftTitle);
                    } else {
                        mSwitchView.setImageResource(R.drawable.switch_open_btn);
                        hidenBelowView();
                        setTitleLeftStr(switchOn_leftTitle);
                    }
                    // Flipped last so that the branch above reads the state from before the tap.
                    mCurrentChoose = !mCurrentChoose;
                }
                return true ;
            }
        });
        return mSwitchView;
    }

    @Override
    protected View createBelowView() {
        mCurrentBelowView = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_input_switch_item_below, null);
        return mCurrentBelowView;
    }

    public View getCurrentBelowView() {
        return this.mCurrentBelowView;
    }

    /**
     * 返回模型
     */
    public Object getBelowViewModel() {
        return  buildBelowViewModel();
    }

    /**
     * Returns null when the below view is absent or GONE. Otherwise each field is found by id and
     * cast, so the below layout must contain those ids with those control types, or the cast or
     * the call fails.
     */
    protected Object buildBelowViewModel() {
        if (mCurrentBelowView == null || mCurrentBelowView.getVisibility() == View.GONE)
            return null;
        InsuranceUserViewModel model = new InsuranceUserViewModel();
        model.setName(((InputEditTextItemCtrl) mCurrentBelowView.findViewById(R.id.view_input_switch_userinfo_name)).getInputValue());
        model.setIdentifyNumber(((InputEditTextItemCtrl) mCurrentBelowView.findViewById(R.id.view_input_switch_userinfo_idcard)).getInputValue());
        model.setPhone(((InputEditTextItemCtrl) mCurrentBelowView.findViewById(R.id.view_input_switch_userinfo_phoneNo)).getInputValue());
        model.setEMail(((InputEditTextItemCtrl) mCurrentBelowView.findViewById(R.id.view_input_switch_userinfo_email)).getInputValue());
        model.setAddress(((InputEditTextItemCtrl) mCurrentBelowView.findViewById(R.id.view_input_switch_userinfo_address)).getInputValue());
        model.setAcceptLicenseDate(((InputDateItemCtrl) mCurrentBelowView.findViewById(R.id.view_input_switch_userinfo_first_get_licence)).getInputValue());
        return model;
    }

    @Override
    public Boolean getInputValue() {
        return mCurrentChoose;
    }

    @Override
    public void setInputValue(Object v) {
        if (v instanceof Boolean) {
            // The image, title and below view follow the new state. Non-Boolean
            // values are ignored.
            mCurrentChoose = (Boolean) v;
            mSwitchView.setImageResource(mCurrentChoose ? R.drawable.switch_open_btn : R.drawable.switch_close_btn);
            setTitleLeftStr(mCurrentChoose ? switchOn_leftTitle : switchOff_leftTitle);
            if (mCurrentChoose)
                hidenBelowView();
            else
                showBelowView();
        }
    }

    /**
     * Null means there is nothing to check: the switch is on, or the below view is absent or
     * hidden. Otherwise only direct children that implement IExiuControl are validated, and their
     * messages are concatenated. If all pass, the result is an empty string rather than null, and
     * errors "A" and "B" give "AB".
     */
    @Override
    public String validateCtrlInput() {
        boolean inputValue = getInputValue();
        if(inputValue|| mCurrentBelowView == null || mCurrentBelowView.getVisibility() == View.GONE)
            return null;

        final StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i < mCurrentBelowView.getChildCount(); i++){
            View child = mCurrentBelowView.getChildAt(i);
            if(child instanceof IExiuControl){
                IExiuControl e = (IExiuControl)child;
                String error = e.validateCtrlInput();
                sb.append(TextUtils.isEmpty(error)?"":error);
            }
        }
        return sb.toString();
    }
}
