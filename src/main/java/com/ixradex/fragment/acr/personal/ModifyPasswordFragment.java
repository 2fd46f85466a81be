/*
 * Lets the signed-in user change their password, checking the form against a locally saved copy
 * before sending anything to the server. The username comes from the default SPHelper store, and
 * the saved password comes from a per-user store keyed by that name. Both are read once when the
 * view is built. The confirm button checks for empty fields, then the old password against the
 * saved copy, then the new password against the confirmation. Only then does it send a
 * ChangePasswordRequest. On success the saved copy is replaced and the fragment pops itself off
 * the stack.
 */
package com.ixradex.fragment.acr.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.ChangePasswordRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.SPHelper;
import com.ixradex.util.ToastUtil;

//修改密码
public class ModifyPasswordFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = View.inflate(BaseActivity.getActivity(), R.layout.personal_modify_layout, null);
		Button confirm = (Button) view.findViewById(R.id.confirm);
		ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.productheader);
		// Header back clicks go to clickListener, whose only handled id is the back view.
		header1.initView("修改密码", 0, clickListener, BaseActivity.getMainColor());
		confirm.setBackgroundResource(BaseActivity.getCommonCornerBtBgr());

		final EditText oldpwd = (EditText) view.findViewById(R.id.oldpwd);
		final EditText newpwd = (EditText) view.findViewById(R.id.newpwd);
		final EditText confirmpwd = (EditText) view.findViewById(R.id.confirmpwd);
		// The per-user store is opened with the name read from the default store, so the saved
		// password belongs to whoever is signed in now. With no name saved, the key becomes "".
		final String username = SPHelper.getInstance().getString("CURRENTUSERNAME","");
		final SPHelper spHelper = SPHelper.getInstance(username);
		final String password = spHelper.getString("Password","");
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPWD = oldpwd.getText().toString().trim();
				String newPWD = newpwd.getText().toString().trim();

				// The confirmation field is not checked here; if it is empty, the mismatch check
				// below catches it.
				if (TextUtils.isEmpty(oldPWD) || TextUtils.isEmpty(newPWD)) {
					Toast.makeText(BaseActivity.getActivity(), "密码不能为空！", Toast.LENGTH_LONG).show();
				} else {
					final String confirmPWD = confirmpwd.getText().toString().trim();
					// The old password is checked on the device against the copy read when the
					// view was created. When no copy is saved the default "" never equals the
					// non-empty input, so the request is not sent.
					if(oldPWD.equals(password)){
						if(newPWD.equals(confirmPWD)){
							CallBack exiuCallBack = new ExiuCallBack() {
								@Override
								public void onSuccess(Object result) {
									ToastUtil.showToast(BaseActivity.getActivity(), "修改成功");
									// Saving the new password keeps the local copy in step with
									// the server for the next check.
									spHelper.putString("Password",newPWD);
									popStack();
								}
							};
							ChangePasswordRequest changePassword = new ChangePasswordRequest();
							changePassword.setPasswordOld(oldPWD);
							changePassword.setPasswordNew(newPWD);
							changePassword.setUserName(username);
							ExiuNetWorkFactory.getInstance().changePassword(changePassword, exiuCallBack);
						}else{
							Toast.makeText(BaseActivity.getActivity(), "两次输入密码不一致！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(BaseActivity.getActivity(), "旧密码不正确！", Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		return view;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.id_backView:
				popStack();
				break;
			}
		}
	};

}
