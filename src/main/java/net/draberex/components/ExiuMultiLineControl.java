/*
 * Scroll view that edits a variable number of text rows, such as phone numbers, and exchanges them
 * as one comma-separated string. initview inflates a fixed first row with an add button. That
 * button and setInputValue append removable rows through addPhone, capped by mnum. getInputValue
 * reads every field tagged "phone" back into a comma list. setEditable toggles the fields and
 * hides the add and delete buttons. Each initview call, including each rebuild from setInputValue,
 * discards the old views and builds new ones from mdata.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.addrows.BorderLinearLayout;
import net.draberex.components.validator.IValiator;

/**
 * 多表单的输入框.
 */
public class ExiuMultiLineControl extends ScrollView implements IExiuControl<String> {

    /** The mdata. */
    private String[] mdata = new String[]{};
    
    /** The ll_mobile list region. */
    private LinearLayout ll_mobileListRegion;
    
    /** The et_contact mobile1. */
    private EditText et_contactMobile1;

    /** The id_ mobile. */
    private TextView id_Mobile;

    /** The et_id_add mobile. */
    private Button btn_addMobile;
    
    /** The max. */
    private int max;

    /** The validator. */
    private IValiator validator;

    /** The view. */
    private View view;

    /** The mnum. */
	private int mnum; // default 3

    /** The mname. */
	private String mname; // 电话号码

    /** The mhint. */
	private String mhint; // 请输入电话号码


    /** The m operate bts. */
    private List<View> mOperateBts = new ArrayList<View>();

    /** The m operate edts. */
    private List<EditText> mOperateEdts = new ArrayList<EditText>();

    /**
	 * Instantiates a new exiu multi line control.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public ExiuMultiLineControl(Context context, AttributeSet attrs) {
		// Reads mnum (default 3), the label and the hint from XML attributes, then builds the rows
		// with maxLength 0, which leaves the length limit unset.
		super(context, attrs);
		// 通过TypedArray对象便可以获取在attr.xml中配置的属性值
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExiuMultiLineControl, 0, 0);
		mnum = a.getInt(R.styleable.ExiuMultiLineControl_mnum, 3); // 默认数量为3
		mname = a.getString(R.styleable.ExiuMultiLineControl_mname);
		mhint = a.getString(R.styleable.ExiuMultiLineControl_mhint);
		a.recycle();// 回收TypedArray

		initview(mnum, mname,mhint,0);
	}

	/* (non-Javadoc)
 * @see net.draberex.components.IExiuControl#getInputValue()
 */
@Override
	public String getInputValue() {
		// Every value, including an empty one, is followed by a comma, so fields a and b give
		// "a,b,". setInputValue accepts this because String.split drops trailing empty strings.
		String phonesStr = "";
		EditText tv_phone = (EditText) ll_mobileListRegion.findViewWithTag("phone");
		if (tv_phone != null)
			phonesStr += tv_phone.getText().toString() + ",";
		// Starts at child 1 because the region-wide tag lookup above already took the first tagged
		// field. Each later child must be a LinearLayout whose first child is a
		// BorderLinearLayout, otherwise the casts throw.
		for (int i = 1; i < ll_mobileListRegion.getChildCount(); i++) {
			EditText tv_phone1 = (EditText) ((BorderLinearLayout) ((LinearLayout) ll_mobileListRegion.getChildAt(i)).getChildAt(0))
					.findViewWithTag("phone");
			if (tv_phone1 != null)
				phonesStr += tv_phone1.getText().toString() + ",";
		}
		return phonesStr;
	}

	/* (non-Javadoc)
 * @see net.draberex.components.IExiuControl#setInputValue(java.lang.Object)
 */
@Override
	public void setInputValue(String v) {
		String data = v;
		// An empty or null string keeps the previous mdata, so the rows are rebuilt with the old
		// values rather than cleared.
		if (!TextUtils.isEmpty(data)) {
			mdata = data.split(",");
		}
		if(this.mdata.length>0) {
		    // Read before initview because the rebuild inflates a new, enabled view; a disabled
		    // control is disabled again afterwards.
		    boolean editable = view.isEnabled();
		    initview(mnum,mname,mhint,0);
		    if (!editable)
		        setEditable(false);
		}
	}

	/* (non-Javadoc)
 * @see net.draberex.components.IExiuControl#cleanInput()
 */
@Override
	public void cleanInput() {
		
	}

    /**
     * Initview.
     *
     * @param mnum the mnum
     * @param mname the mname
     * @param mhint the mhint
     * @param maxLength the max length
     */
    @SuppressLint("InflateParams")
	public void initview(int mnum, String mname,String mhint, int maxLength){
        // Stored before the negative check below, so the field keeps a negative mnum while the
        // local becomes the row limit.
        this.mnum=mnum;
        this.mname=mname;
        this.mhint=mhint;
        // Zero means keep the current max; a max of 0 means no length filter is applied.
        if(maxLength != 0)
        	this.max = maxLength;
        if (mnum < 0) {
            // A negative count means there is no practical limit on the number of rows.
            mnum = Integer.MAX_VALUE;
        }
        view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiumultilineedit_addrows_additem, null);
        // A ScrollView allows only one direct child, so the old tree is removed before the new one
        // is added.
        this.removeAllViews();
        addView(view);
        //添加 附加号码div
        ll_mobileListRegion = (LinearLayout) view.findViewById(R.id.id_mobile_list_region);
        //添加 一个附加号码 输入框
        et_contactMobile1 = (EditText) view.findViewById(R.id.id_contactMobile1);
        
        //物品\技能\品牌的名称
        id_Mobile=(TextView)view.findViewById(R.id.id_Mobile);
        
        if(max != 0)
        	et_contactMobile1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.max)});
        
        //添加 增加附加号码按钮
        btn_addMobile = (Button) view.findViewById(R.id.id_addMobile);
        // These lists are refilled on every initview call, so setEditable reaches only the views
        // of the current build.
        mOperateBts.clear();
        mOperateEdts.clear();
        mOperateBts.add(btn_addMobile);
        mOperateEdts.add(et_contactMobile1);
        if (mdata.length != 0) {
            //回显第1个号码
            if(!TextUtils.isEmpty(mdata[0])){
                et_contactMobile1.setText(mdata[0]);
            }else{
                et_contactMobile1.setText("");
            }

        }
        et_contactMobile1.setHint(mhint);
        id_Mobile.setText(mname);
        //回显其他号码
        for (int i = 1; i < mdata.length; i++) {
            // Empty entries are skipped, so "a,,b" puts a in the first field and adds one extra
            // row holding b.
            if(!TextUtils.isEmpty(mdata[i])){
                addPhone(mnum, ll_mobileListRegion, mhint,  mdata[i],max);
            }
        }
        // Copied to a final local for the click listener, carrying the possibly raised limit.
        final int i = mnum;
        btn_addMobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhone(i, ll_mobileListRegion, mhint,  "",max);
            }
        });
    }
	
	/**
	 * Adds the phone.
	 *
	 * @param num the num
	 * @param container the container
	 * @param phone the phone
	 */
	@SuppressLint("InflateParams")
	private void addPhone(int num, LinearLayout container,final String hint, String phone, int max) {
		// Adds a row only while the region's child count differs from num. With num 3, rows are
		// appended at counts 0, 1 and 2 and refused at 3. The count includes every child the
		// inflated layout already placed in the region.
		if (container.getChildCount() != num) {
			final View view = LayoutInflater.from(getContext()).inflate(
					R.layout.component_exiumultilineedit_addrows_deleteitem, null);
			final EditText tv_phone = (EditText) view.findViewById(R.id.id_phone);
			if(max != 0)
			    tv_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
			Button btn_del = (Button) view.findViewById(R.id.id_delPhone);
			// Registered so setEditable reaches this row. The entries stay in these lists after
			// the row is deleted, until the next initview rebuilds them.
			mOperateBts.add(btn_del);
			mOperateEdts.add(tv_phone);
			tv_phone.setHint(hint);
			tv_phone.setText(phone);
			btn_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_phone.setText("");
					container.removeView(view);
				}
			});
			int childCount = container.getChildCount();
			// Inserting at the current child count appends the row at the end.
			container.addView(view, childCount);
		}

	}

	/* (non-Javadoc)
 * @see net.draberex.components.IExiuControl#setEditable(boolean)
 */
@Override
	public void setEditable(boolean enable) {
		// The root view's enabled flag also serves as the editable state that setInputValue reads.
		view.setEnabled(enable);
		for(View temp : mOperateBts) {
			// The add and delete buttons are hidden, not disabled, while the control is not
			// editable.
			temp.setVisibility(enable ? VISIBLE : GONE);
		}
		for(EditText temp : mOperateEdts) {
			temp.setEnabled(enable);
		}
	}

	/* (non-Javadoc)
 * @see net.draberex.components.IExiuControl#setValiator(net.draberex.components.validator.IValiator)
 */
@Override
	public void setValiator(IValiator v) {
		validator= v;
	}

	/* (non-Javadoc)
 * @see net.draberex.components.IExiuControl#validateCtrlInput()
 */
@Override
	public String validateCtrlInput() {
		// Returns null when no validator is set; otherwise returns the validator's result.
		return this.validator!=null? this.validator.validateInput():null;
	}

    /* (non-Javadoc)
     * @see net.draberex.components.IExiuControl#setOnEditFinishListener(net.draberex.components.ExiuEditView.OnEditFinishListener)
     */
    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
        
    }
}
