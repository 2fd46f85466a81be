/*
 * Edits a bound car's details or completes a first-time bind for a device, sharing one form of
 * model, plate, fuel type and fuel price. Callers set the mode and device serial through the
 * static setIsFirstBind methods before the page is shown. onViewCreated binds the views and
 * restores those statics from the saved state when they were lost, then init fills the form for
 * the mode. On save, a first bind stores fuel type and price in per-user preferences and hands the
 * request to OBDUtil.doBindDevice. An edit instead sends appEditCarInfo with the stored "carId".
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.CarInfoEditVO;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.OBDUtil;
import com.ixradex.util.SPHelper;
import com.ixradex.view.OBDCarInfoView;
import com.ixradex.view.OBDInputPlatename;

import net.draberex.components.utils.ToastUtil;

public class CarInfoFragment extends BasicFragment
{
	private OBDCarInfoView carInfoView;
	private Button btn;
	private TextView tvDeviceno;
	private OBDInputPlatename carNumberView;
	private EditText etOilFee;
	private TextView tvOilType;
	private View mLoadingView;
	/**
	 * 记录是否第一次绑定
	 */
	private static Boolean isFirstBind = false;
	/**
	 * Serial of the device being bound, taken from OBDDeviceInfo.getSn and sent as the request id
	 * on a first bind.
	 */
	private static String deviceo;
	
	@Override
	protected int getViewId() {
		return R.layout.fragment_car_info;
	}
	
	@Override
	public void clickBack() {
		super.clickBack();
		//清空车型选择
		SPHelper.getInstance(Const.getUSER().getUserName()).putString("carnumber", "");
		SPHelper.getInstance(Const.getUSER().getUserName()).putString("pinpai", "0");
		SPHelper.getInstance(Const.getUSER().getUserName()).putString("chexi", "0");
		SPHelper.getInstance(Const.getUSER().getUserName()).putString("chexing", "0");
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		carInfoView = (OBDCarInfoView) getView(R.id.car_info);
		carNumberView = (OBDInputPlatename) getView(com.ixradex.R.id.car_number);
		tvDeviceno = (TextView) getView(R.id.tv_deviceno);
		tvOilType = (TextView) getView(R.id.tv_oiltype);
		etOilFee = (EditText) getView(R.id.et_oilfee);
		btn = (Button) getView(R.id.btn_car_info);
		// After the process was killed the statics are reset, so the page reads back its saved values.
		if (deviceo == null && savedInstanceState != null)
		{
			isFirstBind = savedInstanceState.getBoolean("isFirstBind");
			deviceo = savedInstanceState.getString("deviceo");
		}
		init();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// isFirstBind is a Boolean field, so putBoolean unboxes it here.
		outState.putBoolean("isFirstBind", isFirstBind);
		outState.putString("deviceo", deviceo);
	}

	private void init() 
	{
		if (isFirstBind)//首次绑定
		{
			// First bind shows the serial, the "绑定" button text and the stored fuel type, with the
			// price defaulting to "1.0" when none is stored. Edit mode shows only the stored
			// "deviceno".
			tvDeviceno.setText(deviceo);
			btn.setText("绑定");
			
			tvOilType.setText(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oiltype"));
			String oilfee = SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee");
			if (oilfee == null || "".equals(oilfee)) 
			{
				etOilFee.setText("1.0");
			}else
			{
				etOilFee.setText(oilfee);
			}
		}else
		{
			tvDeviceno.setText(SPHelper.getInstance(Const.getUSER().getUserName()).getString("deviceno"));
		}
		tvOilType.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				OBDUtil.getInstance().showSelectOilTypeDialog(tvOilType, activity);
			}
		});
		// Plates reported by carInfoView are copied into the plate input.
		carInfoView.setAfterQequest(new OBDCarInfoView.AfterQequest() 
		{
			@Override
			public void setCarNumber(String carNumber) 
			{
				carNumberView.setInputValue(carNumber);
			}
		});
		btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String pinpai = carInfoView.getPinpaiInfo();
				String chexi = carInfoView.getchexiInfo();
				if (carNumberView.getInputValue() == null || "".equals(carNumberView.getInputValue().trim())) 
				{
					ToastUtil.showShort("请填写车牌号");
					return;
				}
				
				String car_model_id = SPHelper.getInstance(Const.getUSER().getUserName()).getString("chexing", "0");
				
				if (car_model_id == null || "0".equals(car_model_id))
				{
					ToastUtil.showShort("请选择完整车型");
					return;
				}
				
				// The price must be non-empty and parse to a number above zero. "abc" and "0" both
				// end with the greater-than-zero toast, while "2.5" passes.
				if (etOilFee.getText().toString().trim() == null || "".equals(etOilFee.getText().toString().trim())) 
				{
					ToastUtil.showShort("油费不能为空");
					return;
				}else 
				{
					double oilFeeValue;
					try
					{
						oilFeeValue = Double.valueOf(etOilFee.getText().toString());
					} catch (NumberFormatException e)
					{
						ToastUtil.showShort("油费必须大于0");
						return;
					}
					if (oilFeeValue <= 0)
					{
						ToastUtil.showShort("油费必须大于0");
						return;
					}
				}
				
				CarInfoEditVO carInfoEditVO = new CarInfoEditVO();
				carInfoEditVO.setCarModelId(car_model_id);
				carInfoEditVO.setModel(pinpai);
				carInfoEditVO.setVehickeType(chexi);
				carInfoEditVO.setCarNumber(carNumberView.getInputValue());
				
				if (!isFirstBind) 
				{
					// Edit mode takes the id from the "carId" preference and shows the server
					// reply as a toast. Fuel type and price are not saved on this path.
					carInfoEditVO.setId(SPHelper.getInstance(Const.getUSER().getUserName()).getString("carId"));
					ExiuNetWorkFactory.getInstance().appEditCarInfo(carInfoEditVO, new ExiuNoLoadingCallback<String>() {
						@Override
						public void onSuccess(String model) {
							ToastUtil.showShort(model);
							if (model.contains("成功")) 
							{
							}
						}
						
						@Override
						public void onFailure() 
						{
							ToastUtil.showShort("修改失败");
						}
					});
					
				}else 
				{
					carInfoEditVO.setId(deviceo);
					
					// Fuel type and price are written to preferences before the bind call, so they
					// are kept even if the bind then fails.
					SPHelper.getInstance(Const.getUSER().getUserName()).putString("oiltype", tvOilType.getText().toString().trim());
					SPHelper.getInstance(Const.getUSER().getUserName()).putString("oilfee", etOilFee.getText().toString().trim());
					
					OBDUtil.getInstance().doBindDevice(carInfoEditVO, activity);
				}
			}
		});
	}
	
	/**
	 * 设置是否为第一次绑定
	 * @param isFirstBind 是否为第一次绑定
	 * @param obdDeviceInfo 绑定的设备的信息
	 */
	public static void setIsFirstBind(boolean isFirstBind, OBDDeviceInfo obdDeviceInfo)
	{
		CarInfoFragment.isFirstBind = isFirstBind;
		// obdDeviceInfo must be non-null, since getSn is called on it directly.
		CarInfoFragment.deviceo = obdDeviceInfo.getSn();
	}
	
	/**
	 * 设置是否为第一次绑定
	 * @param isFirstBind 是否为第一次绑定
	 */
	public static void setIsFirstBind(boolean isFirstBind)
	{
		// Leaves deviceo unchanged, so a serial set by an earlier call stays in place.
		CarInfoFragment.isFirstBind = isFirstBind;
	}
}
