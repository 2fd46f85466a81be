/*
 * Drives a form for adding, editing, viewing or deleting one auto-parts store record held in the
 * inherited m_ViewModel. The constructor pairs model keys with view ids and button ids with method
 * names, and doAfterViewReady wires the controls, restores the form from the model and installs
 * onEditFinishListener. Each finished edit, picture upload or clickRight call copies the form into
 * the model and sends a create-or-update step. The server's reply replaces the model, and a failed
 * request restores a snapshot taken before the save. A market query by latitude and longitude
 * fills the market picker, and the picked name is mapped back to a market id. mEditMode decides
 * the header type, the add and final-step flags sent with each save, username locking and a
 * read-only claim mode.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixradex.Const;
import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ExiuEditText;
import com.ixradex.component.ExiuStepCtrl;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.data.IDataConst;
import com.ixradex.model.acrmarket.QueryMarketRequest;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.clientresource.MarketViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.store.viewmodel.CheckAccountRequest;
import com.ixradex.model.store.viewmodel.CheckAccountResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.StoreComplainDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuListSelectView;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.ExiuSelectControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.DialogUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 
 * 汽配行业 add/update
 *
 */
@SuppressLint("UseSparseArrays")
public class ExiuDataAutoPartsDetailView extends PictureProcessView<AcrStoreViewModel> implements IDataConst
{

	/**
	 * Used to pop the back stack after a delete or a final save, and handed to the complaint
	 * dialog.
	 */
	private BaseFragment mFragment;
	/**
	 * Values the code tests: 0 and 2 send saves as new records, 2 also delays the final step until
	 * clickRight, 1 locks an existing username, 3 makes the form read-only with a claim button.
	 */
	private int mEditMode;
	/**
	 * Invoked only through doCallback(true), after a successful final step in mode 2.
	 */
	private BaseFragment.IProcessDone mDone;
	//是否完成汽配商家注册
	private boolean isStoreAddDone = false;
	
	/**
	 * Stays null until a market query returns, and is an empty list after an empty reply; the
	 * market picker uses the two states to choose its hint toast.
	 */
	private List<MarketViewModel> mMarketViewModels;
	
	/**
	 * The button map is wired by registerBtnListener in doAfterViewReady, so a click on each id
	 * calls the method with the given name.
	 */
	public ExiuDataAutoPartsDetailView(Context context, BaseFragment fragment,final int editMode, final BaseFragment.IProcessDone done)
	{
		super(context);
		mFragment = fragment;
		mEditMode = editMode;
		mDone = done;
		m_ViewMap.put("userNameAndPassword", R.id.id_userName);
		m_ViewMap.put("name", R.id.id_storeName);
		m_ViewMap.put("baiDuDataCtrl", com.ixradex.exiucarowner.R.id.selectmack);
		m_ViewMap.put("contact", R.id.id_contact);
		m_ViewMap.put("contactTel", R.id.id_tel_list_region);
		m_ViewMap.put("contactMobile", com.ixradex.exiucarowner.R.id.id_mobile_list_region);
		m_ViewMap.put("openTime", com.ixradex.exiucarowner.R.id.id_clock);
		m_ViewMap.put("acrMarketName", R.id.etpartsindustry);
		m_ViewMap.put("mainCategoryDesc", com.ixradex.exiucarowner.R.id.id_mainFeatures);
		m_ViewMap.put("sltMainBusiness", R.id.mainBusinessView);
		m_ViewMap.put("sltSecondBusiness", R.id.otherBusinessView);
		m_ViewMap.put("businessLicencesForCtrl", R.id.id_business_linears);
		m_ViewMap.put("ownerIdentityForCtrl", R.id.id_personal_linears);
		m_ViewMap.put("storePicsForCtrl", R.id.id_storePics_linears);
		
		m_BtnlistnerMap.put(R.id.id_save, "doCommit");
		m_BtnlistnerMap.put(R.id.id_delete, "doDelete");
		m_BtnlistnerMap.put(R.id.store_bt_claim, "doClaim");
	}
	
	/**
	 * Marks registration as done, so in mode 2 the save triggered here is sent as the final step;
	 * a null tag skips the market re-query.
	 */
	public void clickRight() {
		isStoreAddDone = true;
		if(onEditFinishListener != null) {
			onEditFinishListener.onEditFinish(null);
		}
	}
	
	@Override
	public void doAfterViewReady() {
		TitleHeader header = (TitleHeader) findViewById(com.ixradex.exiucarowner.R.id.title_header);
		// Mode 2 gets header type 1 and every other mode gets type 0.
		if(mEditMode == 2) {
			header.setType(1);
		}else{
			header.setType(0);
		}
		header.setBackgroundColor(BaseMainActivity.getMainColor());
		
		final ExiuSelectControl ctrl = (ExiuSelectControl)findViewById(R.id.etpartsindustry);
		ctrl.setCtrlSelectDone(new ExiuSelectControl.ICtrlSelectDone() {
			@Override
			public void selectStart() {
				// Shows one hint when no market query has returned yet (for example, coordinates
				// are missing) and another when the query found nothing.
				if(mMarketViewModels == null) {
					ToastUtil.showShort("\u8bf7\u5728\u5730\u56fe\u6807\u6ce8\u4f4d\u7f6e");
				}else if(mMarketViewModels.isEmpty()) {
					ToastUtil.showShort("\u6ca1\u6709\u627e\u5230\u8be5\u5730\u533a\u6c7d\u914d\u4ea7\u4e1a\u5e26");
				}
			}
			@Override
			public void selectDone(boolean confirm) {
				// Only a confirmed pick sets the id, and the last market whose name equals the
				// input wins; with no match the previous id is kept.
				if(confirm){
					if(mMarketViewModels != null) {
						for(MarketViewModel model : mMarketViewModels) {
							if(model.getName().equals(ctrl.getInputValue())){
								m_ViewModel.setAcrMarketId(model.getAcrMarketId());
							}
						}
					}
				}
			}
		});
		
		// Returns at once if either coordinate is null, leaving the market list null.
		quertAcrMarket(m_ViewModel.getLatitude(), m_ViewModel.getLongitude());
		
		setUserNameCtrlListener();
		ExiuTextViewMultiLineControl control =(ExiuTextViewMultiLineControl) findViewById(com.ixradex.exiucarowner.R.id.id_mobile_list_region);
		control.initview("\u6dfb\u52a0\u624b\u673a\u53f7", BaseMainActivity.getMainColor(), 3, "\u624b  \u673a  \u53f7", "\u6dfb\u52a0\u624b\u673a\u53f7",11);
		ExiuTextViewMultiLineControl control1 =(ExiuTextViewMultiLineControl) findViewById(R.id.id_tel_list_region);
		control1.initview("\u6dfb\u52a0\u56fa\u5b9a\u7535\u8bdd",  BaseMainActivity.getMainColor(), 3, "\u56fa\u5b9a\u7535\u8bdd", "\u6dfb\u52a0\u56fa\u5b9a\u7535\u8bdd",13);
		
		ExiuStepCtrl ctrl1 = (ExiuStepCtrl)findViewById(com.ixradex.exiucarowner.R.id.selectmack);
		
		// Picture controls and button listeners are set up before the form is restored, and
		// changeUI runs after it because it reads the username and owner id from the model.
		initPictureListCtrl();
		registerBtnListener();
		restoreFromModel();
		
		changeUI();
		
		// Registers the save listener, so finishing an edit sends the step request below.
		setOnEditFinishListener(onEditFinishListener);
	}

	/**
	 * Asks for confirmation first; the server result is read as a Boolean, and only true pops the
	 * fragment stack.
	 */
	public void doDelete() {
		DialogUtil.showDialog(BaseMainActivity.getActivity(),
				getContext().getString(R.string.confirm_to_delete),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ExiuNetWorkFactory.getInstance().deleteAcrStore(m_ViewModel.getAcrStoreId(),  new ExiuCallBack() {
							@Override
							public void onSuccess(Object result) {
								boolean bol = (Boolean)result;
								if(bol) {
									ToastUtil.showShort(getContext().getString(R.string.suc_delete));
									mFragment.popStack();
								}else {
									ToastUtil.showShort(getContext().getString(R.string.fail_delete));
								}
							}
						});
					}
				});
	}
	/**
	 * Opens the complaint dialog in type 3 when the store has no owner and type 2 otherwise, the
	 * same split changeUI uses for the claim button text.
	 */
	public void doClaim(){
		if(m_ViewModel.getStoreOwnerId() ==  null){
			StoreComplainDialog dialog = new StoreComplainDialog(getContext(),3,m_ViewModel,mFragment);
			dialog.show();
		}else{
			StoreComplainDialog dialog = new StoreComplainDialog(getContext(),2,m_ViewModel,mFragment);
			dialog.show();
		}
		
	}

	
	
	/**
	 * Adds a check button to the username step dialog that asks the server whether the trimmed
	 * account text is available.
	 */
	private void setUserNameCtrlListener() {
		final ExiuStepCtrl userNameCtrl = (ExiuStepCtrl) findViewById(R.id.id_userName);
		userNameCtrl.setStepCtrlListener(new ExiuStepCtrl.ExiuStepCtrlListener() 
		{

			@Override
			public void onStepCtrlDailogShow() {
				View dialogView = userNameCtrl.getDaialogView();

				final TitleHeader top = (TitleHeader) dialogView.findViewById(exiu.linphone.R.id.topbar);
				final	Button CheckBt = (Button) dialogView.findViewById(R.id.check_bt);
				final	ExiuEditText contentEdit = (ExiuEditText) dialogView.findViewById(com.ixradex.exiucarowner.R.id.content);
				CheckBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckAccountRequest request = new CheckAccountRequest();
						String account = contentEdit.getText().toString().trim();
						request.setUserName(account);
						ExiuNetWorkFactory.getInstance().acrStoreCheckStoreAccount(request, new ExiuCallBack<CheckAccountResponse>() {

							@Override
							public void onSuccess(CheckAccountResponse result) {
								String s;
								// The dialog's top bar switches to type 1 when the account is
								// usable and to type 0 otherwise; an empty server message falls
								// back to the generic verify-failure string.
								if(result.getResult()){
									s  = "\u8be5\u53f7\u7801\u53ef\u4ee5\u4f7f\u7528";
									top.setType(1);
								}else{
									String error = result.getMessage();
									s = StringUtil.isEmpty(error) ? getContext().getString(R.string.fail_verify) : error;
									top.setType(0);
								}
								ToastUtil.showShort(s);
							}
						});
					}
				});

			}	
		});
	}
	/**
	 * Saves the form as one create-or-update step and keeps the form in step with the server's
	 * copy.
	 */
	private ExiuEditView.OnEditFinishListener onEditFinishListener = new ExiuEditView.OnEditFinishListener() {
		@Override
		public void onEditFinish(Object tag) {
			// Snapshot taken before saveToModel so that onFailure can put back the exact pre-edit
			// model.
			final AcrStoreViewModel clone = GsonHelper.clone(m_ViewModel);
			saveToModel();
			// A tag of 7 re-queries markets for the newly saved coordinates; the tag must be an
			// Integer for this cast.
			if(tag != null && (int)tag == 7) {
				quertAcrMarket(m_ViewModel.getLatitude(), m_ViewModel.getLongitude());
			}
			boolean isAddNew = false;
			boolean isFinalStep = true;
			// Example: in mode 2 an edit before clickRight sends isAddNew true and isFinalStep
			// false, and the call from clickRight sends both true; mode 1 sends false and true.
			if(mEditMode == 2 || mEditMode == 0) {
				isAddNew = true;
			}else{
				isAddNew = false;
			}
			if(mEditMode == 2) {
				isFinalStep = isStoreAddDone;
			}
			// Stamps the record with the logged-in data typist's id, or with the current user as
			// owner, depending on the role flags.
			if(Const.isData()) {
				m_ViewModel.setDataTypistId(LoginInfo.getClientDataInfo().getDataTypistId());
			}
			if(Const.isMer()) {
				m_ViewModel.setStoreOwnerId(Const.getUSER().getUserId());
			}
			// Final copy so the callback sees the flag value from the moment the request was sent.
			final boolean requestIsFinalStep = isFinalStep;
			ExiuNetWorkFactory.getInstance().acrStoreCreateOrUpdateStep(m_ViewModel, new ExiuCallBack<AcrStoreViewModel>() {
				@Override
				public void onSuccess(AcrStoreViewModel result) {
					if(result == null){
						onFailure();
					}else{
						// Adopts the returned model and redraws; once it carries a username, the
						// username control is locked and its password hidden.
						m_ViewModel = result;
						restoreFromModel();		
						if(!TextUtils.isEmpty(m_ViewModel.getUserName())){
							((ExiuStepCtrl)findViewById(R.id.id_userName)).setEditable(false);
							((ExiuStepCtrl)findViewById(R.id.id_userName)).setHidePassword(true);
						}
						// Only a successful final step of mode 2 returns to the login fragment,
						// broadcasts a re-login and reports success.
						if(mEditMode == 2 && requestIsFinalStep) {
							mFragment.popStack(AccountLoginFragment.class.getName());
							AccountLoginFragment.sendBroadcastReLogin();
							doCallback(true);
						}
					}
				}
				
				@Override
				public void onFailure() {
					super.onFailure();
					// Clears the done flag so clickRight must be pressed again, then rolls the
					// form back to the snapshot.
					isStoreAddDone = false;
					m_ViewModel = clone;
					restoreFromModel();
				}
			},isAddNew,isFinalStep);
		}
	};
	
	/**
	 * All three picture lists share one photo handler and one upload listener; the licence and
	 * holder photos allow 1 picture each, and the store list allows 20.
	 */
	private void initPictureListCtrl() {
		ExiuPictureListControl mBusinessCtrl = (ExiuPictureListControl)findViewById(R.id.id_business_linears);//营业执照
		ExiuPictureListControl mPersonalCtrl = (ExiuPictureListControl)findViewById(R.id.id_personal_linears);//手持照
		ExiuPictureListControl mStorePicsCtrl = (ExiuPictureListControl)findViewById(R.id.id_storePics_linears);//店铺图片
		ExiuPhotoHandler handler = new ExiuPhotoHandler("License_Store");
		UploadListener uploadListener = new UploadListener();
		mBusinessCtrl.initView(handler, 1);//营业执照（选择补传了图片，自动提交）
		mBusinessCtrl.setPictureType(EnumUploadPicType.AutoParts_StoreAuthen);
		mBusinessCtrl.setUploadPicListener(uploadListener);
		mPersonalCtrl.initView(handler, 1);//手持照
		mPersonalCtrl.setPictureType(EnumUploadPicType.AutoParts_StoreAuthen);
		mPersonalCtrl.setUploadPicListener(uploadListener);
		mStorePicsCtrl.initView(handler, 20);//店铺图片
		mStorePicsCtrl.setPictureType(EnumUploadPicType.AutoParts_Store);
		mStorePicsCtrl.setUploadPicListener(uploadListener);
	}

	/**
	 * Uploads a picked picture, then runs the save listener so the record is stored with it.
	 */
	private class UploadListener implements ExiuPictureListControl.UploadPicListener {

		@Override
		public void onShowMenu() {
			
		}

		@Override
		public void doUpload(PicStorage exiuBitmap,
				String pictureType) {
			ToastUtil.showShort(getContext().getString(R.string.ing_upload_pic));
			final PicStorage picStorage = exiuBitmap;
			// The picture type set on each control is stamped on the picture before the upload.
			picStorage.setType(pictureType);
			ImageViewHelper.uploadPicStorage(picStorage, new ExiuCallBack<PicStorage>(){
				@Override
				public void onSuccess(PicStorage result) {
					ToastUtil.showShort(getContext().getString(com.ixradex.exiucarowner.R.string.suc_upload));
					if(onEditFinishListener != null) {
						onEditFinishListener.onEditFinish(null);
					}
				}
				@Override
				public void onFailure() {
					super.onFailure();
					ToastUtil.showShort(getContext().getString(R.string.fail_upload));
				}
			});
		}
		
	}
	
	/**
	 * Collects the required keys, with userName required except in modes 2 and 3, and shows the
	 * first message doValidate returns; an empty message means valid.
	 */
	private boolean validateInput() {
		List<String> valList = new ArrayList<String>();
		if(mEditMode != 2 && mEditMode != 3) {
			valList.add("userName");
		}
		 valList.add("sltMainBusiness");
		 valList.add("name");
		 valList.add("contact");
		 valList.add("storePicsForCtrl");
		String result = doValidate(valList);
		if (!StringUtil.isEmpty(result)) {
			ToastUtil.showShort(result);
			return false;
		}
		return true;
	}
	
	/**
	 * A false argument does nothing.
	 */
	private void doCallback(boolean success) {
		if(success) {
			ToastUtil.showShort(getContext().getString(R.string.suc_submit));
			if(mDone != null) {
				mDone.done(true, null);
			}
		}
	}
	/**
	 * Fills the market picker for the given coordinates; if either coordinate is null, no request
	 * is sent and the list keeps its previous value.
	 */
	private void quertAcrMarket(Double latitude,Double longitude) {
		if(latitude == null || longitude == null) {
			return ;
		}
		QueryMarketRequest request = new QueryMarketRequest();
		request.setLatitude(latitude);
		request.setLongitude(longitude);
		ExiuNetWorkFactory.getInstance().acrMarketQuery(request, new ExiuCallBack<List<MarketViewModel>>() {
			@Override
			public void onSuccess(List<MarketViewModel> result) {
				// A null or empty result clears the market list and the control's options, so no
				// earlier market can be picked or matched.
				if(result == null || result.isEmpty()) {
					mMarketViewModels = new ArrayList<MarketViewModel>();
					((ExiuSelectControl)findViewById(R.id.etpartsindustry)).initView(null, "\u8bf7\u9009\u62e9\u6c7d\u914d\u4ea7\u4e1a\u5e26");
				}else{
					// Builds a single-choice list of market names for the picker.
					mMarketViewModels = result;
					IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
					List<IExiuSelectView.SelectItemModel> childList = new ArrayList<IExiuSelectView.SelectItemModel>();
					for(int i = 0 ; i < result.size();i++ ) {
						IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
						itemModel.setNode(result.get(i).getName());
						childList.add(itemModel);
					}
					selectItemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
					selectItemModel.setChildList(childList);
					selectItemModel.setMulti(false);
					selectItemModel.setHeadTitle("\u6c7d\u914d\u4ea7\u4e1a\u5e26");
					selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
					((ExiuSelectControl)findViewById(R.id.etpartsindustry)).initView(selectItemModel, "\u8bf7\u9009\u62e9\u6c7d\u914d\u4ea7\u4e1a\u5e26");
					// Restores only the market name, so the stored choice reappears in the rebuilt
					// picker without touching the other fields.
					List<String> temp = new ArrayList<String>();
					temp.add("acrMarketName");
					restoreFromModel(temp);
				}
			}
		});
	
		
	}
	/**
	 * Role flags hide the delete button, and for one role also the password row; mode 1 locks an
	 * existing username, and mode 3 makes the whole form read-only and shows a claim button whose
	 * text depends on whether an owner is set.
	 */
	private void changeUI(){
		if(Const.isData()){
			findViewById(R.id.id_delete).setVisibility(View.GONE);
		}else if(Const.isAcr()){
			findViewById(R.id.cus_acrstore_actpwd).setVisibility(View.GONE);
			findViewById(R.id.id_delete).setVisibility(View.GONE);
		}
		switch(mEditMode){
		case 1:
			if(!TextUtils.isEmpty(m_ViewModel.getUserName())){
				((ExiuStepCtrl)findViewById(R.id.id_userName)).setEditable(false);
				((ExiuStepCtrl)findViewById(R.id.id_userName)).setHidePassword(true);
			}
			break;
		case 3:
			setEditable(false);
			Button clainBt = (Button)findViewById(R.id.store_bt_claim);
			clainBt.setVisibility(View.VISIBLE);
			if(m_ViewModel.getStoreOwnerId() == null){
				clainBt.setText("\u8fd9\u662f\u6211\u7684\u5e97\u94fa     \u6211\u8981\u9886\u53d6");
			}else{
				clainBt.setText("\u8fd9\u662f\u6211\u7684\u5e97\u94fa     \u6211\u8981\u7533\u8bc9");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Formats a multi-level selection for display and refills detail with the leaf values.
	 * Example: "A,B;A,C" splits on ';' into "A,B" and "A,C", takes the part before the first comma
	 * of the first entry ("A") and then the last comma part of each entry, giving "A - B,C" with
	 * detail [B, C]. A result without a comma is returned unchanged, and detail is left empty.
	 */
	private IExiuSelectView.SelectItemModel.IConvertForShow convertForShow = new IExiuSelectView.SelectItemModel.IConvertForShow() {
		
		@Override
		public String convert(String result, List<String> detail) {
			StringBuffer sb = new StringBuffer();
			detail.clear();
			if(result.contains(",")){
				String[] all = result.split(";");
				sb.append(all[0].substring(0, all[0].indexOf(",")));
				sb.append(" - ");
				for (int i = 0; i < all.length; i++) {
					String[] childs = all[i].split(",");
					String temp = childs[childs.length-1];
					// Empty leaf values are dropped from both the text and detail.
					if(!StringUtil.isEmpty(temp))
					{
						detail.add(temp);
						sb.append(temp);						
						if (i != all.length - 1) {
							sb.append(",");
						}
					}
					
				}
			}else{
				sb.append(result);
			}
			return sb.toString();
		}
	};
}
