/*
 * Lists the user's consignee addresses from the server. Tapping a row broadcasts it under
 * "default_address" and goes back. The add button and each row's edit link store "isEditAddress"
 * and "address" with put, then open DeliveryAddressDetailsFragment. A local receiver reloads the
 * list on "refresh_address". It is registered in onResume and removed in onPause, so broadcasts
 * sent while paused are not received here.
 */
package com.ixradex.fragment.insurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;

/**
 * 配送地址管理
 */

public class DeliveryAddressFragment extends BaseFragment {
    private ListView listview;
    private IExiuNetWork instance;
    /**
     * Replaced wholesale by each server result. It is never updated item by item.
     */
    private List<ConsigneeAddressViewModel> list = new ArrayList<>();
    /**
     * Created in findView and registered only between onResume and onPause.
     */
    private MyReceiver receiver;
    private IntentFilter filter;
    private Button new_address;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_address, container, false);
        // findView must come first, since bindData uses the network instance it sets.
        findView(view);
        bindData();
        bindListener();
        return view;
    }

    private void findView(View view) {
        instance = ExiuNetWorkFactory.getInstance();
        listview = (ListView) view.findViewById(com.ixradex.exiucarowner.R.id.listview);
        new_address = (Button) view.findViewById(R.id.new_address);

        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction("refresh_address");


    }

    private void bindListener() {
        new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null address with the flag false puts the detail screen in create mode.
                put("isEditAddress", false);
                put("address", null);
                launch(true, DeliveryAddressDetailsFragment.class);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is read from the adapter currently set, which matches the latest
                // load.
                ConsigneeAddressViewModel item = (ConsigneeAddressViewModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("address",item);
                intent.setAction("default_address");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                popStack();
            }
        });
    }

    /**
     * On success the list is replaced and a new adapter is built. If listview is not set, the data
     * is kept but not shown.
     */
    private void bindData() {

        instance.queryConsigneeAddress(new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                list = (List) result;
                if (listview != null) {
                    listview.setAdapter(new MyBaseAdapter<ConsigneeAddressViewModel>(list) {
                        @Override
                        public MyViewHolder<ConsigneeAddressViewModel> getMyViewHolder() {
                            return getViewHolder();
                        }
                    });
                }
            }
        });
    }

    /**
     * Each holder inflates its own row and keeps references to its child views in fields. setData
     * then fills those fields for the row's data.
     */
    private MyViewHolder<ConsigneeAddressViewModel> getViewHolder() {

        return new MyViewHolder<ConsigneeAddressViewModel>() {
            private TextView name, phone, address, edit_address;
            @Override
            public View getView() {
                View view = View.inflate(getContext(), R.layout.delivery_address_item, null);
                name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name);
                phone = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.phone);
                address = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.address);
                edit_address = (TextView) view.findViewById(R.id.edit_address);

                return view;
            }

            @Override
            public void setData(final ConsigneeAddressViewModel data, int position, View convertView, ViewGroup parent) {
                name.setText(data.getContact());
                phone.setText(data.getPhone());
                // The area name and street address are joined with no separator.
                address.setText(data.getSltAreaName() + data.getAddress());
                // Rebound on every setData, so the listener captures the data now shown in this
                // row.
                edit_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        put("isEditAddress", true);
                        put("address", data);
                        launch(true, DeliveryAddressDetailsFragment.class);
                    }
                });

            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only "refresh_address" triggers a reload, and it reloads from the server.
            if(intent!=null&&intent.getAction().equals("refresh_address")){
                bindData();
            }
        }
    }
}
