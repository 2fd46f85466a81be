/*
 * Declares account and vehicle-device operations: registration, login, profile, password and phone
 * changes, device binding and unbinding, fortify state, car info, alarm and manual settings, GPS
 * upload and query, and qualification checks. Every method returns void and hands its outcome to a
 * CallBack (or, in one login overload, an ExiuCallBack) typed with the result the caller receives,
 * such as Integer, Boolean, a response model or a List. No method returns a value directly, so
 * callers must act on results inside the callback. Several operations deliver raw String payloads,
 * including device binding, fortify state, car info and alarm settings, so any parsing of them is
 * left to the caller.
 */
package com.ixradex.net.interfaces;

import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.database.table.ObdScanVO;
import com.ixradex.model.account.CarByVOSettingVO;
import com.ixradex.model.account.CarInfoEditVO;
import com.ixradex.model.account.CarModelSeriesVO;
import com.ixradex.model.account.ChangePasswordRequest;
import com.ixradex.model.account.ChangePhoneRequest;
import com.ixradex.model.account.CheckQualificationRequest;
import com.ixradex.model.account.DLoginResponse;
import com.ixradex.model.account.DevicestatusVO;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.model.account.ForgetPasswordRequest;
import com.ixradex.model.account.FortifyRequest;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.model.account.OBDLoginRequest;
import com.ixradex.model.account.OBDUserInfo;
import com.ixradex.model.account.ObdAlarmVO;
import com.ixradex.model.account.QueryGpsRequestForDModel;
import com.ixradex.model.account.RegisterUserRequest;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UploadGpsRequestForDModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.CheckResult;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.model.datatypistgps.DataTypistGpsViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 通行证接口类
 */
public interface AccountInterface {

	/**
	 * Paged lookup of UserForSocialViewModel entries, where page supplies the paging input and the
	 * callback receives a Page of results. The filter is typed Object, so the compiler checks
	 * nothing about it and callers must pass whatever shape the implementation reads.
	 */
	void accountQueryMatchViewers(Page page, Object filter,
			CallBack<Page<UserForSocialViewModel>> cb);

	/**
	 * Delivers the same result type as accountQueryMatchViewers, but selection is driven by a
	 * FindFriendsType. Unlike most methods here, the callback is not the last parameter:
	 * filterSortMap follows it, so arguments must be passed in exactly this order.
	 */
	void accountFindFriends2(Page page, FindFriendsType type,
			CallBack<Page<UserForSocialViewModel>> cb, FilterSortMap filterSortMap);

	/** 注册 */
	void registerAccount(RegisterUserRequest request, CallBack<Integer> cb);

	/** 登录 */
	void login(LoginRequest request, CallBack<LoginResponse> cb);
	
	/**
	 * Takes the same LoginRequest as login but delivers a DLoginResponse instead of a
	 * LoginResponse, so callers choose the method by the response model they need.
	 */
	void dLogin(LoginRequest request, CallBack<DLoginResponse> cb);

	/**
	 * Overload of login that takes an ExiuCallBack and an extra isLoading flag, which the CallBack
	 * overload above does not take. A two-argument call always resolves to the CallBack version,
	 * because only this overload takes three arguments.
	 */
	void login(LoginRequest request, ExiuCallBack<LoginResponse> cb,
			boolean isLoading);
	
	/** 更新用户信息 */
	public void accountUpdate(UpdateUserRequest request, CallBack<Integer> cb);
	
	/** 修改密码 */
	void changePassword(ChangePasswordRequest request, CallBack<Void> cb);

	/** 修改手机 */
	void accountChangePhone(ChangePhoneRequest request, CallBack<Void> cb);
	
	/** 忘记密码 */
	void forgetPassword(ForgetPasswordRequest request, CallBack<Void> cb);

	/** 检测账号是否存在(注册) */
	void accountIsExist(String account, CallBack<Boolean> cb);

	/** 获取用户的具体信息 */
	void accountGet(GetUserRequest request, CallBack<GetUserResponse> cb);

	/** 绑定OBD */
	void accountBindOBDDevice(OBDUserInfo paramters,
			CallBack<String> callBack);

	/** 获取设备信息 */
	void isbindDevice(CallBack<String> callBack);

	/** 绑定设备 */
	void bindDevice(CarInfoEditVO vo, CallBack<String> callBack);// 绑定

	/** 解绑OBD */
	public void unBindDevice(ObdDeviceVO paramters, CallBack<String> callBack);

	/** 获取设防状态 */
	void getFortifyStatus(String licensePlate, CallBack<String> callBack);

	/** 设置设防状态 */
	void setFortifyStatus(FortifyRequest request, CallBack<String> callBack);

	/** 加载汽车信息接口 */
	void appLoadCarInfo(String carId, CallBack<String> callBack);

	/** 编辑汽车信息 */
	void appEditCarInfo(CarInfoEditVO vo, CallBack<String> callBack);

	/** 汽车信息_截取车型 */
	void appVehicleTypeInfo(String typeOfVehicle,
			CallBack<List<CarModelSeriesVO>> callBack);

	/** 获取报警记录 */
	public void getAlarmHistorybyType(String licensePlate, String alarmCode,
			String alarmNo, CallBack<List<ObdAlarmVO>> callBack);

	/** OBD登录之前校验 */
	public void accountOBDCheckLogin(String phoneNumber, CallBack<String> callBack);

	/** OBD注册 */
	public void accountOBDRegister(CallBack<String> callBack);

	/** OBD真登录 */
	public void accountOBDRealLogin(OBDLoginRequest request,
			CallBack<OBDUserInfo> callBack);

	/** OBD扫描故障部位诊断 */
	public void appDriverHealthyComponent(String carId, CallBack<String> callBack);

	/** OBD扫描故障部位诊断 */
	public void appDriverHealthyItem(String licensePlate, String componentId,
			CallBack<List<ObdScanVO>> callBack);

	/** OBD扫描当前数据 */
	public void appCurrentDataDriverBehavior(String licensePlate,
			String datetime, CallBack<List<DriverBehaviorVO>> callBack);

	/** 更新设备信息 */
	public void accountUpdateOBDDeviceInfo(OBDDeviceInfo request,
			CallBack<Void> callBack);

	/** 设备状态 */
	void appDeviceStatus(String deviceCode, CallBack<DevicestatusVO> callBack);

	/** 查看电子手册 */
	void getCarByAlarmSetting(String carCode, String kbid,
			CallBack<CarByVOSettingVO> callBack);

	/** 修改电子手册 */
	void correctingCarByAlarmSetting(String userName, String kbId,
			int settingId, CallBack<String> callBack);

	/** 获取报警设置 */
	void getAlarmSetting(String sid, CallBack<String> callBack);

	/** 设置车电子手册 */
	void setCarByAlarmSetting(CarByVOSettingVO request, CallBack<String> cb);

	/** 设置报警设置参数 */
	void setAlarmSetting(ObdDeviceVO obdDeviceVO, String licensePlate,
			String sid, CallBack<String> callBack);
	
	/** D设备上传数据 */
	void uploadGpsForDAccount(UploadGpsRequestForDModel request, 
			CallBack<Void> callBack);
	
	/** D设备查询数据 */
	void queryGpsForDAccount(QueryGpsRequestForDModel request, 
			CallBack<List<DataTypistGpsViewModel>> callBack);
	
	/** 检查是否有资格加入 */
	void checkQualification(CheckQualificationRequest request, CallBack<CheckResult> cb);
}
