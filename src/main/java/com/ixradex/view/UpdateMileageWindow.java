/*
 * Shows a full-screen popup for entering a mileage value. The constructor inflates the layout and
 * builds the PopupWindow once. Each show call sets the hint, rebinds the commit and cancel
 * buttons, and displays the window centered over parent unless it is already visible. Commit
 * passes non-empty text to the listener given to show and closes the window.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixradex.R;

import net.draberex.components.utils.ToastUtil;

public class UpdateMileageWindow {
  
	public interface OnCommitClickListener{
		void onCommitClick(String mileage);
	}
	
    private PopupWindow mPopupWindow;  
    private View popView;   
    private Activity mContext;  
    private EditText updateMileage;
    private OnCommitClickListener onCommitClickListener;
    
    public UpdateMileageWindow(Activity context){  
        this.mContext = context;  
        init();  
    } 
    
    private void init(){
        LayoutInflater li =LayoutInflater.from(mContext);  
        popView = li.inflate(R.layout.view_update_mileage, null); 
        // Match-parent size makes the popup cover the whole screen, so a tap around the dialog
        // lands on its root view.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));  
        mPopupWindow.setFocusable(true);     
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        // A click on the root view closes the window.
        popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
    }
    
    @SuppressLint("NewApi")
	public void show(String hint,View parent,final OnCommitClickListener onCommitClickListener){
        updateMileage = (EditText)popView.findViewById(R.id.update_mileage);
        updateMileage.setHint(hint);
        updateMileage.setHintTextColor(0xFF888888);
        popView.findViewById(R.id.update_mileage_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//提交事件
				if (updateMileage.getText().toString() != null && !updateMileage.getText().toString().equals("")) {					
					onCommitClickListener.onCommitClick(updateMileage.getText().toString());
					mPopupWindow.dismiss();
				}else{
					ToastUtil.showShort("输入不能为空");
				}
			}
		});
        popView.findViewById(R.id.update_mileage_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});
        // Prevents showing the window twice when show is called while it is open; the new hint and
        // listeners still take effect.
        if(!mPopupWindow.isShowing()){  
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }  
    }
    
}
