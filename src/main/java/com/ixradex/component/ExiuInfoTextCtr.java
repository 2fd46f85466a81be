/*
 * A settings row that shows one value and, when tapped, opens a dialog picked by exiuType: free
 * text, plate number, gearbox switch, sex radio buttons, or a grid of colors, mileage bands or
 * seat counts. Confirming the dialog writes the chosen value into displayText. saveToModel then
 * copies that text by reflection into the static user model or the static car model, as chosen by
 * carOrInfo, and an update request is sent. On success a local "UPDATE_USER_INFO" broadcast goes
 * out and the dialog is dismissed. Both models are static, so every instance reads and writes the
 * same objects.
 */
package com.ixradex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UpdateUserCarType;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.enums.EnumDrivingMileage;
import com.ixradex.model.enums.EnumSeatCount;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.CheckDPRHelper;
import com.ixradex.util.ExiuCommonUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuSwitchCtrl;
import net.draberex.components.IExiuControl;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.validator.IValiator;

/**
 * <p>个人信息界面修改信息控制器：汽车颜色，汽车座位数，汽车行驶里程（千公里），车牌号，齿轮箱
 * <p>性别
 */
@SuppressLint("InflateParams")
@Deprecated
public class ExiuInfoTextCtr extends FrameLayout implements IExiuControl<String> {
	/**
	 * Static and set once when the class loads; setUserModel replaces it for every instance at
	 * once.
	 */
	private static UserViewModel mUserModel = Const.getUSER();
	/**
	 * Created by init only when null and shared by all instances, so fields saved from several
	 * rows build up in one car object.
	 */
	public static UserCarViewModel mCarModel;
	private TextView displayText;
	private String exiuTitle;///弹出框标题
	private String exiuleft;///各种控制器左侧标题文本
	private String exiuPrompt;///输入详细信息时的输入框里的提示语
	/**
	 * Appended to "set" to find the setter that saveToModel calls, e.g. "Color" resolves to
	 * setColor.
	 */
	private String updateField;///序列化的私有变量名
	private int exiuType;///内部控制类型
	private int carOrInfo;///网络请求的标识（在获取用户信息或者车辆信息的时使用）
	/**
	 * Defaults to -20 when the attribute is absent, which matches no case, so no input filter or
	 * check is applied.
	 */
	private int textCheckout;///内部检测类型（如果详情里面需要判断）
	/**
	 * list holds the grid options for the open dialog; selectList holds the one checked option,
	 * and gridSelect holds its text.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> selectList = new ArrayList<String>();
	private String gridSelect;
	private BaseHeaderDialog dialog;
	private SelectCarPlateNewCtrl carNum;
	private ExiuSwitchCtrl gear;
	private ExiuEditText content;
	private View item;
	/**
	 * Set only through setValue; the value DRIVERYEARS makes saveToModel call an int setter
	 * instead of a String one.
	 */
	private int mTextType;
	private static final int TEXT=0;///input输入框弹出
	private static final int CARNUM=1;///车牌型号
	private static final int GEARBOX=2;///齿轮箱
	private static final int USERSEX=3;///用户性别
	private static final int CARCOLOR=4;///车辆颜色
	private static final int DRIVINGMILEAGE=5;///行驶里程 
	private static final int SEATCOUNT=6;///座位数
	private static final int CARINFO=7;///汽车信息
	private static final int USERINFO=8;///用户信息
	/**
	 * The values from YEARS to ENGINENUMBER are used for textCheckout; PHONE, IDNUM, VIN and
	 * ENGINENUMBER are also passed to CheckDPRHelper.checkInfo.
	 */
	public static final int YEARS=20;///车龄
	public static final int PHONE=21;///手机号码
	public static final int IDNUM=22;///身份证号
	public static final int VIN=23;///车架号
	public static final int ENGINENUMBER=24;///发动机号
	public static final int DRIVERYEARS=10;///驾龄
	/**
	 * Leaves every attribute field at its Java default: exiuType 0 (TEXT) and carOrInfo 0, which
	 * matches neither CARINFO nor USERINFO, so confirming sends no request.
	 */
	public ExiuInfoTextCtr(Context context) {
		super(context);
		init();
	}
	public ExiuInfoTextCtr(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);
		exiuTitle = ta.getString(R.styleable.SettingItemView_exiuTitle);
		exiuleft = ta.getString(R.styleable.SettingItemView_exiuLeft);
		exiuPrompt = ta.getString(R.styleable.SettingItemView_exiuPrompt);
		updateField = ta.getString(R.styleable.SettingItemView_updateField);
		// When omitted from XML, exiuType falls back to TEXT and carOrInfo falls back to USERINFO.
		exiuType = ta.getInt(R.styleable.SettingItemView_exiuType, TEXT);
		carOrInfo = ta.getInt(R.styleable.SettingItemView_carOrInfo, USERINFO);
		textCheckout = ta.getInt(R.styleable.SettingItemView_textCheckout, -20);
		ta.recycle();
		init();
	}
	/**
	 * 设置用户数据模型
	 */
	public static void setUserModel(UserViewModel model){
		mUserModel = model;
	}
	
	private void init() {
		// Inflates using the activity returned by BaseMainActivity.getActivity(), not the
		// constructor's context.
		View.inflate(BaseMainActivity.getActivity(), R.layout.component_info_text_ctr_view, this);
		TextView left_text = (TextView) findViewById(R.id.left_text);
		left_text.setText(exiuleft);
		displayText = (TextView) findViewById(R.id.display_text);
		item = findViewById(R.id.item_layout);
		// The same listener object is reattached or removed by setEditable.
		item.setOnClickListener(itemClick);
		if (mCarModel == null) {
			mCarModel = new UserCarViewModel();
		}
	}
	
	OnClickListener itemClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Color, mileage, seat count and any other unlisted type all open the grid dialog.
			switch (exiuType) {
			case TEXT:
				showDialog();
				break;
			case CARNUM:
				showCarnumDialog();
				break;
			case GEARBOX:
				showGearBoxDialog();
				break;
			case USERSEX:
				showSexDialog();
				break;
			default:
				showCarInfoDialog();///如果是汽车颜色，汽车座位，行驶里程
				break;
			}
		}
	};
	///底部gridview的弹框
	private void showCarInfoDialog() {
		// The dialog must be assigned before initTop runs, because initTop attaches the confirm
		// listener to the current dialog.
		dialog = new BaseHeaderDialog(getContext(),R.style.Transparent);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_grid_select_info, null);
		initTop(view);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		// GridAdapter's constructor appends options to list, so both lists are cleared first;
		// otherwise reopening would duplicate every option.
		list.clear();
		selectList.clear();
		GridAdapter gridAdapter = new GridAdapter();
		gridView.setAdapter(gridAdapter);
		// Preselects the item that matches the current text with the mileage suffix removed.
		// gridSelect is preset so that confirming without a tap keeps the current value; an empty
		// display gives "" and the confirm is ignored.
		String replace = getInputValue().replace("千公里", "");
		selectList.add(replace);
		gridSelect = replace;
		dialog.setContentView(view);
		dialog.show();
	}
	///弹出单选框
	private void showSexDialog() {
		dialog = new BaseHeaderDialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_textctr_usersex, null);
		final RadioButton male = (RadioButton) view.findViewById(R.id.personal_gender_male);
		final RadioButton female = (RadioButton) view.findViewById(R.id.personal_gender_female);
		// Male is checked when the display is empty or equals EnumSex.Male; any other text checks
		// female.
		if (TextUtils.isEmpty(displayText.getText())||displayText.getText().toString().equals(EnumSex.Male)) {
			male.setChecked(true);
		}else {
			female.setChecked(true);
		}
		RadioGroup readio = (RadioGroup) view.findViewById(R.id.personal_gender_radio);
		// There is no confirm step here: each change updates the display and sends a user update
		// right away, whatever carOrInfo says.
		readio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				displayText.setText(male.isChecked()?EnumSex.Male:EnumSex.Female);
				requestUpdateUser();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	///弹出自动手动齿轮箱
	private void showGearBoxDialog() {
		dialog = new BaseHeaderDialog(getContext(),R.style.Transparent);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_textctr_gearbox, null);
		initTop(view);
		gear = (ExiuSwitchCtrl) view.findViewById(R.id.user_car_gear_ctrl);
		// The comma-separated string gives the two switch options, and the current display text
		// then preselects one of them.
		gear.initView("自动,手动");
		gear.setInputValue(displayText.getText().toString());
		dialog.setContentView(view);
		dialog.show();
	}
	/**
	 * 弹出车牌号控件
	 */
	private void showCarnumDialog() {
		dialog = new BaseHeaderDialog(getContext(),R.style.Transparent);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_textctr_carnum, null);
		initTop(view);
		carNum = (SelectCarPlateNewCtrl) view.findViewById(R.id.select_car_plate_ctrl);
		carNum.setInputValue(displayText.getText().toString());
		dialog.setContentView(view);
		dialog.show();
	}
	///输入信息的弹框
	private void showDialog() {
		dialog = new BaseHeaderDialog(getContext(),R.style.Transparent);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_textctr, null);
		initTop(view);
		TextView pro = (TextView) view.findViewById(R.id.prompt);
		pro.setText(exiuPrompt);
		content = (ExiuEditText) view.findViewById(R.id.content);
		// YEARS allows at most 2 digits on a numeric keyboard, and PHONE allows up to 11
		// characters on a phone keypad; other codes keep the layout defaults and are only checked
		// on confirm.
		switch (textCheckout) {
		case YEARS:
			InputFilter[] filters = {new InputFilter.LengthFilter(2)};
			content.setFilters(filters);
			content.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case PHONE:
			InputFilter[] filters1 = {new InputFilter.LengthFilter(11)};
			content.setFilters(filters1);
			content.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		default:
			break;
		}
		content.setText(displayText.getText());
		// Puts the cursor after the prefilled text.
		content.setSelection(content.getText().length());
		dialog.setContentView(view);
		dialog.show();
		ExiuCommonUtil.KeyBoard(content, true);
	}
	///初始化顶部自定义头部布局
	private void initTop(View view) {
		// Every show method except showSexDialog calls this, so the sex dialog has no confirm
		// listener.
		TitleHeader mTop = (TitleHeader) view.findViewById(R.id.topbar);
		mTop.setTitle(exiuTitle);
		if (dialog!=null) {
			dialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
				
				@Override
				public void dialogClickRight() {
					// For grid types with nothing chosen, confirm does nothing and the dialog
					// stays open.
					if ((exiuType == CARCOLOR || exiuType == DRIVINGMILEAGE || exiuType == SEATCOUNT) && TextUtils.isEmpty(gridSelect)) {
						return;
					}
					switch (exiuType) {
					case TEXT:
						String str = content.getText().toString();
						// When a check fails, the return leaves the dialog open and sends nothing;
						// codes without a check pass straight through.
						switch (textCheckout) {
						case PHONE:
							if (!CheckDPRHelper.checkInfo(str, PHONE)) {
								return;
							}
							break;
						case IDNUM:
							if (!CheckDPRHelper.checkInfo(str, IDNUM)) {
								return;
							}
							break;
						case VIN:
							if (!CheckDPRHelper.checkInfo(str, VIN)) {
								return;
							}
							break;
						case ENGINENUMBER:
							if (!CheckDPRHelper.checkInfo(str, ENGINENUMBER)) {
								return;
							}
							break;
						default:
							break;
						}
						displayText.setText(str);
						break;
					case CARNUM:
						// The plate must be non-empty and at least 7 characters long; a
						// 6-character value shows a toast and the dialog stays open.
						if (TextUtils.isEmpty(carNum.getInputValue())) {
							ToastUtil.showShort("没输入车牌号，请重新填写");
							return;
						}
						if (carNum.getInputValue().length() < 7) {
							ToastUtil.showShort("请输入正确的车牌号");
							return;
						}
						displayText.setText(carNum.getInputValue());
						break;
					case GEARBOX:
						displayText.setText(gear.getInputValue());
						break;
					case CARCOLOR:
						displayText.setText(gridSelect);
						break;
					case DRIVINGMILEAGE:
						// The suffix is added back for display, and saveToModel strips it again
						// before saving.
						displayText.setText(gridSelect+"千公里");
						break;
					case SEATCOUNT:
						displayText.setText(gridSelect);
						break;
					}
					// displayText is set before this point because saveToModel reads it; if the
					// request fails, the display keeps the new text.
					switch (carOrInfo) {
					case CARINFO:
						requestConfirmToUpdate();
						break;
					case USERINFO:
						requestUpdateUser();
						break;
					default:
						break;
					}
					
				}
			});
		}
	}
	
	/**
	 * A single-select adapter that reads and writes the outer list, selectList and gridSelect.
	 */
	private class GridAdapter extends BaseAdapter{
		
		public GridAdapter(){
			initGridData();
		}
		/**
		 * 初始化表格数据：车辆颜色、行驶里程、座位数
		 */
		private void initGridData() {
			// The options are fixed per exiuType; any other type leaves the grid empty.
			switch (exiuType) {
			case CARCOLOR:
				list.add("白色");
				list.add("红色");
				list.add("黑色");
				list.add("银色");
				list.add("蓝色");
				list.add("绿色");
				list.add("黄色");
				list.add("金色");
				list.add("其他");
				break;
			case DRIVINGMILEAGE:
				list.add(EnumDrivingMileage.Level1);
				list.add(EnumDrivingMileage.Level2);
				list.add(EnumDrivingMileage.Level3);
				list.add(EnumDrivingMileage.Level4);
				list.add(EnumDrivingMileage.Level5);
				list.add(EnumDrivingMileage.Level6);
				break;
			case SEATCOUNT:
				list.add(EnumSeatCount.Two);
				list.add(EnumSeatCount.Four);
				list.add(EnumSeatCount.Five);
				list.add(EnumSeatCount.Six);
				list.add(EnumSeatCount.Seven);
				list.add(EnumSeatCount.GTSeven);
				break;
			default:
				break;
			}
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Builds the row and its holder only when there is no recycled view; recycled rows
			// reuse the cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_select_grid_ctrl_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.select_grid_item_tv);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.select_grid_item);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.select_grid_item_cb);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			String value = list.get(position);
			holder.textView.setText(value);
			// Checked state comes only from selectList membership, so at most one row is checked.
			if (selectList.contains(value)) {
				holder.checkbox.setChecked(true);
			}else{
				holder.checkbox.setChecked(false);
			}
			// A tap replaces the selection and redraws the grid; the value is applied only when
			// the header's confirm is pressed.
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectList.clear();
					String str = list.get(position);
					gridSelect = str;
					selectList.add(str);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView textView;
			LinearLayout layout;
			CheckBox checkbox; 
		}
	}
	
	/**
	 * Any failure, such as a missing setter, non-numeric text, or a null updateField (which yields
	 * "setnull"), is caught and printed, and the caller still sends the request with the model
	 * unchanged.
	 */
	private void saveToModel(Object model) {
		String setterName = "set" + updateField;
		try {
			if (mTextType==DRIVERYEARS) {
				Method setter = model.getClass().getMethod(setterName, int.class);
				// Integer.valueOf throws on empty or non-numeric text; the catch below absorbs it.
				setter.invoke(model, Integer.valueOf(displayText.getText().toString()));
			}else{
				Method setter = model.getClass().getMethod(setterName, String.class);
				setter.invoke(model, displayText.getText().toString().replace("千公里", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getInputValue() {
		return displayText.getText().toString();
	}

	@Override
	public void setInputValue(String v) {
		// For mileage the suffix is appended unless already present, e.g. "10" shows "10千公里"; a
		// null value is passed through unchanged.
		switch (exiuType) {
		case DRIVINGMILEAGE:
			if (v!=null&&!v.contains("千公里")) {
				displayText.setText(v+"千公里");
			}else{
				displayText.setText(v);
			}
			break;
		default:
			displayText.setText(v);
			break;
		}
	}
	/**
	 * Also records textType, which decides the setter's parameter type in saveToModel.
	 */
	public void setValue(Integer v,int textType) {
		displayText.setText(String.valueOf(v));
		mTextType = textType;
	}

	@Override
	public void setValiator(IValiator v) {
	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

	@Override
	public void cleanInput() {
		displayText.setText("");
	}

	/**
	 * 设置控制器是否可编辑状态
	 * @param editable
	 */
	@Override
	public void setEditable(boolean editable) {
		// When editable, the row shows an arrow and accepts clicks; otherwise both the arrow and
		// the listener are removed.
		if (editable) {
			Drawable drawable = getResources().getDrawable(R.drawable.exp_arrow_look);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			displayText.setCompoundDrawables(null, null, drawable, null);
			item.setOnClickListener(itemClick);
		}else{
			displayText.setCompoundDrawables(null, null, null, null);
			item.setOnClickListener(null);
		}
	}
	/**
	 * 更新用户信息
	 */
	private void requestUpdateUser() {
		// The model is updated before sending. The broadcast goes out on success and on failure,
		// but the dialog closes only on success.
		saveToModel(mUserModel);
		UpdateUserRequest request = new UpdateUserRequest();
		request.setType(UpdateUserType.CarOwnerUserCenterUpdate);
		request.setUser(mUserModel);
		ExiuNetWorkFactory.getInstance().accountUpdate( request, new CallBack() {
			@Override
			public void onSuccess(Object result) {
				Intent intent = new Intent();
				intent.setAction("UPDATE_USER_INFO");
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				dismissDialog();
			}
			@Override
			public void onFailure() {
				Intent intent = new Intent();
				intent.setAction("UPDATE_USER_INFO");
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				ToastUtil.showShort(getContext().getString(R.string.fail_update_personal_info));
			}
		});
	}
	
	/**
	 * 更新用户车辆信息
	 */
	private void requestConfirmToUpdate() {
		// Only a success handler is supplied, so on failure the dialog stays open and no broadcast
		// is sent.
		saveToModel(mCarModel);
		UpdateUserCarRequest request = new UpdateUserCarRequest();
		request.setUserCar(mCarModel);
		request.setType(UpdateUserCarType.CarOwnerUserCarCenterUpdate.getValue());
		ExiuNetWorkFactory.getInstance().updateUserCar( request, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				Intent intent = new Intent();
				intent.setAction("UPDATE_USER_INFO");
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				dismissDialog();
			}
		});
	}
	private void dismissDialog() {
		// Acts only while the dialog is showing. Once this instance has opened a text dialog,
		// content stays set, so later closes also hide the keyboard and dismiss 600 ms later.
		if (dialog!=null&&dialog.isShowing()) {
			if (content!=null) {
				ExiuCommonUtil.KeyBoard(content, false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 600);
			}else{
				dialog.dismiss();
			}
		}
	}
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}
}
