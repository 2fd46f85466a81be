/*
 * Screen with two swipeable tabs, one holding IMContactListFragment and one holding
 * OwnerExpApplyListFragment, whose tab titles carry message-count badges. A "MsgType" bundle value
 * equal to MSGTYPE_EXP opens on the second tab. The badges are redrawn on every "MsgCountUpdate"
 * event, and the subscription is in place before the counts are requested.
 */
package com.ixradex.fragment.owner.social.im;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

import net.draberex.component.tab.SmartTabLayout;

public class SocialNewFriendActivity extends BaseBackFragmentActivity {
	public static String MSGTYPE_GROUP="groupMsg";
	public static String MSGTYPE_CONTACT="ContactMsg";
	public static String MSGTYPE_EXP="ExpMsg";

	/**
	 * Order matters: position 1 is the tab selected for MSGTYPE_EXP and the one badged with the
	 * exp-apply count.
	 */
	private BaseFragment[] fragments = {
			new IMContactListFragment(),new OwnerExpApplyListFragment(),
	};
	private SmartTabLayout tab;
	private String msgType;
	@Override
	protected int getContentView() {
		return R.layout.activity_social_new_friend;
	}

	@Override
	protected boolean initBundle(Bundle bundle) {
		if(bundle!=null){
			// A missing bundle leaves msgType null, which opens the first tab; initBundle always
			// returns true.
			msgType=bundle.getString("MsgType");
		}
		return true;
	}

	@Override
	protected void initView() {
		ViewPager viewPager = (ViewPager) findViewById(com.ixradex.exiucarowner.R.id.viewPager);
		tab = (SmartTabLayout) findViewById(com.ixradex.exiucarowner.R.id.tab);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// Selected before tab.setViewPager, so the tab strip starts on the chosen page.
		if(!TextUtils.isEmpty(msgType)&&msgType.equals(MSGTYPE_EXP)){
			viewPager.setCurrentItem(1);
		}
		tab.setViewPager(viewPager);
		RxBus.getInstance().toObservable(Integer.class, "MsgCountUpdate")
				.compose(this.<Integer>bindToLifecycle())
				.subscribe(new RxBusSubscriber<Integer>() {
					@Override
					public void onReceive(Integer data) {
						// Tabs are cast to BGABadgeTextView, so the tab layout must produce that
						// view type; the margin is reset on each event.
						BGABadgeTextView bga0 =(BGABadgeTextView) tab.getTabAt(0);
						bga0.getBadgeViewHelper().setBadgeHorizontalMarginDp(15);
						BGABadgeTextView bga1 =(BGABadgeTextView) tab.getTabAt(1);
						bga1.getBadgeViewHelper().setBadgeHorizontalMarginDp(15);
						MsgCount.showTextBadgeVisibility(bga0, MsgCount.getInstance().getDotSubConversationListActivityIMContactList());
						MsgCount.showTextBadgeVisibility(bga1, MsgCount.getInstance().getDotSubConversationListActivityOwnerExpApplyList());
					}
				});
		// Counts are requested only after the badge subscription exists.
		MsgCount.requestMsgCount();
	}
}
