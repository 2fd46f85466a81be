/*
 * A compound view that lets the user pick a customer, either by searching a phone number or by
 * choosing from one of two server-backed lists, and reports the choice through
 * MerClientEditViewListener. initView must be called after construction: it inflates the layout
 * into this view and wires the header search, the confirm button and the two list buttons. A
 * successful search stores the found user in a field that the confirm button later reads, while a
 * list pick calls onConfirm straight from a popup dialog. showDialog and getCellView share an int
 * type tag that decides both which query runs and how each row object is cast.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserRequestType;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.storecustomer.QueryStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerRecordViewModel;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ToastHelper;

import java.util.List;

public class MerClientEditView extends LinearLayout{

	/**
	 * Callbacks to the host: onCancel fires when the header back button is pressed, and onConfirm
	 * carries the chosen customer's nickname and user id from either the search result or a list
	 * row.
	 */
	public interface MerClientEditViewListener {
		void onCancel();
		void onConfirm(String nickName,int userId);
	}
	private IExiuNetWork instance;
	private MerClientEditViewListener listener;
	private EditText editText;
	/**
	 * Last user found by the phone search; it is set only in the search success callback and read
	 * by the confirm button.
	 */
	private UserViewModel user;
	
	/**
	 * Type tags passed to showDialog and getCellView: record selects the contact-record query with
	 * StoreCustomerRecordViewModel rows, and client selects the customer query with
	 * StoreCustomerViewModel rows.
	 */
	private final int record = 1;
	private final int client = 2;

	/**
	 * Only the layout-inflation constructor exists, and the view stays empty until initView is
	 * called.
	 */
	public MerClientEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(final MerClientEditViewListener listener) {
		this.listener = listener;
		instance = ExiuNetWorkFactory.getInstance();
		// Passing this as the root attaches the inflated layout to this LinearLayout, so lookups
		// on view find this view's own children.
		final View view = View.inflate(getContext(), R.layout.dialog_mer_client,
				this);
		// Result panel, made visible only after a search finds a user.
		final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		ExiuViewHeader1 header2 = (ExiuViewHeader1) view.findViewById(R.id.header2);
		final TextView tvName = (TextView) view.findViewById(R.id.tvName);
		header2.initView("输入手机号查询", "搜索", 6,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Back closes through the listener, and the header control with id 100
						// runs the search.
						if(v.getId() == ExiuViewHeader1.BACK_ID) {
							listener.onCancel();
						}else if(v.getId() == 100){
							// The keyboard is hidden before the input is read, so it is gone even
							// when the input is rejected below.
							CommonUtil.hideImm(getContext(), view);
							String trim = editText.getText().toString().trim();
							// Blank or non-digit input is dropped silently with no request; for
							// example, "138 00" still contains a space after trim and is rejected.
							if(TextUtils.isEmpty(trim)|| !TextUtils.isDigitsOnly(trim)) {
								return;
							}
							GetUserRequest model = new GetUserRequest();
							model.setPhone(trim);
							model.setType(GetUserRequestType.Basic);
							instance.accountGet(model, new ExiuCallBack<GetUserResponse>(){
								@Override
								public void onSuccess(GetUserResponse result) {
									// A response without a user only shows a toast, leaving any
									// earlier user and the visible panel unchanged.
									if(result.getUser()==null) {
										ToastHelper.show("用户不存在");
									}else {
										user = result.getUser();
										linearLayout.setVisibility(View.VISIBLE);
										tvName.setText(result.getUser().getNickName());
									}
								}
							});
						}
					}
				}, BaseActivity.getMainColor());
		// The search box lives inside the header, so it is looked up after header2.initView; the
		// click handler above reads it through this field at click time.
		editText = (EditText) header2.findViewById(ExiuViewHeader1.SEARCH_CONTENT_ID);
		view.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends whichever user the latest successful search stored.
				listener.onConfirm(user.getNickName(), user.getUserId());
			}
		});
		view.findViewById(R.id.customerRecord).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(record);
			}
		});
		view.findViewById(R.id.clientSearch).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(client);
			}
		});
	}

	/**
	 * Opens a dialog listing contact records or the store's customers; the dialog, request and
	 * type are captured by the listeners below, so paging and item clicks act on this dialog only.
	 */
	protected void showDialog(final int type) {
		final Dialog dialog = new Dialog(getContext(), R.style.Transparent);
		View view = View.inflate(getContext(), R.layout.dialog_mer_client_list, null);
		ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.detailHeader);
		String title = "联系记录";
		if(type == client) {
			title = "我的客户";
		}
		header1.initView(title, 0, new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
			
		}, BaseActivity.getMainColor());
		final ExiuPullToRefresh refresh = (ExiuPullToRefresh) view.findViewById(R.id.refresh);
		final QueryStoreCustomerRequest request = new QueryStoreCustomerRequest();
		// The same request object, which holds only the store id, is reused for every page the
		// refresh control asks for.
		request.setStoreId(Const.STORE.getStoreId());
		refresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent,
					Object object) {
				return MerClientEditView.this.getCellView(position, convertView, parent, object,type);
			}
			
			@Override
			public void getData(Page page,ExiuCallBack exiuCallBack) {
				// The refresh control supplies the page and callback, and any type value other
				// than the two tags issues no request.
				if(type == client) {
					instance.storeCustomerQuery(page, request, exiuCallBack, null);
				}else if(type == record) {
					instance.storeCustomerQueryRecord(page, request, exiuCallBack);
				}
			}
		});
		refresh.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				List<Object> list = refresh.getItems();
				// The adapter position is shifted down by one to index the items list, so position
				// 1 reads item 0.
				Object object = list.get(position - 1);
				// The dialog is dismissed before the listener runs, so the host receives onConfirm
				// after the list is gone.
				dialog.dismiss();
				if(type == record) {
					StoreCustomerRecordViewModel model = (StoreCustomerRecordViewModel)object;
					listener.onConfirm(model.getNickName(), model.getUserId());
				}else if(type == client) {
					StoreCustomerViewModel model = (StoreCustomerViewModel)object;
					listener.onConfirm(model.getUser().getNickName(), model.getUser().getUserId());	
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	
	}
	
	
	/**
	 * Inflates a new row on every call without reusing convertView, and fills its single text with
	 * the nickname; object must be the model class that matches type.
	 */
	protected View getCellView(int position, View convertView, ViewGroup parent,
			Object object, int type) {
		View view = View.inflate(getContext(), R.layout.item_mer_product_push, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		if(type == record) {
			StoreCustomerRecordViewModel model = (StoreCustomerRecordViewModel)object;
			textView.setText(model.getNickName());	
		}else if(type == client){
			StoreCustomerViewModel model = (StoreCustomerViewModel) object;
			textView.setText(model.getUser().getNickName());
		}
		return view;
	}

}
