/*
 * Shows the address form in create or edit mode, chosen by the "isEditAddress" and "address"
 * values the previous screen stored. In edit mode the title gets a right-side delete action. It
 * asks for confirmation in a dialog, then deletes the address on the server. After that it
 * broadcasts "refresh_address" locally so the address list reloads, and goes back.
 */
package com.ixradex.fragment.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.EditAddressContentView;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class DeliveryAddressDetailsFragment extends BaseFragment {

    private TitleHeader title;
    private EditAddressContentView addressContentView;
    private ConsigneeAddressViewModel address;
    private boolean isEditAddress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_delivery_address_details, container, false);

        initView(view);

        bindData();

        return view;
    }

    private void initView(View view) {

        title = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.title_header);
        addressContentView = (EditAddressContentView) view.findViewById(R.id.addressContentView);
    }

    private void bindData() {

        // Unboxed from Boolean, so the key must hold one. "address" is null when
        // DeliveryAddressFragment opens this for a new address.
        isEditAddress = (boolean) get("isEditAddress");
        address = (ConsigneeAddressViewModel) get("address");

        // Header type 1 carries right-hand text used as delete. Type 0 shows the title alone.
        if (isEditAddress) {

            title.setType(1).setRightText(getResources().getString(com.ixradex.exiucarowner.R.string.delete)).setTitle(getResources().getString(R.string.edit_address));

        } else {

            title.setType(0).setTitle(getResources().getString(R.string.new_address));
        }

        addressContentView.bindData(address,isEditAddress,this);
    }

    /**
     * Deletion runs only after the dialog's confirm. It uses the id of the address passed in, so
     * address must be non-null here.
     */
    @Override
    public void clickRight() {
        super.clickRight();
        RepickDialog addressDialog = new RepickDialog(getContext());
        addressDialog.show(getResources().getString(R.string.delete_address), new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {

                ExiuNetWorkFactory.getInstance().deleteConsigneeAddress(address.getId(), new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showLong("删除");
                        // Sent before popping so the address list reloads its data.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("refresh_address"));
                        popStack();
                    }
                });
            }
        });
    }
}
