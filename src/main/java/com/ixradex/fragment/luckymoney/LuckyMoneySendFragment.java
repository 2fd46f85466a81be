/*
 * Lets a user compose a lucky-money packet from a description, a per-share amount and a share
 * count, then submit it, pay for it and share it. The two text watchers keep a running total. The
 * send button submits the request, and its success callback stores the returned id, opens
 * LuckyMoneyPayFragment and registers a pay-finish listener. That listener sets a static flag,
 * which onHiddenChanged reads when this fragment is shown again to open the share dialog. The
 * share dialog uses the same stored id.
 */
package com.ixradex.fragment.luckymoney;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.LuckyMoney.LuckyMoneyViewModel;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;

import net.draberex.components.utils.ExiuCallBack;

public class LuckyMoneySendFragment extends BaseFragment{

    /**
     * Static, so all instances share it and it outlives any one view. The pay listener sets it to
     * true only on a successful payment, and onHiddenChanged resets it, so each payment triggers
     * at most one dialog.
     */
    private static boolean isPayFinished = false;
    /**
     * Id of the most recent submission returned by luckyMoneySubmit. It is static so the share
     * dialog can read it after the pay screen has come and gone.
     */
    private static int id = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luckymoney_send, null);
        setHeaderColor(Color.parseColor("#d84e43"));
        final EditText desc = (EditText) view.findViewById(R.id.desc);
        final EditText price = (EditText) view.findViewById(R.id.price);
        final EditText count = (EditText) view.findViewById(R.id.count);
        final TextView sendbutton = (TextView) view.findViewById(R.id.send_button);
        final TextView total_price = (TextView) view.findViewById(R.id.total_price);
        // Recomputes the total from both fields, not just this one, so a change to either field
        // gives the same result. For example, count "5" and price "2.5" shows 12.5 after the
        // prefix character, and "5" with "2" shows 10.0 because the product is a double.
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                total_price.setText("\uffe5"+ FormatHelper.parseInteger(count.getText().toString().trim())*
                        FormatHelper.parseDouble(price.getText().toString().trim()));
            }
        });
        // Same calculation as the price watcher, so the total also stays current while the count
        // is edited.
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                total_price.setText("\uffe5"+ FormatHelper.parseInteger(count.getText().toString().trim())*
                        FormatHelper.parseDouble(price.getText().toString().trim()));
            }
        });
        sendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from the field text at click time. The split count is the
                // count field, and the price is the amount that the total multiplies by the count.
                final LuckyMoneyViewModel request = new LuckyMoneyViewModel();
                request.setUserId(Const.getUSER().getUserId());
                request.setSplitCount(FormatHelper.parseInteger(count.getText().toString().trim()));
                request.setPrice(FormatHelper.parseDouble(price.getText().toString().trim()));
                String trim = desc.getText().toString().trim();
                // A blank or whitespace-only description is replaced by a fixed default greeting,
                // so the message is never empty.
                if (TextUtils.isEmpty(trim)) {
                    trim = "恭喜发财，大吉大利！";
                }
                request.setMessage(trim);
                ExiuNetWorkFactory.getInstance().luckyMoneySubmit(request, new ExiuCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // The id must be stored before launching, because the share dialog shown
                        // after payment reads this field.
                        id = result;
                        put(LuckyMoneyPayFragment.Id, result);
                        launch(true, LuckyMoneyPayFragment.class);
                        // The listener is registered through a static setter on
                        // OwnerPaymentFragment after the pay screen is launched. It marks the flag
                        // only when payment succeeds, but it pops the stack either way.
                        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
                            @Override
                            public void onPayFinished(Boolean successful) {
                                if (successful) {
                                    isPayFinished = true;
                                }
                                // Pops the back stack by this class's name. When this fragment is
                                // shown again, onHiddenChanged checks the flag.
                                popStack(LuckyMoneySendFragment.class.getName());
                            }
                        });
                    }
                });
            }
        });
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible. The flag is cleared before the dialog
        // opens, so showing the fragment again does not reopen it.
        if (!hidden) {
            if (isPayFinished) {
                isPayFinished = false;
                showSendDialog();
            }
        }
    }


    /**
     * The dismiss button only closes the dialog. The send button leaves it open and asks the
     * server for LuckyMoney share data for the stored id, then hands the result to
     * ShareManager.showShare.
     */
    private void showSendDialog() {
        final Dialog alertDialog = new Dialog(getActivity(), net.draberex.R.style.TRANSDIALOG_flating);
        View view = View.inflate(getContext(), R.layout.dialog_lucymoney_send, null);
        alertDialog.setContentView(view);
        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetShareRequest request = new GetShareRequest();
                request.setLuckyMoneyId(id);
                request.setType(EnumShareType.LuckyMoney);
                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                    @Override
                    public void onSuccess(ShareViewModel result) {
                        ShareManager.showShare(result);
                    }
                });
            }
        });
        alertDialog.show();
    }
}
