/*
 * Car-owner message screen with two tabs over a ViewPager: a system-message page and a
 * morning-paper page. A badge shows the unread system-message count, fetched when the view is
 * created and each time the fragment becomes visible. The header's right icon opens a popup whose
 * action marks all system messages read. It then hides the badge, rebuilds the pages and refreshes
 * the global message count.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumMsgRoleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;
import com.ixradex.util.PopupWindowUtil;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;

public class OwnerMessageFragment2 extends BaseFragment {

    private ViewPager viewPager;
    private TitleHeader header;
    private TextView tip;
    private TabLayout tab;

    /**
     * Does nothing on the second tab. inflater and activity are fields inherited from
     * BaseFragment.
     */
    @Override
    public void clickRightIcon() {
        super.clickRightIcon();
        if (tab.getSelectedTabPosition() != 1) {
            View contentView = inflater.inflate(R.layout.fragment_mer_customer_manage_pop3, null);
            TextView delete = (TextView) contentView.findViewById(R.id.delete);
            final PopupWindow show = PopupWindowUtil.create(activity, contentView);

            if (tab.getSelectedTabPosition() == 0) {
                delete.setText("系统消息标为已读");
            } else {
                delete.setText("逸休通知标为已读");
            }
            // The popup opens just under the header's right icon, shifted up by 20 pixels.
            show.showAsDropDown(header.getRightImageView(), 0, -20);
            // The click handler is attached only if the popup is actually showing.
            if (null != show && show.isShowing()) {
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        if (tab.getSelectedTabPosition() == 0) {
                            // Acts only while the first tab is selected. On success it hides the
                            // badge at once, calls init to recreate both pages with fresh content,
                            // and asks MsgCount to refresh.
                            ExiuNetWorkFactory.getInstance().systemMsgReadAll(EnumMsgRoleType.Carowner, new ExiuCallBack<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Toast.makeText(activity, "标记成功", Toast.LENGTH_SHORT).show();
                                    tip.setVisibility(View.GONE);
                                    init();
                                    MsgCount.requestMsgCount();
                                }
                            });
                        }
                    }
                });
            }
        }

    }

    /**
     * Skipped until onCreateView has found the tip view. A null or non-positive count goes through
     * onFailure, so "no unread" and a failed request both hide the badge.
     */
    public void checkUnread() {
        if (tip != null) {
            ExiuCallBack<Integer> callBack = new ExiuCallBack<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    if (null != result && result > 0) {
                        tip.setVisibility(View.VISIBLE);
                        tip.setText("" + result);
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    tip.setVisibility(View.GONE);
                }
            };

            ExiuNetWorkFactory.getInstance().systemMsgQueryUnreadCount(EnumMsgRoleType.Carowner, callBack);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_message2, container, false);
        header = (TitleHeader) view.findViewById(net.draberex.R.id.header);
        tip = (TextView) view.findViewById(R.id.tip);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tab = (TabLayout) view.findViewById(R.id.tab);
        init();
        tab.setupWithViewPager(viewPager);
        checkUnread();
        // Shows the header's right icon only on the first tab and moves the pager to match the
        // selected tab.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        header.getRightImageView().setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        header.getRightImageView().setVisibility(View.GONE);
                        viewPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    /**
     * Replaces the adapter with two new page fragments, the system page linked back to this
     * fragment. The isAdded check skips the rebuild when the fragment is detached, because
     * getChildFragmentManager needs an attached fragment.
     */
    protected void init() {
        if (isAdded()) {
            OwnerSystemFragment ownerSystemFragment1 = new OwnerSystemFragment();
            ownerSystemFragment1.setFragment(this);
            BaseFragment[] fragments = {ownerSystemFragment1, new OwnerMoringPaperFragment(this)};
            viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the badge every time the fragment is shown again, so reads made elsewhere are
        // reflected.
        if (!hidden) {
            checkUnread();
        }
    }
}
