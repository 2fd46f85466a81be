/*
 * Hosts a BankKitingView and feeds it the card model and wallet model that the caller put under
 * "model" and "WalletModel". While the view exists, a local broadcast receiver for the
 * "PAY_MANAGER" action asks the kiting view to update its password tip. The receiver is registered
 * from initView during onCreateView and unregistered in onDestroyView, so each view lifetime has
 * one registration.
 */
package com.ixradex.fragment.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.wallet.DepositCardViewModel;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.view.BankKitingView;

public class BankAccountKitingFragment extends BaseFragment{
    private DepositCardViewModel mModel;//银行卡视图模型;
    private UserWalletViewModel mWalletViewModel;
    private BankKitingView mKitingView;
    private BroadcastReceiver mReceiver;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null: AccountBalanceFragment puts null here when the wallet has no cards.
        mModel=(DepositCardViewModel)get("model");
        // Cast only when present; a missing entry leaves the wallet model null.
        Object object=get("WalletModel");
        if(object!=null){
        	mWalletViewModel=(UserWalletViewModel)object;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_bank_account_add, container, false);
        initView(view);
        return view;
    }
    
    @Override
    public void onDestroyView() {
        // Pairs with the registration in refreshPage. The field is cleared so a later call finds
        // nothing to unregister.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroyView();
    }
    
    /**
     * The view gets this fragment and the wallet model first, then initView with the card model,
     * which may be null, and the layout to use.
     */
    private void initView(View view){
    	mKitingView=(BankKitingView)view.findViewById(R.id.view_bank_kiting);
    	mKitingView.setFragment(this);
    	mKitingView.setWalletViewModel(mWalletViewModel);
    	mKitingView.initView(mModel,R.layout.view_bank_kiting);
    	refreshPage();
    }
    
    /**
     * Despite its name, this refreshes nothing directly: it only registers the receiver. Each
     * onCreateView builds a new one.
     */
    private void refreshPage() {
    	/** 广播监听 */
    	mReceiver = new BroadcastReceiver() {
    		public void onReceive(Context context, Intent intent) {
    			// Null intents, null actions and a missing view are all ignored, so a stray
    			// broadcast cannot crash the page.
    			if (intent != null) {
    				String action = intent.getAction();
    				if (action != null) {
    					if("PAY_MANAGER".equals(action)){
    						if (mKitingView != null) {
    							mKitingView.controlPwdTip();
    						}
    					}
    				}
    			}
    		}
    	};
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("PAY_MANAGER");
    	LocalBroadcastManager.getInstance(getContext())
    	.registerReceiver(mReceiver, intentFilter);
	}

}
