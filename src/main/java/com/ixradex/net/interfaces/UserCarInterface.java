/*
 * Declares reads of a user's car by id or by plate number, plus an update call, all reporting
 * through a CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UserCarViewModel;

import net.draberex.components.utils.CallBack;

public interface UserCarInterface {
	/**
	 * 获取车辆信息
	 * @param userCarId
	 * @param callBack
	 */
	public void getUserCar(int userCarId, CallBack<UserCarViewModel> callBack);

	/**
	 * Success carries no payload because the callback is CallBack<Void>.
	 */
	public void updateUserCar(UpdateUserCarRequest request, CallBack<Void> callBack);

	/**
	 * 获取车牌信息
	 *
	 * @param carNumber
	 * @param callBack
	 */
	void userCarGetUserCarByCarNumber(String carNumber, CallBack<UserCarViewModel> callBack);
}
