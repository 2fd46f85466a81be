/*
 * Product detail page for a store's goods. Once the base view has its model, doAfterViewReady
 * fills the header, picture pager, rating, first review and mixed text-and-picture description,
 * then exposes call, chat, buy-now and add-to-cart actions. The cart lives in a per-user
 * SharedPreferences file: "count" is the number of store entries, and keys "1" to "count" each
 * hold one store's AcrStoreBuyCartViewModel as JSON. shopCar merges the current product into that
 * layout through getSelectProduct, which reports what it found through the shared fields
 * isStoreHave, isGoodHave and m_acrStorepostion. Every cart write sends the SHOPING_CAR local
 * broadcast, and its receiver recounts the cart for the header badge.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuAcrCommentCtr;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuNumSpinCtrl;
import net.draberex.components.ExiuSelectDlg;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.RatingBarCtrl;
import net.draberex.components.exiulistview.MyPagerAdapter;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrBuyProductViewModel;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.acrstore.AcrStoreBuyCartViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExiuMerGoodsDetailView extends ExiuEditView{


	/**
	 * Local broadcast action sent after each cart write and listened for by this view to refresh
	 * the badge.
	 */
	public static String SHOPING_CAR="com.ixradex.SHOPING_CAR";
	private BaseFragment fragment;
	private static final String TITLE="商品详情";
	/**
	 * Value written back to "count" by shopCar: unchanged for a known store, one more for a new
	 * store.
	 */
	private int flags=0;
	/**
	 * Cart file named by the user name plus "shopCar", so each user name gets its own cart.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Key of the stored store entry that getSelectProduct matched; shopCar overwrites that entry
	 * when isStoreHave is true.
	 */
	private int m_acrStorepostion=-1;
	/**
	 * Set by getSelectProduct and reset by shopCar before each add.
	 */
	private boolean isStoreHave=false,isGoodHave=false;
	private FragmentActivity myActivity;
	public ExiuMerGoodsDetailView(Context context) {
		super(context);
		// The context must be a FragmentActivity; it is used for the fragment manager,
		// preferences, broadcasts and inflation.
		myActivity=(FragmentActivity) context;
		preferences=myActivity.getSharedPreferences(Const.USER.getUserName()+"shopCar", 0);
		editor=preferences.edit();
		// broadcastReceiver is a field initializer, so it is already assigned when this runs.
		registerReceiver();
	     // Each string key is paired with a view id of the detail layout.
	     m_ViewMap.put("price",R.id.price);
	     m_ViewMap.put("marketPrice",R.id.oldprice);
	     m_ViewMap.put("savemoney",R.id.saveprice);
	     m_ViewMap.put("reviewCount",R.id.tv_num);
	     m_ViewMap.put("name",R.id.goodsname);
	     m_ViewMap.put("payCount",R.id.peoplenum);
	     m_ViewMap.put("freight",R.id.sendprice);
	     m_ViewMap.put("brand",R.id.brand);
	     m_ViewMap.put("madeIn",R.id.placeofOrigin);
	     m_ViewMap.put("source",R.id.source);
	     m_ViewMap.put("acrStoreName",R.id.storename);
	     m_ViewMap.put("sltCarCodes",R.id.carbrand);
	     m_ViewMap.put("saleCount",R.id.saleCount);
	     
	     // Button ids are paired with the names of this class's public methods showPhoneDialog,
	     // buyNum, shopCar and startIm.
	     m_BtnlistnerMap.put(R.id.buttonphone, "showPhoneDialog");
	     m_BtnlistnerMap.put(R.id.buttonbuynow, "buyNum");
	     m_BtnlistnerMap.put(R.id.buttonbuyCar, "shopCar");
	     m_BtnlistnerMap.put(R.id.buttonIm, "startIm");
	     
	}
	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	private AcrProductViewModel acrProductViewModel;
	
	 /**
	  * Header click handler: the cart button opens the cart fragment with isMain set to false, and
	  * the back button pops the fragment back stack.
	  */
	 private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			//111: 标题栏购物车按钮
			if (id == 111){
				fragment.put("isMain", false);
				fragment.launch(true, BaseFragment.FragmentEnum.MERSHOPPINGCAR);
			}else if(id==ExiuViewHeader1.BACK_ID){
				myActivity.getSupportFragmentManager().popBackStack();
			}
		}
	};
	 /**
	  * Header cart badge. It stays null until doAfterViewReady runs, so the refresh paths check
	  * for null.
	  */
	 public TextView numTextView;
	
	@Override
	protected void doAfterViewReady() {
		super.doAfterViewReady();
		// Must be assigned before any button action runs, since every action reads it.
		acrProductViewModel=(AcrProductViewModel)m_ViewModel;
		registerBtnListener();
		restoreFromModel();
		ExiuDoubleControl textView=(ExiuDoubleControl)findViewById(R.id.oldprice);
		// Strikes through the market price while keeping anti-aliasing.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  
		//标题
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) findViewById(R.id.mergoodsdetail_header);
		exiuViewHeader1.initView(TITLE, "", 11, clickListener,getResources().getColor(R.color._5fbe2e), null);
		//116: 购物车数量, 110: 标题文字
		numTextView=(TextView)exiuViewHeader1.findViewById(116);
		numTextView.setText(getProductCount()+"");
		exiuViewHeader1.findViewById(110).setVisibility(View.GONE);

		//点击进入店铺
		final RelativeLayout storelayout=(RelativeLayout)findViewById(R.id.comeinstore);
		storelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The store id reaches the store detail fragment through the fragment's put.
				fragment.put("acrStoreId", acrProductViewModel.getAcrStoreId());
				fragment.launch(true, BaseFragment.FragmentEnum.MERSTOREDETAIL);		
			}
		});
		
		//评论
		RatingBarCtrl ratingBar = (RatingBarCtrl)findViewById(R.id.rating);
		ratingBar.initView(3);
		ratingBar.setInputValue(Integer.valueOf(acrProductViewModel.getScore()));
		ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr)findViewById(R.id.comment);
		// Only the first review is shown; with no reviews the control is given null.
		if(acrProductViewModel.getReviewList()!=null&&acrProductViewModel.getReviewList().size()>0){
			ReviewViewModel acrReviewViewModel=acrProductViewModel.getReviewList().get(0);
			acrCommentCtr.initView(acrReviewViewModel, fragment, acrProductViewModel.getAcrProductId(), EnumReviewType.AcrOrderDetail, 2, getResources().getColor(R.color.blue), false, true);
		}else{
			acrCommentCtr.initView(null, fragment, acrProductViewModel.getAcrProductId(), EnumReviewType.AcrOrderDetail, 2, getResources().getColor(R.color.blue), false, true);
		}
	
		//用来显示商品图片的viewpager
		viewPager=(ViewPager)findViewById(R.id.storeicons);
		List<PicStorage> goodsPics=acrProductViewModel.getProductPics();
		final TextView currentIcon=(TextView)findViewById(R.id.currenticon);
		TextView iconSize=(TextView)findViewById(R.id.iconsize);
		// With no picture list the pager keeps no adapter and the total label is left unset.
		if(goodsPics!=null){
		iconSize.setText(goodsPics.size()+"");
		StoreIconAdapter storeIconAdapter=new StoreIconAdapter(goodsPics);
		viewPager.setAdapter(storeIconAdapter);
		}
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Writes the 1-based page number followed by a slash, e.g. page index 2 shows "3/"
				// beside the total label. The label changes only when the page changes.
				currentIcon.setText(new StringBuilder().append(arg0+1).append("/"));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		
		//商品描述图文
		ExiuProductDescView descView=(ExiuProductDescView)findViewById(R.id.goodsdesc);
		List<DescInfo> descInfos=acrProductViewModel.getDesc();
		getObjects(descInfos,descView);
		this.setEditable(false);
	}
	
	/**
	 * Builds the description items in descInfos order. A text entry adds its string; a picture
	 * entry adds its path and records its position in list, so a downloaded PicStorage can replace
	 * it later. Entries of other types add nothing. With null descInfos the list stays empty and
	 * descView is not initialised. When downloads are pending, the returned list is filled in
	 * later by the callback.
	 */
	private List<Object> getObjects(List<DescInfo> descInfos,final ExiuProductDescView descView){
		
		final List<Object> objects=new ArrayList();
		List<PicStorage> picList=new ArrayList<PicStorage>();
		final List<Integer> list=new ArrayList<Integer>();
		boolean isBitmap=false;
		if(descInfos!=null){
			for (int i = 0; i < descInfos.size(); i++) {
				if(descInfos.get(i).getType().equals(EnumDescType.Text)){
					String object=descInfos.get(i).getContent();
					objects.add(object);
				}else if(descInfos.get(i).getType().equals(EnumDescType.Picture)){
					list.add(i);
					PicStorage picStorage=new PicStorage();
					picStorage.setPicPath(descInfos.get(i).getContent());
					picList.add(picStorage);
					objects.add(descInfos.get(i).getContent());
					isBitmap=true;
				}
			}	
			// Example: types Text, Picture, Text, Picture give objects [s0, path1, s2, path3] and
			// list [1, 3]. After the download, objects[1] and objects[3] become the returned
			// PicStorage items.
			if(isBitmap){
				ExiuCallBack exiuCallBack=new ExiuCallBack() {
					
					@Override
					public void onSuccess(Object result) {
						LogUtil.w("ff", "result"+result);
						List<PicStorage> picStorages=(List<PicStorage>) result;
						if(picStorages!=null&&!picStorages.isEmpty()&&picStorages!=null){
							
							for (int i = 0; i < picStorages.size(); i++) {
								// The i-th result replaces the i-th recorded picture position, so
								// the results must come back in picList order.
								objects.set(list.get(i), picStorages.get(i));	
							}
						}
						// Runs even when the result is empty or null, leaving the path strings in
						// place.
						descView.initView(objects);
					}
				};
				// Pictures are fetched at a 300 by 300 target size.
				ImageSize imageSize= ImageViewHelper.customImageSize(300,300);
				ImageViewHelper.downloadPicStorages(picList, imageSize, exiuCallBack);
			}else {
				// With no pictures the view is filled at once.
				descView.initView(objects);
			}
		
		}
		return objects;	
	}
	
	
	private ViewPager viewPager;
	
	/**
	 * Pager adapter that produces one image page per product picture.
	 */
	private class StoreIconAdapter extends MyPagerAdapter<PicStorage>{
		
		
		
		public StoreIconAdapter(List<PicStorage> data) {
			super(data);
		}

		@Override
		public View getView(PicStorage t) {						
			View inflate=	LayoutInflater.from(myActivity).inflate(R.layout.exiu_activity_mer_imageview, null);
			ImageView iv=(ImageView)inflate.findViewById(R.id.imageViewgoods);
			// Shows the placeholder drawable first; displayImage then loads the picture path with
			// the same placeholder.
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sp_unupload));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageViewHelper.displayImage(iv, t.getPicPath(),  R.drawable.sp_unupload);
			return inflate;
		}

	}
	
	public void showPhoneDialog(){
		// Lists the product's phone numbers in a selection dialog tinted with the main color.
		ExiuSelectDlg exiuPhoneListDialog=new ExiuSelectDlg(myActivity);
		exiuPhoneListDialog.initView(acrProductViewModel.getPhones(),BaseActivity.getMainColor());
	}

	//开始沟通
	public void startIm() {
		// Passes the "as_" prefix, the store owner's user id with that prefix, and the raw owner
		// id.
		MsgPlugin.ImSupport("as_", "as_"+acrProductViewModel.getAcrStoreOwnerUserId(),  acrProductViewModel.getAcrStoreOwnerUserId());
	}
	
	/**
	 * 添加购物车
	 */
	@SuppressLint("CommitPrefEdits")
	public void shopCar() {
		// Cleared first because getSelectProduct only sets these to true on a match, and the
		// branches below depend on them.
		isStoreHave=false;isGoodHave=false;
		// Adds quantity 1. getSelectProduct must run before the branch, since it sets the flags
		// and m_acrStorepostion.
		String data=GsonHelper.toJson(getSelectProduct(buyCartRequests(1)));
		if(isStoreHave){
			LogUtil.w("gg", "该商家购物车中已存在");
			// Both branches write the merged store entry in place; they differ only in the extra
			// toast.
			if(isGoodHave){
				Toast.makeText(myActivity, "添加成功", Toast.LENGTH_SHORT).show();
					flags=preferences.getInt("count", 0);
					editor.putString(String.valueOf(m_acrStorepostion),data);
			}else{
				flags=preferences.getInt("count", 0);
				editor.putString(String.valueOf(m_acrStorepostion),data);
			}
		}else{
			// A new store is appended as entry count+1. For example, with two stored stores it
			// goes under key "3" and count becomes 3.
			flags=preferences.getInt("count", 0)+1;
			editor.putString(String.valueOf(flags),data);
		}
		editor.putInt("count", flags);
		// commit writes before returning, so the broadcast receivers below read the updated cart.
		editor.commit();
		LocalBroadcastManager.getInstance(myActivity).sendBroadcast(new Intent(SHOPING_CAR));
		ToastUtil.showToast(getContext(),"添加购物车成功！");
	}
	
	
	/**
	 * Merges the new single-product model with the stored cart. With an empty cart the new model
	 * is returned as is. Otherwise, when the joined store id string contains the new store id,
	 * entries 1..count are scanned for an exact id match. On a match, the product's count goes up
	 * by one if it is already present, or the product is appended. The merged stored model is then
	 * returned with isStoreHave set.
	 */
	private AcrStoreBuyCartViewModel getSelectProduct(AcrStoreBuyCartViewModel acrStoreBuyCartViewModel){
		
		// Opens the same per-user file as the preferences field.
		SharedPreferences preferences=myActivity.getSharedPreferences(Const.USER.getUserName()+"shopCar", 0);
		int count =preferences.getInt("count", 0);
		AcrStoreBuyCartViewModel model=null;
		if(count==0){//第一次添加
			model=acrStoreBuyCartViewModel;
		}else{//第n次添加
			String data=null;
			if(getListAcrStoreId(preferences
					).contains(String.valueOf(acrStoreBuyCartViewModel.getAcrStoreId()))){//店铺相同时，添加商品
				for (int i = 1; i <= count; i++) {
					data = preferences.getString(String.valueOf(i), "");
					model=GsonHelper.fromJson(data,AcrStoreBuyCartViewModel.class);
					if(acrStoreBuyCartViewModel.getAcrStoreId()==model.getAcrStoreId()){
						List<AcrBuyProductViewModel> buyProductViewModels=model.getProducts();
						List<AcrBuyProductViewModel> newAddproduct =acrStoreBuyCartViewModel.getProducts();
					    if(buyProductViewModels!=null&&buyProductViewModels.size()>0){
					    	// Only the first product of the new model is merged; buyCartRequests
					    	// builds exactly one.
					    	String productId=""+newAddproduct.get(0).getProductId();
					    	if(getListProductId(buyProductViewModels,productId)){
					    		isGoodHave=true;
					    		m_acrStorepostion=i;
					    	}else{
					    		isGoodHave=false;
					    		buyProductViewModels.add(newAddproduct.get(0));
					    		model.setProducts(buyProductViewModels);
					    		m_acrStorepostion=i;
					    	}
						}
						isStoreHave=true;
						return model;
					}
				}
				//店铺编号只是部分匹配时，作为新店添加
				model=acrStoreBuyCartViewModel;
			}else{//店铺不相同时，添加新店的商品
				model=acrStoreBuyCartViewModel;
			}
			
		}
		return model;
	}

	/**
	 * Buy-now flow: a quantity dialog that starts at 1. Confirming passes a single-product order
	 * request to the order confirmation fragment without touching the stored cart.
	 */
	public void buyNum(){
		//dialog自定义样式
		final Dialog dialog=new Dialog(getContext(), R.style.dialog);
		View view=LayoutInflater.from(getContext()).inflate(R.layout.view_mer_buy_num, null);
		final ExiuNumSpinCtrl ctrl=(ExiuNumSpinCtrl)view.findViewById(R.id.mergoods_listview);
		ctrl.initView(Integer.valueOf(1), false);
		dialog.setContentView(view);
		dialog.show();
		Button ok=(Button)view.findViewById(R.id.buttonsure);
		Button cancel=(Button)view.findViewById(R.id.buttoncancel);
		// Focuses the number field and opens the keyboard so the quantity can be typed at once.
		ctrl.getNumEditText().setFocusable(true);
		ctrl.getNumEditText().setFocusableInTouchMode(true);
		ctrl.getNumEditText().requestFocus();
		if (ctrl.getNumEditText().hasFocus()) {
			CommonUtil.showImm(myActivity, ctrl.getNumEditText());	
		}
		TextView tv_delete=(TextView)view.findViewById(R.id.textViewdelect);
		//弹出窗口的确定按钮点击事件
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field yields null, and the dialog stays open with a prompt.
				if(ctrl.getInputValue()==null){
					ToastUtil.showToast(myActivity,"请输入个数");
				}else{ 
					dialog.dismiss();
					// Example: quantity 3 at price 12.5 gives an order price of 37.5.
					fragment.put("submitBuyCartRequest", getBuyCartRequests(ctrl.getInputValue().intValue()));
					fragment.launch(true,BaseFragment.FragmentEnum.MERSTORESUREORDER);
				}
			}
		});
		//弹出窗口的取消按钮点击事件
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//弹出窗口的关闭点击事件
		tv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Hides the soft keyboard that was shown when the dialog opened, so it closes together
		// with the dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				 InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
			        imm.hideSoftInputFromWindow(getWindowToken(), 0);
				
			}
		});
	}
	
	
	/**
	 * Returns true if any stored product has the given id. It also raises the count of each such
	 * product by one in place, which is how a repeated add grows the quantity.
	 */
	private boolean getListProductId(List<AcrBuyProductViewModel> buyProductViewModels,String productId){
		boolean isContains=false;
		int goodsnum=buyProductViewModels.size();
		for (int j = 0; j < goodsnum; j++) {
			AcrBuyProductViewModel acrBuyProductViewModel= buyProductViewModels.get(j);
			if(acrBuyProductViewModel.getProductId()==Integer.parseInt(productId)){
				acrBuyProductViewModel.setCount(acrBuyProductViewModel.getCount()+1);
				isContains=true;
			}
		}
		return isContains;
	}
	
	
	/**
	 * Joins the store ids of entries 1..count into one string, adding the separator "、" after
	 * entry i only while i is below count-1. Callers test the result with contains.
	 */
	private String getListAcrStoreId(SharedPreferences preferences){
		String data=null;
		AcrStoreBuyCartViewModel model=null;
		int count =preferences.getInt("count", 0);
		LogUtil.w("gg", "-----getListAcrStoreId商家个数--------"+count);
		StringBuilder sb=new StringBuilder();
		for (int i =1; i <= count; i++) {
			data=preferences.getString(String.valueOf(i), "");
			model=GsonHelper.fromJson(data, AcrStoreBuyCartViewModel.class);
			sb.append(model.getAcrStoreId()+"");
			if(i<count-1){
				sb.append("、");	
			}
		}
		return sb.toString();
	}
	/**
	 * Builds a direct-purchase request holding one store with one product at the given quantity.
	 * The loop runs once, so the order price equals that store's total, and the shopCar flag is
	 * false.
	 */
	public SubmitBuyCartRequest getBuyCartRequests(Integer buynum){
		SubmitBuyCartRequest buyCartRequest=new SubmitBuyCartRequest();
		double orderprice=0;
		List<AcrStoreBuyCartViewModel> acrModels=new ArrayList<AcrStoreBuyCartViewModel>();
		for (int i = 0; i < 1; i++) {
			AcrStoreBuyCartViewModel buyCartViewModel=new AcrStoreBuyCartViewModel();
			buyCartViewModel.setAcrStoreId(acrProductViewModel.getAcrStoreId());
			buyCartViewModel.setName(acrProductViewModel.getAcrStoreName());
			List<AcrBuyProductViewModel> products=new ArrayList<AcrBuyProductViewModel>();
			AcrBuyProductViewModel acrBuyProductViewModel=new AcrBuyProductViewModel();
			acrBuyProductViewModel.setCount(buynum);
			acrBuyProductViewModel.setPrice(acrProductViewModel.getPrice());
			acrBuyProductViewModel.setName(acrProductViewModel.getName());
			acrBuyProductViewModel.setProductId(acrProductViewModel.getAcrProductId());
			acrBuyProductViewModel.setPic(acrProductViewModel.getProductPics());
			products.add(acrBuyProductViewModel);
			buyCartViewModel.setProducts(products);
			// Line total is the unit price times the quantity.
			double allprice = acrBuyProductViewModel.getPrice() * acrBuyProductViewModel.getCount();
			orderprice=orderprice+allprice;
			buyCartViewModel.setAllprice(allprice);
			acrModels.add(buyCartViewModel);
		}
		buyCartRequest.setAcrStoreList(acrModels);
		buyCartRequest.setBuynum(buynum);
		buyCartRequest.setShopCar(false);
		buyCartRequest.setOrderPrice(orderprice);
		return buyCartRequest;
	}
	
	
	/**
	 * Builds the same single-store, single-product model as getBuyCartRequests but without the
	 * request wrapper; shopCar calls it with quantity 1.
	 */
	public AcrStoreBuyCartViewModel buyCartRequests(Integer buynum){
		AcrStoreBuyCartViewModel buyCartViewModel=new AcrStoreBuyCartViewModel();
			buyCartViewModel.setAcrStoreId(acrProductViewModel.getAcrStoreId());
			buyCartViewModel.setName(acrProductViewModel.getAcrStoreName());
			List<AcrBuyProductViewModel> products=new ArrayList<AcrBuyProductViewModel>();
			AcrBuyProductViewModel acrBuyProductViewModel=new AcrBuyProductViewModel();
			acrBuyProductViewModel.setCount(buynum);
			acrBuyProductViewModel.setPrice(acrProductViewModel.getPrice());
			acrBuyProductViewModel.setName(acrProductViewModel.getName());
			acrBuyProductViewModel.setProductId(acrProductViewModel.getAcrProductId());
			acrBuyProductViewModel.setPic(acrProductViewModel.getProductPics());
			products.add(acrBuyProductViewModel);
			buyCartViewModel.setProducts(products);
			double allprice = acrBuyProductViewModel.getPrice() * acrBuyProductViewModel.getCount();
			buyCartViewModel.setAllprice(allprice);
		return buyCartViewModel;
	}
//广播
	private void registerReceiver() {
		// Unregisters first, so the calls from the constructor and from each onAttachedToWindow do
		// not leave a second registration.
		LocalBroadcastManager.getInstance(myActivity).unregisterReceiver(broadcastReceiver);
		LocalBroadcastManager.getInstance(myActivity).registerReceiver(broadcastReceiver,new IntentFilter(SHOPING_CAR));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
		if(numTextView!=null){
			// The cart may have changed while the view was detached and unregistered, so the badge
			// is recounted.
			numTextView.setText(getProductCount()+"");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops badge updates while the view is off screen; onAttachedToWindow registers again.
		LocalBroadcastManager.getInstance(myActivity).unregisterReceiver(broadcastReceiver);
		super.onDetachedFromWindow();
	}
	
	 BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action =intent.getAction();
				// Also fires for the broadcast sent by this view's own shopCar.
				if(action.equals(SHOPING_CAR)&&numTextView!=null){
					numTextView.setText(getProductCount()+"");
				}
			}
		};
	/**
	 * Sums the number of product lines across all stored store entries, not their quantities. For
	 * example, one store with two products (one at quantity 3) plus another store with one product
	 * gives 3.
	 */
	private int getProductCount(){
		int allCount=0;
		String data=null;
		AcrStoreBuyCartViewModel model=null;
		int count =preferences.getInt("count", 0);
		for (int i =1; i <= count; i++) {
			data=preferences.getString(String.valueOf(i), "");
			model=GsonHelper.fromJson(data, AcrStoreBuyCartViewModel.class);
			List<AcrBuyProductViewModel> products=model.getProducts();
			LogUtil.w("ff", "products"+products.size());
			if(products!=null){
				allCount=allCount+products.size();
			}
		}
		return allCount;
	}
}
