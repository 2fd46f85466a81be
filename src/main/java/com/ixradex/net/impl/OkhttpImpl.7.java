package com.ixradex.net.impl;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.model.CarInfo;
import com.ixradex.model.account.CarInfoEditVO;
import com.ixradex.model.account.FortifyRequest;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.model.account.OBDLoginRequest;
import com.ixradex.model.account.OBDUserInfo;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.net.netutils.HttpUtil;
import com.ixradex.net.netutils.Json;
import com.ixradex.net.netutils.LoadingDialogUtil;
import com.ixradex.net.netutils.TokenUtil;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:外部网络接口实现
 */

public class OkhttpImpl implements IExiuNetWork,IBaiduMapHttp {

    @Override
    public void appLoadCarInfo(String carId, final CallBack<String> callBackHttp) {
        {
            LoadingDialogUtil.getInstance().show();
            String url = Url.OBDUrl.LOAD_CAR_INFO + "&carId=" + carId;
            HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
                @Override
                public void onFailure() {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBackHttp.onFailure();
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        JSONObject body = resultJson.getJSONObject("body");
                        final String carInfo = body.getJSONArray("results").getString(0);
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBackHttp.onSuccess(carInfo);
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

    @Override
    public void appEditCarInfo(CarInfoEditVO carInfoEditVO, final CallBack<String> callBackHttp) {

        {
            LoadingDialogUtil.getInstance().show();
            String url = Url.OBDUrl.EDIT_CAR_INFO;
            String params = GsonHelper.toJson(carInfoEditVO);
            HttpUtil.asynPost(url, params, new HttpUtil.HttpCallBack<String>() {
                @Override
                public void onFailure() {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBackHttp.onFailure();
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        final String msg = resultJson.getString("body");
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBackHttp.onSuccess(msg);
                            }
                        });
                    } catch(JSONException e){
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

    @Override
    public void getAlarmSetting(String uid, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.GET_ALARM_SETTING + "&uid=" +uid;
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
    public void setAlarmSetting(ObdDeviceVO obdDeviceVO, String gj, String by, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.SET_ALARM_SETTING + "&uid=" +obdDeviceVO.getUserid()+"&gj="+gj+"&by="+by;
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
    public void accountOBDCheckLogin(String account, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url =  "http://obd.example//checkUser.do?account=" +account;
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
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject header = resultJson.getJSONObject("header");
                    String code = header.getString("code");
                    if(code.equals("1")){
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(result);
                            }
                        });
                    }else{
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess("0");
                            }
                        });
                    }
                }catch (JSONException e){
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

    @Override//自动注册
    public void accountOBDRegister( final CallBack<String> callBack) {
        String userName = Const.getUSER().getUserName();
        String md5 = "YOUR_OBD_PASSWORD";
        String url =  "http://obd.example//registerUser.do?account=" +userName+
                "&password="+ md5+
                "&chePai=";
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
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject body = resultJson.getJSONObject("body");
                    final String msg = body.getString("result");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(msg);
                        }
                    });
                }catch (JSONException e){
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
    public void accountOBDRealLogin(OBDLoginRequest request, final CallBack<OBDUserInfo> callBack) {
        LoadingDialogUtil.getInstance().show();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userName",request.getUserName());
        builder.add("password",request.getPassword());
        builder.add("loginType",request.getLoginType());
        builder.add("version",request.getVersion());
        RequestBody body = builder.build();
        HttpUtil.asynPost2("http://obd.example//appLogin.do", body, new HttpUtil.HttpCallBack<String>() {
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
                    JSONObject resultJson = new JSONObject(result);
                    String data = resultJson.getString("body");
                    if( data.contains("result")){//失败了
                        final OBDUserInfo obdUserInfo = new OBDUserInfo();
                        obdUserInfo.setResult(resultJson.getJSONObject("body").getString("result"));
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess(obdUserInfo);
                            }
                        });
                    }else {
                        final OBDUserInfo obdUserInfo = GsonHelper.fromJson(data, OBDUserInfo.class);
                        if (obdUserInfo == null) {
                            onFailure();
                        } else {
                            ExiuApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogUtil.dismiss();
                                    callBack.onSuccess(obdUserInfo);
                                }
                            });
                        }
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
    public void accountUpdateOBDDeviceInfo(OBDDeviceInfo request, CallBack<Void> exiuCallBack) {
        http(Url.Account.UpdateOBDDeviceInfo, request, exiuCallBack);
    }

    @Override
    public void accountBindOBDDevice(OBDUserInfo request, final CallBack<String> callBack) {
        if(callBack instanceof ExiuLoadingCallback){
            LoadingDialogUtil.getInstance().show();
        }
        String url =  "http://obd.example//touristsBindObd.do?userId=" + request.getUserId()+
                "&carId=" +((CarInfo) request.getCarInfo().get(0)).getCarId()+
                "&deviceno="+((CarInfo) request.getCarInfo().get(0)).getDeviceNo();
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
                    JSONObject resultJson = new JSONObject(result);
                    final String msg = resultJson.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(msg);
                        }
                    });
                }catch (JSONException e){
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
    public void getFortifyStatus(String deviceno,
                                 final CallBack<String> callBack) {

        LoadingDialogUtil.getInstance().show();
        String url =  "http://fortify.example/yxlm/car/command/fortifyStatus?deviceId=" +deviceno;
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
    public void setFortifyStatus(FortifyRequest fortifyRequest,
    final CallBack<String> callBack) {

        LoadingDialogUtil.getInstance().show();
        String url = "http://203.0.113.10:6085/command/setting";
        String param = GsonHelper.toJson(fortifyRequest);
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
    public void uploadPicStorages(List<PicStorage> picStorages, CallBack<List<PicStorage>> exiuCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String token = TokenUtil.getToken();
        Headers headers = new Headers.Builder().add("Authorization","bearer " + token).build();
        for(PicStorage ps:picStorages){
            builder.addFormDataPart("File",ps.getLocalPath(), RequestBody.create(MediaType.parse("image/png"), new File(ps.getLocalPath().replace("file:", ""))));
            builder.addFormDataPart("UploadPicType", ps.getType());
        }
        KLog.e("上传图片");
        KLog.json(GsonHelper.toJson(picStorages));
        LoadingDialogUtil.getInstance().show();
        final CallBack<List<PicStorage>> exiuCallBack1=exiuCallBack;
        OkHttpClient client=HttpUtil.okHttpClient;
        final Request request2 = new Request.Builder()
                    .url(Url.FileUpload.UploadPic)
                    .headers(headers)
                    .post(builder.build())
                    .build();
        final Call call=client.newCall(request2);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("上传图片 onFailure");
                if (e != null) {
                    KLog.e(e.getMessage());
                }
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        KLog.e("上传图片 onFailure post");
                        Toast.makeText(ExiuApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        exiuCallBack1.onFailure();
                        LoadingDialogUtil.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 401) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            TokenUtil.request();
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    exiuCallBack1.onFailure();
                } else {
                    KLog.e("上传图片 onResponse");
                    final String string = response.body().string();
                    KLog.e("上传图片 onResponse string = " + string);
                    KLog.json(string);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Json jsonObject = new Json(string);
                                int code = jsonObject.getInt("errorCode");
                                if (code != 0) {
                                    KLog.e("上传图片 onResponse code != 0");
                                    exiuCallBack1.onFailure();
                                } else {
                                    String jResults = jsonObject.getString("result");
                                    KLog.e("上传图片 onResponse onSuccess jResults = " + jResults);
                                    KLog.d(FormatHelper.formatJson(jResults));
                                    List<PicStorage> results = GsonHelper.fromJsonList(jResults, PicStorage.class);
                                    KLog.e("上传图片 onResponse onSuccess results = " + results.size());
                                    exiuCallBack1.onSuccess(results);
                                }

                                LoadingDialogUtil.dismiss();
                            } catch (JSONException e) {
                                KLog.e("上传图片 onResponse JSONException 异常");
                                exiuCallBack1.onFailure();
                                LoadingDialogUtil.dismiss();
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }
        });
    }
    @Override
    public void uploadPicStorage(PicStorage picStorage, CallBack<PicStorage> exiuCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String token = TokenUtil.getToken();
        Headers headers = new Headers.Builder().add("Authorization","bearer " + token).build();
        builder.addFormDataPart("File",picStorage.getLocalPath(), RequestBody.create(MediaType.parse("image/png"), new File(picStorage.getLocalPath().replace("file:", ""))));
        builder.addFormDataPart("UploadPicType", picStorage.getType());
        KLog.e("上传图片");
        KLog.json(GsonHelper.toJson(picStorage));
        final CallBack<PicStorage> exiuCallBack1=exiuCallBack;
        OkHttpClient client=HttpUtil.okHttpClient;
        final Request request2 = new Request.Builder()
                .url(Url.FileUpload.UploadPic)
                .headers(headers)
                .post(builder.build())
                .build();
        final Call call=client.newCall(request2);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ExiuApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        exiuCallBack1.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                KLog.json(string);
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Json jsonObject = new Json(string);
                            int code = jsonObject.getInt("errorCode");
                            if (code != 0) {
                                exiuCallBack1.onFailure();
                            } else {
                                String jResults = jsonObject.getString("result");
                                KLog.d(FormatHelper.formatJson(jResults));
                                List<PicStorage> results = GsonHelper.fromJsonList(jResults, PicStorage.class);
                                exiuCallBack1.onSuccess(results.get(0));
                            }
                        } catch (JSONException e) {
                            exiuCallBack1.onFailure();
                            e.printStackTrace();
                        }
                    }
                });


            }
        });
    }

    @Override
    public void uploadLog(final File file, final CallBack<Void> back) {
        if (file != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("File",file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            KLog.e("上传文件");
            OkHttpClient client=HttpUtil.okHttpClient;
            final Request request2 = new Request.Builder()
                    .url(Url.FileUpload.UploadAppLogFile)
                    .post(builder.build())
                    .build();
            final Call call=client.newCall(request2);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ExiuApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                            back.onFailure();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String string = response.body().string();
                    KLog.json(string);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Json jsonObject = new Json(string);
                                int code = jsonObject.getInt("errorCode");
                                if (code != 0) {
                                    back.onFailure();
                                } else {
                                    file.delete();
                                    back.onSuccess(null);
                                }
                            } catch (JSONException e) {
                                back.onFailure();
                                e.printStackTrace();
                            }
                        }
                    });


                }
            });
        }
    }

    @Override
    public void queryConsigneeAddress(CallBack exiuCallBack) {
        http(Url.ConsigneeAddress.QUERY,null,exiuCallBack,ConsigneeAddressViewModel.class);
    }
}
