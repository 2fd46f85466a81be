/*
 * Manages a store's logistics templates: a pull-to-refresh list of templates, a dialog
 * (TemplateItem) that adds or edits one template's name and default flag and lists its detail
 * rows, and a nested dialog (logisticsTemplateEdit) that adds or edits one detail row's freight,
 * additional cost and areas. Call initView after construction, and call setFragment first when
 * form is "addproduct", because row taps then use the fragment. All data goes through
 * ExiuNetWorkFactory, and success callbacks refresh lv_template or recyclerView. recyclerView is
 * shared state: each TemplateItem.initView overwrites it, so detail saves and deletes refresh the
 * detail list that was set up last.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuNumSpinCtrl;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuSelectProvinceCtrl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateDetailViewModel;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InflateParams")
public class ExiuLogisticsTemplateView extends LinearLayout {
	/**
	 * Header titles and right-button labels: TITLE_TEMPLATE for the list screen,
	 * TITLE_TEMPLATE_EDIT for the template dialog, TITLE_TEMPLATE_CELL for the detail-row dialog.
	 */
	private static final String TITLE_TEMPLATE = "物流模板";
	private static final String TITLE_TEMPLATE_CELL = "编辑条目";
	private static final String TITLE_TEMPLATE_EDIT = "编辑模板";
	private static final String BTN_ADD = "添加";
	private static final String BTN_OK = "确认";
	/**
	 * Used only as the toast context in success callbacks; stays null if the two-argument
	 * constructor received a context that is not a FragmentActivity.
	 */
	private FragmentActivity mActivity;
	private ExiuPullToRefresh lv_template;
	private Listeners listeners = new Listeners();
	/**
	 * Null until initView runs; used as the Dialog context, and cast to FragmentActivity for back
	 * navigation in Listeners.
	 */
	private Context m_Context;
	/**
	 * Holds the detail list of the most recently initialised TemplateItem; detail-row callbacks
	 * refresh whatever it points to when they complete.
	 */
	private ExiuPullToRefresh recyclerView;
	/**
	 * Dereferenced only by row taps in "addproduct" mode.
	 */
	private BaseFragment fragment;
	
	/**
	 * mActivity comes from the context, and the toasts below use it. Here the context must be a
	 * FragmentActivity or this cast throws ClassCastException.
	 */
	public ExiuLogisticsTemplateView(Context context) {
		super(context);
		mActivity = (FragmentActivity) context;
	}

	/**
	 * Layout-inflation constructor: unlike the one-argument form it does not throw on other
	 * context types and just leaves mActivity null.
	 */
	public ExiuLogisticsTemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof FragmentActivity) {
			mActivity = (FragmentActivity) context;
		}
	}

	
	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Inflates the list layout into this view and wires the header and the list. storeID selects
	 * which store's templates are queried; form must be non-null because it is compared with
	 * equals, and "addproduct" turns each row into a picker.
	 */
	@SuppressLint("InflateParams")
	public void initView(final int storeID, Context context, final String form) {
		this.m_Context = context;
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.mer_logisticstemplate_layout, this);

		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) view
				.findViewById(R.id.viewheader);
		// Listeners handles both the header's BACK_ID and id 100 from this header.
		exiuViewHeader1.initView(TITLE_TEMPLATE, BTN_ADD,
				1, listeners,
				getResources().getColor(R.color._d8232c), null);

		// 物流模板
		lv_template = (ExiuPullToRefresh) view.findViewById(R.id.lv_template);
		// getData fetches each page for storeID through queryAcrLogisticsTemplate; the list then
		// calls getItemView once per returned item object.
		lv_template
				.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
					@Override
					public void getData(Page page, ExiuCallBack exiuCallBack) {
						ExiuNetWorkFactory.getInstance()
								.queryAcrLogisticsTemplate(page, storeID,
										exiuCallBack);

					}

					class viewHolder {
						Button bt_delete;
						Button bt_edit;
						TextView tv_templatename;
						LinearLayout logisticsTemplateLayout;
					}

					@Override
					public View getItemView(int position, View convertView,
							ViewGroup parent, Object object) {
						final AcrLogisticsTemplateViewModel viewModel = (AcrLogisticsTemplateViewModel) object;
						viewHolder holder = null;
						// Row recycling: the layout is inflated once per row view and the holder
						// is kept in its tag, so findViewById runs only on first creation.
						if (convertView == null) {
							convertView = LayoutInflater
									.from(getContext())
									.inflate(
											R.layout.mer_logisticstemplate_item_layout,
											null);
							holder = new viewHolder();
							holder.bt_delete = (Button) convertView
									.findViewById(R.id.bt_delete);
							holder.bt_edit = (Button) convertView
									.findViewById(R.id.bt_edit);
							holder.tv_templatename = (TextView) convertView
									.findViewById(R.id.tv_templatename);
							holder.logisticsTemplateLayout = (LinearLayout) convertView
									.findViewById(R.id.LogisticsTemplateitem);
							convertView.setTag(holder);
						} else {
							holder = (viewHolder) convertView.getTag();
						}
						
						
						// In "addproduct" mode a row tap pops the fragment and broadcasts
						// "exiu_loginstic" with sendBroadcastSync, so local receivers get the
						// chosen id and name before onClick returns.
						if(form.equals("addproduct")){
							holder.logisticsTemplateLayout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								fragment.popStack();
								Intent intent = new Intent("exiu_loginstic");
								// The Integer id is concatenated with "", so 7 becomes "7" and a
								// null id becomes "null".
								intent.putExtra("LogisticsTemplateId", viewModel.getAcrTemplateId()+"");
								intent.putExtra("LogisticsTemplateName", viewModel.getName());
								LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(intent);
							}
							});
						}
						
						// Default templates get a suffix, e.g. name "A" with isDefault true shows
						// "A  (默认)".
						holder.tv_templatename.setText(viewModel.getName() + (viewModel.isDefault()?"  (默认)":""));
						
						// Button 删除和编辑事件监听
						OnClickListener clickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {

								int id = v.getId();
								if (id == R.id.bt_delete) {
									// Delete sends only the template id; there is no failure
									// handling here, and success reloads the whole list.
									int delAcrLogisticsTemplateRequest = viewModel.getAcrTemplateId();
									ExiuCallBack exiuCallBack = new ExiuCallBack() {
										@Override
										public void onSuccess(Object result) {
											 lv_template.refresh();
										}
									};
									 ExiuNetWorkFactory.getInstance().deleteAcrLogisticsTemplate(delAcrLogisticsTemplateRequest, exiuCallBack);

								} else if (id == R.id.bt_edit) {
									// The dialog edits this row's model object in place, so
									// unsaved changes stay in that object until the next list
									// refresh replaces it.
									Dialog dialog = new Dialog(m_Context,R.style.Transparent);
									TemplateItem view = new TemplateItem(getContext(),dialog);
									view.initView(viewModel);
									dialog.setContentView(view);
									dialog.show();
									
								}
							}

						};
						// 设置监听Button 删除和编辑事件
						holder.bt_delete.setOnClickListener(clickListener);
						holder.bt_edit.setOnClickListener(clickListener);
						return convertView;
					}
				});
	}

	/**
	 * Click handler for the list screen's header.
	 */
	private class Listeners implements OnClickListener {
		public void onClick(View v) {

			int id = v.getId();
			// Back pops the activity's fragment back stack, which requires m_Context to be a
			// FragmentActivity.
			if (id == ExiuViewHeader1.BACK_ID) {// 返回
				((FragmentActivity) m_Context).getSupportFragmentManager()
						.popBackStack();
			} else if (id == 100) {// 添加模板，弹出编辑页面
				// Add starts from a fresh model with an empty name and no template id: the null id
				// makes save call add instead of update, and the empty name hides add_bottom.
				Dialog m_Dialog = new Dialog(m_Context,R.style.Transparent);
				TemplateItem view = new TemplateItem(getContext(),m_Dialog);
				AcrLogisticsTemplateViewModel model = new AcrLogisticsTemplateViewModel();
				model.setName("");
				view.initView(model);
				m_Dialog.setContentView(view);
				m_Dialog.show();
				
			}
		}
	}

	/**
	 * Dialog content for one template; the dialog it holds is dismissed on back or after a
	 * successful save.
	 */
	private class TemplateItem extends LinearLayout {
		Dialog dialog;
		public TemplateItem(Context context,Dialog dialog) {
			super(context);
			this.dialog = dialog;
		}

		/**
		 * Inflates the edit layout, binds the name field and the default checkbox to model, and
		 * builds the detail-row list for model's template id.
		 */
		public void initView(final AcrLogisticsTemplateViewModel model) {

			View edit = LayoutInflater
					.from(getContext())
					.inflate(
							R.layout.mer_logisticstemple_edit_layout,
							this);
			ExiuViewHeader1 header1 = (ExiuViewHeader1) edit.findViewById(R.id.viewheader);
			final CheckBox checkBox = (CheckBox) edit.findViewById(R.id.checkBox1);
			final EditText editText  = (EditText) edit.findViewById(R.id.et_templatename);
			
			OnClickListener savaListener = new OnClickListener() {
				@Override
				public void onClick(View v) {

					int id = v.getId();
					if (id == ExiuViewHeader1.BACK_ID) {
						dialog.dismiss();
					} else if (id == 100) {
						// The store id comes from Const.ACRSTORE, not from the storeID given to
						// the outer initView.
						model.setAcrStoreId(Const.ACRSTORE.getStoreId());
						model.setName(editText.getText().toString());
						// A non-null template id means an existing template, so update; null means
						// add. Either success path toasts, dismisses the dialog and reloads the
						// outer list.
						if (model.getAcrTemplateId()!=null) {
							ExiuCallBack exiuCallBack = new ExiuCallBack() {
								@Override
								public void onSuccess(Object result) {
									// 根据是否成功更新界面UI
									ToastUtil.showToast(mActivity, "修改成功");
									dialog.dismiss();
									lv_template.refresh();
								}
							};
							ExiuNetWorkFactory.getInstance().acrLogisticsTemplateUpdate(model, exiuCallBack);
						}else{
							ExiuCallBack exiuCallBack = new ExiuCallBack() {
								@Override
								public void onSuccess(Object result) {
									// 根据是否成功更新界面UI
									ToastUtil.showToast(mActivity, "添加成功");
									dialog.dismiss();
									lv_template.refresh();
								}
							};
							ExiuNetWorkFactory.getInstance().addAcrLogisticsTemplate(model, exiuCallBack);
						}
					}
				}
			};
			checkBox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The default flag is copied into model on every click, so model already
					// reflects the checkbox when save runs.
					model.setDefault(checkBox.isChecked());
				}
			});
			// savaListener handles BACK_ID and id 100 from this header.
			header1.initView(TITLE_TEMPLATE_EDIT,BTN_OK,1,savaListener,null);
			editText.setText(model.getName());
			// Overwrites the shared field so that detail dialogs opened from this template refresh
			// this list.
			recyclerView = (ExiuPullToRefresh) edit.findViewById(R.id.lv_templateitem);
			LinearLayout add_bottom = (LinearLayout) edit.findViewById(R.id.add_bottom);
			// The add-row control is hidden when the name is null or empty; the model built by the
			// header's add button has an empty name and also no template id that a detail row
			// could reference.
			if (model.getName()==null || "".equals(model.getName())) {
				add_bottom.setVisibility(View.GONE);
			}
			add_bottom.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog m_Dialognew = new Dialog(m_Context,R.style.Transparent);
					logisticsTemplateEdit templateEdit = new logisticsTemplateEdit(getContext(),m_Dialognew);
					// A new detail row carries the parent template id, empty areas and zero costs;
					// with no detail id, logisticsTemplateEdit saves it through add.
					AcrLogisticsTemplateDetailViewModel arcmodel = new AcrLogisticsTemplateDetailViewModel();
					arcmodel.setAcrTemplateId(model.getAcrTemplateId());
					arcmodel.setAreas("");
					arcmodel.setAddtionalCost(0.00d);
					arcmodel.setFreight(0.00d);
					templateEdit.initView(arcmodel);
					m_Dialognew.setContentView(templateEdit);
					m_Dialognew.show();
					// The dismiss listener does nothing; the detail list is refreshed from the
					// save callbacks instead.
					m_Dialognew.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
				}
			});
			
			recyclerView
					.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

						@Override
						public void getData(Page page, ExiuCallBack exiuCallBack) {
							// When the template id is null, exiuCallBack is never called, so the
							// list receives no data.
							if (model.getAcrTemplateId() != null) {
								Integer templateRequest = model.getAcrTemplateId();
								
								ExiuNetWorkFactory.getInstance()
										.queryAcrLogisticsTemplateDetail(page, templateRequest, exiuCallBack);
							} 
						}

						class viewHolderItem {
							TextView tv_basefreightage;
							TextView tv_addfreightage;
							TextView tv_province;
							Button bt_delete;
							Button bt_edit;
						}

						@Override
						public View getItemView(int position, View convertView,
								ViewGroup parent, Object object) {
							final AcrLogisticsTemplateDetailViewModel models = (AcrLogisticsTemplateDetailViewModel) object;
							viewHolderItem holderItem = null;
							if (convertView == null) {
								holderItem = new viewHolderItem();
								convertView = LayoutInflater
										.from(getContext())
										.inflate(
												R.layout.mer_logisticstemplate_edititem_layout,
												null);
								holderItem.tv_basefreightage = (TextView) convertView
										.findViewById(R.id.tv_basefreightage);
								holderItem.tv_addfreightage = (TextView) convertView
										.findViewById(R.id.tv_addfreightage);
								holderItem.tv_province = (TextView) convertView
										.findViewById(R.id.tv_province);
								
								holderItem.bt_delete = (Button) convertView
										.findViewById(R.id.bt_delete);
								holderItem.bt_edit = (Button) convertView
										.findViewById(R.id.bt_edit);
								convertView.setTag(holderItem);
							} else {
								holderItem = (viewHolderItem) convertView
										.getTag();
							}
							// Costs are shown through String.valueOf, e.g. 12.5 shows "12.5" and 0
							// shows "0.0".
							holderItem.tv_basefreightage.setText(String.valueOf(models.getFreight()));
							holderItem.tv_addfreightage.setText(String.valueOf(models.getAddtionalCost()));
							// getAreas() must be non-null here because toString is called on it.
							holderItem.tv_province.setText(models.getAreas().toString());
							
							
							// Button 删除和编辑事件监听
							OnClickListener clickListenerItem = new OnClickListener() {

								@Override
								public void onClick(View v) {
									int id = v.getId();

									if (id == R.id.bt_edit) {
										Dialog m_Dialog = new Dialog(m_Context,R.style.Transparent);
										logisticsTemplateEdit template = new logisticsTemplateEdit(getContext(),m_Dialog);
										template.initView(models);
										m_Dialog.setContentView(template);
										m_Dialog.show();
										m_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											
											@Override
											public void onDismiss(DialogInterface dialog) {
											}
										});

									} else if (id == R.id.bt_delete) {
										// Delete uses the detail-row id; on success it toasts and
										// refreshes the list that recyclerView points to at that
										// moment.
										int templateDetailRequest = models.getAcrTemplateDetailId();
										ExiuCallBack exiuCallBack = new ExiuCallBack() {
											public void onSuccess(Object result) {
												ToastUtil.showToast(mActivity, "删除成功");
												recyclerView.refresh();
												
											}
											};
										ExiuNetWorkFactory.getInstance().deleteAcrLogisticsTemplateDetail(templateDetailRequest, exiuCallBack);
									}
								}

							};

							holderItem.bt_delete.setOnClickListener(clickListenerItem);
							holderItem.bt_edit.setOnClickListener(clickListenerItem);
							return convertView;
						}

					});
			
			checkBox.setChecked(model.isDefault());
			
		}
	}

	/**
	 * Edit form for one detail row, built on ExiuEditView: m_ViewMap links model properties to
	 * controls so that saveToModel and restoreFromModel copy values both ways. Only the (Context,
	 * Dialog) constructor sets dialog; the other two leave it null.
	 */
	private class logisticsTemplateEdit extends ExiuEditView {
		private Dialog dialog;
		public logisticsTemplateEdit(Context context) {
			super(context);
		}

		public logisticsTemplateEdit(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		public logisticsTemplateEdit(Context context,Dialog dialog) {
			super(context);
			this.dialog = dialog;
		}
		
		
		public void initView(final AcrLogisticsTemplateDetailViewModel object) {
			super.initView(object, R.layout.mer_logisticstemplate_item_edit_layout);
			// Keys are model property names, spelled as the model spells them ("addtionalCost").
			m_ViewMap.put("freight", R.id.base_numspin);
			m_ViewMap.put("addtionalCost", R.id.add_numspin);
			m_ViewMap.put("areas", R.id.provincectrl);
			ExiuSelectProvinceCtrl provinceCtrl = (ExiuSelectProvinceCtrl) findViewById(R.id.provincectrl);
			// Province choices are the names of the Area rows from queryAreas01, in query order.
			List<Area> queryAreas01 = DBHelper.queryAreas01();
			List<String> list = new ArrayList<String>();
			Iterator<Area> iterator = queryAreas01.iterator();
			while (iterator.hasNext()) {
				Area area = iterator.next();
				list.add(area.getName());
			}
			String[] array=new String[list.size()];
			provinceCtrl.initView(m_Context, list.toArray(array));
			LogUtil.w("ff", "---------------"+object.getAreas());
			ExiuViewHeader1 header1= (ExiuViewHeader1) findViewById(R.id.viewheader);
			final ExiuNumSpinCtrl numSpinCtrl1 = (ExiuNumSpinCtrl) findViewById(R.id.base_numspin);
			numSpinCtrl1.initView(object.getFreight(), true);
			// After initView sets each spinner's starting value from the model, its minimum is set
			// to 0.
			numSpinCtrl1.setmMin(0);
			final ExiuNumSpinCtrl numSpinCtrl2 = (ExiuNumSpinCtrl) findViewById(R.id.add_numspin);
			numSpinCtrl2.initView(object.getAddtionalCost(), true);
			numSpinCtrl2.setmMin(0);
			
			OnClickListener editListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == ExiuViewHeader1.BACK_ID) {
						dialog.dismiss();
					} else if (id == 100) {
						// Values are copied into object before the null check, so object is
						// changed even when the check fails and only the toast is shown.
						saveToModel();
						if (numSpinCtrl1.getInputValue() != null
								&& numSpinCtrl2.getInputValue() != null) {
							// A non-null detail id means update; null means add. Each success path
							// toasts, refreshes recyclerView, then dismisses the dialog.
							if (object.getAcrTemplateDetailId() != null) {
								ExiuCallBack exiuCallBack = new ExiuCallBack() {
									@Override
									public void onSuccess(Object result) {
										// 根据是否成功更新界面UI
										ToastUtil.showToast(mActivity, "编辑成功");
										recyclerView.refresh();
										dialog.dismiss();
									}
								};
								ExiuNetWorkFactory
										.getInstance()
										.acrLogisticsTemplateUpdateDetail(object, exiuCallBack);
							}else{
								ExiuCallBack exiuCallBack = new ExiuCallBack() {
									@Override
									public void onSuccess(Object result) {
										// 根据是否成功更新界面UI
										ToastUtil.showToast(mActivity, "添加成功");
										recyclerView.refresh();
										dialog.dismiss();
									}
								};
								ExiuNetWorkFactory
										.getInstance()
										.addDetailAcrLogisticsTemplate(object, exiuCallBack);
							}
						}else{
							ToastUtil.showToast(m_Context, "请输入个数");
						}
						
					}
				}
			};
			header1.initView(TITLE_TEMPLATE_CELL, BTN_OK, 1, editListener, null);
			// Runs last, once the map and the controls are set up, so that it can fill every
			// mapped control from object.
			restoreFromModel();
		}
	}
}
