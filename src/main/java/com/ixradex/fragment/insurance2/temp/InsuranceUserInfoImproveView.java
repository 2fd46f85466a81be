/*
 * Collects and checks the car owner's details for an insurance quote, then passes the quote on to
 * the car-info step. bindId fills mCarOwnerModel from a cached JSON copy, from the logged-in user
 * or from an existing quote, and ties its fields to the form. The submit button calls
 * saveAllModel, runs the checks and passes the quote model to InsuranceCarInfoFragment.
 * initFragment must be called before bindId, which reads the fragment's stored values. bindId must
 * run before setCity, which writes into the basic-info model that bindId creates.
 */
package com.ixradex.fragment.insurance2.temp;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance2.InsuranceCarInfoFragment;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.model.insurance.InsuranceUserViewModel;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.model.insurance.SolutionBasicInfoViewModel;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.util.CityHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.sdk.DisplayView;
import net.draberex.components.sdk.EditView;
import net.draberex.components.utils.ToastUtil;

public class InsuranceUserInfoImproveView extends EditView {
	private InsuranceUserViewModel mInsureModel;
	private InsuranceUserViewModel mRecognizeeModel;
	/**
	 * Owner data bound to the form; the address is kept as an area line, a newline, then the
	 * street line.
	 */
	private InsuranceUserViewModel mCarOwnerModel;
	private BaseFragment baseFragment;
	private SolutionBasicInfoViewModel mBasicInfoViewModel;
	private QuerySolutionViewModel querySolutionModel;
	private Button mConfirmButton;
	private String city;
	/**
	 * When true, bindId prefers the owner saved under insurance_improve_user and saveTempModel
	 * writes it back, so it must be set before bindId runs.
	 */
	private boolean useCache;

	public QuerySolutionViewModel getQuerySolutionModel() {
		return querySolutionModel;
	}

	public void setQuerySolutionModel(QuerySolutionViewModel querySolutionModel) {
		this.querySolutionModel = querySolutionModel;
		// init is overridden to do nothing, so the base setup runs only through this call, after
		// the quote model (which may be null) is stored for bindId to read.
		super.init();
		restoreAllModel();
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public InsuranceUserInfoImproveView(Context context){
		super(context);
	}

	public InsuranceUserInfoImproveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty, so the base setup runs only through setQuerySolutionModel's super.init call.
	 */
	@Override
	protected void init() {
	}

	/**
	 * 初始化车主信息并绑定到视图
	 */
	@Override
	protected void bindId() {
		// A missing city value becomes the empty string, so the later city + "\n" checks still
		// work.
		city = (baseFragment.get("InsuranceUserInfoFragmentname") == null) ? "" : baseFragment.get("InsuranceUserInfoFragmentname").toString();
		String tempUserModel = SPHelper.getInstance().getString("insurance_improve_user", "");
		// The cache is used only when useCache is set and the stored JSON is non-empty; otherwise
		// the owner comes from the logged-in user when there is no quote, or from the quote's car
		// owner.
		if (TextUtils.isEmpty(tempUserModel) || !useCache) {
			if(getQuerySolutionModel() == null){
				mCarOwnerModel = new InsuranceUserViewModel();
				mCarOwnerModel.setName(Const.getUSER().getRealName());
				mCarOwnerModel.setIdentifyNumber(Const.getUSER().getIdNumber()) ;
				// The phone is prefilled from the user name, and the address starts as the city
				// line followed by "#".
				mCarOwnerModel.setPhone(Const.getUSER().getUserName());
				mCarOwnerModel.setAddress(city + "\n#");
			}else{
				SolutionBasicInfoViewModel solutionBasicInfo = getQuerySolutionModel().getSolutionBasicInfo();
				mCarOwnerModel = solutionBasicInfo.getCarOwner();
				ConsigneeAddressViewModel deliver = solutionBasicInfo.getDeliver();
				// The delivery address is used only when both the area name and the street are
				// present; newlines are stripped from the street so the address keeps exactly one
				// line break.
				if(deliver != null && !TextUtils.isEmpty(deliver.getSltAreaName()) && !TextUtils.isEmpty(deliver.getAddress())){
					mCarOwnerModel.setAddress(deliver.getSltAreaName() + "\n" + deliver.getAddress().replace("\n", ""));
				}else {
					mCarOwnerModel.setAddress("");
				}
			}
		} else {
			mCarOwnerModel = GsonHelper.fromJson(tempUserModel, InsuranceUserViewModel.class);
			String address = mCarOwnerModel.getAddress();
			// A cached address from another city is dropped: with city "A", a cached "B\nStreet"
			// lacks "A\n" and is reset to "A\n#".
			if(TextUtils.isEmpty(address) || !address.contains(city + "\n")){
				mCarOwnerModel.setAddress(city + "\n#");
			}
		}
		// Each put ties a form field to the named property of mCarOwnerModel.
		put(R.id.view_insurance_improve_carowner, "name", mCarOwnerModel);
		put(R.id.view_insurance_improve_idcard, "identifyNumber", mCarOwnerModel);
		put(R.id.view_insurance_improve_phoneNo, "phone", mCarOwnerModel);
		put(R.id.view_insurance_improve_email, "eMail", mCarOwnerModel);
		put(R.id.view_insurance_improve_address, "address", mCarOwnerModel);
		put(R.id.view_insurance_improve_first_get_licence, "acceptLicenseDate", mCarOwnerModel);

		if(getQuerySolutionModel() == null){
			mBasicInfoViewModel = new SolutionBasicInfoViewModel();
		}else{
			mBasicInfoViewModel = getQuerySolutionModel().getSolutionBasicInfo();
		}
	}

	/**
	 * 创建视图
	 */
	@Override
	protected int onCreateView() {
		return R.layout.fragment_insurance_userinfo_view;
	}

	/**
	 * 视图创建后设置点击事件和手机号格式化
	 */
	@Override
	protected void onViewCreated(DisplayView displayView) {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClickEvent(v);
			}
		};
		mConfirmButton = findViewById(R.id.view_insurance_improve_submit);
		mConfirmButton.setOnClickListener(clickListener);

		final InputEditTextItemCtrl phone = findViewById(R.id.view_insurance_improve_phoneNo);
		phone.getmEditTextView().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text longer than 3 characters that is not already grouped as 3, a space, then
				// runs of up to 4 is regrouped as 3-4-4. For example, "13812345678" becomes "138
				// 1234 5678" and "1381" becomes "138 1". The result matches the pattern, so a
				// repeat pass leaves it unchanged.
				if (!s.toString().matches("." + "{3} .{0,4}(\\s+.{0,4})*") && s.toString().length() > 3) {
					String temp = s.toString();
					temp = temp.replace(" ", "").replaceFirst("(.{3})(.{0,4})(.{0,4})", "$1 $2 $3").trim();
					phone.setInputValue(temp);
					phone.getmEditTextView().setSelection(temp.length());	//使光标在文字的最后
				}
			}
		});
	}

	private void handleClickEvent(View view) {
		if (view.getId() == R.id.view_insurance_improve_submit) {
			// buildRequestModel runs first so the models hold the current form values; an empty
			// validateItem result counts as passing.
			buildRequestModel();
			String validateResult = validateItem();
			if (TextUtils.isEmpty(validateResult)) {
				if(!InsuranceUserInfoImproveView.IsValid(mCarOwnerModel.getIdentifyNumber())){
					ToastUtil.showShort("身份证无效");
				}else{
					// The address must contain the name CityHelper.getCity gives for the insured
					// city and, after trimming, must not end with it, so a street must follow.
					// With name "C", the address "C" fails and "C\nRoad 1" passes.
					if(!mCarOwnerModel.getAddress().contains(CityHelper.getCity(city))){
						ToastUtil.showShort("邮寄城市必须是投保城市("+ CityHelper.getCity(city) + ")");
					}else{
						if(!mCarOwnerModel.getAddress().trim().matches("[\\s\\S]*" + CityHelper.getCity(city) + "$")){
							saveDataToServer();
						}else{
							ToastUtil.showShort("邮寄地址不完整");
						}
					}
				}
			}
		}
	}
	/**
	 * 身份证验证
	 */
	public static boolean IsValid(String Id) {
		// Accepts 17 digits followed by a digit or x/X, then leaves the check digit to
		// UIHelper.validParityBit.
		boolean isValiad = Id.matches("(^\\d{17}(?:\\d|x|X)$)");
		return isValiad ? UIHelper.validParityBit(Id) : false;
	}

	/**
	 * 初始化数据
	 */
	public void initFragment(BaseFragment fragment){
		this.baseFragment = fragment;
	}

	private void saveDataToServer() {
		// The quote model is created directly, not through setQuerySolutionModel, so the form is
		// not set up again here.
		if(getQuerySolutionModel() == null){
			querySolutionModel = new QuerySolutionViewModel();
		}
		saveTempModel();
		querySolutionModel.setSolutionBasicInfo(mBasicInfoViewModel);
		querySolutionModel.setUserId(Const.getUSER().getUserId());
		// The quote is stored under InsuranceCarInfoFragmentmodel before launch, so the next
		// fragment can read it.
		baseFragment.put("InsuranceCarInfoFragmentmodel", querySolutionModel);
		baseFragment.launch(true, InsuranceCarInfoFragment.class);
	}

	/**
	 * 系统相关信息 其他界面需要
	 */
	private void buildRequestModel() {
		// Null if bindId has not run yet.
		if(mBasicInfoViewModel == null){
			mBasicInfoViewModel = new SolutionBasicInfoViewModel();
		}
		saveAllModel();
		mBasicInfoViewModel.setCarOwner(mCarOwnerModel);
		// The store ID is read from the fragment's stored values as an Integer.
		mBasicInfoViewModel.setStoreId((Integer)baseFragment.get(BaseFragment.Keys.STORE_ID));
	}

	public void setCity(String city) {
		// Empty input leaves the display area code unchanged; mBasicInfoViewModel is not created
		// here, so bindId must have run.
		if(!TextUtils.isEmpty(city)){
			mBasicInfoViewModel.setAreaCode4Show(city);
		}
	}

	public void saveTempModel(){
		// Nothing is written when caching is off; otherwise the owner is saved as JSON under the
		// same key bindId reads.
		if(useCache){
			saveAllModel();
			SPHelper.getInstance().putString("insurance_improve_user", GsonHelper.toJson(mCarOwnerModel));
		}
	}
}
