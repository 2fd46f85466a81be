/*
 * A form for adding a customer to the current store by phone number, car brand and plate, or for
 * inviting the owner of an unregistered number by SMS. While the phone is typed, a watcher looks
 * the number up once it is 11 characters long and switches isInvitation, the hint text and the
 * button label. The invite button saves the fields into the InviteOrAddRequest model, validates
 * the three bound fields and posts the request. On success it shows the server message and, in
 * invitation mode, opens the SMS app with the returned text. setFragment must be called before the
 * record button is used.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuLetterListView;
import com.ixradex.component.ExiuSelectControl;
import com.ixradex.component.ExiuStringControl;
import net.draberex.components.IExiuSelectView;
import com.ixradex.component.SelectCarPlateCtrl;
import com.ixradex.component.utils.StringUtils;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserRequestType;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.custom.InviteOrAddRequest;
import com.ixradex.model.custom.InviteOrAddResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MerInvitationView extends ExiuEditView
{
	private Button invitationButton;
	private InviteOrAddRequest inviteOrAddRequest;
	private BaseFragment fragment;
	/*
	 * 标记输入的手机号是否未注册，未注册时发送邀请短信，已注册时直接添加客户
	 */
	private boolean isInvitation = false;
	private TextView isAccountView;

	/**
	 * Binds model names to view ids and two button ids to the methods iniviteOrAddCustomer and
	 * invitationRecord, the same way as the other edit views.
	 */
	public MerInvitationView(Context context)
	{
		super(context);
		m_ViewMap.put("phone", R.id.editTextphone);
		m_ViewMap.put("sltCarCode", R.id.carategory);
		m_ViewMap.put("carNumber", R.id.move_car_plate);
		m_BtnlistnerMap.put(R.id.buttoninvition, "iniviteOrAddCustomer");
		m_BtnlistnerMap.put(R.id.inrecord, "invitationRecord");
	}

	/**
	 * This constructor registers no bindings, so field and button mapping is set up only when the
	 * Context-only constructor is used.
	 */
	public MerInvitationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setFragment(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected void doAfterViewReady()
	{
		super.doAfterViewReady();
		inviteOrAddRequest = (InviteOrAddRequest) m_ViewModel;

		isAccountView = (TextView) findViewById(R.id.textview);
		ExiuSelectControl exiuSelectControl = (ExiuSelectControl) findViewById(R.id.carategory);

		SelectCarPlateCtrl mCarPlateCtrl = (SelectCarPlateCtrl) findViewById(R.id.move_car_plate);
		ExiuStringControl phoneEditText = (ExiuStringControl) findViewById(R.id.editTextphone);
		invitationButton = (Button) findViewById(R.id.buttoninvition);
		// Attached here so that every edit of the phone field drives the registration check in
		// myTextWatcher.
		phoneEditText.addTextChangedListener(myTextWatcher);
		mCarPlateCtrl.initView("");
		initCtrlCarCodes(exiuSelectControl);

		restoreFromModel();
		registerBtnListener();
	}

	private void initCtrlCarCodes(ExiuSelectControl exiuSelectControl)
	{
		// Brand choices are read from the local database and shown in a letter-indexed list with
		// the app's header color.
		IExiuSelectView.SelectItemModel selectItemModel = CarCode.setSelectmodelSingle(DBHelper.queryCarCodes(), 3);
		selectItemModel.setHeaderColor(BaseActivity.getMainColor());
		selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
		exiuSelectControl.initView(selectItemModel, "请选择车品牌");
	}

	private boolean validateInput()
	{
		boolean rs = true;
		List<String> valList = new ArrayList<String>();
		valList.add("phone");
		valList.add("sltCarCode");
		valList.add("carNumber");
		// A non-empty message from doValidate means failure; it is shown as a toast and no request
		// is sent.
		String notify = doValidate(valList);
		if (!StringUtils.isEmpty(notify))
		{
			ToastUtil.showToast(getContext(), notify);
			rs = false;
		}
		return rs;
	}

	public void iniviteOrAddCustomer()
	{
		// Fields are copied into the model first, so the request below carries the current input.
		super.saveToModel();
		if (validateInput())
		{
			// This local shadows the field but refers to the same m_ViewModel object, which now
			// also carries the store id.
			final InviteOrAddRequest inviteOrAddRequest = (InviteOrAddRequest) m_ViewModel;
			inviteOrAddRequest.setStoreId(Const.STORE.getStoreId());
			ExiuCallBack callBack = new ExiuCallBack()
			{
				@Override
				public void onSuccess(Object result)
				{
					InviteOrAddResponse inviteOrAddResponse = (InviteOrAddResponse) result;
					if (inviteOrAddResponse != null)
					{
						// The server message is shown in both add and invitation mode.
						if (inviteOrAddResponse.getMessage()!=null)
						{
							ToastUtil.showToast(getContext(), inviteOrAddResponse.getMessage());
						}
						// The SMS app opens only when the last lookup marked the number
						// unregistered and the server returned non-empty invite text; isInvitation
						// is read when the response arrives.
						if (isInvitation&&!inviteOrAddResponse.getInviteSms().toString().isEmpty())
						{
							Uri smsToUri = Uri.parse("smsto:" + inviteOrAddRequest.getPhone());
							Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
							intent.putExtra("sms_body", inviteOrAddResponse.getInviteSms().toString());
							// NEW_TASK lets the SMS activity start in its own task, and
							// EXCLUDE_FROM_RECENTS keeps it out of the recent apps list.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							BaseActivity.getActivity().startActivity(intent);
						}
					}
				}
			};
			ExiuNetWorkFactory.getInstance().inviteOrAddCustomer(inviteOrAddRequest, callBack);
		}
	}

	public void invitationRecord()
	{
		fragment.launch(true, BaseFragment.FragmentEnum.MerInvitationRecordFragment);
	}

	private TextWatcher myTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// The lookup fires only at exactly 11 characters, and any other length keeps the last
			// state; for example, deleting one digit after a lookup leaves the previous label and
			// flag in place.
			if (s.toString().length() == 11)
			{
				GetUserRequest request = new GetUserRequest();
				request.setType(GetUserRequestType.All);
				request.setPhone(s.toString());
				ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>()
				{

					@Override
					public void onSuccess(GetUserResponse result)
					{

						// A null response is handled like an unknown number and switches the form
						// to invitation mode.
						if (result != null && result.getUser() != null)// 手机号被注册
						{
							isAccountView.setText("(帐号已注册)");
							invitationButton.setText("添加客户");
							isInvitation = false;
						}
						else
						{
							isInvitation = true;
							invitationButton.setText("邀请新客户");
							isAccountView.setText("(帐号未注册)");
						}
					}
				});

			}
		}
	};

}
