/*
 * Shows the owner's group chats in two lists: groups they created in the upper section and groups
 * they joined in the lower one, both filled from one network query. onCreateView binds the views,
 * starts the query and subscribes to the quit events on the bus. Each successful response stores
 * both lists and picks one of four display states from which lists are empty. loadView then sets
 * which sections show, and loadData attaches fresh adapters that read the createdGroups and
 * joinedGroups fields at draw time. Quit and dismiss events rerun the query, while a "groupModel"
 * event patches one created group in place.
 */
package com.ixradex.fragment.owner.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.QueryJoinedGroupResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMClient;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;

public class OwnerMyGroupListFragment extends BaseFragment{

    private static final String TAG = OwnerMyGroupListFragment.class.getSimpleName();
    
    /**
     * Holds the rows from createdGroups through UpAdapter, while list_down holds joinedGroups
     * through DownAdapter.
     */
    private ScrollListView list_up;
    private ScrollListView list_down;
    
    private LinearLayout layout_none;
    private LinearLayout layout_up;
    private LinearLayout layout_down;
    
    private static final int NONE_LIST = 1; //为空
    private static final int ONLY_CREATED_LIST = 2; //仅仅只是创建的群列表
    private static final int ONLY_JOINED_LIST = 3; //仅仅只是添加的群列表
    private static final int BOTH_LIST = 4; //两组数据都有
    /**
     * Stays -1 until the first response arrives; loadView and loadData match no case for -1, so
     * until then the sections keep the visibility set in initView.
     */
    private int mState = -1;
    
    private List<IMGroupViewModel> createdGroups; //我创建的群
    private List<IMGroupViewModel> joinedGroups; //我加入的群
    
    private UpAdapter mUpAdapter;
    private DownAdapter mDownAdapter;
    /**
     * Both flags live as long as the fragment instance, so each bus subscription they guard is
     * made at most once even when the view is rebuilt.
     */
    private boolean mDismissSubscribed;
    private boolean mGroupModelSubscribed;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment machinery,
        // which expects an unattached view from onCreateView.
        View view = inflater.inflate(R.layout.fragment_owner_my_group_list, container, false);
        initView(view);
        requestMyGroupList();
        // These two subscriptions end at DESTROY_VIEW, so each newly created view subscribes again
        // without stacking a second live copy on top of the first.
        receiveGroupQuitBus();
        receiveGroupQuitMySelfBus();
        return view;
    }

    private void initView(View view){
        
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        TextView back_to_main_tv = (TextView) view.findViewById(R.id.back_to_main_tv);
        back_to_main_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Leaves this page, then sends a local broadcast with the action
            	// "OwnerMainFragmenGoGroup"; only receivers registered with LocalBroadcastManager
            	// in this process can get it.
            	popStack();
            	LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("OwnerMainFragmenGoGroup"));
            }
        });
        
        layout_up = (LinearLayout) view.findViewById(R.id.layout_up);
        // Both list sections start hidden, so nothing shows until a response decides the state.
        layout_up.setVisibility(View.GONE);
        list_up = (ScrollListView) view.findViewById(R.id.list_up);
        list_up.setOnItemClickListener(new MyUpOnItemClickListener());
        
        layout_down = (LinearLayout) view.findViewById(R.id.layout_down);
        layout_down.setVisibility(View.GONE);
        list_down = (ScrollListView) view.findViewById(R.id.list_down);
        list_down.setOnItemClickListener(new MyDownOnItemClickListener());
    }
    
    /**
     * 请求我的群列表
     */
    private void requestMyGroupList(){
    	
    	// Only onSuccess is handled, so when a request fails the fields, the state and the views
    	// all keep their previous values.
    	ExiuNetWorkFactory.getInstance().iMQueryJoinedGroup(new ExiuCallBack<QueryJoinedGroupResponse>() {
			@Override
			public void onSuccess(QueryJoinedGroupResponse result) {
				// 赋值
				createdGroups = result.getCreatedGroups();
		        // Both fields are replaced as whole lists, and the adapters built just below read
		        // these fields directly rather than a copy.
		        joinedGroups = result.getJoinedGroups();
				
		        // 显示逻辑
		        if(CollectionUtil.isEmpty(createdGroups) && CollectionUtil.isEmpty(joinedGroups)){
		            mState = NONE_LIST;
		        }else if(!CollectionUtil.isEmpty(createdGroups) && CollectionUtil.isEmpty(joinedGroups)){
		            // Example: with two created groups and no joined ones, the first test fails on
		            // the created list and this one passes, so the state is ONLY_CREATED_LIST and
		            // only the upper section will be shown.
		            mState = ONLY_CREATED_LIST;
		        }else if(CollectionUtil.isEmpty(createdGroups) && !CollectionUtil.isEmpty(joinedGroups)){
		            mState = ONLY_JOINED_LIST;
		        }else{
		            mState = BOTH_LIST;
		        }
				
		        // Runs on every response, so a refresh shows the new lists by building new
		        // adapters rather than by notifying the old ones.
		        loadView();
		        loadData();
			}
		});
    }
    
    /**
     * Every case sets all three sections, so moving from one state to another, e.g. from BOTH_LIST
     * to ONLY_JOINED_LIST, leaves no section from the previous state showing.
     */
    private void loadView(){
        
        KLog.e(TAG, "mState = " + mState);
        
        switch (mState) {
            case NONE_LIST: //为空
                layout_none.setVisibility(View.VISIBLE);
                layout_up.setVisibility(View.GONE);
                layout_down.setVisibility(View.GONE);
                break;
                
            case ONLY_CREATED_LIST: //仅仅只是创建的群列表
                layout_none.setVisibility(View.GONE);
                layout_up.setVisibility(View.VISIBLE);
                layout_down.setVisibility(View.GONE);
                break;
                
            case ONLY_JOINED_LIST: //仅仅只是添加的群列表
                layout_none.setVisibility(View.GONE);
                layout_up.setVisibility(View.GONE);
                layout_down.setVisibility(View.VISIBLE);
                break;
                
            case BOTH_LIST: //两组数据都有
                layout_none.setVisibility(View.GONE);
                layout_up.setVisibility(View.VISIBLE);
                layout_down.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    
    /**
     * In NONE_LIST and in the single-list states, the other list view keeps whatever adapter it
     * had before, but its section has just been hidden by loadView.
     */
    private void loadData(){
        KLog.e(TAG, "mState = " + mState);
        
        switch (mState) {
            case NONE_LIST: //为空
                break;
                
            case ONLY_CREATED_LIST: //仅仅只是创建的群列表
                mUpAdapter = new UpAdapter();
                list_up.setAdapter(mUpAdapter);
                break;
                
            case ONLY_JOINED_LIST: //仅仅只是添加的群列表
                mDownAdapter = new DownAdapter();
                list_down.setAdapter(mDownAdapter);
                break;
                
            case BOTH_LIST: //两组数据都有
                mUpAdapter = new UpAdapter();
                mDownAdapter = new DownAdapter();
                list_up.setAdapter(mUpAdapter);
                list_down.setAdapter(mDownAdapter);
                break;
        }
        
        // mUpAdapter keeps its earlier value when this pass creates no up adapter, so the dismiss
        // subscription is added once, on the first load that has made an up adapter.
        if(mUpAdapter != null && !mDismissSubscribed){
            mDismissSubscribed = true;
            receiveGroupDismissBus(mUpAdapter);
        }
    }
    
    class MyDownOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is read back through the list's current adapter; the cast is needed because
            // getItem returns Object.
            IMGroupViewModel model = (IMGroupViewModel)list_down.getAdapter().getItem(position);
            // The group id is stored under OwnerGroupMainFragment.GROUP_ID just before the launch,
            // so the opened page can find out which group it should show.
            put(OwnerGroupMainFragment.GROUP_ID, model.getGroupId());
            launch(true, OwnerGroupMainFragment.class);
        }
    }
    
    class MyUpOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IMGroupViewModel model = (IMGroupViewModel)list_up.getAdapter().getItem(position);
            put(OwnerGroupMainFragment.GROUP_ID, model.getGroupId());
            launch(true, OwnerGroupMainFragment.class);
            
            // Opening a created group also starts the "groupModel" subscription, on the first call
            // only, so a model posted there later replaces the matching row.
            receiveBus((UpAdapter)list_up.getAdapter(), position);
        }
    }
    
    
    /**
     * Subscribes once to "groupModel" on the bus and writes each received model back into
     * createdGroups over the row with the same group id. Only the created-groups list calls this,
     * so joined rows are never patched this way. The subscription ends when the fragment is
     * destroyed, since the flag that keeps it to one lives as long as the fragment.
     */
    private void receiveBus(final BaseAdapter adapter, final int position){
        if(mGroupModelSubscribed){
            return;
        }
        mGroupModelSubscribed = true;
        RxBus.getInstance().toObservable(IMGroupViewModel.class, "groupModel").compose(this.<IMGroupViewModel>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new RxBusSubscriber<IMGroupViewModel>() {
            @Override
            public void onReceive(IMGroupViewModel model) {
                KLog.e("---- onReceive -> groupModel", " list data = " + model);
                // Replaces the row that holds the same group, wherever it is in the current list.
                for(int i = 0; createdGroups != null && i < createdGroups.size(); i++){
                    // The match is made by group id rather than by the clicked position, so it
                    // still finds the right row after the list has been reloaded.
                    if(createdGroups.get(i).getGroupId() == model.getGroupId()){
                        createdGroups.set(i, model);
                    }
                }
                // Refreshes the upper list that mUpAdapter drives, even when no row matched the
                // incoming model.
                mUpAdapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * Reloads both lists when a group is dismissed. The adapter argument is not used by the
     * handler. Like the "groupModel" subscription, it ends when the fragment is destroyed.
     */
    private void receiveGroupDismissBus(final UpAdapter adapter){
        // Called from loadData only once per fragment instance; it ends at DESTROY, not at
        // DESTROY_VIEW like the two quit subscriptions.
        RxBus.getInstance().toObservable(Integer.class, "dismiss_group").compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer data) {
                KLog.e("receiveGroupDismissBus", "---- onReceive -> groupModel", "data = " + data);
                // A full re-query sets the state again and rebuilds both adapters, so a dismissed
                // group drops out of whichever list held it.
                requestMyGroupList();
            }
        });
    }
    
    private void receiveGroupQuitBus() {
        RxBus.getInstance().toObservable(Integer.class, "quit_group")
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        KLog.e("receiveGroupQuitBus", "---- onReceive -> groupModel", "data = " + data);
                        requestMyGroupList();
                    }
                });
    }
    
    private void receiveGroupQuitMySelfBus() {
        // Handled exactly like "quit_group": any event on this channel triggers a full reload of
        // both lists.
        RxBus.getInstance().toObservable(Integer.class, "quit_group_myself")
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        KLog.e("receiveGroupQuitBus", "---- onReceive -> groupModel", "data = " + data);
                        requestMyGroupList();
                    }
                });
    }
    
    
    /**
     * 我的群聊--【我创建的】
     *
     */
    private class UpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the list is empty, so the list draws no rows and getItem and getView
            // are never asked for a position.
            return CollectionUtil.isEmpty(createdGroups) ? 0 : createdGroups.size();
        }
        
        @Override
        public Object getItem(int position) {
            return createdGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listeners locate their rows by position only, so
            // nothing here reads the id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its holder is kept as the
            // tag so that later binds skip the findViewById lookups.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_my_group_lv_item, null);
                holder.group_avater_iv = (ImageView) convertView.findViewById(R.id.group_avater_iv);
                holder.group_master_tv = (TextView) convertView.findViewById(R.id.group_master_tv);
                holder.group_name_tv = (TextView) convertView.findViewById(R.id.group_name_tv);
                holder.enter_btn = (Button) convertView.findViewById(R.id.enter_btn);
                holder.group_active_tv = (TextView) convertView.findViewById(R.id.group_active_tv);
                holder.group_member_count_tv = (TextView) convertView.findViewById(R.id.group_member_count_tv);
                holder.group_distance_tv = (TextView) convertView.findViewById(R.id.group_distance_tv);
                holder.group_desc_tv = (TextView) convertView.findViewById(R.id.group_desc_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Read by position from the live field, which the "groupModel" handler may have
            // patched since the previous draw.
            final IMGroupViewModel model = createdGroups.get(position);
            
            ImageViewHelper.displayRound(holder.group_avater_iv, model.getHeadPortrait(), R.drawable.group_default_icon);
            holder.group_name_tv.setText(model.getName());
            holder.group_active_tv.setText(model.getActivity());
            // Appends the unit to the count, e.g. a member count of 12 shows as "12人".
            holder.group_member_count_tv.setText(model.getMemberCount() + "人");
            // The upper list shows the model's own display string, while DownAdapter formats the
            // raw distance with FormatHelper instead.
            holder.group_distance_tv.setText(model.getDistance4Show());
            holder.group_desc_tv.setText(model.getDesc());
            // The listener is set again on every bind, so a recycled row's button opens the group
            // currently shown in it and not the one bound before.
            holder.enter_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    IMClient.getInstance().startGroupChat(getContext(), model.getGroupNo(), model.getName());
                    // Later updates from "groupModel" overwrite the row with the same group id.
                    receiveBus((UpAdapter)list_up.getAdapter(), position);
                }
            });
            
            return convertView;
        }

        class ViewHolder {
            ImageView group_avater_iv;
            TextView group_master_tv;
            TextView group_name_tv;
            Button enter_btn;
            TextView group_active_tv;
            TextView group_member_count_tv;
            TextView group_distance_tv;
            TextView group_desc_tv;
        }
    }
    
    
    /**
     * 我的群聊--【我加入的】
     *
     */
    private class DownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CollectionUtil.isEmpty(joinedGroups) ? 0 : joinedGroups.size();
        }
        
        @Override
        public Object getItem(int position) {
            return joinedGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_my_group_lv_item, null);
                holder.group_avater_iv = (ImageView) convertView.findViewById(R.id.group_avater_iv);
                holder.group_master_tv = (TextView) convertView.findViewById(R.id.group_master_tv);
                holder.group_name_tv = (TextView) convertView.findViewById(R.id.group_name_tv);
                holder.enter_btn = (Button) convertView.findViewById(R.id.enter_btn);
                holder.group_active_tv = (TextView) convertView.findViewById(R.id.group_active_tv);
                holder.group_member_count_tv = (TextView) convertView.findViewById(R.id.group_member_count_tv);
                holder.group_distance_tv = (TextView) convertView.findViewById(R.id.group_distance_tv);
                holder.group_desc_tv = (TextView) convertView.findViewById(R.id.group_desc_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            
            // Hidden on every bind, including recycled rows; UpAdapter never touches this view, so
            // there it keeps the visibility from the layout file.
            holder.group_master_tv.setVisibility(View.GONE);
            final IMGroupViewModel model = joinedGroups.get(position);
            
            ImageViewHelper.displayRound(holder.group_avater_iv, model.getHeadPortrait(), R.drawable.group_default_icon);
            holder.group_name_tv.setText(model.getName());
            holder.group_active_tv.setText(model.getActivity());
            holder.group_member_count_tv.setText(model.getMemberCount() + "人");
            holder.group_distance_tv.setText(FormatHelper.formatDistance(model.getDistance()));
            holder.group_desc_tv.setText(model.getDesc());
            holder.enter_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Unlike the upper list, entering a joined group does not start the
                    // "groupModel" subscription, so joined rows are never patched from the bus.
                    IMClient.getInstance().startGroupChat(getContext(), model.getGroupNo(), model.getName());
                }
            });
            
            return convertView;
        }

        class ViewHolder {
            ImageView group_avater_iv;
            TextView group_master_tv;
            TextView group_name_tv;
            Button enter_btn;
            TextView group_active_tv;
            TextView group_member_count_tv;
            TextView group_distance_tv;
            TextView group_desc_tv;
        }
    }
}
