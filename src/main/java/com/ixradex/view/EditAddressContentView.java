/*
 * A form view for adding or editing a delivery address, bound to a ConsigneeAddressViewModel.
 * bindData prepares the model, sets up the area selector and default-address checkbox, fills the
 * fields from the model and attaches listeners. OnSave copies the fields back into the model and
 * checks that the four required fields are filled. It then sends the model to the network layer,
 * and on success broadcasts "refresh_address" and pops the owning fragment.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuSelectControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class EditAddressContentView extends ExiuEditView {

	private ConsigneeAddressViewModel consigneeAddressViewModel;

	/**
	 * Mirrors the checkbox state; it is set from the model in findView and updated by the checkbox
	 * listener, and OnSave writes it to the model's default flag.
	 */
	private boolean checked;

	/**
	 * True when an existing address is edited; only when false does OnSave fill in the user id and
	 * area code.
	 */
	private boolean isEditAddress;

	private CheckBox checkbox;

	private BaseFragment fragment;

	public EditAddressContentView(Context context) {
		super(context);
		init();
	}

	public EditAddressContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditAddressContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.edit_address_content_view, this);

	}

	@Override
	public void initView(Object object, int index) {

	}

	@Override
	protected void bindId() {
		super.bindId();
		// The string pairs the save button with the name of the public OnSave method below, and
		// each key names a model property shown in the given view id.
		m_BtnlistnerMap.put(R.id.save, "OnSave");
		m_ViewMap.put("contact", com.ixradex.exiucarowner.R.id.name);
		m_ViewMap.put("phone", com.ixradex.exiucarowner.R.id.phone);
		m_ViewMap.put("sltAreaName", R.id.longaddress);
		m_ViewMap.put("address", R.id.edit_address);
	}

	/**
	 * A null object is replaced by an empty model, so the rest of the form always has a model to
	 * work on. The steps run in order: the selector and checkbox are set up before
	 * restoreFromModel fills them, and findView must run before bindListener because it assigns
	 * the checkbox that the listener is attached to.
	 */
	public void bindData(Object object, boolean isEditAddress, BaseFragment fragment) {
		this.m_ViewModel = object;
		if (m_ViewModel == null) {
			m_ViewModel = new ConsigneeAddressViewModel();
		}
		this.isEditAddress = isEditAddress;
		this.fragment = fragment;
		consigneeAddressViewModel = (ConsigneeAddressViewModel) m_ViewModel;
		initCtrlAddress();
		findView();
		restoreFromModel();
		registerBtnListener();
		bindListener();
	}

	private void findView() {
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		checkbox.setChecked(consigneeAddressViewModel.getIsDefault());
		checked = checkbox.isChecked();
	}

	private void bindListener() {
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked = isChecked;
			}
		});
	}

	public void OnSave() {
		saveToModel();
		// saveToModel has just copied the form into m_ViewModel, so the cast is taken again from
		// that object before the default flag is set.
		consigneeAddressViewModel = (ConsigneeAddressViewModel) m_ViewModel;
		consigneeAddressViewModel.setIsDefault(checked);
		if (!isEditAddress) {// adding a new address: set the user id and area code
			UserViewModel user = Const.getUSER();
			consigneeAddressViewModel.setUserId(user.getUserId());
			// The area code is found by matching the selected area's full name against the local
			// area table.
			consigneeAddressViewModel
					.setAreaCode(DBHelper.queryAreaByFullName(consigneeAddressViewModel.getSltAreaName()).getInsuranceAreaCode());
		}
		// Required fields are checked in a fixed order: contact, phone, area, address. Only the
		// first empty one is reported in a toast, and nothing is sent until all four are filled.
		if (TextUtils.isEmpty(consigneeAddressViewModel.getContact())) {
			ToastUtil.showLong(getResources().getString(R.string.delivery_peoples) + getResources().getString(R.string.not_filled));
		} else if (TextUtils.isEmpty(consigneeAddressViewModel.getPhone())) {
			ToastUtil.showLong(getResources().getString(R.string.string_insurance_improve_phoneNo)
					+ getResources().getString(R.string.not_filled));
		} else if (TextUtils.isEmpty(consigneeAddressViewModel.getSltAreaName())) {
			ToastUtil.showLong(getResources().getString(R.string.region) + getResources().getString(R.string.not_filled));
		} else if (TextUtils.isEmpty(consigneeAddressViewModel.getAddress())) {
			ToastUtil.showLong(getResources().getString(R.string.details_address) + getResources().getString(R.string.not_filled));
		} else {
			ExiuNetWorkFactory.getInstance().addOrUpdate(consigneeAddressViewModel, new ExiuCallBack() {

				@Override
				public void onSuccess(Object result) {
					// The broadcast lets other screens reload their address lists before this
					// fragment leaves the back stack.
					LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("refresh_address"));
					fragment.popStack();
				}
			});
		}
	}

	private void initCtrlAddress() {
		ExiuSelectControl ctrl = (ExiuSelectControl) findViewById(R.id.longaddress);
		IExiuSelectView.SelectItemModel model = Area.getSelectModel3();
		// The selector's result joins its levels with commas, and this display hook strips them,
		// so "A,B,C" is shown as "ABC".
		model.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {

			@Override
			public String convert(String result, List<String> detail) {
				return result.replace(",", "");
			}
		});
		ctrl.initView(model, "请选择常住区域");
	}
}
