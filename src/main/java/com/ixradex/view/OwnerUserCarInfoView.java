/*
 * Edits the user's car in a form view, with photos of the car, the compulsory insurance and the
 * driving licence. init maps view-model property names to control ids, and initView inflates the
 * layout and runs doAfterViewReady, which loads the brand list on a background thread and wires
 * the three photo slots. Choosing a brand or receiving an upload broadcast sends the whole car
 * model to the server. On success the view broadcasts to other screens, fetches the car again and
 * rebinds it through setUserCarViewModel. The model lives in a public static field that
 * ExiuInfoTextCtr also points at. setSource and setFromIllegal only take effect if called before
 * initView, and setUserCarViewModel needs initView to have run first because initPhoto uses the
 * image views it finds.
 */
package com.ixradex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ConfirmPhotoView;
import com.ixradex.component.ExiuInfoTextCtr;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UpdateUserCarType;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSelectControl2;
import net.draberex.components.IExiuControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;

/**
 * 我的车型主view
 */
public class OwnerUserCarInfoView extends ExiuEditView {

	/**
	 * Static, so every instance and ExiuInfoTextCtr share one model. setUserCarViewModel replaces
	 * it, and requestConfirmToUpdate uploads it as a whole.
	 */
	public static UserCarViewModel UserCarViewModel = new UserCarViewModel();
	/**
	 * These codes choose both the upload dialog title and the broadcast action the receiver
	 * listens for.
	 */
	private static final int PIC_TYPE_CAR = 1;// 车辆照片
	private static final int PIC_TYPE_INSURANCE = 2;// 交强险照片
	private static final int PIC_TYPE_DRIVING = 5;// 行驶证照片

	/**
	 * Holds the result of the last doValidateAuth call, so in initPhoto the driving licence status
	 * decides it. For example, a pending insurance check followed by an approved licence leaves it
	 * true.
	 */
	private boolean mOtherInfoEnable = true;// 是否可以修改其他信息
	private int mPicType;
	private BaseHeaderDialog dialog;
	private ExiuSelectControl2 mBrandCtrl;
	private ImageView mCar;
	private ImageView mInsurance;
	private ImageView mDrivingLicence;
	private boolean isFromIllegal;
	private String source;//有时来自其他入口
	/**
	 * mPicType is set before both calls because showUploadDialog and registerUploadPic each switch
	 * on it to choose their title and action.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.user_car_img) {
				mPicType = PIC_TYPE_CAR;
				showUploadDialog();
				registerUploadPic();
			} else if (id == R.id.personal_insurance_img) {
				mPicType = PIC_TYPE_INSURANCE;
				showUploadDialog();
				registerUploadPic();
			} else if (id == R.id.personal_drive_verhicle_licence_img) {
				mPicType = PIC_TYPE_DRIVING;
				showUploadDialog();
				registerUploadPic();
			}
		}

	};

	public OwnerUserCarInfoView(Context context) {
		this(context, null);
	}

	public OwnerUserCarInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Points the static field, ExiuInfoTextCtr and the base class's m_ViewModel at the same
	 * object, then refills the config control, the photos and the mapped inputs. After each
	 * successful update, the refetch calls this again.
	 */
	public void setUserCarViewModel(UserCarViewModel carmodel){
		UserCarViewModel = carmodel;
		ExiuInfoTextCtr.mCarModel = UserCarViewModel;
		 m_ViewModel =  carmodel;
		CarConfigView  mConfig = (CarConfigView) findViewById(R.id.user_car_config_ctrl);
		mConfig.init(UserCarViewModel.getConfiguration());
		initPhoto();
		restoreFromModel();

	}
	public void setFromIllegal(boolean isFromIllegal) {
		this.isFromIllegal = isFromIllegal;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Inflates resId into this view itself, so the findViewById calls in doAfterViewReady can
	 * resolve the controls.
	 */
	@Override
	public void initView(Object object, int resId) {
		View.inflate(getContext(), resId, this);
		doAfterViewReady();
	}

	// 把输入控件和view model 的属性关联起来
	private void init() {
		m_ViewMap.put("sltCarCode", R.id.user_car_brand_ctrl);
		m_ViewMap.put("carNumber", com.ixradex.exiucarowner.R.id.select_car_plate_ctrl);
		m_ViewMap.put("gearBox", com.ixradex.exiucarowner.R.id.user_car_gear_ctrl);
		m_ViewMap.put("carColor", R.id.user_car_color_ctrl);
		m_ViewMap.put("drivingMileage", R.id.user_car_mile_ctrl);
		m_ViewMap.put("seatCount", R.id.user_car_seat_ctrl);
		m_ViewMap.put("vin", R.id.user_car_frame_ctrl);
		m_ViewMap.put("engineNumber", R.id.user_car_engine_ctrl);
		m_ViewMap.put("configuration", R.id.user_car_config_ctrl);

	}

	/**
	 * The wait dialog is shown here and hidden only in onPostExecute, so it stays up until the
	 * brand list has been read from the database.
	 */
	@Override
	protected void doAfterViewReady() {
		mBrandCtrl = (ExiuSelectControl2) findViewById(R.id.user_car_brand_ctrl);
		DialogHelper.showWaitDialog(getContext(), "加载中...");
		// 加载汽车品牌数据
		new AsyncTask<Void, Void, IExiuSelectView.SelectItemModel>() {
			@Override
			protected IExiuSelectView.SelectItemModel doInBackground(
					Void... params) {
				// The list comes from the local DB query and is shown as a letter-indexed list
				// whose header uses the app's main colour.
				IExiuSelectView.SelectItemModel selectItemModel = CarCode
						.setSelectmodelSingle(DBHelper.queryCarCodes(), 3);
				// 头部颜色
				selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
				selectItemModel
						.setiExiuSelectViewClass(ExiuLetterListView.class);
				return selectItemModel;
			}

			@Override
			protected void onPostExecute(
					IExiuSelectView.SelectItemModel selectItemModel) {
				super.onPostExecute(selectItemModel);
				// 初始化窗口
				mBrandCtrl.initView(selectItemModel);
				// 添加监听
				mBrandCtrl.changeContentTvOnClick();
				// 设置值
				mBrandCtrl.setInputValue(Const.getUSER().getCarCodeName());
				DialogHelper.hideWaitDialog();
			}
		}.execute();
		mBrandCtrl
				.setCompleteListen(new ExiuSelectControl2.CompleteListen() {

					// Each brand selection stores the chosen value in the model and uploads the
					// whole car at once; there is no separate save step.
					@Override
					public void onValue(String str) {
						// 设置品牌id
						UserCarViewModel.setSltCarCode(str);
						requestConfirmToUpdate();
					}
				});

		mCar = (ImageView) findViewById(R.id.user_car_img);
		mCar.setOnClickListener(onClickListener);
		mInsurance = (ImageView) findViewById(R.id.personal_insurance_img);
		mInsurance.setOnClickListener(onClickListener);
		mDrivingLicence = (ImageView) findViewById(R.id.personal_drive_verhicle_licence_img);
		mDrivingLicence.setOnClickListener(onClickListener);

		displayUI();
	}

	private void displayUI() {
		// The isEmpty check lets a null source fall through without calling equals on it.
		if (!TextUtils.isEmpty(source) && source.equals("Move_To_MyCarInfo")) {
			findViewById(R.id.layout_source_from_move).setVisibility(GONE);
		}

		// Opened from the violation-query flow, the view warns that plate, frame and engine
		// numbers must all be filled in.
		if(isFromIllegal){
			new RepickDialog(BaseMainActivity.getActivity()).show("车牌号，车架号，发动机号信息完备才能查询",null);
		}
	}

	/**
	 * Each slot shows the first stored picture or its own placeholder. The auth checks then decide
	 * which slots and fields stay editable.
	 */
	private void initPhoto() {
		ImageViewHelper.displayImage(mCar,
				ImageViewHelper.getFirstUrlFromPicStorages(UserCarViewModel.getCarPics()),
				R.drawable.add_picture_dark);
		ImageViewHelper.displayImage(mInsurance,
				ImageViewHelper.getFirstUrlFromPicStorages(UserCarViewModel.getCompulsoryInsurancePic()),
				R.drawable.car_add_picture_j);
		ImageViewHelper.displayImage(mDrivingLicence,
				ImageViewHelper.getFirstUrlFromPicStorages(UserCarViewModel.getDrivingLicensePic()),
				R.drawable.car_add_picture_x);

		doValidateAuth(UserCarViewModel.getCompulsoryInsuranceAuthStatus(),
				R.id.personal_insurance_mark, mInsurance);
		doValidateAuth(UserCarViewModel.getDrivingLicenseAuthStatus(),
				R.id.personal_drive_mark, mDrivingLicence);
		setOtherEnable();
	}

	/**
	 * status must be non-null because equals is called on it. Approved shows the approved mark and
	 * enables the image. Pending shows the waiting mark and disables both the image and the other
	 * fields. Any other value enables them and leaves the mark unchanged.
	 */
	private void doValidateAuth(String status, int markId, ImageView imageView) {
		ImageView imageMark;
		if (status.equals("审核通过")) {
			imageMark = (ImageView) findViewById(markId);
			imageMark.setImageResource(R.drawable.authen);
			imageView.setEnabled(true);
			mOtherInfoEnable = true;
		} else if (status.equals("等待审核")) {
			imageMark = (ImageView) findViewById(markId);
			imageMark.setImageResource(R.drawable.authen_wait);
			imageView.setEnabled(false);
			mOtherInfoEnable = false;
		} else {
			imageView.setEnabled(true);
			mOtherInfoEnable = true;
		}
	}

	/**
	 * 限制其他信息是否可以修改
	 */
	private void setOtherEnable() {
		((IExiuControl) findViewById(R.id.user_car_brand_ctrl))
				.setEditable(mOtherInfoEnable);
		((IExiuControl) findViewById(com.ixradex.exiucarowner.R.id.select_car_plate_ctrl))
				.setEditable(mOtherInfoEnable);
		((IExiuControl) findViewById(com.ixradex.exiucarowner.R.id.user_car_gear_ctrl))
				.setEditable(mOtherInfoEnable);
		((IExiuControl) findViewById(R.id.user_car_color_ctrl))
				.setEditable(mOtherInfoEnable);
		((IExiuControl) findViewById(R.id.user_car_seat_ctrl))
				.setEditable(mOtherInfoEnable);
		((IExiuControl) findViewById(R.id.user_car_frame_ctrl))
				.setEditable(mOtherInfoEnable);
		((IExiuControl) findViewById(R.id.user_car_engine_ctrl))
				.setEditable(mOtherInfoEnable);
		// Only the car photo follows the shared flag here; the insurance and licence images are
		// enabled per status in doValidateAuth.
		findViewById(R.id.user_car_img).setClickable(mOtherInfoEnable);

	}

	/**
	 * The dialog is kept in a field so the upload receiver can dismiss it once a picture arrives.
	 */
	private void showUploadDialog() {
		dialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.dialog_upload_pic, null);
		TitleHeader mTop = (TitleHeader) layout
				.findViewById(exiu.linphone.R.id.topbar);
		ConfirmPhotoView photoView = (ConfirmPhotoView) layout
				.findViewById(R.id.photo_view);
		// For any other mPicType the title is left unset and photoView is not initialised.
		switch (mPicType) {
			case PIC_TYPE_CAR:
				mTop.setTitle("上传车辆照片");
				photoView.initView(BaseMainActivity.getActivity(), layout, 3,
						1001);
				break;
			case PIC_TYPE_INSURANCE:
				mTop.setTitle("上传交强险照片");
				photoView.initView(BaseMainActivity.getActivity(), layout, 4,
						1002);
				break;
			case PIC_TYPE_DRIVING:
				mTop.setTitle("上传行驶证");
				photoView.initView(BaseMainActivity.getActivity(), layout, 2,
						1005);
				break;
		}
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * 注册上传广播的接收器
	 */
	private void registerUploadPic() {
		// Each upload replaces the stored picture list with a one-item list holding the new path,
		// then triggers a full update.
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// The update runs for any non-null intent, but the filter admits only the single
				// action matching mPicType.
				if (intent != null) {
					String action = intent.getAction();
					String picPath = intent.getStringExtra("path");
					if ("UPDATE_USER_CAR".equals(action)) {
						UserCarViewModel.setCarPics(url2Pic(picPath));

					} else if ("UPDATE_USER_INSURANCE".equals(action)) {
						UserCarViewModel.setCompulsoryInsurancePic(url2Pic(picPath));

					} else if ("UPDATE_USER_DRIVE_LICENCE"
							.equals(action)) {
						UserCarViewModel.setDrivingLicensePic(url2Pic(picPath));

					}
					requestConfirmToUpdate();
				}
			}
		};
		// Stays null if mPicType matches none of the three codes.
		IntentFilter intentFilter = null;
		switch (mPicType) {
			case PIC_TYPE_CAR:
				intentFilter = new IntentFilter("UPDATE_USER_CAR");
				break;
			case PIC_TYPE_DRIVING:
				intentFilter = new IntentFilter(
						"UPDATE_USER_DRIVE_LICENCE");
				break;
			case PIC_TYPE_INSURANCE:
				intentFilter = new IntentFilter(
						"UPDATE_USER_INSURANCE");
				break;
		}
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(BaseMainActivity.getActivity());
		// Unregistering the previous receiver keeps one receiver active, so an earlier slot's
		// receiver cannot also fire for a later upload.
		if (mUploadReceiver != null) {
			localBroadcastManager.unregisterReceiver(mUploadReceiver);
		}
		mUploadReceiver = receiver;
		// The filter is kept so onAttachedToWindow can register the same pair again.
		mUploadFilter = intentFilter;
		localBroadcastManager.registerReceiver(receiver, intentFilter);
	}

	private BroadcastReceiver mUploadReceiver;
	private IntentFilter mUploadFilter;

	/**
	 * Re-registers after the view returns to a window, pairing with the unregister in
	 * onDetachedFromWindow.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mUploadReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUploadReceiver, mUploadFilter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mUploadReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUploadReceiver);
		}
	}

	// 构造图片存储实体类
	private List<PicStorage> url2Pic(String path) {
		List<PicStorage> picStorages = new ArrayList<PicStorage>();
		PicStorage picStorage = new PicStorage();
		picStorage.setPicPath(path);
		picStorages.add(picStorage);
		return picStorages;
	}

	// 确定修改之后的操作
	private void requestConfirmToUpdate() {
		UpdateUserCarRequest  request = new UpdateUserCarRequest();
		   request.setUserCar(UserCarViewModel);
		   request.setType(UpdateUserCarType.CarOwnerUserCarCenterUpdate.getValue());
		   ExiuNetWorkFactory.getInstance().updateUserCar(request, new ExiuCallBack() {
			   @Override
			   public void onSuccess(Object result) {
				   // The UPDATE_USER_INFO broadcast lets other screens refresh the user's data.
				   Intent  userintent  = new Intent();
				   userintent.setAction("UPDATE_USER_INFO");
				   LocalBroadcastManager.getInstance(getContext()).sendBroadcast(userintent); // 发送本地广播

				   // A non-null result is rebound through setUserCarViewModel, which also replaces
				   // the static model.
				   ExiuNetWorkFactory.getInstance().getUserCar(Const.getUSER().getUserId(), new ExiuCallBack() {
					   @Override
					   public void onSuccess(Object result) {
						   if(result != null){
							   setUserCarViewModel((UserCarViewModel)result);
						   }

					   }
				   });
				   // carPic_url is an empty string when the model has no car pictures, otherwise
				   // the first picture's path.
				   if (isFromIllegal) {
					   Intent intent = new Intent("UPDATE_CAR_ILLEGAL");
					   intent.putExtra("carNumber", UserCarViewModel.getCarNumber());
					   List<PicStorage> carPicStorages = UserCarViewModel.getCarPics();
					   if (carPicStorages == null || carPicStorages.isEmpty()) {
						   intent.putExtra("carPic_url", "");
					   } else {
						   intent.putExtra("carPic_url", UserCarViewModel.getCarPics().get(0).getPicPath());
					   }
					   intent.putExtra("model", UserCarViewModel);
					   LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				   }
				   UIHelper.updateUserInfoRxBus();
			   }
		   });
	}

}
