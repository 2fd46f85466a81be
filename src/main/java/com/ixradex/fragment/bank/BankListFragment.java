/*
 * Lists the current user's deposit bank cards and lets them withdraw to, or delete, a tapped card.
 * When the view is created it builds the list, fetches the wallet from the server, registers a
 * local broadcast receiver that re-fetches on "BANK_ACCOUNT_LIST", and prepares a bottom-sheet
 * dialog menu. Tapping a row stores that card in mSelectModel and opens the menu. Withdraw hands
 * the card and wallet to BankAccountKitingFragment, and delete asks for confirmation, calls the
 * server, then re-fetches. Every refresh replaces the contents of mCardList, which the adapter
 * reads.
 */
package com.ixradex.fragment.bank;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.wallet.DepositCardViewModel;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 银行列表
 */

public class BankListFragment extends BaseFragment {

    private ListView mListView;
    /**
     * Wallet stored under "WalletModel" by the caller, or null if absent. It is only forwarded to
     * the withdrawal page; the list itself is filled by requestWallet.
     */
    private UserWalletViewModel mWalletViewModel;
    /**
     * Backing list shared with MyWalletAdapter. setData clears and refills this same instance
     * rather than replacing it.
     */
    private List<DepositCardViewModel> mCardList = new ArrayList<DepositCardViewModel>();
    private MyWalletAdapter mAdapter;
    private BroadcastReceiver mReceiver;
    /**
     * Card behind the last tapped row. It is set before showMenu, and the menu buttons act on it.
     */
    private DepositCardViewModel mSelectModel;
    private Dialog mDialog;
    private View mMenuView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object object = get("WalletModel");
        if (object != null) {
            mWalletViewModel = (UserWalletViewModel) object;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixradex.R.layout.fragment_bank_list, container, false);
        initView(view);
        // initView runs first so mAdapter exists before the async wallet callback calls
        // refreshList. The dialog is built afterwards because it is only needed once a row is
        // tapped.
        requestWallet();
        registerRefeshList();
        initMenuView();
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(com.ixradex.R.id.cards_lv);
        mAdapter = new MyWalletAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the DepositCardViewModel at this position in mCardList.
                mSelectModel = (DepositCardViewModel) mAdapter.getItem(position);
                showMenu();
            }
        });
        initEmptyView(mListView);
    }

    private void initEmptyView(ListView listView) {
        // The empty view is added to the list's parent so it is in the hierarchy. setEmptyView
        // then shows it whenever the adapter count is 0, such as before the first response or
        // after deleting the last card.
        View emptyView = UIHelper.getSmallExpertEmpty("暂无银行卡");
        ViewGroup parentView = (ViewGroup) listView.getParent();
        parentView.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    private void initMenuView() {
        // One dialog is created and reused for every tap; its content view is attached in
        // showMenu.
        mDialog = new Dialog(activity, R.style.TRANSDIALOG);
        LayoutInflater inflater = LayoutInflater.from(BaseMainActivity.getActivity());
        mMenuView = inflater.inflate(R.layout.dialog_select_pic, null);
        Button btnKiting = (Button) mMenuView.findViewById(R.id.btn_one);
        Button btnDelete = (Button) mMenuView.findViewById(R.id.btn_two);
        Button btnCancle = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btnKiting.setText("提现");
        btnDelete.setText(getString(R.string.delete));
        // 添加按钮监听
        btnKiting.setOnClickListener(itemsOnClick);
        btnDelete.setOnClickListener(itemsOnClick);
        btnCancle.setOnClickListener(itemsOnClick);

        // 添加触摸事件监听
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release whose y lies above the top of pop_layout, outside the button panel,
                // dismisses the menu. Returning true consumes every touch on the root view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
                return true;
            }
        });
    }

    private void showMenu() {
        // The window is configured after show(), and the same mMenuView is set as content on each
        // showing.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// dialog显示在底部
        window.setWindowAnimations(R.style.AnimBottom);// 添加动画
        window.setContentView(mMenuView);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            if (v.getId() == R.id.btn_one) {// 提现
                // Card and wallet are stored under "model" and "WalletModel" before the withdrawal
                // page is launched.
                put("model", mSelectModel);
                put("WalletModel", mWalletViewModel);
                launch(true, BankAccountKitingFragment.class);
            } else if (v.getId() == R.id.btn_two) {// 删除
                // Only opens a confirmation dialog; the menu itself is dismissed just below in
                // either case.
                deleteCard(mSelectModel);
            }
            // Runs for all three buttons, so cancel only dismisses.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };


    private void deleteCard(final DepositCardViewModel model) {
        RepickDialog dialog = new RepickDialog(BaseMainActivity.getActivity());
        String confirm_to_delete = getString(com.ixradex.R.string.confirm_to_delete);
        dialog.show(confirm_to_delete, new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                // Only success is handled. The list is re-fetched from the server instead of
                // removing the row locally.
                ExiuNetWorkFactory.getInstance().walletDeleteDepoistCard(model.getDepositCardId(), new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showShort(getString(com.ixradex.R.string.suc_delete));
                        requestWallet();
                    }
                });
            }

        });

    }

    private void refreshList(List<DepositCardViewModel> list) {
        mAdapter.setData(list);
    }

    private class MyWalletAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView mCardImg;
            TextView mCardName;
            TextView mCardNo;
        }

        public void setData(List<DepositCardViewModel> list) {
            // Clear first, so a null or empty list leaves the list empty and the empty view
            // appears.
            mCardList.clear();
            if (list == null || list.isEmpty()) {
                notifyDataSetChanged();
            } else {
                mCardList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mCardList == null ? 0 : mCardList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCardList == null ? new ArrayList<>() : mCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: new rows are inflated and tagged with their views, and
            // recycled rows read the holder back from the tag.
            ViewHolder mView = null;
            if (convertView == null) {
                mView = new ViewHolder();
                convertView = View.inflate(getContext(), com.ixradex.R.layout.fragment_bank_list_item, null);
                mView.mCardImg = (ImageView) convertView.findViewById(com.ixradex.R.id.card_img);
                mView.mCardName = (TextView) convertView.findViewById(com.ixradex.R.id.card_name);
                mView.mCardNo = (TextView) convertView.findViewById(com.ixradex.R.id.card_no);
                convertView.setTag(mView);
            } else {
                mView = (ViewHolder) convertView.getTag();
            }
            DepositCardViewModel depositCardViewModel = mCardList.get(position);
            String bankName = depositCardViewModel.getBankName();
            mView.mCardName.setText(bankName);
            showBankImg(mView.mCardImg, bankName);
            String bankAccount = depositCardViewModel.getBankAccount();
            // The raw account string is formatted by UIHelper.handelBankAccount before display.
            mView.mCardNo.setText(UIHelper.handelBankAccount(bankAccount));
            return convertView;
        }

    }

    private void showBankImg(ImageView imageView, String bankName) {
        // The logo resource is looked up from the bank name and decoded into a bitmap for each
        // bound row.
        imageView.setImageBitmap(BitmapUtil.getBitmapFromResources(getActivity(),
                UIHelper.getBankImageResource(bankName)));
    }

    private void requestWallet() {
        // Fetches the whole wallet for the current user but uses only its cards. A null result
        // leaves the list unchanged.
        ExiuNetWorkFactory.getInstance().walletGetUserWallet(Const.getUSER().getUserId(),
                new ExiuCallBack<UserWalletViewModel>() {
                    @Override
                    public void onSuccess(UserWalletViewModel result) {
                        if (result != null) {
                            refreshList(result.getCards());
                        }
                    }
                });
    }

    @Override
    public void clickRight() {
        // Clears "model" so the withdrawal page opens without a preselected card.
        put("model", null);
        launch(true, BankAccountKitingFragment.class);
    }

    private void registerRefeshList() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action; the check also guards against
                // a null intent.
                if (intent != null && intent.getAction().equals("BANK_ACCOUNT_LIST")) {
                    requestWallet();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("BANK_ACCOUNT_LIST");
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // LocalBroadcastManager.getInstance returns the same application-wide instance for any
            // context, so this unregisters from the manager used in registerRefeshList.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
            manager.unregisterReceiver(mReceiver);
        }
    }
}
