/*
 * Lets the user bind an OBD device to a car by typing or scanning a device number, entering a
 * plate and choosing a car model. onViewCreated looks up the views, wires the confirm button and
 * registers a local receiver for "QR_CODE_BIND" scan results, which onDestroyView unregisters. The
 * confirm handler checks its inputs and reads the chosen model id from per-user preferences before
 * sending the bind request. A reply whose message contains "成功" saves an ObdDeviceVO, broadcasts
 * "OBD_CAR_MESSAGE_CHANGE" and pops the page. Leaving by either back path resets the stored model
 * selection to "0".
 */
package com.ixradex.fragment.obd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.activity.permissions.CameraPermissionsActivity;
import com.ixradex.activity.permissions.PermissionListener;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.CarInfoEditVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.SPHelper;
import com.ixradex.view.OBDCarInfoView;
import com.ixradex.view.OBDInputPlatename;
import com.ixradex.view.ObdFailureWindow;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarFragment extends BasicFragment implements View.OnClickListener
{

	/** log标志 */
	private static final String TAG = "AddCarFragment";
	private OBDCarInfoView carInfoView;
	private OBDInputPlatename carNumberView;
	private Button btn;
	private EditText tvDeviceno;
	private ImageView ivScan;
	/** 本地广播管理者 */
	private LocalBroadcastManager localBroadcastManager;
	/** 扫描结果广播接收者 */
	private BroadcastReceiver mReceiver;
	
	@Override
	protected int getViewId() {
		return R.layout.fragment_add_car;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		initView();
		init();
		register();
	}

	@Override
	public void onDestroyView()
	{
		// Both checks cover the case where register never ran. Clearing mReceiver makes a second
		// call do nothing.
		if (mReceiver != null && localBroadcastManager != null)
		{
			localBroadcastManager.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroyView();
	}

	/**
	 * 界面初始化
	 */
	private void initView()
	{
		carInfoView = (OBDCarInfoView) getView(R.id.car_info);
		// car_number is resolved through com.ixradex.R, not the imported exiucarowner R.
		carNumberView = (OBDInputPlatename) getView(com.ixradex.R.id.car_number);
		ivScan = (ImageView) getView(R.id.iv_scan);
		ivScan.setOnClickListener(this);
		tvDeviceno = (EditText) getView(R.id.et_deviceno);
		btn = (Button) getView(R.id.btn_car_info);
	}
	
	@Override
	public void clickBack() 
	{
		super.clickBack();
		//清空车型选择
		clearCarSelect();
	}
	
	/**
	 * 清空保存的车型选择
	 */
	private void clearCarSelect()
	{
		// Each key lives in a preference store named after the user name. "0" is the value the
		// confirm check treats as no model chosen, so after this reset the model must be picked
		// again.
		SPHelper.getInstance(Const.getUSER().getUserName()).putString("pinpai", "0");
		SPHelper.getInstance(Const.getUSER().getUserName()).putString("chexi", "0");
		SPHelper.getInstance(Const.getUSER().getUserName()).putString("chexing", "0");
	}
	
	@Override
	public boolean onBackPressed() 
	{
		//清空车型选择
		clearCarSelect();
		// Pops the stack directly and returns true, marking the back press as handled.
		popStack();
		return true;
	}
	
	private void init()
	{
		//确认绑定
		confirm();
	}
	
	/**
	 * 确认绑定
	 */
	private void confirm()
	{
		btn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				String pinpai = carInfoView.getPinpaiInfo();
				String chexi = carInfoView.getchexiInfo();
				// Checks run in order and stop at the first failure with a toast: empty device
				// number, wrong length, empty plate, then missing model.
				if (tvDeviceno.getText() == null || "".equals(tvDeviceno.getText().toString().trim()))
				{
					
					ToastUtil.showShort("设备号不能为空");
					return;
				}
				// A device number must be exactly 10, 11 or 12 characters long after trimming.
				if (StringUtil.length(tvDeviceno.getText().toString().trim()) != 10
						&& StringUtil.length(tvDeviceno.getText().toString().trim()) != 11
						&& StringUtil.length(tvDeviceno.getText().toString().trim()) != 12) 
				{
					ToastUtil.showShort("设备号不正确");
					return;
				}
				
				if (carNumberView.getInputValue() == null || "".equals(carNumberView.getInputValue().trim()))
				{
					ToastUtil.showShort("请填写车牌号");
					return;
				}
				
				// The model id comes from preferences, not from carInfoView. A missing key yields
				// the default "0", which fails the next check.
				String car_model_id = SPHelper.getInstance(Const.getUSER().getUserName()).getString("chexing", "0");
				
				if (car_model_id == null || "0".equals(car_model_id))
				{
					ToastUtil.showShort("请选择完整车型");
					return;
				}
				
				CarInfoEditVO carInfoEditVO = new CarInfoEditVO();
				carInfoEditVO.setCarModelId(car_model_id);
				carInfoEditVO.setModel(pinpai);
				carInfoEditVO.setVehickeType(chexi);
				// The trimmed device number is sent in the id field, while the plate is sent as
				// typed, without trimming.
				carInfoEditVO.setId(tvDeviceno.getText().toString().trim());
				carInfoEditVO.setCarNumber(carNumberView.getInputValue());
				
				confirmRequest(carInfoEditVO);
			}
			
			private void confirmRequest(CarInfoEditVO carInfoEditVO)
			{
				//走OBD绑定的绑定接口
				ExiuNetWorkFactory.getInstance().bindDevice(carInfoEditVO, new ExiuCallBack<String>() {
					@Override
					public void onSuccess(String model) 
					{
						try
						{
							// The reply must be JSON with a "body" object holding "msg", or
							// JSONException leads to the server-error toast. On a success message
							// the body must also carry carId, userId and deviceType. If any is
							// missing, the catch runs after the selection reset has already
							// happened.
							JSONObject jo = new JSONObject(model);
							JSONObject body = jo.getJSONObject("body");
							String msg = body.getString("msg");
							ToastUtil.showShort(msg);
							// Success is decided only by the message text containing "成功". Any
							// other message is shown as a toast and the page stays open.
							if (msg.contains("成功")) 
							{
								//清空车型选择
								clearCarSelect();
								
								ObdDeviceVO obdDeviceVO = new ObdDeviceVO();
								obdDeviceVO.setDeviceno(tvDeviceno.getText().toString().trim());
								// The new device is stored unselected, and its username field
								// holds the user id as a string.
								obdDeviceVO.setIsselected(false);
								obdDeviceVO.setUsername(String.valueOf(Const.getUSER().getUserId()));
								obdDeviceVO.setCarnumber(carNumberView.getInputValue());
								obdDeviceVO.setCarid(body.getString("carId"));
								obdDeviceVO.setUserid(body.getString("userId"));
								obdDeviceVO.setDeviceType(body.getString("deviceType"));
								obdDeviceVO.save();
								
								//广播车辆信息已变更
								Intent intent = new Intent("OBD_CAR_MESSAGE_CHANGE");
								// The broadcast carries only the action, with no extras.
								localBroadcastManager.sendBroadcast(intent);
								
								//弹出当前Fragment
								popStack();
							}
						}catch (JSONException e) 
						{
							ToastUtil.showShort("服务器返回异常");
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure() 
					{
						super.onFailure();
						ToastUtil.showShort("绑定失败");
					}
				});
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_scan:
			// takePhoto runs only after camera permission is granted. Scan results are handled by
			// the receiver set up in register when they arrive as "QR_CODE_BIND".
			CameraPermissionsActivity.show(activity, new PermissionListener() 
			{
				@Override
				public void onComplete() 
				{
					//权限获取成功
					CommonUtil.takePhoto(activity, TAG);
				}
			});

			break;

		default:
			break;
		}
	}
	
	private void register()
	{
		/** 获取单例对象 */
		localBroadcastManager = LocalBroadcastManager.getInstance(ExiuApplication.getContext());
		/** 广播筛选器 */
        IntentFilter intentFilter;

        intentFilter = new IntentFilter();
        intentFilter.addAction("QR_CODE_BIND");

        mReceiver = new BroadcastReceiver() 
        {
        	@Override
        	public void onReceive(Context context, Intent intent) 
            {
                if (intent != null)
                {
                	if (intent.getAction().equals("QR_CODE_BIND"))
                	{
                		/** 扫描结果 */
    					String result = intent.getStringExtra("result");
    					// A scanned code is accepted only if it is 10 or 12 characters long,
    					// otherwise the failure popup is shown. Note that typed numbers also
    					// accept 11.
    					if (StringUtil.length(result) != 10 && StringUtil.length(result) != 12 ) 
    					{
    						// A fresh window is built on each bad result, so isShowing is checked
    						// against that new instance. It is centred on obd_main.
    						ObdFailureWindow obdFailureWindow = new ObdFailureWindow(activity, false);
    						if (!obdFailureWindow.isShowing()) 
    						{
    							obdFailureWindow.showAtLocation((View) getView(com.ixradex.R.id.obd_main), Gravity.CENTER, 0, 0);
    						}
    					}else 
    					{
    						// An accepted result replaces the typed text and is still subject to
    						// the confirm handler's checks.
    						tvDeviceno.setText(result);
    					}
                	}
                }
            }
        };
        // Registers through getContext(), while unregistering uses the manager obtained from the
        // application context.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
	}
}
