/*
 * Shows the current store's customers in a pull-to-refresh list. initView must be called after
 * construction: it registers the refresh receiver, inflates the layout and wires the paged data
 * source. Rows are bound through a holder cached in the view tag. Tapping a row stores its model
 * in the host fragment and launches a detail fragment, so setFragment must be called before any
 * tap. A local broadcast with action "REFRASH_DATA" triggers one refresh and then unregisters the
 * receiver, while the attach and detach hooks drop a live registration when the view leaves the
 * window and restore it on reattach.
 */
package com.ixradex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import net.draberex.components.utils.Page;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.message.MerCustomerDetailFragment;
import com.ixradex.model.storecustomer.QueryStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

public class MerMyCustomerView extends LinearLayout {

    public MerMyCustomerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerMyCustomerView(Context context) {
        super(context);
    }

    private ExiuPullToRefresh exiuPullToRefresh;
    private BaseFragment fragment;

    public void setFragment(BaseFragment fragment){
        this.fragment = fragment;
    }
    /**
     * Fires once: after one refresh it unregisters itself, so later broadcasts are ignored until
     * registBroadcasetReceiver runs again. LocalBroadcastManager.getInstance returns one instance
     * per process, so the different contexts used here reach the same registration.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            exiuPullToRefresh.refresh();
            if (broadcastReceiver != null)
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    };

    /**
     * True while this view's receiver is registered. The receiver, detach and registration paths
     * all keep it in step.
     */
    private boolean receiverRegistered;
    /**
     * Set only when detach removed a live registration, so a receiver already used up by a
     * broadcast is not registered again on reattach.
     */
    private boolean reregisterOnAttach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (reregisterOnAttach) {
            reregisterOnAttach = false;
            registBroadcasetReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
            reregisterOnAttach = true;
        }
        super.onDetachedFromWindow();
    }
    

    public void initView() {

        this.registBroadcasetReceiver();
        // Inflated with this as the root, so the list becomes this layout's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exiu_personmessage_listview, this);
        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.personmessage);

        // Built once and reused for every page request; only the page changes between loads.
        final QueryStoreCustomerRequest queryStoreCustomerRequest = new QueryStoreCustomerRequest();
        queryStoreCustomerRequest.setStoreId(Const.STORE.getStoreId());
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // The callback is passed straight through, so the pull-to-refresh component
                // receives the page result and fills its own item list.
                ExiuNetWorkFactory.getInstance().storeCustomerQuery(page, queryStoreCustomerRequest, exiuCallBack, null);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCustomerMessageItem(convertView, object);
            }
        });

        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing the items, so a tap
                // reported at position 1 maps to item 0.
                fragment.put("storeCustomerViewModel", exiuPullToRefresh.getItems().get(position-1));
                fragment.launch(true, MerCustomerDetailFragment.class);
            }
        });
    }

    private View getCustomerMessageItem(View convertView, Object object) {
        StoreCustomerViewModel customerViewModel = (StoreCustomerViewModel) object;
        ViewHodler viewHodler;
        // A new row builds its holder once and stores it in the tag; recycled rows reuse it
        // instead of looking their views up again.
        if (convertView == null){//进行布局加载
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mer_customer_view_item,null);
            viewHodler.accountIdView = (TextView) convertView.findViewById(R.id.accountId);
            viewHodler.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHodler.carNameView = (TextView) convertView.findViewById(R.id.carname);
            viewHodler.circleImageView = (CircleImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Assumes every customer has a non-null user, because all four bindings dereference
        // getUser().
        viewHodler.accountIdView.setText(customerViewModel.getUser().getUserName());
        viewHodler.nameView.setText(customerViewModel.getUser().getNickName());
        viewHodler.carNameView.setText(customerViewModel.getUser().getCarCodeName());
        // Shows the first URL from the user's head portrait storage, with the default head
        // drawable as a fallback.
        ImageViewHelper.displayImage(viewHodler.circleImageView, ImageViewHelper.getFirstUrlFromPicStorages(customerViewModel.getUser().getHeadPortrait()), R.drawable.personal_user_head);
        return convertView;
    }
    static class ViewHodler{
        public TextView accountIdView;
        public TextView nameView;
        public TextView carNameView;
        public CircleImageView circleImageView;
    }

    public void registBroadcasetReceiver() {
        LocalBroadcastManager.getInstance(BaseActivity.getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("REFRASH_DATA"));
        receiverRegistered = true;
    }
}
