/*
 * Drives one form that either registers a new phone-number account or resets a forgotten password.
 * The mode comes from the flag set through setRegistOrForget before the view becomes ready. On
 * setup it picks the matching request model, adjusts the title and agreement widgets, and fetches
 * a picture captcha. Getting an SMS code first asks the server whether the number exists, then
 * requires a filled-in picture captcha, then sends the request and starts a two-minute countdown
 * on the code button. Submitting validates every field, sends the request, stores the username and
 * password locally, closes the fragment and broadcasts a relogin.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.account.ForgetPasswordRequest;
import com.ixradex.model.account.RegisterUserRequest;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.SPHelper;

import net.draberex.components.ExiuEditView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 注册 / 找回密码功能的 view
 */
public class AccountRegisterView extends ExiuEditView
{

	private BaseFragment mFragment;
	private boolean mIsRegister;
	private TextView mTvProtocol;
	private CheckBox mCheckBox;
	private MyCount myCount;
	private TextView btGetVeriCode;

	private EditText edt_img_code;
	private ImageView iv_img_code;

	/**
	 * 图形验证码model
	 */
	private CaptchaViewModel mCaptchaViewModel = new CaptchaViewModel();

	/**
	 * The strings paired with the two button ids are the names of the public methods getVeriCode
	 * and registOrForget below.
	 */
	public AccountRegisterView(Context context, BaseFragment fragment)
	{
		super(context);
		mFragment = fragment;

		m_ViewMap.put("userName", R.id.account_register_uname_edt);
		m_ViewMap.put("verificationCode", R.id.account_register_vertify_edt);
		m_ViewMap.put("password", R.id.account_register_pwd_edt);
		m_BtnlistnerMap.put(R.id.account_register_vertify_acquire, "getVeriCode");
		m_BtnlistnerMap.put(R.id.account_register_btn, "registOrForget");
	}

	@Override
	protected void doAfterViewReady()
	{
		// mIsRegister is read here, so setRegistOrForget has to be called before the view is
		// ready; if it is left unset it stays false and the form works as password recovery.
		if (mIsRegister)
		{
			m_ViewModel = new RegisterUserRequest();
		}
		else
		{
			m_ViewModel = new ForgetPasswordRequest();
		}

		btGetVeriCode = (TextView) findViewById(R.id.account_register_vertify_acquire);

		Button finish = (Button) findViewById(R.id.account_register_btn);

		mCheckBox = (CheckBox) findViewById(R.id.account_register_protocol_cb);
		mTvProtocol = (TextView) findViewById(R.id.account_register_protocol_tv);

		TextView agree = (TextView) findViewById(R.id.agree);

		// In recovery mode the agreement checkbox and its texts are hidden, and validateInput only
		// checks the box when registering.
		if (mIsRegister)
		{
			setTitle("注册", finish);
			finish.setText("完  成");

			mCheckBox.setVisibility(View.VISIBLE);
			mTvProtocol.setVisibility(View.VISIBLE);

			agree.setVisibility(View.VISIBLE);
		}
		else
		{
			setTitle("找回密码", finish);
			finish.setText("完  成");

			mCheckBox.setVisibility(View.GONE);
			mTvProtocol.setVisibility(View.GONE);

			agree.setVisibility(View.GONE);
		}

		registerBtnListener();

		setProtocol();

		// 120000 ms with a 1000 ms tick gives two minutes, the same length as the 120-second
		// expiry sent with each SMS request.
		myCount = new MyCount(120000, 1000);

		edt_img_code = (EditText) findViewById(R.id.edt_img_code);
		iv_img_code = (ImageView) findViewById(R.id.iv_img_code);
		iv_img_code.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				requestImgCode(iv_img_code);
			}
		});

		// A captcha is fetched as soon as the view is ready, and tapping the image fetches a fresh
		// one.
		requestImgCode(iv_img_code);

	}

	// 获取验证码
	public void getVeriCode()
	{
		// The number is accepted only if it is exactly 11 characters after trimming. The existence
		// check then decides the branch: registration needs the number to be unknown, and recovery
		// needs it to be known. Only then does requestVeriCode check the picture captcha and send
		// the SMS request.
		final TextView tvUserName = (TextView) findViewById(R.id.account_register_uname_edt);

		// 获取输入的用户名
		final String userName = tvUserName.getText().toString().trim();

		if (TextUtils.isEmpty(userName) || userName.length() != 11)
		{
			ToastUtil.showShort("请输入正确的手机号");

			return;
		}

		// 先检查用户是否存在
		ExiuNetWorkFactory.getInstance().accountIsExist(userName, new ExiuCallBack<Boolean>()
		{
			@Override
			public void onSuccess(Boolean isExist)
			{
				if (mIsRegister)
				// 注册获取验证码
				{
					if (isExist)// 用户存在
					{
						ToastUtil.showShort("对不起,该用户已注册");
					}
					else
					{
						// 用户不存在,请求验证码
						requestVeriCode(userName);
					}

				}
				else
				// 忘记密码获取验证码
				{
					if (isExist)// 用户存在
					{
						requestVeriCode(userName);
					}
					else
					{
						// 用户不存在,不用请求验证码
						ToastUtil.showShort("用户不存在");
					}
				}
			}
		});
	}

	/**
	 * 请求验证码
	 * 
	 * @param userName
	 */
	private void requestVeriCode(String userName)
	{
		// 校验图形验证码
		if (checkImgCode())
		{
			//请求后台验证
			getRealVerificationCode(userName);

		}
	}

	/**
	 * 到后台请求短信验证码,携带图形验证码进行匹配
	 */
	private void getRealVerificationCode(String userName)
	{
		// Reuses the captcha model from the last successful requestImgCode, replacing its code
		// with what the user typed and blanking its image, so only the answer goes back with the
		// phone number.
		SendVerificationCodeRequest smsRequest = new SendVerificationCodeRequest();
		smsRequest.setPhone(userName);
		smsRequest.setExpireIn(120);

		// 定义验证码
		String mInputImgCode = edt_img_code.getText().toString().trim();
		mCaptchaViewModel.setCaptchaCode(mInputImgCode);
		mCaptchaViewModel.setCaptchaImg("");

		smsRequest.setCaptcha(mCaptchaViewModel);

		ExiuNetWorkFactory.getInstance().systemSendVerificationCode(smsRequest, new ExiuCallBack<Void>()
		{
			@Override
			public void onSuccess(Void result)
			{

				ToastUtil.showShort("验证码获取成功!");
				// The countdown, and with it the disabled button, starts only after the server
				// accepts the request, so a failed call leaves the button usable.
				myCount.startCount();
			}
		});
	}

	// 注册或找回密码
	public void registOrForget()
	{
		if (validateInput())
		{
			saveToModel();

			IExiuNetWork instance = ExiuNetWorkFactory.getInstance();

			if (mIsRegister)
			// 注册接口
			{
				RegisterUserRequest registUser = (RegisterUserRequest) m_ViewModel;

				ExiuNetWorkFactory.getInstance().registerAccount(registUser, new ExiuCallBack()
				{
					@Override
					public void onSuccess(Object result)
					{
						ToastUtil.showShort("注册成功,为您自动登录");

						RegisterUserRequest registUser = (RegisterUserRequest) m_ViewModel;

						// On success the username becomes the stored current user, and the
						// password is kept in that user's own SPHelper store. The timer is
						// cancelled before the fragment is popped, so no tick updates the button
						// afterwards.
						SPHelper.getInstance().putString("CURRENTUSERNAME", registUser.getUserName());
						SPHelper.getInstance(registUser.getUserName()).putString("Password", registUser.getPassword());

						myCount.cancel();
						mFragment.popStack();

						//通知登陆
						AccountLoginFragment.sendBroadcastReLogin();
					}
				});
			}
			else
			// 忘记密码接口
			{
				ForgetPasswordRequest forgetPwd = (ForgetPasswordRequest) m_ViewModel;

				instance.forgetPassword(forgetPwd, new ExiuCallBack()
				{
					@Override
					public void onSuccess(Object result)
					{

						ToastUtil.showShort("修改密码成功,为您自动登录");

						ForgetPasswordRequest request = (ForgetPasswordRequest) m_ViewModel;

						// Same follow-up as registration, reading the name and password from the
						// recovery request instead.
						SPHelper.getInstance().putString("CURRENTUSERNAME", request.getUserName());
						SPHelper.getInstance(request.getUserName()).putString("Password", request.getPassword());

						myCount.cancel();
						mFragment.popStack();

						// 通知登陆
						AccountLoginFragment.sendBroadcastReLogin();

					}
				});
			}
		}
	}

	// 设置协议Tv事件
	private void setProtocol()
	{
		mTvProtocol = (TextView) findViewById(R.id.account_register_protocol_tv);
		// setFlags replaces all paint flags with the underline flag alone rather than adding it.
		mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		// 用户协议
		mTvProtocol.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				mFragment.launchWeb("用户许可协议", Const.getUserProtocol());
			}
		});
	}

	private void setTitle(String title, Button button)
	{
		button.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
		TitleHeader header = (TitleHeader) findViewById(R.id.header_register);
		header.setTitle(title);
	}

	public void setRegistOrForget(boolean flag)
	{
		mIsRegister = flag;
	}

	/**
	 * Checks run in order and stop at the first failure with a toast. The phone must be 11
	 * characters and the code present. The password must be at least 6 characters with no inner
	 * spaces, since trim has already removed outer ones. The confirmation must be present and
	 * equal. Then come the initial-password rule and, for registration only, the agreement box.
	 */
	private boolean validateInput()
	{
		TextView tvUserName = (TextView) findViewById(R.id.account_register_uname_edt);
		TextView tvVeriCode = (TextView) findViewById(R.id.account_register_vertify_edt);
		TextView tvPassword = (TextView) findViewById(R.id.account_register_pwd_edt);
		TextView tvPasswordConfim = (TextView) findViewById(R.id.account_register_pwd_re_edt);

		String userName = tvUserName.getText().toString().trim();
		String veriCode = tvVeriCode.getText().toString().trim();
		String password = tvPassword.getText().toString().trim();
		String passwordConfim = tvPasswordConfim.getText().toString().trim();

		if (TextUtils.isEmpty(userName) || userName.length() != 11)
		{
			ToastUtil.showShort("请输入正确的手机号");
			return false;
		}

		if (TextUtils.isEmpty(veriCode))
		{
			ToastUtil.showShort("请输入验证码");
			return false;
		}

		if (TextUtils.isEmpty(password) || password.length() < 6 || password.contains(" "))
		{
			ToastUtil.showShort("请输入正确的密码，长度不能小于6位，不能包含空格");
			return false;
		}

		if (TextUtils.isEmpty(passwordConfim))
		{
			ToastUtil.showShort("请确认您的密码");
			return false;
		}

		if (!password.equals(passwordConfim))
		{
			ToastUtil.showShort("两次密码不一致，请重新输入");
			return false;
		}

		// Rejects a 6-character password equal to the number's last six digits, e.g. number
		// 12345678901 with password 678901.
		if (password.length() == 6 && userName.endsWith(password))
		{
			ToastUtil.showShort("不能设置为初始密码");
			return false;
		}

		if (mIsRegister && !mCheckBox.isChecked())
		{
			ToastUtil.showShort("亲，您还没同意用户许可协议");
			return false;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// myCount is only created in doAfterViewReady, hence the null check; cancelling stops
		// ticks from touching the button after the view leaves the window.
		if (myCount != null)
		{
			myCount.cancel();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 计时器内部类
	 */
	private class MyCount extends CountDownTimer
	{
		public MyCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// When time runs out the button is enabled again and gets its original label back.
			btGetVeriCode.setEnabled(true);
			btGetVeriCode.setText(getContext().getString(R.string.get_verify_code));
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Shows whole seconds left by integer division, e.g. 119600 ms shows "119 秒".
			btGetVeriCode.setText((millisUntilFinished / 1000) + " 秒");
		}

		public void startCount()
		{
			// Starts the shared myCount field, which is this same instance, then disables the
			// button so no second request can be made while counting.
			myCount.start();
			btGetVeriCode.setEnabled(false);

		}
	}

	/**
	 * 请求图形验证码
	 * 
	 * @param imageView
	 */
	private void requestImgCode(final ImageView imageView)
	{
		ExiuNetWorkFactory.getInstance().systemGetCaptcha(new ExiuCallBack<CaptchaViewModel>()
		{

			@Override
			public void onSuccess(CaptchaViewModel result)
			{
				// A null result or image view leaves the previous captcha model and image in
				// place.
				if (result == null)
				{
					return;
				}

				if (imageView == null)
				{
					return;
				}

				// The stored model is later reused by getRealVerificationCode; the image arrives
				// as Base64 text and is decoded to a bitmap.
				mCaptchaViewModel = result;
				imageView.setImageBitmap(BitmapUtil.base64ToBitmap(result.getCaptchaImg()));
			}
		});

	}

	/**
	 * 校验图形验证码是否已填写
	 */
	private boolean checkImgCode()
	{
		// Only checks that the captcha field is non-empty after trimming; the answer itself is
		// only sent along with the SMS request.
		boolean isFull = true;
		// 定义验证码
		String mInputImgCode = edt_img_code.getText().toString().trim();
		if (TextUtils.isEmpty(mInputImgCode))
		{
			isFull = false;

			ToastUtil.showShort("图形验证码不能为空");
		}

		return isFull;
	}

}
