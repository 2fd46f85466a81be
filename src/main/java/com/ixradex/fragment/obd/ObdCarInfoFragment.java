/*
 * Shows and edits one bound OBD device and its car. The device number, plate, oil type and fee
 * come from the local record, and brand, series and model are fetched from the server by car id. A
 * long press on the device number asks whether to unbind, tapping the oil type opens a picker, and
 * saving checks the fee and writes the oil type and fee back to the database. The record comes
 * from the static field set by setData, or after recreation from the database by the id kept in
 * onSaveInstanceState.
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.OBDUtil;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class ObdCarInfoFragment extends BasicFragment implements View.OnClickListener{
	private TextView tvDeviceno;
	private TextView tvCarno;
	private TextView tvPinpai;
	private TextView tvChexi;
	private TextView tvChexing;
	private EditText etOilFee;
	private TextView tvOilType;
	private Button btn_save;
	/**
	 * Set to true once a save succeeds.
	 */
	private Boolean isSave=false;
	/**
	 * Static and shared by all instances. setData must be called before the view is created,
	 * because initData reads it straight away. When the system recreates the page after the
	 * process is gone, it is read back from the database by the id kept in the saved state.
	 */
	private static ObdDeviceVO obdDeviceVO;

	@Override
	protected int getViewId() {
		return R.layout.fragment_obd_car_info;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView();
		initEvent();
		// The lookup runs only when the static record is gone and a saved state exists.
		// getFirstItem takes the first row that matches the saved id.
		if (obdDeviceVO==null&&savedInstanceState!=null)
		{
			obdDeviceVO=CollectionUtil.getFirstItem(LitePal.where("id = ?", String.valueOf(savedInstanceState.getLong("obdDeviceId"))).find(ObdDeviceVO.class));
		}
		// Runs after initView because it writes into the views that initView looks up.
		initData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the record id that onViewCreated reads back when the page is recreated.
		outState.putLong("obdDeviceId", obdDeviceVO.getId());
	}

	private void initData() {
		tvDeviceno.setText(obdDeviceVO.getDeviceno().toString());
		tvCarno.setText(StringUtil.isEmpty(obdDeviceVO.getCarnumber())?"":obdDeviceVO.getCarnumber().toString());
		String oilType=obdDeviceVO.getOiltype();
		if (oilType==null)
		{
			tvOilType.setText("");
		}
		else
		{
			tvOilType.setText(oilType);
		}

		String oilfee=obdDeviceVO.getOilfee();
		// A missing or empty fee shows 1.0, which passes the greater-than-zero check in
		// saveSetting.
		if (oilfee==null||"".equals(oilfee))
		{
			etOilFee.setText("1.0");
		}
		else
		{
			etOilFee.setText(oilfee);
		}

		final String carId=obdDeviceVO.getCarid();
		// Remote details are fetched only when the record has a non-empty car id; otherwise the
		// brand, series and model views keep their layout text.
		if(carId!=null && !carId.equals("")){
			ExiuNetWorkFactory.getInstance().appLoadCarInfo(carId, new ExiuNoLoadingCallback<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						// JSONObject.getString throws JSONException for a missing key, which lands
						// in the catch and shows the failure toast, leaving any later views unset.
						JSONObject jsonObj= new JSONObject(t);
						if(jsonObj.getString("model")!=null){
							tvPinpai.setText(jsonObj.getString("model"));
						}else{
							tvPinpai.setText("");
						}
						if(jsonObj.getString("vehickeType")!=null){
							tvChexi.setText(jsonObj.getString("vehickeType"));
						}else{
							tvChexi.setText("");
						}
						if(jsonObj.getString("vehickeType")!=null){
							tvChexing.setText(jsonObj.getString("carModelId"));
						}else{
							tvChexing.setText("");
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showShort("请求数据失败");
					}
				}

				@Override
				public void onFailure() {
					super.onFailure();
					ToastUtil.showShort("请求数据失败");
				}
			});
		}

	}

	/**
	 * 初始化界面
	 */
	private void initView()
	{
		tvDeviceno = (TextView) getView(R.id.tv_deviceno);
		tvCarno = (TextView) getView(R.id.tv_carno);
		tvPinpai = (TextView) getView(R.id.tv_pinpai);
		tvChexi = (TextView) getView(R.id.tv_chexi);
		tvChexing = (TextView) getView(R.id.tv_chexing);
		tvOilType= (TextView) getView(R.id.tv_oiltype);
		etOilFee = (EditText) getView(R.id.et_oilfee);
		btn_save = (Button) getView(R.id.btn_save);
	}

	/**
	 * 初始化监听事件
	 */
	private void initEvent()
	{
		tvDeviceno.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				((Vibrator)activity.getSystemService(activity.VIBRATOR_SERVICE)).vibrate(100);
				RepickDialog dialogDialog = new RepickDialog(activity);
				dialogDialog.showThree("确定要解除绑定吗？", "是","否", new RepickDialog.RepickClickButtonListener() {
					@Override
					public void clickLeftButton() {

					}

					@Override
					public void clickRightButton() {
						OBDUtil.unBindDevice(ObdCarInfoFragment.this,obdDeviceVO);
					}
				});
				return true;
			}
		});

		tvOilType.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	/**
	 * 保存设置
	 */
	private void saveSetting()
	{

		if (etOilFee.getText().toString().trim()!= null && !"".equals(etOilFee.getText().toString().trim())){
			double fee;
			try {
				// Text that cannot be parsed becomes -1, so it fails the same check as zero or a
				// negative value; for example, both "abc" and "0" show the "must be greater than
				// 0" toast.
				fee = Double.parseDouble(etOilFee.getText().toString().trim());
			} catch (NumberFormatException e) {
				fee = -1;
			}
			if(fee<=0){
				ToastUtil.showShort("油费必须大于0");
			}else {
				obdDeviceVO.setOiltype(tvOilType.getText().toString().trim());
				// The fee is stored as the trimmed text the user typed, for example "7.50", not as
				// the parsed double.
				obdDeviceVO.setOilfee(etOilFee.getText().toString().trim());
				DBHelper.updateCarInfo(obdDeviceVO);
				isSave=true;
				ToastUtil.showShort("保存成功");
			}

		}else {
			ToastUtil.showShort("油费不能为空");
		}
	}
	public static void setData(ObdDeviceVO data){
		// The field is static, so this replaces the device for every instance of the fragment.
		obdDeviceVO=data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.tv_oiltype:
				OBDUtil.getInstance().showSelectOilTypeDialog(tvOilType,activity);
				break;
			case R.id.btn_save:
				saveSetting();
				break;
			default:
				break;
		}
	}
}
