/*
 * A read-only detail screen for one store customer, built on ExiuEditView's model binding. When
 * the base view is ready, doAfterViewReady takes the bound model as a StoreCustomerViewModel, sets
 * up the header, fills the fields and turns editing off. The header's delete action asks for
 * confirmation, then calls the server; on success it broadcasts a refresh and pops the fragment.
 * setFragment must be called before any header click or button press, because every navigation
 * step goes through that fragment.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import net.draberex.components.utils.DialogUtil;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.storecustomer.DeleteStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

public class MerCustomerDetailView extends ExiuEditView
{
	private StoreCustomerViewModel customerViewModel;
	private BaseFragment fragment;

	public MerCustomerDetailView(Context context)
	{
		super(context);
		// The strings name model properties tied to these view ids, and the button entry names the
		// transactionrecord method run for that button.
		m_ViewMap.put("accountId", R.id.accountId);
		m_ViewMap.put("userName", R.id.username);
		m_ViewMap.put("carName", R.id.carname);
		m_ViewMap.put("carNum", R.id.carnum);
		m_BtnlistnerMap.put(R.id.transactionrecord, "transactionrecord");
	}

	public void setFragment(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected void doAfterViewReady()
	{
		super.doAfterViewReady();
		// m_ViewModel must hold a StoreCustomerViewModel by this point; delete and
		// transactionrecord read the user from this cast copy.
		customerViewModel = (StoreCustomerViewModel) m_ViewModel;
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) findViewById(R.id.adreditheader);
		exiuViewHeader1.initView("客户详情", "删除", 1, clickListener, BaseActivity.getMainColor());
		restoreFromModel();
		registerBtnListener();
		// Called last, so the fields just filled from the model stay read-only.
		setEditable(false);
	}

	private OnClickListener clickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (v.getId() == ExiuViewHeader1.BACK_ID)
			{
				fragment.popStack();
			}
			else if (100 == v.getId())
			{
				// Deletion runs only from the dialog's confirm callback.
				DialogUtil.showDialog(BaseActivity.getActivity(), "确认删除吗？", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						delete();
					}
				});
			}
		}
	};

	public void delete()
	{
		DeleteStoreCustomerRequest customerRequest = new DeleteStoreCustomerRequest();
		customerRequest.setStoreId(Const.STORE.getStoreId());
		// The customer is identified by its user id within the current store.
		customerRequest.setUserId(customerViewModel.getUser().getUserId());
		ExiuCallBack exiuCallBack = new ExiuCallBack()
		{

			@Override
			public void onSuccess(Object result)
			{
				Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// 刷新列表
				Intent intent = new Intent("REFRASH_DATA");
				LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
				fragment.popStack();
			}
		};
		ExiuNetWorkFactory.getInstance().storeCustomerDelete(customerRequest, exiuCallBack);
	}

	public void transactionrecord()
	{
		// The user id is stored under the key customerId before the launch, so the transaction
		// record screen can read it.
		fragment.put("customerId", customerViewModel.getUser().getUserId());
		fragment.launch(true, BaseFragment.FragmentEnum.MerTransactionRecordFragment);

	}
}
