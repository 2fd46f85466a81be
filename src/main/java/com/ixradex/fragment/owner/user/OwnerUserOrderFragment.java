/*
 * Shows the user's orders in a list with four tabs: all, pending payment, finished and canceled.
 * mType holds the selected tab code. displayTabUI repaints the tab strip for that code, and
 * requestTab asks the embedded OwnerUserOrderCenterView to load it. Tapping a tab reloads only
 * when the tab changes. Two local broadcasts force a reload: one reloads the current tab, the
 * other switches to the canceled tab. Both receivers are registered while the view is built and
 * released in onDestroy.
 */
package com.ixradex.fragment.owner.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerUserOrderCenterView;

public class OwnerUserOrderFragment extends BaseFragment {

    /**
     * Tab codes are passed unchanged to the order center view. They are not consecutive (1, 2, 4,
     * 5), so code should refer to the constants rather than treat them as indexes.
     */
    public static final int TAB_ALL = 1;
    public static final int TAB_PENGDING = 2;
    public static final int TAB_FINISHED = 4;
    public static final int TAB_CANCELED = 5;

    private OwnerUserOrderCenterView mListLayout;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mTabReceiver;

    private TextView tab_all;
    private View tab_all_line;
    private TextView tab_wait_pay;
    private View tab_wait_pay_line;
    private TextView tab_canceled;
    private View tab_canceled_line;
    private TextView tab_finished;
    private View tab_finished_line;

    /**
     * Code of the selected tab, which both receivers read to decide what to repaint and request.
     */
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_user_order, container, false);
        // Reset to TAB_ALL on every view creation. It must be set before initView, which hands it
        // to the list view as the starting tab.
        mType = TAB_ALL;
        initView(view);
        displayTabUI(mType);
        registerRefrshTab();
        return view;
    }

    private void initView(View view) {
        mListLayout = (OwnerUserOrderCenterView) view.findViewById(R.id.order_center_view);
        // The list view receives this fragment and the initial tab code. Later changes reach it
        // only through request(mType).
        mListLayout.initView(this, mType);
        tab_all = (TextView) view.findViewById(R.id.tab_all);
        tab_all_line = view.findViewById(R.id.tab_all_line);
        tab_all.setOnClickListener(onClickListener);
        tab_wait_pay = (TextView) view.findViewById(R.id.tab_wait_pay);
        tab_wait_pay_line = view.findViewById(R.id.tab_wait_pay_line);
        tab_wait_pay.setOnClickListener(onClickListener);
        tab_finished = (TextView) view.findViewById(R.id.tab_finished);
        tab_finished_line = view.findViewById(R.id.tab_finished_line);
        tab_finished.setOnClickListener(onClickListener);
        tab_canceled = (TextView) view.findViewById(R.id.tab_canceled);
        tab_canceled_line = view.findViewById(R.id.tab_canceled_line);
        tab_canceled.setOnClickListener(onClickListener);
        // The canceled-tab receiver is registered here, while the list-refresh receiver is
        // registered later in onCreateView. Each registration first releases its own earlier
        // receiver.
        registerTabRefresh();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tab_all) {
                clickTab(TAB_ALL);
            } else if (id == R.id.tab_wait_pay) {
                clickTab(TAB_PENGDING);
            } else if (id == R.id.tab_finished) {
                clickTab(TAB_FINISHED);
            } else if (id == R.id.tab_canceled) {
                clickTab(TAB_CANCELED);
            }
        }
    };

    /**
     * First resets all four tabs to the plain text color with hidden underlines, then highlights
     * only the tab matching type. An unmatched code leaves every tab plain.
     */
    private void displayTabUI(int type) {
        Context c = ExiuApplication.getContext();
        tab_all.setTextColor(c.getResources().getColor(com.ixradex.exiucarowner.R.color._2a2a2a));
        tab_wait_pay.setTextColor(c.getResources().getColor(com.ixradex.exiucarowner.R.color._2a2a2a));
        tab_canceled.setTextColor(c.getResources().getColor(com.ixradex.exiucarowner.R.color._2a2a2a));
        tab_finished.setTextColor(c.getResources().getColor(com.ixradex.exiucarowner.R.color._2a2a2a));
        tab_all_line.setVisibility(View.INVISIBLE);
        tab_wait_pay_line.setVisibility(View.INVISIBLE);
        tab_canceled_line.setVisibility(View.INVISIBLE);
        tab_finished_line.setVisibility(View.INVISIBLE);

        switch (type) {
            case TAB_ALL:
                tab_all.setTextColor(c.getResources().getColor(net.draberex.R.color._f4712d));
                tab_all_line.setVisibility(View.VISIBLE);
                break;
            case TAB_PENGDING:
                tab_wait_pay.setTextColor(c.getResources().getColor(net.draberex.R.color._f4712d));
                tab_wait_pay_line.setVisibility(View.VISIBLE);
                break;
            case TAB_FINISHED:
                tab_finished.setTextColor(c.getResources().getColor(net.draberex.R.color._f4712d));
                tab_finished_line.setVisibility(View.VISIBLE);
                break;
            case TAB_CANCELED:
                tab_canceled.setTextColor(c.getResources().getColor(net.draberex.R.color._f4712d));
                tab_canceled_line.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void clickTab(int type) {
        // Tapping the selected tab again does nothing. For example, with mType 2, tapping
        // tab_wait_pay is ignored, while tapping tab_finished sets mType to 4, repaints the strip
        // and calls request(4).
        if (mType != type) {
            mType = type;
            displayTabUI(mType);
            requestTab();
        }
    }

    private void registerTabRefresh() {
        if (mTabReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mTabReceiver);
        }
        mTabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unlike clickTab, this always switches to the canceled tab and reloads, even when
                // that tab is already selected.
                if (intent != null && intent.getAction().equals("OWNER_USER_ORDER_CENTER_CANCELED_REFRESH")) {
                    mType = TAB_CANCELED;
                    displayTabUI(mType);
                    requestTab();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OWNER_USER_ORDER_CENTER_CANCELED_REFRESH");
        // Registered through getActivity() but unregistered through
        // BaseMainActivity.getActivity(). LocalBroadcastManager keys its single instance on the
        // application context, so both calls reach the same manager.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mTabReceiver, intentFilter);
    }

    private void requestTab() {
        mListLayout.request(mType);
    }

    private void registerRefrshTab() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps the current tab, repaints the strip and reloads that tab's orders.
                if (intent != null && intent.getAction().equals("OWNER_USER_ORDER_LIST_REFRESH")) {
                    displayTabUI(mType);
                    requestTab();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OWNER_USER_ORDER_LIST_REFRESH");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are released in onDestroy, not onDestroyView, so they stay registered
        // while the fragment itself exists.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mReceiver);
        }
        if (mTabReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mTabReceiver);
        }
    }
}
