/*
 * Lets the current user change a password: the form checks the typed values against the password
 * saved locally for that user, then sends a ChangePasswordRequest through ExiuNetWorkFactory.
 * onCreateView reads the current user name from the default SPHelper and the saved password from
 * that user's SPHelper, and hands both to confirm on each button tap. On success the new password
 * replaces the saved one and the loader's switchUser is called. Text watchers cap the new and
 * confirm fields at 14 characters.
 */
package com.ixradex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixradex.Const;
import com.ixradex.LaunchUtilsSuper;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.model.account.ChangePasswordRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.SPHelper;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class ModifyPasswordFragment extends BaseFragment {
	
	private EditText oldpwd;//原来的密码
	private EditText newpwd;//新密码
	private EditText confirmpwd;//确认密码
	private Button confirm;//确认按钮
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_personal_modify_layout, null);
		
		confirm = (Button) view.findViewById(R.id.confirm);
		confirm.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
		oldpwd = (EditText) view.findViewById(R.id.oldpwd);
		newpwd = (EditText) view.findViewById(R.id.newpwd);
		confirmpwd = (EditText) view.findViewById(R.id.confirmpwd);
		
		TitleHeader titleHeader = (TitleHeader) view.findViewById(R.id.productheader);
		// Obd builds get a dark header with a white title; other flavours keep the layout's
		// styling.
		if (Const.isObd()) {
			titleHeader.setHeaderBackground(Color.parseColor("#333333"));
			titleHeader.setTitleColor(Color.WHITE);
		}
		
		initEditListener();
		
		final String username = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
		final SPHelper spHelper=SPHelper.getInstance(username);
		
		// Read once here and captured by the click handler, so every tap compares against this
		// value.
		final String password = spHelper.getString("Password", "");
		
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirm(password, username, spHelper);
				
			}
		});
		return view;
	}
	
	/**
	 * 确认按钮的点击事件
	 * @param password
	 * @param username
	 * @param spHelper
	 */
	private void confirm(String password,String username,final SPHelper spHelper) {
		// Input is trimmed, so " abc " is both compared and sent as "abc".
		final String oldPWD = oldpwd.getText().toString().trim();
		final String newPWD = newpwd.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure: empty fields, wrong old
		// password, unchanged password, password ending the user name, then confirm mismatch.
		if(TextUtils.isEmpty(oldPWD) || TextUtils.isEmpty(newPWD)){
			ToastUtil.showShort("密码不能为空！");
			return;
		}
		// The confirm field is not checked for emptiness; an empty confirm fails only at the final
		// match check.
		final String confirmPWD = confirmpwd.getText().toString().trim();
		if(!oldPWD.equals(password)){
			ToastUtil.showShort("旧密码不正确！");
			return;
		}
		if(oldPWD.equals(newPWD)){
			ToastUtil.showShort("新密码与旧密码一致！");
			return;
		}
		// Rejects any new password that is a suffix of the user name, e.g. user "li2020" with new
		// password "2020" or "li2020".
		if(username.endsWith(newPWD)){
			ToastUtil.showShort("新密码不安全，请重新设置");
			return;
		}
		if(!newPWD.equals(confirmPWD)){
			ToastUtil.showShort("两次输入密码不一致！");
			return;
		}
		
		// Read before sending the request so the callback only needs this string, not the
		// fragment's resources.
		final String sucModify = getString(R.string.suc_modify);
		CallBack exiuCallBack=new ExiuCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				ToastUtil.showShort(sucModify);
				// The saved password for this user changes only after the server reports success.
				spHelper.putString("Password", newPWD);
				LaunchUtilsSuper.getLoader().switchUser();
			}
		};
		ChangePasswordRequest changePassword=new ChangePasswordRequest();
		changePassword.setPasswordOld(oldPWD);
		changePassword.setPasswordNew(newPWD);
		changePassword.setUserName(username);
		
		ExiuNetWorkFactory.getInstance().changePassword(changePassword,exiuCallBack);
	}
	
	private void initEditListener() {
		newpwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s)){
					// Past 14 characters, e.g. when a 15th is typed, the text is cut to the first
					// 14; setText re-enters this watcher with length 14, which passes, so it does
					// not loop.
					if (s.length() > 14) {
						ToastUtil.showShort("密码最长不能超过14位");
						newpwd.setText(s.subSequence(0, 14));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Same 14-character cap and truncation as the new password field.
		confirmpwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s)){
					if (s.length() > 14) {
						ToastUtil.showShort("密码最长不能超过14位");
						confirmpwd.setText(s.subSequence(0, 14));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
}
