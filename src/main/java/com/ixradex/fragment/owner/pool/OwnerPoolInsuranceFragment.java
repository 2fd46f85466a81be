/*
 * Shows the owner's free carpool insurance form: a name field, an ID number field and a protocol
 * checkbox under an orange header. onCreateView inflates the layout, then initTop and initView
 * attach one shared click listener to the header, the protocol link and the confirm button. A back
 * click pops the fragment, and a confirm click runs the form checks in requestSendInsurance.
 */
package com.ixradex.fragment.owner.pool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.util.ToastUtil;

/**
 * 车主免费拼车险
 */
public class OwnerPoolInsuranceFragment extends BaseFragment {

	private TextView mName;
	private TextView mId;
	private CheckBox checkBox;

	/**
	 * Dispatches on the clicked view id; ids other than the header back id and the confirm button
	 * fall through without action.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == ExiuViewHeader1.BACK_ID) {
				popStack();
			} else if (id == R.id.owner_send_insurance_confirm_btn) {
				requestSendInsurance();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_pool_insurance, viewGroup, false);
		initTop(view);
		initView(view);
		return view;
	}

	private void initTop(View view) {
		ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
		mTop.initView("免费拼车险", 0, onClickListener);
		// The header color matches the orange used by the other owner carpool screens.
		mTop.setBgColor(getResources().getColor(R.color._f4712d));
	}

	private void initView(View view) {
		view.findViewById(R.id.insurance_protocol).setOnClickListener(onClickListener);
		checkBox = (CheckBox) view.findViewById(R.id.insurance_protocol_cb);
		view.findViewById(R.id.owner_send_insurance_confirm_btn).setOnClickListener(onClickListener);
		mName = (TextView) view.findViewById(R.id.insurance_name_tv);
		mId = (TextView) view.findViewById(R.id.insurance_id_tv);
	}

	/**
	 * Checks run in a fixed order of name, then ID number, then checkbox, and only the first
	 * failing check shows a toast; the texts are trimmed first, so a field holding only spaces
	 * counts as empty.
	 */
	private void requestSendInsurance() {
		String mNameString = mName.getText().toString().trim();
		String mIdString = mId.getText().toString().trim();
		if (TextUtils.isEmpty(mNameString)) {
			ToastUtil.showToast(BaseActivity.getActivity(), "请先填写您的姓名");
		} else if (TextUtils.isEmpty(mIdString)) {
			ToastUtil.showToast(BaseActivity.getActivity(), "请先填写您的身份证号");
		} else if (!checkBox.isChecked()) {
			ToastUtil.showToast(BaseActivity.getActivity(), "您还未勾选已阅保险协议");
		}
	}
}
