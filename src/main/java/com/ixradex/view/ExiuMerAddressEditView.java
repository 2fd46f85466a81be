/*
 * Edits a store's consignee address with an ExiuEditView form. The constructor maps model
 * properties to view ids and the submit button to "submit". doAfterViewReady sets up the area
 * picker and header, fills the views from the model, and then registers button listeners. submit
 * copies the views into the model, validates four fields, and sends the update; on success it,
 * like the header click, puts mSubmitBuyCartRequest back into the fragment and pops it.
 * setFragment must be called before either of those runs.
 */
package com.ixradex.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuSelectControl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import com.ixradex.component.utils.StringUtils;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.store.StoreConsigneeAddressViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExiuMerAddressEditView extends ExiuEditView {

	private BaseFragment fragment;
	private SubmitBuyCartRequest mSubmitBuyCartRequest;

	public ExiuMerAddressEditView(Context context) {
		super(context);
		m_ViewMap.put("contact", R.id.peoplename);
		m_ViewMap.put("phone", R.id.phone);
		m_ViewMap.put("sltAreaName", R.id.longaddress);
		m_ViewMap.put("address", R.id.address);
		// Maps the submit button's id to the name of the submit method below.
		m_BtnlistnerMap.put(R.id.buttonsumbit, "submit");
	}

	public void setFragment(BaseFragment fragment,
			SubmitBuyCartRequest getSubmitBuyCartRequest) {
		this.fragment = fragment;
		mSubmitBuyCartRequest = getSubmitBuyCartRequest;
	}

	protected void doAfterViewReady() {
		super.doAfterViewReady();
		initCtrlAddress();
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) findViewById(R.id.adreditheader);
		exiuViewHeader1.initView("地址编辑", "",
				0, clickListener,
				getResources().getColor(R.color._5fbe2e), null);
		// The model is restored only after the area control is initialised, and listeners are
		// registered last.
		restoreFromModel();
		registerBtnListener();
	}

	private void initCtrlAddress() {
		ExiuSelectControl ctrl = (ExiuSelectControl) findViewById(R.id.longaddress);
		IExiuSelectView.SelectItemModel model = Area.getSelectModel3();
		model.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {
			public String convert(String val, List<String> detailVals) {
				// The shown area text drops commas, e.g. "A,B,C" displays as "ABC".
				return val.replace(",", "");
			}
		});
		ctrl.initView(model, "请选择常住区域");

	}

	/**
	 * Header click returns the cart request under "buyCartRequest" and pops, without saving the
	 * address.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			fragment.put("buyCartRequest", mSubmitBuyCartRequest);
			fragment.popStack();
		}
	};

	/* 验证输入数据 */
	private boolean validateInput() {
		List<String> valList = new ArrayList<String>(); // 要验证的项目
		valList.add("contact");
		valList.add("phone");
		valList.add("sltAreaName");
		valList.add("address");
		// doValidate returns a message; a non-empty result counts as failure and is shown as a
		// toast.
		String result = doValidate(valList);
		if (StringUtils.isEmpty(result) == false) {
			ToastUtil.showToast(getContext(), result);
			return false;
		}
		return true;
	}


	public void submit() {
		saveToModel(); // 将视图的数据填充到model
		// 验证输入数据
		if (validateInput() == false)
			return;
		StoreConsigneeAddressViewModel addressRequest = (StoreConsigneeAddressViewModel) m_ViewModel;
		// The store id always comes from Const.STORE, overriding any value in the model.
		addressRequest.setStoreId(Const.STORE.getStoreId());
		ExiuCallBack exiuCallBack = new ExiuCallBack() {
			public void onSuccess(Object result) {
				Toast.makeText(getContext(), "提交成功", Toast.LENGTH_SHORT)
						.show();
				fragment.put("buyCartRequest", mSubmitBuyCartRequest);
				fragment.popStack();
			}
		};
		ExiuNetWorkFactory.getInstance().updateStoreConsigneeAddress(
				addressRequest, exiuCallBack);

	}

}
