/*
 * A form view for completing the car, policyholder and insured-person details of an insurance
 * quote query and sending them to the server. initFragment sets the host fragment and the no-brand
 * flag, setUseCache enables local caching, and setQuerySolutionModel stores the query and then
 * runs the base setup. bindId picks the car model from the cache, the query or the current user,
 * and binds controls to its properties; onViewCreated hides the date rows that do not apply.
 * Pressing submit builds mBasicInfoViewModel from the form, checks the inputs, caches the car and
 * posts the query; on success it hands the solution id to the host and opens
 * ChooseVehicleTypeFragment2.
 */
package com.ixradex.fragment.insurance2.temp;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance2.ChooseVehicleTypeFragment2;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.model.insurance.InsuranceCarViewModel;
import com.ixradex.model.insurance.InsuranceUserViewModel;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.model.insurance.SolutionBasicInfoViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.newexiu.newcomment.InputSwitchItemCtrl;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import net.draberex.components.sdk.DisplayView;
import net.draberex.components.sdk.EditView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.utils.VerifyUtil;

public class InsuranceCarInfoImproveView extends EditView {

	/**
	 * The car data shared by bindId, buildRequestModel, setCarNumber and saveTempModel;
	 * saveTempModel serializes it to the cache.
	 */
	private InsuranceCarViewModel mCarViewModel;
	private InsuranceUserViewModel mInsureModel, mRecognizeeModel;
	private InputSwitchItemCtrl mProposerItem, mRecognizeeItem;
	private Button mConfirmButton;
	private BaseFragment baseFragment;
	private QuerySolutionViewModel querySolutionModel;
	private SolutionBasicInfoViewModel mBasicInfoViewModel;
	/**
	 * Read in both bindId and onViewCreated, so initFragment must run before those callbacks for
	 * the bindings and visible rows to match.
	 */
	private boolean isNoBrand;
	private boolean useCache;

	public InsuranceCarInfoImproveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsuranceCarInfoImproveView(Context context) {
		super(context);
	}

	public QuerySolutionViewModel getQuerySolutionModel() {
		return querySolutionModel;
	}

	public void setQuerySolutionModel(QuerySolutionViewModel querySolutionModel) {
		this.querySolutionModel = querySolutionModel;
		// The base setup is run here, after the model is stored, because the init() override below
		// is empty.
		super.init();
		restoreAllModel();
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	@Override
	protected void init() {

	}

	@Override
	protected void bindId() {
		// This key is written by saveTempModel. The cached car wins only when the string is
		// non-empty and useCache is set; otherwise the query's car is used, and failing that a new
		// car filled from the current user.
		String tempCarModel = SPHelper.getInstance().getString("insurance_improve_car", "");

		if (!TextUtils.isEmpty(tempCarModel) && useCache) {
			mCarViewModel = GsonHelper.fromJson(tempCarModel, InsuranceCarViewModel.class);
		} else if (getQuerySolutionModel() != null && getQuerySolutionModel().getSolutionBasicInfo() != null
				&& getQuerySolutionModel().getSolutionBasicInfo().getCar() != null) {
			mCarViewModel = getQuerySolutionModel().getSolutionBasicInfo().getCar();
		} else {
			mCarViewModel = new InsuranceCarViewModel();

			mCarViewModel.setVIN(Const.getUSER().getVIN());
			mCarViewModel.setEngineNumber(Const.getUSER().getEngineNumber());
			mCarViewModel.setBrandName(Const.getUSER().getCarCode());
		}

		// With no query model, an empty basic-info model is used, so later steps can still attach
		// the car and the people.
		if (getQuerySolutionModel() == null) {
			mBasicInfoViewModel = new SolutionBasicInfoViewModel();
		} else {
			mBasicInfoViewModel = getQuerySolutionModel().getSolutionBasicInfo();
		}

		// Each put ties a control id to a property name on mCarViewModel, so the strings must
		// match the model's property names exactly, e.g. "vIN".
		put(R.id.view_insurance_improve_brand_ctrl, "brandName", mCarViewModel);
		put(R.id.view_insurance_improve_frameNo, "vIN", mCarViewModel);
		put(R.id.view_insurance_improve_engineNo, "engineNumber", mCarViewModel);
		// Both branches bind buyCarDate, but to different controls: the new-car date row when
		// there is no brand, the second transfer date row otherwise.
		if (isNoBrand) {
			//没有品牌型号的
			put(R.id.view_insurance_newcar_buycardate, "buyCarDate", mCarViewModel);
		} else {

			put(R.id.view_insurance_improve_firstRegister, "drvingLicenseRegistDate", mCarViewModel);
			put(com.ixradex.exiucarowner.R.id.view_insurance_transfer_date, "transferDate", mCarViewModel);
			put(com.ixradex.exiucarowner.R.id.view_insurance_transfer_date2, "buyCarDate", mCarViewModel);

		}

	}

	@Override
	protected int onCreateView() {

		return R.layout.fragment_insurance_carinfo_view;
	}

	@Override
	protected void onViewCreated(DisplayView displayView) {
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClickEvent(v);
			}
		};

		// These visibility rules mirror the binding branches in bindId, so only the controls bound
		// there are shown.
		if (isNoBrand) {
			findViewById(R.id.view_insurance_improve_firstRegister).setVisibility(View.GONE);
			findViewById(R.id.view_insurance_improve_transfer).setVisibility(View.GONE);
			findViewById(R.id.view_insurance_improve_carage).setVisibility(View.GONE);
		} else {
			findViewById(R.id.view_insurance_newcar_buycardate).setVisibility(View.GONE);
		}

		mConfirmButton = (Button) this.findViewById(R.id.view_insurance_improve_submit);
		mConfirmButton.setOnClickListener(clickListener);

		TextView insurance = (TextView) findViewById(R.id.insurance);
		// fromHtml turns the font tag into coloured text inside the label; tapping the label opens
		// the sample image dialog.
		insurance.setText(Html.fromHtml("以下信息来源于行驶证(<font color='#0a76fd'>点击查看示意图</font>)"));

		insurance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showQuestionDialog();
			}
		});

		mProposerItem = (InputSwitchItemCtrl) findViewById(R.id.view_insurance_improve_proposer);
		mRecognizeeItem = (InputSwitchItemCtrl) findViewById(R.id.view_insurance_improve_recognizee);
	}

	private void handleClickEvent(View v) {
		if (v.getId() == R.id.view_insurance_improve_submit) {
			buildRequestModel();
			// buildRequestModel runs first so that the checks and the save see the current form
			// values. All three validators must return an empty message for the save to happen;
			// otherwise nothing is sent.
			if (TextUtils.isEmpty(validateItem()) && TextUtils.isEmpty(mProposerItem.validateCtrlInput()) && TextUtils.isEmpty(mRecognizeeItem.validateCtrlInput())) {
				saveDataToServer();
			}
		}
	}

	/**
	 * Shows a full-screen translucent dialog holding one centred image; a tap on the image area or
	 * outside the dialog closes it.
	 */
	private void showQuestionDialog(){
		Dialog d = new Dialog(getContext(), R.style.dialog_fullscreen_translucence);
		RelativeLayout root = new RelativeLayout(getContext());
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageResource(R.drawable.insurance_question_pop);
		RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		vlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(iv, vlp);
		d.setContentView(root);
		final Dialog finalDialog = d;
		d.setCanceledOnTouchOutside(true);
		root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finalDialog != null && finalDialog.isShowing()) {
					finalDialog.dismiss();
				}
			}
		});
		d.show();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows a short toast and
	 * returns false. A null mBasicInfoViewModel passes. The registration date is required only
	 * when isNoBrand is false.
	 */
	private boolean verifyInputValue() {

		if (mBasicInfoViewModel != null) {
			VerifyUtil.VerifyResult ret = VerifyUtil.verifyVin(mBasicInfoViewModel.getCar().getVIN());
			if (!ret.success) {
				ToastUtil.showShort(ret.errmsg);
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getCar().getBrandName())) {
				ToastUtil.showShort("请输入品牌型号");
				return false;
			}
			ret = VerifyUtil.verifyEngineNumber(mBasicInfoViewModel.getCar().getEngineNumber());
			if (!ret.success) {
				ToastUtil.showShort(ret.errmsg);
				return false;
			}
			if (!isNoBrand) {
				if (TextUtils.isEmpty(mBasicInfoViewModel.getCar().getDrvingLicenseRegistDate())) {
					ToastUtil.showShort("请输入车辆登记日期");
					return false;
				}
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getCarOwner().getAcceptLicenseDate())) {
				ToastUtil.showShort("请输入初次领证日期");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getName())) {
				ToastUtil.showShort("请输入投保人姓名");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getIdentifyNumber())) {
				ToastUtil.showShort("请输入投保人身份证号码");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getPhone())) {
				ToastUtil.showShort("请输入投保人手机号码");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getEMail())) {
				ToastUtil.showShort("请输入投保人邮箱");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getAddress())) {
				ToastUtil.showShort("请输入投保人地址");
				return false;
			}

			if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getName())) {
				ToastUtil.showShort("请输入被保人姓名");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getIdentifyNumber())) {
				ToastUtil.showShort("请输入被保人身份证号码");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getPhone())) {
				ToastUtil.showShort("请输入被保人手机号码");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getEMail())) {
				ToastUtil.showShort("请输入被保人邮箱");
				return false;
			}
			if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getAddress())) {
				ToastUtil.showShort("请输入被保人地址");
				return false;
			}
		}

		return true;
	}

	public void initFragment(BaseFragment fragment) {
		baseFragment = fragment;
		try {
			// If the flag is absent or not a Boolean, the exception from the cast or unboxing is
			// caught and isNoBrand keeps its current value, false on a new view.
			isNoBrand = (Boolean) BaseFragment.get("InsuranceCarInfoFragmentNoBrand");
		} catch (Exception e) {
		}
	}

	private void saveDataToServer() {
		// The car is cached before the request is built, so the cache holds the submitted values
		// even if the request fails.
		saveTempModel();
		querySolutionModel = new QuerySolutionViewModel();
		ConsigneeAddressViewModel deliver = null;

		if (mBasicInfoViewModel.getDeliver() == null) {
			deliver = new ConsigneeAddressViewModel();
		} else {
			deliver = mBasicInfoViewModel.getDeliver();
		}
		// The owner address is expected as "area\nstreet". For "A,B,C\nX road", indexOf gives 5,
		// the street becomes "X road" and the area "A,B,C". With no newline, substring(-1) throws,
		// and the catch stores the whole address instead.
		String address = mBasicInfoViewModel.getCarOwner().getAddress();
		try {
			deliver.setAddress(address.substring(address.indexOf("\n")).replace("\n", ""));
			deliver.setSltAreaName(address.substring(0, address.indexOf("\n")).replace("\n", ""));

			String strAddress = deliver.getSltAreaName();

			// An area with fewer than three comma-separated parts gets its first part repeated
			// before the lookup: the greedy replace turns "A,C" into "A,A,C", while "A,B,C" is
			// looked up unchanged.
			if (!strAddress.matches(".+,.+,[\\s\\S]+")) {
				strAddress = strAddress.replaceFirst("(.+)(,[\\s\\S]*)", "$1,$1$2");
			}
			deliver.setAreaCode(DBHelper.queryAreaByName(strAddress).getCode());
		} catch (Exception e) {
			deliver.setAddress(address);
		}
		//地址中的换行和逗号替换为空格
		mBasicInfoViewModel.getCarOwner().setAddress(address.replace("\n", " ").replace(",", " "));
		mBasicInfoViewModel.setDeliver(deliver);
		querySolutionModel.setSolutionBasicInfo(mBasicInfoViewModel);

		querySolutionModel.setUserId(Const.getUSER().getUserId());
		//保存查询方案的基础信息
		IExiuNetWork network = ExiuNetWorkFactory.getInstance();

		// On success the returned result is stored as the solution id, and the area code from
		// mBasicInfoViewModel, not from deliver, is stored under the key "insurance_areaode"
		// before the next fragment opens.
		network.saveQuerySolution(querySolutionModel, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				baseFragment.put("insurance_solutionid", result);
				KLog.e("--- saveQuerySolution areaCode = " + mBasicInfoViewModel.getAreaCode());
				baseFragment.put("insurance_areaode", mBasicInfoViewModel.getAreaCode());
				baseFragment.launch(true, ChooseVehicleTypeFragment2.class);
			}
		});
	}

	public void setCarNumber(String carNumber) {
		// Null or empty input stores the fixed marker "*_*" instead of leaving the car number
		// empty.
		if (TextUtils.isEmpty(carNumber)) {
			mCarViewModel.setCarNumber("*_*");
		} else {
			mCarViewModel.setCarNumber(carNumber);
		}
	}

	private void buildRequestModel() {
		KLog.e("buildRequestModel");
		if (mBasicInfoViewModel == null) {
			mBasicInfoViewModel = new SolutionBasicInfoViewModel();
		}

		// saveAllModel is called before the car is attached so mCarViewModel carries the form
		// values.
		saveAllModel();
		mBasicInfoViewModel.setCar(mCarViewModel);
		// When the switch is on, the car owner object is used as the proposer; otherwise the model
		// from the form below the switch is used. The insured person follows the same rule below.
		if (!mProposerItem.getInputValue()) {
			mInsureModel = (InsuranceUserViewModel) mProposerItem.getBelowViewModel();
			mBasicInfoViewModel.setProposer(mInsureModel);
		} else {
			//被保人和投保人是车主的同一人
			mBasicInfoViewModel.setProposer(mBasicInfoViewModel.getCarOwner());
		}

		if (!mRecognizeeItem.getInputValue()) {
			mRecognizeeModel = (InsuranceUserViewModel) mRecognizeeItem.getBelowViewModel();
			mBasicInfoViewModel.setInsuredPerson(mRecognizeeModel);
		} else {
			//被保人和投保人是车主的同一人
			mBasicInfoViewModel.setInsuredPerson(mBasicInfoViewModel.getCarOwner());
		}
	}

	public void saveTempModel() {
		// Does nothing unless useCache is set; the JSON written here is what bindId reads back on
		// the next load.
		if (useCache) {
			saveAllModel();
			SPHelper.getInstance().putString("insurance_improve_car", GsonHelper.toJson(mCarViewModel));
		}
	}

}
