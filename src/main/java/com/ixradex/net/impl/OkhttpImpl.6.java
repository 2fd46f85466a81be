package com.ixradex.net.impl;

import cn.jpush.android.api.JPushInterface;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.database.table.ObdScanVO;
import com.ixradex.model.account.CarByVOSettingVO;
import com.ixradex.model.account.CarInfoEditVO;
import com.ixradex.model.account.CarModelSeriesVO;
import com.ixradex.model.account.ChangePhoneRequest;
import com.ixradex.model.account.CheckQualificationRequest;
import com.ixradex.model.account.DevicestatusVO;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.model.account.ObdAlarmVO;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UploadGpsRequestForDModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.acrorder.ChangeRemarkRequest;
import com.ixradex.model.acrorder.DeliverRequest;
import com.ixradex.model.acrproduct.AcrProductBaseViewModel;
import com.ixradex.model.base.CheckResult;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.store.StoreConsigneeAddressViewModel;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.net.netutils.HttpUtil;
import com.ixradex.net.netutils.LoadingDialogUtil;
import com.ixradex.util.ExiuLoadingCallback;
import java.util.ArrayList;
import java.util.List;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpImpl implements IExiuNetWork, IBaiduMapHttp {

    @Override
    public void settleOrderCancel(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.OrderCancel, request, exiuCallBack, null);
    }

    @Override
    public void settleOrderConfirm(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.OrderConfirm, request, exiuCallBack, null);
    }

    @Override
    public void settleOrderSettleConfirm(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.SettleConfirm, request, exiuCallBack);
    }

    @Override
    public void settleOrderSettleRequest(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.SettleRequest, request, exiuCallBack);
    }

    @Override
    public void updateAcrOrderDeliverInfo(DeliverRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.UpdateDeliverInfo, request, exiuCallBack);
    }

    @Override
    public void updateAcrOrderRemark(ChangeRemarkRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.UpdateRemark, request, exiuCallBack);
    }

    @Override
    public void updateAcrProduct(AcrProductBaseViewModel productRequest, CallBack<Integer> exiuCallBack) {
        http(Url.AcrProduct.Update, productRequest, exiuCallBack, Integer.class);
    }

    @Override
    public void acrProductDelete(List<Integer> list, CallBack<Void> back) {
        http(Url.AcrProduct.Delete, list, back);
    }

    @Override
    public void updateStoreConsigneeAddress(StoreConsigneeAddressViewModel addressRequest, CallBack exiuCallBack) {
        http(Url.Store.UpdateStoreConsigneeAddress, addressRequest, exiuCallBack, Integer.class);
    }

    @Override
    public void updateUserCar(UpdateUserCarRequest request, CallBack exiuCallBack) {
        http(Url.UserCar.Update, request, exiuCallBack);
        if(request.getUserCar() != null && Const.getUSER()!=null){
            Const.getUSER().setCarNumber(request.getUserCar().getCarNumber());
            Const.getUSER().setCarColor(request.getUserCar().getCarColor());
            Const.getUSER().setCarPics(request.getUserCar().getCarPics());
            Const.getUSER().setCarType(request.getUserCar().getCarType());
            Const.getUSER().setCarCodeName(request.getUserCar().getSltCarCode());
        }
    }

    @Override
    public void uploadGpsForDAccount(UploadGpsRequestForDModel model, CallBack exiuCallBack) {
        http(Url.Account.UploadGpsForD, model, exiuCallBack);
    }

    @Override
    public void checkQualification(CheckQualificationRequest request, CallBack<CheckResult> exiuCallBack) {
        http(Url.Account.CheckQualification, request, exiuCallBack, CheckResult.class);
    }

    @Override
    public void isbindDevice(final CallBack<String> exiuCallBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.DEVICE_IS_BIND + "&username=" + Const.getUSER().getUserId() + "&password=OBD_SERVICE_PASSWORD";
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        exiuCallBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String body = jsonObject.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            exiuCallBack.onSuccess(body);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void bindDevice(CarInfoEditVO carInfoEditVO, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.BIND_DEVICE + "&model=" + carInfoEditVO.getModel() + "&car_model_id=" + carInfoEditVO.getCarModelId() + "&car_number=" + carInfoEditVO.getCarNumber() + "&deviceno=" + carInfoEditVO.getId() + "&username=" + Const.getUSER().getUserId() + "&password=" + Const.getUSER().getUserName() + "&rid=" + JPushInterface.getRegistrationID(ExiuApplication.getContext())+ "&vehicketype=" + carInfoEditVO.getVehickeType();
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    @Override
    public void unBindDevice(ObdDeviceVO obdDeviceVO, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.UNBIND_DEVICE + "&deviceno=" + obdDeviceVO.getDeviceno() + "&userId=" + obdDeviceVO.getUserid() + "&carId=" + obdDeviceVO.getCarid();
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    @Override
    public void accountChangePhone(ChangePhoneRequest model, CallBack<Void> exiuCallBack) {
        http(Url.Account.ChangePhone, model, exiuCallBack);
    }

    @Override
    public void accountFindFriends2(Page page, FindFriendsType request, CallBack<Page<UserForSocialViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.Account.FindFriends, page, Integer.valueOf(request.getValue()), exiuCallBack, UserForSocialViewModel.class, map);
    }

    @Override
    public void accountQueryMatchViewers(Page page, Object object, CallBack<Page<UserForSocialViewModel>> exiuCallBack) {
        pageHttp(Url.Account.QueryMatchViewers, page, object, exiuCallBack, UserForSocialViewModel.class);
    }

    @Override
    public void appVehicleTypeInfo(String pid, final CallBack<List<CarModelSeriesVO>> callBack) {
        String url = Url.OBDUrl.VEHICAL_TYPE + "&pid=" + pid;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String body = jsonObject.getString("body");
                    final List<CarModelSeriesVO> list = GsonHelper.fromJsonList(body,CarModelSeriesVO.class);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(list);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void appDeviceStatus(String deviceno, final CallBack<DevicestatusVO> callBack) {

        String url = Url.OBDUrl.DEVICE_STATUS + "&deviceno=" + deviceno;
        if (callBack instanceof ExiuLoadingCallback) {
            ExiuApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogUtil.getInstance().show();
                }
            });
        }
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack instanceof ExiuLoadingCallback) {
                            LoadingDialogUtil.dismiss();
                        }
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String body = jsonObject.getString("body");
                    if (body == null || body.contains("未找到对应车辆") || body.equals("null")) {
                        onFailure();
                        return;
                    }
                    final DevicestatusVO devicestatusVO = GsonHelper.fromJson(body, DevicestatusVO.class);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack instanceof ExiuLoadingCallback) {
                                LoadingDialogUtil.dismiss();
                            }

                            callBack.onSuccess(devicestatusVO);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            if (callBack instanceof ExiuLoadingCallback) {
                                LoadingDialogUtil.dismiss();
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void appCurrentDataDriverBehavior(String date, String deviceno, final CallBack<List<DriverBehaviorVO>> callBack) {
        String url = Url.OBDUrl.CURRENT_DATA_DRIVER_BEHAVIOR + "&deviceno=" + deviceno + "&rq=" + date;
        if (callBack instanceof ExiuLoadingCallback) {
            LoadingDialogUtil.getInstance().show();
        }
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject body = jsonObject.getJSONObject("body");
                    if (body.has("results")) {
                        String bodys = body.getString("results");
                        final List<DriverBehaviorVO> list = GsonHelper.fromJsonList(bodys, DriverBehaviorVO.class);
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess(list);
                            }
                        });
                    }
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void appDriverHealthyComponent(String deviceno, final CallBack<String> callBack) {
        String url = Url.OBDUrl.DRIVER_HEALTHY + "&deviceno=" + deviceno;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    @Override
    public void appDriverHealthyItem(String deviceno, String name, final CallBack<List<ObdScanVO>> callBack) {
        if(callBack instanceof ExiuLoadingCallback) {
            LoadingDialogUtil.getInstance().show();
        }
        String url = Url.OBDUrl.DRIVER_HEALTHY_ITEM + "&deviceno=" + deviceno + "&name=" + name;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final List<ObdScanVO> obdScanVOS = GsonHelper.fromJsonList(jsonObject.getString("body"), ObdScanVO.class);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(obdScanVOS);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getCarByAlarmSetting(String deviceno, String carId, final CallBack<CarByVOSettingVO> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.GET_CAR_BY_SETTING+"&deviceno="+deviceno+"&carId="+carId;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject ob = new JSONObject(result);
                    if (ob.getString("body") != null && !"".equals(ob.getString("body")) && !ob.getString("body").contains("车辆")) {
                        final CarByVOSettingVO carByVOSettingVO = GsonHelper.fromJson(ob.getString("body"), CarByVOSettingVO.class);
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess(carByVOSettingVO);
                            }
                        });
                    } else {
                        onFailure();
                    }
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("没有该设备的到期提醒信息，请填写到期提醒信息");
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setCarByAlarmSetting(CarByVOSettingVO carByVOSettingVO, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String param = GsonHelper.toJson(carByVOSettingVO);
        String url = Url.OBDUrl.SET_CAR_BY_SETTING;
        HttpUtil.asynPost(url, param, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(msg);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void correctingCarByAlarmSetting(String deviceno, String carId,int mileage, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.CORRECT_CAR_BY_SETTING+"&deviceno="+deviceno+"&carId="+carId+"&mileage="+mileage;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(msg);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getAlarmHistorybyType(String deviceno, String alarm_type,String query_date, final CallBack<List<ObdAlarmVO>> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.GET_ALARM_HISTORY+"&deviceno="+deviceno+"&query_date="+query_date;
        // The alarm type filter is optional
        if(alarm_type!=null && !alarm_type.equals("")){
            url += "&alarm_type=" + alarm_type;
        }
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    List<ObdAlarmVO> obdAlarmVOS = new ArrayList<ObdAlarmVO>();
                    JSONObject jsonObject = new JSONObject(result);
                    final String body = jsonObject.getString("body");
                    if (body!=null && !"".equals(body)){
                        obdAlarmVOS = GsonHelper.fromJsonList(body,ObdAlarmVO.class);
                    }
                    final List<ObdAlarmVO> finalObdAlarmVOS = obdAlarmVOS;
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(finalObdAlarmVOS);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }
}
