/*
 * Builds the car owner home screen: a header with a city picker and a share action, an ad banner
 * loaded from the network, and a grid of entry buttons. onCreateView first resolves the host
 * fragment, then runs initTop, initBanner and initView on the inflated layout. The header and
 * every button send their clicks to one shared listener. That listener stores arguments with put
 * and asks mOwnerMainFragment to launch the target screen, so the host must be set before the
 * first click. City handling reads and writes Const.USER and the static flag
 * Const.hasShowCityChangeDialog.
 */
package com.ixradex.fragment.owner;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.ixradex.fragment.owner.rent.OwnerRentCarFragment;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAdType;
import com.ixradex.model.enums.EnumStoreCategory;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.AdUtil;
import com.ixradex.util.CityHelper;
import net.draberex.components.utils.ClickUtil;
import com.ixradex.util.DialogUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;

import java.util.List;

public class OwnerHomeFragment extends BaseFragment{
    private final  static String TAG=OwnerHomeFragment.class.getSimpleName();
    private OwnerMainFragment mOwnerMainFragment;

    /**
     * This constructor leaves mOwnerMainFragment null. Every launch in onClickListener goes
     * through that field, so newInstance wires it, and onCreateView falls back to the parent
     * fragment after recreation.
     */
    public OwnerHomeFragment(){
    }

    public OwnerHomeFragment(OwnerMainFragment ownerMainFragment) {
        mOwnerMainFragment = ownerMainFragment;
    }

    public static OwnerHomeFragment newInstance(OwnerMainFragment ownerMainFragment){
        return new OwnerHomeFragment(ownerMainFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The field is filled only while it is still null, so a host passed to the constructor
        // wins; if the parent is not an OwnerMainFragment, the field stays null.
        if(mOwnerMainFragment == null && getParentFragment() instanceof OwnerMainFragment){
            mOwnerMainFragment = (OwnerMainFragment) getParentFragment();
        }
        View view = inflater.inflate(R.layout.fragment_owner_home,  container, false);

        // All three setup steps work on the freshly inflated view. initView must run here because
        // it assigns mMoreLayout, which the shared listener reads when the more button is tapped.
        initTop(view);
        initBanner(view);
        initView(view);

        return view;
    }

    private void initTop(View view){
        RelativeLayout header = (RelativeLayout) view.findViewById(R.id.header);
        ExiuViewHeader1 exiuViewHeader1=new ExiuViewHeader1(getActivity());
        // One select model instance goes to the header and is read again in the text-change
        // callback below, so both see the same selection.
        IExiuSelectView.SelectItemModel m = Area.getSelectModel2();
        exiuViewHeader1.initView("逸休联盟", null ,7,  onClickListener, m);
        // The header's label under id 105 is kept in cityTextView, which is passed to the city
        // switch and save helpers below.
        cityTextView = (TextView) exiuViewHeader1.findViewById(105);
        String cityChoosen = Const.USER.getAreaName();
        // An empty stored area name falls back to a fixed default city, which is written back into
        // Const.USER so the comparison below has a value.
        if(TextUtils.isEmpty(cityChoosen)){
            cityChoosen = "上海市";
            Const.USER.setAreaName(cityChoosen);
        }

        // This whole block, including setting the label text, runs only when a location fix is
        // present; without one the label keeps whatever the header gave it.
        if(LBSInfo.getInstance().getBdLocation() != null){
            String str = CityHelper.getCity(cityChoosen);
            cityTextView.setText(str);

            String bdProvince = LBSInfo.getInstance().getProvince();
            String bdCity = LBSInfo.getInstance().getCity();
            // Builds the located area before comparing it with the stored name. When province and
            // city differ they are joined, e.g. province P and city C give "P,C"; when they are
            // equal, the single name is kept.
            if(!bdProvince.equals(bdCity))
                bdCity = bdProvince + "," + bdCity;
            if(!bdCity.equals(Const.USER.getAreaName())){
                //定位城市与默认城市信息不同时, 弹对话框询问
                if(!Const.hasShowCityChangeDialog){
                    // The flag is static in Const, so once it is set the prompt is not shown
                    // again, even when this fragment is recreated.
                    Const.hasShowCityChangeDialog = true;
                    DialogUtil.citySwitchoverDialog(Const.USER.getAreaName(), bdCity, cityTextView);
                    
                }
            }else{
            	// A match also sets the flag, so a later mismatch does not prompt while the flag
            	// stays set.
            	Const.hasShowCityChangeDialog = true;
            }
        }
        // A final copy is needed because the anonymous callback below captures it.
        final IExiuSelectView.SelectItemModel m2 = m;
        exiuViewHeader1.setOnchangeTextview(new ExiuViewHeader1.onChangeTextview() {
			@Override
			public void getvalues(String position) {
		        // The position argument is ignored. The selection is read from the shared select
		        // model and saved together with the city label.
		        DialogUtil.saveUserCity(m2.getSelectedValues(), null, cityTextView);

			}
		});
        exiuViewHeader1.setBgColor(BaseActivity.getMainColor());
        header.addView(exiuViewHeader1);
    }

    private TextView cityTextView;
    /**
     * Adds an auto-scrolling ad pager to the head container and fills it asynchronously with the
     * car owner index ads.
     */
    private void initBanner(View view){
        RelativeLayout head = (RelativeLayout) view.findViewById(R.id.head);
        final ExiuAutoViewPager exiuAutoViewPager=new ExiuAutoViewPager();
        QueryAdRequest queryAdRequest = new QueryAdRequest();
        queryAdRequest.setAdType(EnumAdType.CarOwner_Index);
        ExiuNetWorkFactory.getInstance().queryAd(queryAdRequest, new ExiuCallBack() {
            @Override
            public void onSuccess(Object object) {
                // A null result leaves the pager without data.
                if(object!=null){
                    List<AdViewModel> models=(List<AdViewModel>) object;
                    final List<PicStorage> picStorages= AdUtil.createPS(models);
                    // Pictures are requested at a 300 by 100 image size before being handed to the
                    // pager.
                    ImageSize imageSize= ImageViewHelper.customImageSize(300, 100);

                    ImageViewHelper.downloadPicStorages(picStorages, imageSize, new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            // The pager receives the pictures only after the download callback
                            // succeeds, so the banner stays empty until both network steps finish.
                            exiuAutoViewPager.setData(picStorages);
                        }
                    });


                }
            }
        });

        // The pager's root view is attached right away, before either callback returns.
        head.addView(exiuAutoViewPager.getRootView());
    }

    private LinearLayout mMoreLayout;

    /**
     * One listener serves the header and every entry button and branches on the clicked view's id.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        	int id = view.getId();
        	// This runs before the fast-click check, so the more panel toggles on every tap.
        	// isShown is true only when the panel and all its ancestors are visible, so a shown
        	// panel is hidden and otherwise it is made visible.
        	if(id == R.id.owner_home_more){
                mMoreLayout.setVisibility(mMoreLayout.isShown()?View.GONE:View.VISIBLE);
        	}

        	// Every launch below is skipped when ClickUtil.isFastClick reports a fast click.
        	if(!ClickUtil.isFastClick()){
	        	if(id == R.id.owner_home_fix){
	                // Each store-category entry stores its category under "OwnerStoreType" and
	                // clears "FindStore" with null, then opens the same store search screen. Only
	                // the category differs between these branches.
	                put("OwnerStoreType", EnumStoreCategory.RepairFactory);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_beauty){
	                put("OwnerStoreType", EnumStoreCategory.BeautyCarWash);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_park){
	                put("OwnerStoreType", EnumStoreCategory.ParkingLot);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_4s){
	                put("OwnerStoreType", EnumStoreCategory.FourS);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_tire){
	                put("OwnerStoreType", EnumStoreCategory.TireShop);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_key){
	                put("OwnerStoreType", EnumStoreCategory.Bitting);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_gas){	
	                put("OwnerStoreType", EnumStoreCategory.GasStation);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_insurance){
	                // 保险入口暂无操作
	        	}else if(id == R.id.owner_home_oil){
	                put("OwnerStoreType", EnumStoreCategory.OilCenter);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        	}else if(id == R.id.owner_home_gear){
	                put("OwnerStoreType", EnumStoreCategory.GearboxStore);
	                put("FindStore", null);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerStoreSearchFragment);
	        			
	        	}else if(id == R.id.owner_home_rescue){
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerRescueFragment);
	        	}else if(id == R.id.owner_home_illegal){
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerIllegalFragment);
	        	}else if(id == R.id.owner_home_product){
	                // The product and service entries open the same screen. They differ only by
	                // CarProductType: 0 for products, 1 for services.
	                put("CarProductType", 0);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerProductFragment);
	        	}else if(id == R.id.owner_home_service){
	                put("CarProductType", 1);
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerProductFragment);
	        	}else if(id == R.id.owner_home_traffic){
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerRouteFragment);
	        	}else if(id == R.id.owner_home_expert){
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerFindExpFragment);
	        	}else if(id == R.id.owner_home_limit){
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerRestrictFragment);
	        	}else if(id == R.id.owner_home_move){
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerMoveFragment);
	        	}else if(id == R.id.owner_home_find_drive){
                    // The DPR screen is shared by four entries told apart by type: find drive 1,
                    // provide drive 2, find pool 3, provide pool 4.
                    launchToDPR(1);
	        	}else if(id == R.id.owner_home_find_rent){
	                mOwnerMainFragment.launch(true, FragmentEnum.OwnerRentCarFindFragment);
	        	}else if(id == R.id.owner_home_find_pool){
	                launchToDPR(3);
	        	}else if(id == R.id.owner_home_provide_drive){
	                launchToDPR(2);
	        	}else if(id == R.id.owner_home_provide_rent){
	                // This entry launches by class rather than by a FragmentEnum value.
	                mOwnerMainFragment.launch(true, OwnerRentCarFragment.class);
	        	}else if(id == R.id.owner_home_provide_pool){
                    launchToDPR(4);
	        	}else if (id == 110) {
                    // 标题栏分享按钮
                    ShareManager shareManager = new ShareManager(getActivity());
                    // The popup is anchored to the root of this fragment's view and uses the app
                    // icon, decoded from resources on each tap.
                    shareManager.showSharePopupWindow(getView().getRootView(), Const.initResources.getShareUrl(), BaseActivity.getShareTitle(), BaseActivity.getShareContent(), BitmapFactory.decodeResource(getResources(), R.drawable.exiu_icon));
                }
    		}
        }
    };

    private void initView(View view){
        view.findViewById(R.id.owner_home_fix).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_beauty).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_park).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_4s).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_tire).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_key).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_gas).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_more).setOnClickListener(onClickListener);
        // The more panel starts hidden, so the first tap on the more button shows it.
        mMoreLayout = (LinearLayout) view.findViewById(R.id.owner_home_more_layout);
        mMoreLayout.setVisibility(View.GONE);
        view.findViewById(R.id.owner_home_oil).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_gear).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_rescue).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_illegal).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_product).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_traffic).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_expert).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_service).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_limit).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_move).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_find_drive).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_find_rent).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_find_pool).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_provide_drive).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_provide_rent).setOnClickListener(onClickListener);
        view.findViewById(R.id.owner_home_provide_pool).setOnClickListener(onClickListener);
    }

    /**
     * Stores the given type under "type" and then opens the DPR screen through the host fragment.
     */
    private void launchToDPR(int type){
        put("type", type);
        mOwnerMainFragment.launch(true, FragmentEnum.OwnerDPRFragment);
    }
}
