/*
 * A tappable field that shows the selected values of a SelectItemModel. A tap reports selectStart
 * and then opens a selection view with the done callback. When selection ends, convertToShow
 * renders the values, through the model's converter if one exists, then selectDone and the
 * edit-finish listener are told. initView must run before values are set or shown, because it sets
 * mModel and looks up mContentTv.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.StringUtil;
import net.draberex.components.validator.IValiator;

public class ExiuSelectControl extends LinearLayout implements IExiuControl<String>
{
	private View mParentView;
	private TextView mContentTv;
	private String mTag;
	private ImageView mMoreImg;
	private IExiuSelectView.SelectItemModel mModel;
	private ICtrlSelectDone mCtrlSelectDone;
	private String mShowSummary;
	private List<String> mShowDetail = new ArrayList<String>();
	private ExiuEditView.OnEditFinishListener listener;
	public static interface ICtrlSelectDone
	{
		void selectStart();
		void selectDone(boolean successed);
	}
	
    public ExiuSelectControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectcontrol_layout, this);
        mMoreImg = (ImageView) mParentView.findViewById(R.id.iv_click);
        // The whole inflated layout is the click target; setEditable turns it on or off.
        mParentView.setOnClickListener(new OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				if (mCtrlSelectDone!=null)
	    			mCtrlSelectDone.selectStart();
				// Without a model, a tap only reports selectStart.
				if (mModel != null)
					ExiuSelectViewBase.buildSelectView(getContext(), mModel, done);
			}
		});
    }
    
    public void initView(IExiuSelectView.SelectItemModel model,String tag)
    {
    	mModel = model;
    	mTag = tag;
        mContentTv = (TextView) mParentView.findViewById(R.id.tv_select);
        mContentTv.setHint(tag);
        
	}
    
    IExiuSelectView.ISelectDone done = new IExiuSelectView.ISelectDone()
    {

        @Override
        public void selectDone(boolean ok)
        {
        	convertToShow();
        	if (mCtrlSelectDone != null)
        		mCtrlSelectDone.selectDone(ok);
        	if (listener!=null)
        	{
        		// The listener always receives null here.
        		listener.onEditFinish(null);
        	}
        	
        }
    };

    private void convertToShow()
	{
		// An empty selection clears the text and skips the converter.
		if (StringUtil.isEmpty(mModel.getSelectedValues()))
		{
			mContentTv.setText("");
			return;
		}
		IExiuSelectView.SelectItemModel.IConvertForShow convert = mModel.getConvertForShow();
		if (convert != null)
		{
			// The converter returns the summary text and is handed mShowDetail, which is never
			// cleared here.
			mShowSummary = convert.convert(mModel.getSelectedValues(), mShowDetail);
			mContentTv.setText(mShowSummary);
		}
		else
		{
			mContentTv.setText(mModel.getSelectedValues());
		}
		return ;
	}

	public ICtrlSelectDone getCtrlSelectDone()
	{
		return mCtrlSelectDone;
	}

	public void setCtrlSelectDone(ICtrlSelectDone ctrlSelectDone)
	{
		this.mCtrlSelectDone = ctrlSelectDone;
	}   
    
    public TextView getContentTv()
	{
		return mContentTv;
	}

	@Override
    public void cleanInput()
    {
		mContentTv.setText("");
		// Sets the selection to an empty string, which convertToShow then shows as empty text.
		mModel.setSelectedValues("");
    }

    @Override
    public String getInputValue()
    {
        return mModel.getSelectedValues();
    }

    @Override
    public void setInputValue(String value)
    {
    	mModel.setSelectedValues(value);
    	convertToShow();
    }

    /**
     * Hiding the arrow and clearing the hint are undone when editing is turned back on.
     */
    @Override
    public void setEditable(boolean isEditable)
    {
    	mParentView.setEnabled(isEditable);
        mMoreImg.setVisibility(isEditable ? VISIBLE : GONE);
        if(!isEditable){
        	mContentTv.setHint("");
        }else if(mContentTv!=null){
        	// The null check guards the hint restore when initView has not yet looked up the text
        	// view.
        	mContentTv.setHint(mTag);
        }
    }
    
    private IValiator validator;
    
    @Override
    public void setValiator(IValiator validator) {
    	this.validator = validator;  
    }

    @Override
    public String validateCtrlInput()
    {
        // Returns null when no validator is set.
        return validator!=null?validator.validateInput():null;
    }

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener)
	{
		this.listener = listener;
		
	}

}
