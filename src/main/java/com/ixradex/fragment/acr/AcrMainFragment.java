/*
 * Builds a home screen with a header that holds a share action and a city picker, an
 * auto-scrolling ad banner, and six shortcut icons that launch other fragments. On creation it may
 * prompt once to switch to the located city. It also requests ads asynchronously and fills the
 * banner only after their images have downloaded. It connects the IM client with the user's store
 * token, starts push with the user id as alias and registers a message receiver; onDestroy
 * disconnects IM and unregisters that receiver.
 */
package com.ixradex.fragment.acr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuAutoViewPager;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.database.table.Area;
import com.ixradex.exiucarowner.wxapi.ShareManager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAdType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMClient;
import com.ixradex.rc.MsgBroadCastReveiver;
import com.ixradex.rc.PushClient;
import com.ixradex.rc.model.Message;
import com.ixradex.util.AdUtil;
import com.ixradex.util.CityHelper;
import com.ixradex.util.DialogUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.LogUtil;

import java.util.List;

public class AcrMainFragment extends BaseFragment {

	public static AcrMainFragment newInstance() {
		return new AcrMainFragment();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, which the InflateParams suppression covers.
		View view = inflater.inflate(R.layout.fragment_acr_main, null);
		
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) view.findViewById(R.id.header);
		View.OnClickListener listeners = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Header action 110 opens the share popup anchored to the window's root view,
				// using the configured share URL, title and text, with a thumbnail decoded from a
				// drawable resource.
				case  110:
					ShareManager manager=new ShareManager(getActivity());
					manager.showSharePopupWindow(getView().getRootView(),Const.initResources.getShareUrl(),
							BaseActivity.getShareTitle(),BaseActivity.getShareContent(), BitmapFactory.decodeResource(getResources(),R.drawable.exiu_icon));
					break;
				}
				
			}
		};
		// get areaname
		final IExiuSelectView.SelectItemModel m= Area.getSelectModel2();
		// m is also read by the city-change callback below, which takes the new selection from it.
		exiuViewHeader1.initView("逸休联盟", null,7,listeners,m);
		
		// The city label is looked up by a fixed id inside the header view.
		final TextView city = (TextView) exiuViewHeader1.findViewById(105);
		
		//显示城市,如果定位信息为空，则显示默认
		String areaName = Const.USER.getAreaName();
		// An empty stored area name falls back to a default city, which is also saved to the user
		// so the later comparison uses it.
		if(TextUtils.isEmpty(areaName)){
			areaName="上海市";
			Const.USER.setAreaName(areaName);
		}
		// The city label is set and the switch prompt considered only when a location fix exists.
		if(LBSInfo.getInstance().getBdLocation()!=null){
			areaName = CityHelper.getCity(areaName);
			city.setText(areaName);
			
			
			// 定位城市和上次登录不同时，设置对话框弹出
			String province = LBSInfo.getInstance().getProvince();
			String cit = LBSInfo.getInstance().getCity();
			
			// When province and city differ, the compared string is "province,city", for example P
			// and C give "P,C"; when they are equal it is the city name alone.
			if(!province.equals(cit)){
				cit = province+","+cit;
			}
			// The prompt appears only if the located string differs from the stored area name and
			// no prompt has been shown yet; both branches leave the flag true, so this check acts
			// at most once while the flag stays set.
			if(!cit.equals(Const.USER.getAreaName())&&!Const.hasShowCityChangeDialog){
				if(!Const.hasShowCityChangeDialog){
					Const.hasShowCityChangeDialog=true;
					DialogUtil.citySwitchoverDialog(Const.USER.getAreaName(), cit, city);
				}
			}else{
				Const.hasShowCityChangeDialog=true;
			}
		}
		
		
		//监听城市切换
		exiuViewHeader1.setOnchangeTextview(new ExiuViewHeader1.onChangeTextview(){

			// On a city change, the selection is read from m and saved, with the city label passed
			// along.
			@Override
			public void getvalues(String str) {
				// 保存新城市
				
				DialogUtil.saveUserCity(m.getSelectedValues(), null, city);
				
			}
			
		} );
		
		RelativeLayout head=(RelativeLayout) view.findViewById(R.id.head);
		// The banner view is added to head right away; it gets its pictures only after the ad
		// request and the downloads finish.
		final ExiuAutoViewPager exiuAutoViewPager = new ExiuAutoViewPager();
		View view2 = exiuAutoViewPager.getView();
		QueryAdRequest request = new QueryAdRequest();
		
		request.setAdType(EnumAdType.AcrStore_Index);
		
		//获取广告
		ExiuNetWorkFactory.getInstance().queryAd(request, new ExiuCallBack(){
			@Override
			public void onSuccess(Object result) {
				// A null result leaves the banner empty; otherwise the result is taken to be a
				// List<AdViewModel>.
				if(result!=null){
					
					List<AdViewModel> models=(List<AdViewModel>) result;
					
					final List<PicStorage> picStorages = AdUtil.createPS(models);
					// Images are requested at a custom size of 300 by 100.
					ImageSize imageSize=ImageViewHelper.customImageSize(300f,100f);
					
			    	ImageViewHelper.downloadPicStorages(
			    			picStorages, imageSize, new ExiuCallBack(){

								@Override
								public void onSuccess(Object result) {
									
									// setData runs only from the download callback, once the
									// pictures are ready.
									exiuAutoViewPager.setData(picStorages);
									
								}
			    		
			    		});
				}
			}
			});
		head.addView(view2);
		//注册点击事件回调事件
		ImageView yellow_page = (ImageView) view.findViewById(R.id.htm_yellow_page);
		ImageView center = (ImageView) view.findViewById(R.id.htm_personal);
		ImageView message = (ImageView) view.findViewById(R.id.htm_message);
		ImageView order = (ImageView) view.findViewById(R.id.htm_order);
		ImageView customer = (ImageView) view.findViewById(R.id.htm_client);
		ImageView commodity = (ImageView) view.findViewById(R.id.htm_commodity);
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each of the six views registered below matches exactly one branch, so clazz is
				// set before launch; the message entry also puts launchType 0 first.
				int id = v.getId();
				Class clazz = null;
				if (id == R.id.htm_yellow_page) {
					clazz = FragmentEnum.ACRSTOREQUERYFRAGMENT;
				} else if (id == R.id.htm_personal) {
					clazz = FragmentEnum.ACRPERSONALCENTERFRAGMENT;
				} else if (id == R.id.htm_message) {
					put("launchType", 0);
					clazz = FragmentEnum.MESSAGE;
				} else if (id == R.id.htm_client) {
					clazz = FragmentEnum.CUSTOMERMANAGE;
				} else if (id == R.id.htm_commodity) {
					clazz = FragmentEnum.PRODUCT;
				} else if (id == R.id.htm_order) {
					clazz = FragmentEnum.AcrOrderCenterFragment;
				}
				launch(true, clazz);
			}
		};
		yellow_page.setOnClickListener(listener);
		center.setOnClickListener(listener);
		message.setOnClickListener(listener);
		order.setOnClickListener(listener);
		commodity.setOnClickListener(listener);
		customer.setOnClickListener(listener);
		
		//初始化长连接
		LogUtil.w("ff", "Const.USER.getImToken().getAcrStore()-------"+Const.USER.getImToken().getAcrStore());
		// Connects with the store IM token that is logged just above.
		IMClient.getInstance().connect(Const.USER.getImToken().getAcrStore());
		
		//开启推送服务
		PushClient.getInstance(getActivity().getApplicationContext()).start();
		// The push alias is the user id as text.
		PushClient.getInstance(getActivity().getApplicationContext()).setAlias(String.valueOf(Const.USER.getUserId()));
		// Registered on the application context; onDestroy unregisters from the same context.
		mMessageBroadCastReveiver.registerTo(getActivity().getApplicationContext());
		LogUtil.w("ff", "mMessageBroadCastReveiver-------注册成功");
		return view;
	}
	
    /**
     * Both overrides only delegate to the base receiver.
     */
    private MsgBroadCastReveiver mMessageBroadCastReveiver = new MsgBroadCastReveiver() {

        @Override
        protected void onUserCheckMessage(Context context, Message message) {
            super.onUserCheckMessage(context, message);
        }

        @Override
        protected void onNewMsgArrive(Context context, Message message) {
            super.onNewMsgArrive(context, message);
         }

    };
    

    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Reverses the connection and the receiver registration made in onCreateView.
    	IMClient.getInstance().disconnect();
    	mMessageBroadCastReveiver.unRegiser(getActivity().getApplicationContext());
    }
}
