/*
 * Hosts the merchant section: a pager of five child pages driven by a five-icon bottom bar, plus
 * the IM and push connections and local broadcasts that switch tabs. onCreateView connects the IM
 * client with the user's store token, starts push with the user id as alias and registers the
 * message receiver before building the pager and bar; onDestroy undoes those steps. The selected
 * tab lives in mCurrent, which loadChild, the page-change listener and the restore listener all
 * write, and setBottomMark redraws the icons from it. The child pages are built once in the
 * Factory array, each holding this fragment so it can call back.
 */
package com.ixradex.fragment.mer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.common.CustomViewPager;
import com.ixradex.component.common.LazyViewPager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.message.ExiuMessageFragment;
import com.ixradex.rc.IMClient;
import com.ixradex.rc.MsgBroadCastReveiver;
import com.ixradex.rc.PushClient;
import com.ixradex.rc.model.Message;
import com.ixradex.util.LogUtil;

public class MerMainFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = MerMainFragment.class.getSimpleName();

	/**
	 * The BOTTOM_* values are both pager positions and Factory indices, so their order must match
	 * the array: 0 home, 1 MerShopingFragement, 2 order center, 3 messages, 4 shop.
	 */
	public static final int BOTTOM_HOME = 0;
	public static final int BOTTOM_CART = 1;
	public static final int BOTTOM_ORDER = 2;
	public static final int BOTTOM_MSG = 3;
	public static final int BOTTOM_SHOP = 4;
	public static final int BOTTOM_UNKNOW = -1;

	private ImageView mBottomHomeIv;// 首页
	private ImageView mBottomCartIv;// 购车
	private ImageView mBottomOrderIv;// 订单中心
	private ImageView mBottomMsgIv;// 消息
	private ImageView mBottomShopIv;// 购物

	/**
	 * Created when this fragment is constructed and returned as the same instances by the adapter;
	 * registerLaunch casts index 3 to ExiuMessageFragment, so that slot must keep that type.
	 */
	private final Fragment Factory[] = { MerHomeFragment.newInstance(this), MerShopingFragement.newInstance(this), MerOrderMainFragment.newInstance(this), ExiuMessageFragment.newInstance(this),
			MerShopMainFragment.newInstance(this), };
	private int mCurrent = 0;

	private CustomViewPager mPager;

	private MyFragmentPagerAdapter mAdapter;

	private View mRootView;

	@Override
	public void onClick(View v) {
		int item = BOTTOM_UNKNOW;
		int id = v.getId();
		if (id == R.id.mer_main_bottom_home) {
			item = BOTTOM_HOME;
		} else if (id == R.id.mer_main_bottom_cart) {
			item = BOTTOM_CART;
		} else if (id == R.id.mer_main_bottom_order) {
			item = BOTTOM_ORDER;
		} else if (id == R.id.mer_main_bottom_msg) {
			item = BOTTOM_MSG;
		} else if (id == R.id.mer_main_bottom_shop) {
			item = BOTTOM_SHOP;
		}
		loadChild(item);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 连接IM客户端
		IMClient.getInstance().connect(Const.USER.getImToken().getStore());
		// The "index" value read below picks a starting tab; loadChild runs after initBottom, so
		// the icons exist when the selection redraws them.
		LogUtil.w("ff", "-----Const.USER.getImToken().getStore()-------" + Const.USER.getImToken().getStore());
		// Push is started before the alias is set to the user id as a string.
		PushClient.getInstance(getActivity().getApplicationContext()).start();
		PushClient.getInstance(getActivity().getApplicationContext()).setAlias(String.valueOf(Const.USER.getUserId()));

		// Registered on the application context and removed in onDestroy.
		mMessageBroadCastReveiver.registerTo(getActivity().getApplicationContext());
		LogUtil.w("ff", "mMessageBroadCastReveiver-------注册成功");
		mRootView = inflater.inflate(R.layout.mer_fragment_main, container, false);
		initView(mRootView);
		initBottom(mRootView);
		Integer index = (Integer) get("index");
		if (index == null) {
			index = BOTTOM_HOME;
		} else {
			loadChild(index);
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the root view takes focus again and keeps the back-key listener.
		interceptBackAction();
	}

	/**
	 * On back key-up, any tab other than home switches to home and consumes the event; on home it
	 * returns false, so the back press passes on. The view must be focusable in touch mode and
	 * focused to receive keys.
	 */
	private void interceptBackAction() {
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isConsume = false;
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					if (mPager.getCurrentItem() != 0) {
						mPager.setCurrentItem(0);
						isConsume = true;
					}
				}
				return isConsume;
			}
		});
	}

	private void initBottom(View view) {
		mBottomHomeIv = (ImageView) view.findViewById(R.id.mer_main_bottom_home);
		mBottomCartIv = (ImageView) view.findViewById(R.id.mer_main_bottom_cart);
		mBottomOrderIv = (ImageView) view.findViewById(R.id.mer_main_bottom_order);
		mBottomMsgIv = (ImageView) view.findViewById(R.id.mer_main_bottom_msg);
		mBottomShopIv = (ImageView) view.findViewById(R.id.mer_main_bottom_shop);

		mBottomHomeIv.setOnClickListener(this);
		mBottomCartIv.setOnClickListener(this);
		mBottomOrderIv.setOnClickListener(this);
		mBottomMsgIv.setOnClickListener(this);
		mBottomShopIv.setOnClickListener(this);
	}

	private void initView(View view) {
		mPager = (CustomViewPager) view.findViewById(R.id.mer_custom_pager);
		FragmentManager fm = getChildFragmentManager();
		mAdapter = new MyFragmentPagerAdapter(fm);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new MyHomePageChangeListener());
		mPager.setCurrentItem(mCurrent);
		// After the pager restores its state, the stored tab is applied again and the bar redrawn
		// to match.
		mPager.setOnRestoreListener(new CustomViewPager.RestoreListener() {
			@Override
			public void onResotreFinish() {
				mPager.setCurrentItem(mCurrent);
				setBottomMark(mCurrent);
			}
		});
		// The receivers are registered only while mReceiver is null, so building the view again
		// does not add a second registration.
		if (mReceiver == null) {
			registerLaunch();
			registerCart2OrderCenter();
		}
	}

	/**
	 * Does nothing before the pager exists or when the tab is already current; the bar is redrawn
	 * by onPageSelected once the pager reports the selection.
	 */
	private void loadChild(int item) {
		if (mPager != null && mCurrent != item) {
			LogUtil.e(this, "loadChild item = " + item);
			mCurrent = item;
			mPager.setCurrentItem(mCurrent);
		}
	}

	/**
	 * Each case sets exactly one icon to its selected drawable and the rest to unselected; any
	 * other position leaves the icons unchanged.
	 */
	private void setBottomMark(int position) {
		Resources r = getResources();
		switch (position) {
		case BOTTOM_HOME:// 首页状态
			mBottomHomeIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_home_selected));
			mBottomCartIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_cart_unselected));
			mBottomOrderIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_order_unselected));
			mBottomMsgIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_msg_unselected));
			mBottomShopIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_shop_unselected));
			break;
		case BOTTOM_CART:// 购车状态
			mBottomHomeIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_home_unselected));
			mBottomCartIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_cart_selected));
			mBottomOrderIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_order_unselected));
			mBottomMsgIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_msg_unselected));
			mBottomShopIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_shop_unselected));
			break;
		case BOTTOM_ORDER:// 订单中心状态
			mBottomHomeIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_home_unselected));
			mBottomCartIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_cart_unselected));
			mBottomOrderIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_order_selected));
			mBottomMsgIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_msg_unselected));
			mBottomShopIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_shop_unselected));
			break;
		case BOTTOM_MSG:// 消息状态
			mBottomHomeIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_home_unselected));
			mBottomCartIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_cart_unselected));
			mBottomOrderIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_order_unselected));
			mBottomMsgIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_msg_selected));
			mBottomShopIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_shop_unselected));
			break;
		case BOTTOM_SHOP:// 购物状态
			mBottomHomeIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.mer_main_home_unselected));
			mBottomCartIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.mer_main_cart_unselected));
			mBottomOrderIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_order_unselected));
			mBottomMsgIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_msg_unselected));
			mBottomShopIv.setBackgroundDrawable(r.getDrawable(R.drawable.mer_main_shop_selected));
			break;

		default:
			break;
		}
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return Factory.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment for that position is
			// already in the child manager, so these flags are set when a page is first created;
			// position 1 also sets "isFirst".
			if (position == 1) {
				put("isFirst", true);
			}
			put("isMain", true);
			return Factory[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed whenever the adapter is notified of a data
			// change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	public class MyHomePageChangeListener implements LazyViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps mCurrent in step with swipes as well as with taps.
			mCurrent = position;
			setBottomMark(mCurrent);
		}
	}

	private BroadcastReceiver mReceiver;

	private BroadcastReceiver mCart2OrderReceiver;

	/**
	 * On "STORE_MSG" the message page gets launch type 2, popStack runs once per entry on the
	 * activity's back stack, then tab 3 is shown; for example, a count of 2 pops twice before
	 * loadChild(3). Calling getItem(3) here also sets the "isMain" flag.
	 */
	private void registerLaunch() {
		mReceiver = new BroadcastReceiver() {
			@SuppressWarnings("unused")
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && intent.getAction().equals("STORE_MSG")) {
					ExiuMessageFragment mainFragment = (ExiuMessageFragment) mAdapter.getItem(3);
					mainFragment.setLaunchType(2);
					FragmentManager fm = MerMainFragment.this.getActivity().getSupportFragmentManager();
					int count = fm.getBackStackEntryCount();
					if (0 == count) {
						loadChild(3);
					} else {
						do {
							popStack();
						} while (--count > 0);
						loadChild(3);
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter("STORE_MSG");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}
	/**
	 * 购车返回订单中心广播
	 */
	private void registerCart2OrderCenter() {
			// On "MER_CART_PAY_TO_ORDER_CENTER" the pager switches to BOTTOM_ORDER, which does
			// nothing if that tab is already showing.
			mCart2OrderReceiver = new BroadcastReceiver() {
			@SuppressWarnings("unused")
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && intent.getAction().equals("MER_CART_PAY_TO_ORDER_CENTER")) {
					// The order center.
					loadChild(BOTTOM_ORDER);
				}
			}
		};
		// 接收 购物车支付成功,返回订单中心
		IntentFilter intentFilter = new IntentFilter("MER_CART_PAY_TO_ORDER_CENTER");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.registerReceiver(mCart2OrderReceiver, intentFilter);
	}

	/**
	 * Both overrides only pass the message on to the base receiver.
	 */
	private MsgBroadCastReveiver mMessageBroadCastReveiver = new MsgBroadCastReveiver() {

		@Override
		protected void onUserCheckMessage(Context context, Message message) {
			// 处理用户查看消息逻辑
			super.onUserCheckMessage(context, message);

		}

		@Override
		protected void onNewMsgArrive(Context context, Message message) {
			// 新消息处理
			super.onNewMsgArrive(context, message);
		}
	};

	@Override
	public void onDestroy() {
		// Mirrors the setup in onCreateView: the IM client disconnects, the message receiver is
		// removed, and then both local receivers are removed, with the cart receiver null-checked
		// first.
		super.onDestroy();
		// 关闭IM客户端
		IMClient.getInstance().disconnect();
		mMessageBroadCastReveiver.unRegiser(getActivity().getApplicationContext());
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		if (mCart2OrderReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mCart2OrderReceiver);
		}
	}
}
