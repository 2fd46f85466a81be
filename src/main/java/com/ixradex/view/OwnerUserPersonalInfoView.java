/*
 * Shows and edits the signed-in user's profile, which lives in the shared object from
 * Const.getUSER(), and sends every change to the server. setModel binds that object and runs
 * doAfterViewReady, which finds the controls, fills them and routes each control's finish event to
 * saveModel. saveModel copies the values back into the shared user and calls requestUpdateUser.
 * Tapping the ID or licence image opens an upload dialog and registers a local receiver that
 * stores the uploaded path. A successful update redraws the form; a failed one reloads the user
 * from the server and binds it again.
 */
package com.ixradex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.ConfirmPhotoView;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.account.BindPhoneFirstFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.DraggableGridAdapter;
import com.ixradex.newexiu.newcomment.DraggableGridViewPager;
import com.ixradex.newexiu.newcomment.InputDateItemCtrlT;
import com.ixradex.newexiu.newcomment.InputEditAgeZodiacCtrl;
import com.ixradex.newexiu.newcomment.InputEditBloodType;
import com.ixradex.newexiu.newcomment.InputEditHobbySelectCtrl;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.newexiu.newcomment.InputItemViewBase;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuEditView;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerUserPersonalInfoView extends ExiuEditView {

	/**
	 * PIC_TYPE_DRIVE and PIC_TYPE_ID are only compared with mPicType, where they pick the dialog
	 * title, the photo view arguments and the broadcast action to listen for.
	 */
	private static final int PIC_TYPE_DRIVE = 3;
	private ImageView mDriverLicence;
	private static final int PIC_TYPE_ID = 4;
	private ImageView mUserIdCard;
	/**
	 * Records the kind of the image tapped last; showUploadDialog and registerUploadPic both read
	 * it.
	 */
	private int mPicType;
	private BaseFragment mBaseFragment;
	private BaseHeaderDialog dialog;
	private InputDateItemCtrlT mInputDate;
	/**
	 * After any registerUploadPic call this list holds exactly one receiver, because the earlier
	 * ones are unregistered and cleared before the new one is added.
	 */
	List<BroadcastReceiver> broadcastReceivers = new ArrayList<BroadcastReceiver>();
	private InputEditAgeZodiacCtrl input_age_zodiac;
	private InputEditBloodType input_bloodtype;
	private InputEditHobbySelectCtrl input_hobbyselect;
	private InputEditTextItemCtrl input_nickName;
	private InputEditTextItemCtrl input_mood;
	private InputEditTextItemCtrl input_personal_driveyear;
	private InputEditTextItemCtrl input_personal_name;
	private InputEditTextItemCtrl input_personal_id;
	private InputEditTextItemCtrl input_sex;
	private InputEditTextItemCtrl personal_account;
	private RxBusSubscriber<String> userNameSubscriber;

	public OwnerUserPersonalInfoView(Context context) {
		super(context);
		init();
	}

	public OwnerUserPersonalInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Puts property-name to view-id pairs into the inherited m_ViewMap. Nickname, blood type,
	 * hobbies, birth data and the licence issue date are not listed here, so saveModel and
	 * initPhoto copy those by hand.
	 */
	private void init() {
		m_ViewMap.put("userName", R.id.personal_account);
		m_ViewMap.put("realName", R.id.personal_name);
		m_ViewMap.put("sex", R.id.user_sex);
		m_ViewMap.put("driverYears", R.id.personal_driveyear);
		m_ViewMap.put("phone", R.id.personal_phone);
		m_ViewMap.put("idNumber", R.id.personal_id);
		m_ViewMap.put("mood", R.id.input_mood);
	}

	/**
	 * The layout must be inflated before setModel, because doAfterViewReady finds its children by
	 * id. If a view is missing, findViewById returns null and the first setOnClickListener throws.
	 * The object argument is ignored.
	 */
	public void initView(Object object, int layout, BaseFragment baseFragment) {
		View.inflate(getContext(), layout, this);
		mBaseFragment = baseFragment;
	}

	/**
	 * The argument is ignored: the view always binds the shared user. The failure path of
	 * requestUpdateUser also calls this after it refetches the user, so each call repeats
	 * doAfterViewReady and creates new listeners, a new grid adapter and a new bus subscription.
	 */
	public void setModel(UserViewModel model) {
		m_ViewModel = Const.getUSER();
		doAfterViewReady();
	}

	protected void doAfterViewReady() {

		mUserIdCard = (ImageView) findViewById(R.id.personal_id_img);
		mUserIdCard.setOnClickListener(onClickListener);

		mDriverLicence = (ImageView) findViewById(R.id.personal_drive_licence_img);
		mDriverLicence.setOnClickListener(onClickListener);

		input_age_zodiac = (InputEditAgeZodiacCtrl) findViewById(R.id.input_age_zodiac);
		input_bloodtype = (InputEditBloodType) findViewById(R.id.input_bloodtype);
		input_hobbyselect = (InputEditHobbySelectCtrl) findViewById(R.id.input_hobbyselect);
		input_nickName = (InputEditTextItemCtrl) findViewById(R.id.input_name);
		input_mood = (InputEditTextItemCtrl) findViewById(R.id.input_mood);
		input_sex = (InputEditTextItemCtrl) findViewById(R.id.user_sex);
		input_personal_id = (InputEditTextItemCtrl) findViewById(R.id.personal_id);
		input_personal_driveyear = (InputEditTextItemCtrl) findViewById(R.id.personal_driveyear);
		input_personal_name = (InputEditTextItemCtrl) findViewById(R.id.personal_name);
		mInputDate = (InputDateItemCtrlT) findViewById(R.id.input_d_date);

		// All controls share one listener, so finishing any single field saves and uploads the
		// whole user.
		input_age_zodiac.setOnEditFinishListener(onEditFinishListener);
		input_bloodtype.setOnEditFinishListener(onEditFinishListener);
		input_hobbyselect.setOnEditFinishListener(onEditFinishListener);
		input_nickName.setOnEditFinishListener(onEditFinishListener);
		input_mood.setOnEditFinishListener(onEditFinishListener);
		input_sex.setOnEditFinishListener(onEditFinishListener);
		input_personal_id.setOnEditFinishListener(onEditFinishListener);
		input_personal_driveyear.setOnEditFinishListener(onEditFinishListener);
		input_personal_name.setOnEditFinishListener(onEditFinishListener);
		mInputDate.setOnEditFinishListener(onEditFinishListener);

		personal_account = (InputEditTextItemCtrl) findViewById(R.id.personal_account);
		// The account field is not edited in place; a tap opens BindPhoneFirstFragment. The new
		// value comes back through the UPDATE_USERNAME bus event handled in receiveBus.
		personal_account.setOnClickInputViewListener(new InputItemViewBase.OnClickInputViewListener() {
			@Override
			public void clickInputView() {
				if (mBaseFragment != null) {
					mBaseFragment.go(BindPhoneFirstFragment.class);
				}
			}
		});

		DraggableGridViewPager myGridview = (DraggableGridViewPager) findViewById(R.id.draggable_gridview);
		// The adapter receives mBaseFragment, so initView has to run first or the adapter gets
		// null.
		DraggableGridAdapter mAdapter = new DraggableGridAdapter(mBaseFragment, myGridview);
		myGridview.setAdapter(mAdapter);

		// initPhoto fills the hand-copied controls and restoreFromModel fills the mapped ones.
		// receiveBus runs last, when personal_account is already set.
		initPhoto();

		restoreFromModel();

		receiveBus();
	}

	OnEditFinishListener onEditFinishListener = new OnEditFinishListener() {

		@Override
		public void onEditFinish(Object message) {
			saveModel();
		}
	};

	private void saveModel() {
		// The mapped fields are copied first, then the hand-copied fields are set on the same
		// shared user (which a refresh elsewhere may have replaced since the form was filled).
		m_ViewModel = Const.getUSER();
		saveToModel();
		Const.getUSER().setBirth(input_age_zodiac.getBirthStr());
		Const.getUSER().setLunarBirth(input_age_zodiac.isLunarBitrh());
		Const.getUSER().setZodiac(input_age_zodiac.getZodiacStr());
		Const.getUSER().setConstellation(input_age_zodiac.getConstellationStr());
		// The age is not read from any control. It is derived from the birth string, parsed with
		// the pattern yyyy-MM-dd, so it always follows the birth date just entered.
		int ageByBirthday = DateUtil.getAgeByBirthday(DateUtil.parseCalendar(input_age_zodiac.getBirthStr(), "yyyy-MM-dd"));
		Const.getUSER().setAge(ageByBirthday);
		Const.getUSER().setBloodType(input_bloodtype.getInputValue());
		Const.getUSER().setInterests(input_hobbyselect.getListValue());
		Const.getUSER().setNickName(input_nickName.getInputValue());
		// driverYears is also listed in m_ViewMap, so it is written twice; this parsed value is
		// set last and is the one kept.
		Const.getUSER().setDriverYears(FormatHelper.parseInteger(input_personal_driveyear.getInputValue()));
		Const.getUSER().setRealName(input_personal_name.getInputValue());
		Const.getUSER().setMood(input_mood.getInputValue());
		Const.getUSER().setDriverLicenseIssueDate(mInputDate.getInputValue());
		// Each finished edit sends the full user at once; nothing is batched or debounced.
		requestUpdateUser();
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// mPicType must be set before both calls, because showUploadDialog and
			// registerUploadPic each switch on it. Each tap replaces the earlier receiver, and
			// receivers are removed on detach.
			int id = v.getId();
			if (id == R.id.personal_id_img) {
				mPicType = PIC_TYPE_ID;
				showUploadDialog();
				registerUploadPic();
			} else if (id == R.id.personal_drive_licence_img) {
				mPicType = PIC_TYPE_DRIVE;
				showUploadDialog();
				registerUploadPic();
			}

		}

	};

	/**
	 * Runs on first bind and again after each successful update, so the images, auth marks and
	 * hand-copied controls match the saved user.
	 */
	private void initPhoto() {

		ImageViewHelper.getFirstUrlFromPicStorages(Const.getUSER().getHeadPortrait());

		// If the user has no stored picture, the placeholder drawables given here are shown.
		ImageViewHelper.displayImage(mDriverLicence, ImageViewHelper.getFirstUrlFromPicStorages(Const.getUSER().getDriverLicensePic()), R.drawable.driveing_licence);
		ImageViewHelper.displayImage(mUserIdCard, ImageViewHelper.getFirstUrlFromPicStorages(Const.getUSER().getIdNumberPic()), R.drawable.add_photo);
		doValidateAuth(Const.getUSER().getIdNumberAuthStatus(), R.id.personal_id_mark, mUserIdCard);
		doValidateAuth(Const.getUSER().getDriverLicenseAuthStatus(), R.id.personal_driver_mark, mDriverLicence);

		input_bloodtype.setInputValue(Const.getUSER().getBloodType());
		input_hobbyselect.setListValue(Const.getUSER().getInterests());
		input_age_zodiac.initModle(Const.getUSER());
		input_nickName.setInputValue(Const.getUSER().getNickName());
		mInputDate.setInputValue(Const.getUSER().getDriverLicenseIssueDate());
	}

	/**
	 * The status is compared with two fixed strings. On "审核通过" the matching mark view shows the
	 * authen image and the tapped image is disabled, so it cannot be uploaded again. On "等待审核" the
	 * mark shows authen_wait and the image stays tappable.
	 */
	private void doValidateAuth(String verifyAuthStatus, int authView, ImageView driverLicence) {
		if ("审核通过".equals(verifyAuthStatus)) {
			((ImageView) findViewById(authView)).setImageResource(R.drawable.authen);
			driverLicence.setEnabled(false);
		} else if ("等待审核".equals(verifyAuthStatus)) {
			((ImageView) findViewById(authView)).setImageResource(R.drawable.authen_wait);
			driverLicence.setEnabled(true);
		} else {
			// For any other status, including null, the image is enabled and the mark view keeps
			// whatever image it already had.
			driverLicence.setEnabled(true);
		}
	}

	private void showUploadDialog() {
		// A new dialog is built on every tap and replaces the field; the upload receiver dismisses
		// whichever dialog the field holds at that moment.
		dialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_pic, null);
		TitleHeader mTop = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
		ConfirmPhotoView photoView = (ConfirmPhotoView) view.findViewById(R.id.photo_view);
		switch (mPicType) {
		case PIC_TYPE_ID:
			mTop.setTitle("上传身份证");
			// The photo view is only initialised when the context is a BaseActivity; otherwise the
			// dialog still shows, with only its title set.
			if (getContext() instanceof BaseActivity) {
				photoView.initView((BaseActivity) getContext(), view, 0, 1004);
			}
			break;
		case PIC_TYPE_DRIVE:
			mTop.setTitle("上传驾驶证");
			if (getContext() instanceof BaseActivity) {
				photoView.initView((BaseActivity) getContext(), view, 1, 1003);
			}
			break;
		}
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 注册上传图片成功接收者
	 */
	private void registerUploadPic() {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Closes the dialog as soon as the upload result arrives, whether or not the
				// update request is sent below.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				if (intent != null) {
					String action = intent.getAction();
					String picPath = intent.getStringExtra("path");
					if ("UPDATE_USER_ID_CARD".equals(action)) {
						// The new single-picture list replaces all earlier ID-card pictures on the
						// shared user.
						Const.getUSER().setIdNumberPic(url2Pic(picPath));
					} else if ("UPDATE_USER_DRIVING_LICENCE".equals(action)) {
						Const.getUSER().setDriverLicensePic(url2Pic(picPath));
					}
					// When the fragment is not visible, the new picture stays only in the shared
					// user until the next requestUpdateUser call sends it.
					if (mBaseFragment.isVisible()) {
						requestUpdateUser();
					}
				}
			}

		};
		IntentFilter intentFilter = null;
		// Because the filter holds only the action for the tapped image, this receiver hears one
		// action, even though onReceive checks both.
		switch (mPicType) {
		case PIC_TYPE_ID:
			intentFilter = new IntentFilter("UPDATE_USER_ID_CARD");
			break;
		case PIC_TYPE_DRIVE:
			intentFilter = new IntentFilter("UPDATE_USER_DRIVING_LICENCE");
			break;
		}
		// LocalBroadcastManager.getInstance uses the application context, so this is the same
		// instance that requestUpdateUser reaches through getContext().
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
		for (BroadcastReceiver old : broadcastReceivers) {
			localBroadcastManager.unregisterReceiver(old);
		}
		broadcastReceivers.clear();
		broadcastReceivers.add(receiver);
		localBroadcastManager.registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
		for (BroadcastReceiver broadcastReceiver : broadcastReceivers) {
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
		}
		if (userNameSubscriber != null) {
			userNameSubscriber.unsubscribe();
			userNameSubscriber = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A non-null personal_account shows that doAfterViewReady has already run. A null
		// subscriber means onDetachedFromWindow dropped it, so a view that is reattached
		// subscribes again.
		if (personal_account != null && userNameSubscriber == null) {
			receiveBus();
		}
	}

	/**
	 * Wraps the path in a one-element list; only the path is set on the PicStorage.
	 */
	private List<PicStorage> url2Pic(String picPath) {
		List<PicStorage> list = new ArrayList<PicStorage>();
		PicStorage picStorage = new PicStorage();
		picStorage.setPicPath(picPath);
		list.add(picStorage);
		return list;
	}

	@SuppressWarnings("unused")
	private void doUploadAvatar() {
		ExiuPhotoHandler photoHandler = new ExiuPhotoHandler();
		photoHandler.setType("Portrait");
		photoHandler.showMenu(new PhotoChangeListener() {
			@Override
			public void onPhotoChange(PicStorage picStorage) {
				List<PicStorage> list = new ArrayList<PicStorage>();
				picStorage.setType(EnumUploadPicType.User);
				list.add(picStorage);
				ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
					@Override
					public void onSuccess(List<PicStorage> uploadedList) {
						Const.getUSER().setHeadPortrait(list);
						requestUpdateUser();
					}
				});
			}
		});
	}

	/**
	 * 更新用户信息
	 */
	public void requestUpdateUser() {
		UpdateUserRequest request = new UpdateUserRequest();
		// Sends the whole shared user, not only the changed fields, tagged as a car-owner
		// user-center update.
		request.setType(UpdateUserType.CarOwnerUserCenterUpdate);
		request.setUser(Const.getUSER());
		ExiuNetWorkFactory.getInstance().accountUpdate(request, new CallBack() {
			@Override
			public void onSuccess(Object msg) {
				// On success, UPDATE_USER_INFO is broadcast locally, the form is redrawn from the
				// shared user, and the IM client and the bus are told to refresh the user.
				Intent intent = new Intent();
				intent.setAction("UPDATE_USER_INFO");
				LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
				localBroadcastManager.sendBroadcast(intent);
				m_ViewModel = Const.getUSER();
				initPhoto();
				IMClient.getInstance().refreshCurrentUserInfo();
				UIHelper.updateUserInfoRxBus();
			}

			@Override
			public void onFailure() {
				// After the toast, the user is fetched from the server again. When a user comes
				// back, it replaces the shared object, so local edits that failed to save are
				// dropped and the form is rebound through setModel.
				ToastUtil.showShort(getContext().getString(com.ixradex.exiucarowner.R.string.fail_update_personal_info));
				GetUserRequest request = new GetUserRequest();
				request.setUserId(Const.getUSER().getUserId());
				ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {

					@Override
					public void onSuccess(GetUserResponse response) {
						if (response != null && response.getUser() != null) {
							Const.setUSER(response.getUser());
							setModel(Const.getUSER());
						}
					}
				});
			}
		});
	}

	/**
	 * Each String posted on the bus with the key UPDATE_USERNAME is written into the account
	 * field.
	 */
	private void receiveBus() {
		// The subscription is kept; an earlier one is cancelled here, the current one on detach.
		if (userNameSubscriber != null) {
			userNameSubscriber.unsubscribe();
		}
		userNameSubscriber = new RxBusSubscriber<String>() {
			@Override
			public void onReceive(String data) {
				KLog.e("---- onReceive -> UPDATE_USERNAME", " data = " + data);
				personal_account.setInputValue(data);
			}
		};
		RxBus.getInstance().toObservable(String.class, "UPDATE_USERNAME").subscribe(userNameSubscriber);
	}
}
