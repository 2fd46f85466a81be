/*
 * Shows the current store's labels in an expandable list with two fixed groups: approved labels
 * first and all others second. Building the view starts a query for up to 100 labels. A non-empty
 * reply is split into mPassList and mNotPassList, the adapter is refreshed and both groups are
 * expanded. Each child row offers actions that depend on its state. Approved labels can open their
 * agreement read-only or request cancellation after a confirm dialog. Labels never applied for or
 * refused open the agreement with a submit section, and pending ones only show a toast. A
 * successful cancel or apply call runs the query again, so the lists refresh.
 */
package com.ixradex.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.enums.EnumLabelGrantApplyStatus;
import com.ixradex.model.enums.EnumLabelGrantSubjectType;
import com.ixradex.model.storelabel.BaseQueryStoreLabelGrant;
import com.ixradex.model.storelabel.StoreLabelGrantViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class MerLabelView extends LinearLayout{
	private Context mContext;
	/**
	 * Group titles, meaning "added labels" and "not added labels". In the adapter, group index 0
	 * always reads mPassList and index 1 reads mNotPassList.
	 */
	private static final String[] GROUP_ARRAY ={"已添加标签","未添加标签"};
	private ExpandableListView mExpLv;
	private MyAdapter mAdapter;
	private List<StoreLabelViewModel> mPassList = new ArrayList<StoreLabelViewModel>();
	private List<StoreLabelViewModel> mNotPassList  = new ArrayList<StoreLabelViewModel>();
	
	
	public MerLabelView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	private void initView(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_mer_label, null);
		mExpLv = (ExpandableListView) view.findViewById(R.id.exp_lv);
		mExpLv.setGroupIndicator(null);
		// Returning true consumes group clicks, so the user cannot collapse a group; the groups
		// are expanded in code after each load.
		mExpLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		mAdapter = new MyAdapter();
		mExpLv.setAdapter(mAdapter);
		addView(view);
		// The request starts from the constructor, so Const.getSTORE() must already hold a store
		// when this view is created.
		queryAllLabels();
	}
	
	/**
	 * Returns the field itself, so a caller holding it sees the contents replaced by later
	 * refreshes.
	 */
	public List<StoreLabelViewModel> getPassList(){
		return mPassList;
	}
	
	private void queryAllLabels(){
		BaseQueryStoreLabelGrant request = new BaseQueryStoreLabelGrant();
		request.setSubjectId(Const.getSTORE().getStoreId());
		request.setSubjectType(EnumLabelGrantSubjectType.Store);
		// Only page 1 with 100 items is requested, so labels beyond the first 100 are never shown.
		Page<StoreLabelViewModel> page = new Page<StoreLabelViewModel>(1, 100);
		
		ExiuNetWorkFactory
		.getInstance()
		.storeLabelQueryGrantListForAllLabels(
				page,
				request, new ExiuCallBack<Page<StoreLabelViewModel>>() {
					
					@Override
					public void onSuccess(Page<StoreLabelViewModel> result) {
						// A null or empty reply returns without touching the lists, so whatever
						// was shown before stays on screen.
						if(result != null && result.getDataList() != null && !result.getDataList().isEmpty()){
							List<StoreLabelViewModel> list = result.getDataList();
							processDataAndShow(list);
						}
					}
				});
	}
	
	
	
	/**
	 * 取消标签
	 */
	private void cancleLabel(final int id){
		// The id passed here is the grant id from getGrandId, not the label id. The cancel request
		// is sent only after the user confirms, and a success reloads all labels.
		RepickDialog dialog = new RepickDialog(getContext());
		dialog.show("您确认申请取消该标签吗?", new RepickDialog.RepickDialogListener() {
			
			@Override
			public void confirm() {
				ExiuNetWorkFactory.getInstance().storeLabelApplyCancelGrant(id, new ExiuCallBack<Void>() {

					@Override
					public void onSuccess(Void result) {
						ToastUtil.showShort("取消成功");
						queryAllLabels();
					}
				});
			}
		});
	}
	
	
	/**
	 * With apply true, the agreement dialog includes the checkbox and submit section; with false
	 * it is read-only.
	 */
	private void showLabelProtocolView(StoreLabelViewModel model, boolean apply){
		Dialog subDialog = new BaseHeaderDialog(mContext, R.style.Transparent);
		MerLabelProtocolView contentView = new MerLabelProtocolView(mContext, subDialog, apply, model);
		subDialog.setContentView(contentView);
		subDialog.show();	
	}
	
	
	/**
	 * Only a non-empty status equal to Approval goes to mPassList; a null, empty or any other
	 * status goes to mNotPassList. Both lists are cleared first, so a refresh replaces rather than
	 * appends.
	 */
	protected void processDataAndShow(List<StoreLabelViewModel> list) {
		mPassList.clear();
		mNotPassList.clear();
		for(StoreLabelViewModel model : list){
			if(!TextUtils.isEmpty(model.getStatus()) && model.getStatus().equals(EnumLabelGrantApplyStatus.Approval)){
				mPassList.add(model);
			}else{
				mNotPassList.add(model);
			}
		}
		// The adapter is notified before the groups are expanded so that the expansion uses the
		// new child counts.
		mAdapter.notifyDataSetChanged();
		for(int i = 0; i < mAdapter.getGroupCount(); i++){
			mExpLv.expandGroup(i);
		}
	}
	
	private class MyAdapter extends BaseExpandableListAdapter{ 
		private int statusTemp = -1;
		@Override
		public int getGroupCount()
		{
			return GROUP_ARRAY.length;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return GROUP_ARRAY[groupPosition];
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return groupPosition == 0? mPassList.get(childPosition): mNotPassList.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Child ids are label ids, but hasStableIds returns false, so the list does not rely
			// on them across data changes.
			return groupPosition == 0? mPassList.get(childPosition).getLabelId(): mNotPassList.get(childPosition).getLabelId();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return groupPosition == 0? mPassList.size(): mNotPassList.size();
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			// A new view is inflated on every call and convertView is ignored, so no state from a
			// recycled row carries over.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.view_mer_label_parent_lv_item, null);
			
			TextView name = (TextView) view.findViewById(R.id.mer_label_parent_item_tv_name);
			Drawable left = getResources().getDrawable(R.drawable.distance_icon);
			Drawable leftDrawable;
			if(groupPosition == 0){
				leftDrawable = getResources().getDrawable(R.drawable.mer_label_icon_pass);
			}else{
				leftDrawable = getResources().getDrawable(R.drawable.mer_label_icon_notpass);
			}
			
			// setCompoundDrawables draws nothing without bounds, so they are set from the
			// drawable's minimum size first.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			name.setCompoundDrawables(leftDrawable, null, null, null);
			name.setCompoundDrawablePadding(20);
			name.setText(GROUP_ARRAY[groupPosition]);
			return view;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent){
			// Also inflated fresh on each call. The click listeners capture childPosition and look
			// the model up again at click time.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.view_mer_label_child_lv_item, null);
			View viewPass = view.findViewById(R.id.mer_label_child_item_view_pass);
			View viewNotPass = view.findViewById(R.id.mer_label_child_item_view_notpass);
			View refuseView = view.findViewById(R.id.mer_refuse_child_item_view_pass);
			
			TextView tvName = (TextView) view.findViewById(R.id.mer_label_child_item_tv_name);
			//第一层
			TextView tvDeal = (TextView) view.findViewById(R.id.mer_label_child_item_tv_deal);
			TextView tvCancle = (TextView) view.findViewById(R.id.mer_label_child_item_tv_cancle);
			//第二层
			TextView tvStatus = (TextView) view.findViewById(R.id.mer_label_child_item_tv_status);
			TextView tvRefuse = (TextView) view.findViewById(R.id.mer_label_child_item_tv_refuse);
			TextView tvReapply = (TextView) view.findViewById(R.id.mer_label_child_item_tv_rappling);
			
            if(groupPosition == 0){
            	viewPass.setVisibility(View.VISIBLE);
            	viewNotPass.setVisibility(View.GONE);
            	refuseView.setVisibility(View.GONE);
            	tvName.setText(mPassList.get(childPosition).getName());
            	
            	tvDeal.setOnClickListener(new OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			showLabelProtocolView(mPassList.get(childPosition), false);
            		}
            	});
            	
            	// The cancel text shows "cancellation pending" or "request cancellation",
            	// depending on the approved label's isApplyCancel flag.
            	if(mPassList.get(childPosition).isApplyCancel()){
            		tvCancle.setText("申请取消中");
            	}else{
            		tvCancle.setText("申请取消");
            	}
            	
            	tvCancle.setOnClickListener(new OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			// The flag is checked again on click, so a pending cancellation only gets
            			// a toast instead of a second request.
            			if(mPassList.get(childPosition).isApplyCancel()){
            				ToastUtil.showShort("您的标签申请取消中");
            			}else{
            				cancleLabel(mPassList.get(childPosition).getGrandId());
            			}
            			
            		}
            	});
            }else{
            	viewPass.setVisibility(View.GONE);
            	viewNotPass.setVisibility(View.VISIBLE);
            	tvName.setText(mNotPassList.get(childPosition).getName());
            	// The status decides the row. A null status shows "apply now". Appling shows
            	// "under review". Refuse swaps in the refused block. Any other non-null status
            	// keeps the layout's default status text, and clicking the row does nothing.
            	final String status = mNotPassList.get(childPosition).getStatus();
            	if(status == null ){
					tvStatus.setText("立即申请");
					statusTemp = 0;
				}else if(status.equals(EnumLabelGrantApplyStatus.Appling)){
					tvStatus.setText("标签审核中");
					statusTemp = 1;
				}else if(status.equals(EnumLabelGrantApplyStatus.Refuse)){
					statusTemp = 2;
					viewNotPass.setVisibility(View.GONE);
					refuseView.setVisibility(View.VISIBLE);
				}
            	
            	// A whole-row click only reacts to a null status, by opening the agreement to
            	// apply, or to Appling, by showing a toast.
            	view.setOnClickListener(new OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			if(status == null ){
							showLabelProtocolView(mNotPassList.get(childPosition), true);
						}else if(status.equals(EnumLabelGrantApplyStatus.Appling)){
							ToastUtil.showShort("您的标签申请正在审核中");
						}
            		}
            		
            	});
            	
            	// The refuse-reason and reapply buttons live in refuseView, which is made visible
            	// only for the Refuse status.
            	tvRefuse.setOnClickListener(new OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			showRefuseDialog(mNotPassList.get(childPosition).getHandleResult());
            		}
            	});
            	
            	tvReapply.setOnClickListener(new OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			showLabelProtocolView(mNotPassList.get(childPosition), true);
            		}
            	});
            }
            
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return false;
		}
		
		/**
		 * Adds the label's handle result to a fixed notice as the refusal reason. The only button
		 * has an empty handler, and pressing it just closes the dialog.
		 */
		private void showRefuseDialog(String content){
			String cont = "非常遗憾，您的申请没通过，详情请联系客服4000-123-456"+"\n" +"被拒原因:"+content;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			AlertDialog dailog = builder.create();
	
			dailog.setMessage(cont);
			dailog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
				});
			dailog.show();
		}
	}
	
	/**
	 * Content of the agreement dialog. In apply mode it sends a grant request for its label once
	 * the checkbox is ticked.
	 */
	private class MerLabelProtocolView extends LinearLayout{
		private Dialog mSubDialog;
		private boolean mApply;
		private StoreLabelViewModel mModel;
		
		public MerLabelProtocolView(Context context, Dialog dialog, boolean apply, StoreLabelViewModel model) {
			super(context);
			mSubDialog = dialog;
			mApply = apply;
			mModel = model;
			initView();
		}
		
		private void initView(){
			// Inflating with this as the root attaches the layout directly to this view, so the
			// returned view is this view.
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_mer_label_protocol, this);
			TextView tvProtocol = (TextView) view.findViewById(R.id.mer_labe_protocol_tv_protocol);
			String agreementString;
			if(TextUtils.isEmpty(mModel.getAgreement())){
				agreementString = "无协议";
			}else{
				// An agreement is treated as HTML and shown as plain text with its markup
				// stripped; an empty one shows "no agreement".
				agreementString = Html.fromHtml(mModel.getAgreement()).toString();
			}

            tvProtocol.setText(agreementString);
            view.findViewById(R.id.mer_label_protocol_view_submit).setVisibility(mApply?VISIBLE:GONE);
            final CheckBox cb = (CheckBox) view.findViewById(R.id.mer_label_protocol_cb);
            view.findViewById(R.id.mer_labe_protocol_bt_submit).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!cb.isChecked()){
						ToastUtil.showShort("亲，您还没有同意以上条款规定");
					}else{
						// The request pairs the label id with the current store as a Store
						// subject.
						StoreLabelGrantViewModel request = new StoreLabelGrantViewModel();
						request.setLabelId(mModel.getLabelId());
						request.setSubjectId(Const.getSTORE().getStoreId());
						request.setSubjectType(EnumLabelGrantSubjectType.Store);
						
						ExiuNetWorkFactory.getInstance().storeLabelApplyLabelGrant(request, new ExiuCallBack<Integer>() {

							@Override
							public void onSuccess(Integer result) {
								// The labels are reloaded and the dialog is dismissed only in this
								// success path.
								ToastUtil.showShort("申请成功,请等待审核");
								queryAllLabels();
								mSubDialog.dismiss();
							}
						});
					}
				}
			});
		}
	}
	
	
}
