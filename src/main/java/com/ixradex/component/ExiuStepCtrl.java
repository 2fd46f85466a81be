/*
 * A settings-style row that shows a title and a current value. Tapping the row opens a shared
 * BaseHeaderDialog, and mType decides what goes in it: a text or two-digit number field, a
 * user-and-password pair, a number spinner, a time picker, a map address picker, or a text
 * control. Each show method inflates new dialog content and calls initTop. initTop registers the
 * header's right-button handler, which copies the dialog control's value into mReturnValue,
 * notifies the edit-finish listener with mType, and dismisses the dialog. setInputValue preloads
 * mShowValue, mReturnValue and the displayed text, and the show methods read these to prefill
 * their controls.
 */
package com.ixradex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.LBSInfo;

import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuNumSpinCtrl;
import net.draberex.components.ExiuStringControl;
import net.draberex.components.ExiuTimePickerCtrl;
import net.draberex.components.IExiuControl;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.mapview.ExiuBaiDuMapSelectAddressCtr;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.validator.IValiator;

/**
 * 步骤控件
 */
public class ExiuStepCtrl extends FrameLayout implements IExiuControl<Object>{
    /**
     * These values are read from the stepCtrlType attribute, with TYPE_STRING as the default. Only
     * TYPE_DOUBLE has no dialog branch in the click handler.
     */
    public static final int TYPE_STRING =  0;
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_CHECK = 3;
    public static final int TYPE_PASSWORD = 4;
    public static final int TYPE_NUMSPIN = 5;
    public static final int TYPE_TIMEPICKER = 6;
    public static final int TYPE_LBS = 7;
    public static final int TYPE_TEXT = 8;
    
    private View mParentLayout;
    private TextView mDisplayView;
    private int mType;
    private BaseHeaderDialog mDialog;
    /**
     * The text form of the current value. For TYPE_CHECK it holds the whole user#password string;
     * for TYPE_LBS it holds the address.
     */
    private String mShowValue;
    /**
     * The value that getInputValue returns. It is set by setInputValue and by the dialog's right
     * button.
     */
    private Object mReturnValue;
    
    /**
     * 输入框弹出框对应的view
     */
    private View mDaialogView;
    /**
     * 标题栏
     */
    private TitleHeader mTop;
    private ExiuEditView.OnEditFinishListener listener;
    private ExiuEditText mContentEdit;
    
    /*****************主要特色****************/
    private ExiuStringControl mainFeatures ;
    
    /*****************密码****************/
    private ExiuEditText mPassword;
    private ExiuNumSpinCtrl numSpinctrl;
    private ExiuTimePickerCtrl id_clock;
    /** 百度地图选择地址控件**/
    private ExiuBaiDuMapSelectAddressCtr mCtrlBdMap;
    private ExiuStepCtrlListener mStepCtrlListener;

    /**
     * When true, the next check dialog makes the password field read-only.
     */
    private boolean isHidePassword;
    /**
     * The last chosen map location. showTypeLbsDialog reuses it only when both its position and
     * its address are present.
     */
    private BaiDuData mBaiduData;
    /**
     * The attributes are read before init, because init puts mTitle and mHint into the row.
     */
    public ExiuStepCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.ExiuStepCtrl); 
        mTitle = ta.getString(R.styleable.ExiuStepCtrl_stepCtrlTitle);
        mHint = ta.getString(R.styleable.ExiuStepCtrl_stepCtrlHint);
        mPrompt = ta.getString(R.styleable.ExiuStepCtrl_stepCtrlPrompt);
        mType = ta.getInt(R.styleable.ExiuStepCtrl_stepCtrlType, TYPE_STRING);
        ta.recycle(); 
        init();
    }
    
    /**
     * Without attributes, title, hint and prompt stay null and mType stays 0, which is
     * TYPE_STRING.
     */
    public ExiuStepCtrl(Context context) {
        super(context);
        init();
    }
    
    private void init(){
        // The row is inflated into this layout, using the context returned by
        // BaseMainActivity.getActivity().
        mParentView = View.inflate(BaseMainActivity.getActivity(), R.layout.component_step_ctrl_dispaly_view, this);
        mParentLayout = mParentView.findViewById(R.id.parent_layout);
        TextView leftTv = (TextView)mParentView.findViewById(R.id.left_tv);
        mDisplayView = (TextView)mParentView.findViewById(R.id.display_tv);
        leftTv.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        mDisplayView.setHint(TextUtils.isEmpty(mHint) ? "" : mHint);
        
        // One dialog is created per control and reused; each show call replaces its content view.
        mDialog = new BaseHeaderDialog(getContext(),R.style.Transparent);
        mParentLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // TYPE_PASSWORD shares the string dialog. TYPE_TEXT falls into default, which only
                // breaks.
                switch(mType){
                case TYPE_CHECK:
                    showTypeCheckDialog();
                    break;
                case TYPE_INTEGER:
                    showTypeIntegerDialog();
                    break;
                case TYPE_STRING:
                case TYPE_PASSWORD:
                    showTypeStringDialog();
                    break;
                case TYPE_NUMSPIN:
                	showTypeNumSpinDialog();
                	break;
                case TYPE_TIMEPICKER:
                    showTypeTimepickerDialog();
                    break;
                case TYPE_LBS:
                    showTypeLbsDialog();
                    break;
                case TYPE_TEXT:
                    showTypeTextDialog();
                default:
                    break;
                }
                
                // The listener is notified after every tap, whatever the type, including types
                // with no dialog.
                if (mStepCtrlListener != null) {
                    mStepCtrlListener.onStepCtrlDailogShow();
                }
            }
        });
    }
    
    /**
     * Called by every show method, so the right-button handler is registered again each time the
     * dialog opens. It reads mType when the button is pressed.
     */
    private void initTop(View view) {
        mTop = (TitleHeader) view.findViewById(R.id.topbar);
        mTop.setTitle(mTitle);
        if(mDialog != null){
        	mDialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
        		
        		@Override
        		public void dialogClickRight() {
        			// Each case reads the control created by the matching show method. TYPE_CHECK
        			// joins the two fields with '#', so "a" and "b" become "a#b". TYPE_INTEGER
        			// parses the field text with FormatHelper.
        			switch(mType){
        			case TYPE_CHECK:
        			    mReturnValue = mContentEdit.getText().toString()+"#"+ mPassword.getText().toString();
        			    break;
        			case TYPE_INTEGER:
        				mReturnValue = FormatHelper.parseInteger(mContentEdit.getText().toString());
        				break;
        			case TYPE_STRING:
        			case TYPE_PASSWORD:
        			    mReturnValue = mContentEdit.getText().toString();
        				break;
        			case TYPE_NUMSPIN:
        				mReturnValue = numSpinctrl.getInputValue();
        				break;
        			case TYPE_TIMEPICKER:
        				mReturnValue = id_clock.getInputValue();
        				break;
        			case TYPE_LBS:
        			    mReturnValue = mCtrlBdMap.getInputValue();
        			    break;
        			case TYPE_TEXT:
                        mReturnValue = mainFeatures.getInputValue();
                        break;
                    default:
                        break;
        			}
        			// The listener receives the type constant, not the value; the value is read
        			// through getInputValue.
        			if(listener != null){
        				listener.onEditFinish(mType);
        			}
        			dismissDialog();
        		}
        	});
        }
    }
    
    /**
     * The field is prefilled from the displayed text, and the cursor goes to its end. The soft
     * keyboard is then opened for it.
     */
    protected void showTypeStringDialog(){
    	mDaialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_step_ctrl_dialog_edt, null);
    	initTop(mDaialogView);
    	TextView prompt = (TextView)mDaialogView.findViewById(R.id.prompt);
    	prompt.setText(mPrompt);
        mContentEdit = (ExiuEditText) mDaialogView.findViewById(R.id.content);
        mContentEdit.setText(mDisplayView.getText());
        mContentEdit.setLineColor(getResources().getColor(R.color.card_border_color));
        mContentEdit.setSelection(mDisplayView.getText().length());
        mDialog.setContentView(mDaialogView);
        mDialog.show();
        ExiuCommonUtil.KeyBoard(mContentEdit, true);
    }
    
    /**
     * The fields are prefilled from mShowValue, which setInputValue stores for TYPE_CHECK.
     */
    protected void showTypeCheckDialog(){
        mDaialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_step_ctrl_dialog_userandpassword, null);
        initTop(mDaialogView);
        mContentEdit = (ExiuEditText) mDaialogView.findViewById(R.id.content);
        mPassword = (ExiuEditText) mDaialogView.findViewById(R.id.password);
        mContentEdit.setLineColor(getResources().getColor(R.color.card_border_color));
        mPassword.setLineColor(getResources().getColor(R.color.card_border_color));
        if(!TextUtils.isEmpty(mShowValue)){
            if(mShowValue.contains("#")){
                // "a#b" gives ["a","b"]. "a#" gives ["a"] because split drops trailing empty
                // strings, so the password field stays empty. The password is all that follows
                // the first '#'.
                String[] showValueStr = mShowValue.split("#");
                if(showValueStr.length > 1){
                    mContentEdit.setText(showValueStr[0]);
                    mPassword.setText(mShowValue.substring(mShowValue.indexOf('#') + 1));
                }else if(showValueStr.length == 1){
                    mContentEdit.setText(showValueStr[0]);
                }
            }else{
                mContentEdit.setText(mShowValue);
            }
        }
        // Both cursors are placed at the end of any prefilled text.
        mContentEdit.setSelection(mContentEdit.getText().length());
        mPassword.setSelection(mPassword.getText().length());
        if(isHidePassword){
            mPassword.setEditable(false);
            mPassword.setHint(getContext().getString(R.string.hint_no_modify_pwd));
        }
        mDialog.setContentView(mDaialogView);
        mDialog.show();
    }
    
    protected void showTypeTimepickerDialog(){
    	mDaialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_step_ctrl_dialog_time, null);
    	initTop(mDaialogView);
    	id_clock = (ExiuTimePickerCtrl) mDaialogView.findViewById(R.id.id_clock);
        // Without a previous value, the picker keeps its layout defaults.
        if(mReturnValue != null){
            id_clock.setInputValue(mReturnValue.toString());
        }
        mDialog.setContentView(mDaialogView);
        mDialog.show();
    }
    
    /**
     * If no earlier location is stored, or it lacks a position or an address, the current location
     * from LBSInfo is used instead.
     */
    protected void showTypeLbsDialog(){
        mDaialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_step_ctrl_dialog_lbs, null);
        initTop(mDaialogView);
        mCtrlBdMap = (ExiuBaiDuMapSelectAddressCtr) mDaialogView.findViewById(R.id.selectmack);
        if(mBaiduData == null || mBaiduData.getmLatLng() == null || TextUtils.isEmpty(mBaiduData.getAddress())){
            mBaiduData = new BaiDuData();
            mBaiduData.setmLatLng(new LatLng(LBSInfo.getInstance().getLatitude(),LBSInfo.getInstance().getLongitude()));
            mBaiduData.setAddress(LBSInfo.getInstance().getAddrStr());
        }
        // The map starts at the stored position, using the app's main color, the current city from
        // LBSInfo and the stored address.
        mCtrlBdMap.initView(mBaiduData.getmLatLng(), BaseMainActivity.getMainColor(), LBSInfo.getInstance().getCity(),mBaiduData.getAddress());
        mCtrlBdMap.setInputValue(mBaiduData);
        mDialog.setContentView(mDaialogView);
        mDialog.show();
    }
    
    /**
     * The control is prefilled from mShowValue, uses the prompt as its hint, and takes focus.
     */
    protected void showTypeTextDialog(){
        mDaialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_step_ctrl_dialog_text, null);
        initTop(mDaialogView);
        mainFeatures = (ExiuStringControl) mDaialogView.findViewById(R.id.id_mainFeatures);
        mainFeatures.setInputValue(mShowValue);
        mainFeatures.setHint(mPrompt);
        mainFeatures.setFocusable(true);
        mainFeatures.setFocusableInTouchMode(true);
        mainFeatures.requestFocus();
        mDialog.setContentView(mDaialogView);
        mDialog.show();
    }
    
    /**
     * The spinner is set up only when there is an earlier value. For this type, setInputValue must
     * have received a Number, because mReturnValue is cast to Number here.
     */
    private void showTypeNumSpinDialog(){
        mDaialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_step_ctrl_dialog_numspin, null);
        initTop(mDaialogView);
        numSpinctrl = (ExiuNumSpinCtrl) mDaialogView.findViewById(R.id.num_spin_ctrl);
        if(mReturnValue != null){
        	numSpinctrl.initView((Number)mReturnValue, false);
        }
        mDialog.setContentView(mDaialogView);
        mDialog.show();
    }
    
    /**
     * The length filter allows at most two characters, and the number input type limits entry to
     * digits, so values run from 0 to 99.
     */
    protected void showTypeIntegerDialog(){
    	mDaialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_step_ctrl_dialog_edt, null);
    	initTop(mDaialogView);
    	TextView prompt = (TextView)mDaialogView.findViewById(R.id.prompt);
    	prompt.setText(mPrompt);
        mContentEdit = (ExiuEditText) mDaialogView.findViewById(R.id.content);
        InputFilter[] filters = {new InputFilter.LengthFilter(2)}; 
        mContentEdit.setFilters(filters); 
        mContentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mContentEdit.setText(mDisplayView.getText());
        mContentEdit.setLineColor(getResources().getColor(R.color.card_border_color));
        mContentEdit.setSelection(mContentEdit.getText().length());
        mDialog.setContentView(mDaialogView);
        mDialog.show();
        ExiuCommonUtil.KeyBoard(mContentEdit, true);
    }
    
    /**
     * If either text control has ever been created, dismissal goes through hideInput. These fields
     * are never cleared, so every later dismissal of this control takes that delayed path too.
     * Otherwise the dialog is dismissed at once.
     */
    private void dismissDialog(){
    	if(mDialog != null && mDialog.isShowing()){
            //关闭软键盘
    	    if(mContentEdit != null || mainFeatures != null){
    	        hideInput();
    	    }else{
    	        mDialog.dismiss();
    	    }
    	}
    }
    
    /**
     * The Handler is bound to the calling thread's looper. After 600 ms it hides the soft keyboard
     * through mDisplayView and then dismisses the dialog.
     */
    private void hideInput(){
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                ExiuCommonUtil.KeyBoard(mDisplayView, false);
                mDialog.dismiss();
                
            }
        }, 600);
    }
    /**
     * Every type returns mReturnValue. Its form depends on the type: a String, an Integer from
     * FormatHelper, a user#password string, or whatever a sub-control returned.
     */
    @Override
    public Object getInputValue() {
    	switch(mType){
        case TYPE_STRING:
        case TYPE_INTEGER:
        default:
            return mReturnValue;
        
        }
    }

    /**
     * Text-like types store v's string form, or an empty string for null, and fall through to the
     * common update below.
     */
    @Override
    public void setInputValue(Object v) {
    	
    	switch(mType){
    	case TYPE_STRING:
    	case TYPE_INTEGER:
    	case TYPE_NUMSPIN:
    	case TYPE_TEXT:
    	    if(v != null){
    	        mShowValue = v.toString();
    	    }else{
    	        mShowValue = "";
    	    }
    		break;
        // TYPE_CHECK returns early: the row shows only the part before the first '#', so the
        // password is never displayed. A null v leaves the control unchanged.
        case TYPE_CHECK:
            if (v != null) {
                mShowValue = v.toString();
                mReturnValue = v;
                if (mShowValue.contains("#")) {
                    String[] showValueStr = mShowValue.split("#");
                    if (showValueStr.length >= 1) {
                        mDisplayView.setText(showValueStr[0]);
                    }
                } else {
                    mDisplayView.setText(mShowValue);
                }
            }
            return;
    	// v must not be null for this type, since toString is called on it. Each '#' becomes " - "
    	// for display, so "08:00#18:00" shows as "08:00 - 18:00", while mReturnValue keeps the raw
    	// string.
    	case TYPE_TIMEPICKER:
    		mShowValue = v.toString();
    		mShowValue = mShowValue.replace("#", " - ");
    		break;
    	// A null v keeps the old location and text, but mReturnValue still becomes null below.
    	// TYPE_PASSWORD and TYPE_DOUBLE match no case here, so only mReturnValue and the displayed
    	// text are updated.
    	case TYPE_LBS:
            if (v != null) {
                mBaiduData = (BaiDuData) v;
                mShowValue = mBaiduData.getAddress();
            }

    	}
    	mReturnValue = v;
    	mDisplayView.setText(mShowValue);
    }

    /**
     * Only the displayed text is cleared; mReturnValue and mShowValue keep their values, so
     * getInputValue still returns the old value.
     */
    @Override
    public void cleanInput() {
        mDisplayView.setText("");
    }

    /**
     * Passing false removes the row's drawables, its click handler and its hint. Passing true does
     * nothing, so the row cannot be made editable again.
     */
    @Override
    public void setEditable(boolean editable) {
        if(!editable){
            mDisplayView.setCompoundDrawables(null, null, null, null);
            mParentLayout.setOnClickListener(null);
            mDisplayView.setHint("");
        }
    }

    @Override
    public void setValiator(IValiator v) {
        
    }

    /**
     * This always returns null, and setValiator ignores its argument.
     */
    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
    	this.listener = listener;
    }
    
    public ExiuStepCtrlListener getStepCtrlListener() {
        return mStepCtrlListener;
    }

    public void setStepCtrlListener(ExiuStepCtrlListener stepCtrlListener) {
        mStepCtrlListener = stepCtrlListener;
    }

    /**
     * Returns the most recently inflated dialog content, or null before the first dialog opens.
     */
    public View getDaialogView() {
        return mDaialogView;
    }

    private String mTitle;
    private String mHint;
    private String mPrompt;
    private View mParentView;

    /**
     * Takes effect the next time the check dialog opens.
     */
    public void setHidePassword(boolean b) {
        this.isHidePassword = b;
        
    }
    
    /**
     * Called once per tap on the row, after the type's show method has run.
     */
    public interface ExiuStepCtrlListener {

        void onStepCtrlDailogShow();

    }
}
