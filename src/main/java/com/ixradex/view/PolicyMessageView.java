/*
 * Shows a read-only insurance order. setDate stores an InsuranceOrderViewModel both as the
 * inherited m_ViewModel and as the typed mInsuranceOrderModel, then calls restoreFromModel and
 * then resotreDataManual. bindId inflates the layout and maps model property names to view ids for
 * the inherited restore step. resotreDataManual fills the other views by hand: people, delivery,
 * policy periods, a coverage table, the premium total and the city. formatDateNoMintus cuts the
 * period timestamps down to their date part.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.newexiu.newcomment.widget.TableListWidget;
import com.ixradex.util.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.draberex.components.ExiuEditView;

public class PolicyMessageView extends ExiuEditView {
	
	/**
	 * The same object as m_ViewModel, kept with its concrete type; it is null until setDate
	 * receives a non-null argument.
	 */
	private InsuranceOrderViewModel mInsuranceOrderModel;
	
	public PolicyMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PolicyMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PolicyMessageView(Context context) {
		super(context);
	}

	@Override
	protected void bindId() {
		// Inflates into this view itself; each key below names a model property, and its value is
		// the id of the view that shows it.
		View.inflate(getContext(), R.layout.view_policy_message_new, this);
		// 类型  太平洋保险 华安保险
		m_ViewMap.put("insurers",  R.id.view_insurance_order_detail_company);
		// QuotationBINo 商业保险 订单号
		m_ViewMap.put("quotationBINo", R.id.view_insurance_order_detail_businessorderid);
		// QuotationCINo 交强保险 订单号
		m_ViewMap.put("quotationCINo", R.id.view_insurance_order_detail_sailorderid);
		// 被保人身份证号
		m_ViewMap.put("recognizeeCarId", R.id.view_insurance_order_detail_recognizee_idcard);
		m_ViewMap.put("applicantCarId", R.id.view_insurance_order_detail_proposer_idcard);
		
		
		// 车牌号
		m_ViewMap.put("carNumber", R.id.view_insurance_order_detail_carinfo_carNum);
		// 车主姓名
		m_ViewMap.put("carOwnerName", R.id.view_insurance_order_detail_carinfo_carowner);
		// 车主身份证号码
		m_ViewMap.put("carOwnerCarId", R.id.view_insurance_order_detail_carinfo_idcard);
		//车型名称
		m_ViewMap.put("carBrandName", R.id.view_insurance_order_detail_carinfo_cartype);
		//发动机号
		m_ViewMap.put("carEnginenum", R.id.view_insurance_order_detail_carinfo_engineNum);
		// vin
		m_ViewMap.put("vin", R.id.view_insurance_order_detail_carinfo_vin);
		// 首次领证日期
		m_ViewMap.put("carFirstRecordDate", R.id.view_insurance_order_detail_carinfo_firstReg);
	}
	
	/**
	 * A null argument is ignored and leaves the earlier content in place. Any other object must be
	 * an InsuranceOrderViewModel, or the cast throws ClassCastException. m_ViewModel is assigned
	 * before restoreFromModel runs, and the manual pass comes after it.
	 */
	public void setDate(Object object) {
		 
		if (object != null) {
			m_ViewModel = object;
			mInsuranceOrderModel = (InsuranceOrderViewModel) object;
			restoreFromModel();
			resotreDataManual();
		}
	}
	
 //数据刷新
	private void resotreDataManual() {
		InputEditTextItemCtrl recognizeeInfo = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_order_detail_recognizee_name);
		recognizeeInfo.setTitleLeftStr(mInsuranceOrderModel.getRecognizeeName());
		recognizeeInfo.setInputValue(mInsuranceOrderModel.getRecognizeePhone());
		
		InputEditTextItemCtrl insuredInfo = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_order_detail_proposer_name);
		insuredInfo.setTitleLeftStr(mInsuranceOrderModel.getProposerName());
		insuredInfo.setInputValue(mInsuranceOrderModel.getProposerPhone());
		
		InputEditTextItemCtrl deliverName = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_order_detail_delivery_name);
		
		InputEditTextItemCtrl deliverAddress = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_order_detail_delivery_address);
		// Without a delivery object, both delivery rows keep whatever they showed before.
		if (mInsuranceOrderModel.getDeliver() != null) {
			deliverName.setTitleLeftStr(mInsuranceOrderModel.getDeliver().getContact());
			deliverName.setInputValue(mInsuranceOrderModel.getDeliver().getPhone());
			
			String areaName = mInsuranceOrderModel.getDeliver().getSltAreaName();
			if(!TextUtils.isEmpty(areaName)) {
			    // Commas in the area name are removed before it is prefixed to the address, so an
			    // area of A,B,C with address D gives ABCD; a null area adds nothing.
			    areaName = areaName.replace(",", "");
			}
			deliverAddress.setInputValue((areaName == null ? "" : areaName) + mInsuranceOrderModel.getDeliver().getAddress());
		}
		
		InsuranceSolutionViewModel insuranceSolution = mInsuranceOrderModel.getInsuranceSolution();
		
		InputEditTextItemCtrl compulsoryinsurance =	(InputEditTextItemCtrl) findViewById(R.id.tv_insurance_sali_deadline);
		// Each period row shows start --- end, with both sides cut to yyyy-MM-dd; an empty or
		// unparseable date leaves that side blank.
		compulsoryinsurance.setInputValue(formatDateNoMintus(insuranceSolution.getStartDate()) +  " --- "    + formatDateNoMintus(insuranceSolution.getEndDate()));
		
		InputEditTextItemCtrl commercialinsurance =	(InputEditTextItemCtrl) findViewById(R.id.tv_insurance_business_deadline);
		commercialinsurance.setInputValue(formatDateNoMintus(insuranceSolution.getStartDate()) +  " --- "    + formatDateNoMintus(insuranceSolution.getEndDate()));
		
		// 险种类表
		TableListWidget mListView = (TableListWidget) findViewById(R.id.insurance_order_detail_policylist);
		mListView.setEditable(false);
		// There are three column titles, and every row below must hold its values in the same
		// order: name, amount, premium.
		String[] strs={"险种","保额(元)","保费(元)"};
		mListView.setTitleArray(strs);
		List<String[]> values=new ArrayList<String[]>(12);
		
		
		if (insuranceSolution.getCIInsurance() != null) {
			// When present, the compulsory-insurance row comes first; getDiscountedPremium must be
			// non-null here because toString is called on it.
			String [] ciInsurances = new String[]{"交强险",insuranceSolution.getCIInsurance().getAmountType(),insuranceSolution.getCIInsurance().getDiscountedPremium().toString()};
			values.add(ciInsurances);
			
		}
		if (null != insuranceSolution.getCarShipTax()) {
			// The vehicle tax row puts -- in the amount column.
			String[] carShipTax = new String[]{"车船险","--",insuranceSolution.getCarShipTax().toString()};
			values.add(carShipTax);
		}
			

		mListView.setListData(values);
		String [] methods= new String[3];
		// These getter names match the three columns in order and go with the commercial and
		// additional insurance data, each passed only when it is non-null.
		methods[0]="getName"; methods[1]="getAmountType"; methods[2]="getDiscountedPremiumStr";
		if (insuranceSolution.getCommercialInsurance() != null)
			mListView.setDataWithDataModel(insuranceSolution.getCommercialInsurance(),methods);
		if (insuranceSolution.getAdditionalInsurance() != null)
			mListView.setDataWithDataModel(insuranceSolution.getAdditionalInsurance(),methods);
		mListView.showView();
		// With no compulsory insurance, its period row, its heading and its order-number row are
		// all hidden.
		if (insuranceSolution.getCIInsurance() == null) {
			// 隐藏交强险
			compulsoryinsurance.setVisibility(View.GONE);
			findViewById(R.id.tv_insurance_order_detail_compulsoryinsurance).setVisibility(View.GONE);
			//隐藏交强险订单号
			findViewById(R.id.view_insurance_order_detail_sailorderid).setVisibility(View.GONE);
		}

		// Called after showView, once every row source has been handed to the widget.
		UIHelper.setListViewHeightBasedOnChildren(mListView);
		
		TextView totalPrice = (TextView) findViewById(R.id.view_insurance_premium_sum);
		// A missing final amount shows a dashed placeholder in place of a colored figure.
		if (mInsuranceOrderModel.getFinalAmount() == null) {
			totalPrice.setText("保费合计   ----");
		} else {
			String finalAmount = mInsuranceOrderModel.getFinalAmountStr();
			String finalAmountStr = "保费合计   " + finalAmount;
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalAmountStr);
			// The color runs from the first ￥ sign to the end, so only the amount is highlighted.
			// getFinalAmountStr must contain ￥, because indexOf would return -1 and setSpan
			// rejects a negative start.
			spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._fd9039)), finalAmountStr.indexOf("￥"), finalAmountStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalPrice.setText(spannableStringBuilder);
			
		}
		
		InputEditTextItemCtrl payAmount = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_order_detail_premium);
		// Filled from getFinalAmountStr whether or not the total above is a placeholder.
		payAmount.setRightTextStr(mInsuranceOrderModel.getFinalAmountStr());

		InputEditTextItemCtrl proposer=  (InputEditTextItemCtrl) findViewById(R.id.view_insurance_order_detail_city);
		
		String slitCityCode = mInsuranceOrderModel.getSltCityCode();
		// Commas are stripped from a non-empty city code, so X,Y shows as XY; an empty or null
		// code is passed through unchanged.
		if(!TextUtils.isEmpty(slitCityCode)) {
			if(slitCityCode.contains(",")) {
				proposer.setRightTextStr(slitCityCode.replaceAll(",", ""));
			}else {
				proposer.setRightTextStr(slitCityCode);
			}
		}else{
			proposer.setRightTextStr(slitCityCode);
		}
		
	}
	

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string and returns only its yyyy-MM-dd part. Null or empty
	 * input returns an empty string; a ParseException is printed and also yields an empty string.
	 * Both formatters use the default time zone, so parsing and formatting do not shift the day.
	 */
	private String formatDateNoMintus(String date) {
		if (TextUtils.isEmpty(date)) {return "";}
		String newStr = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date nowDate = sdf.parse(date);
			newStr = sdf1.format(nowDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newStr;
	}

}
