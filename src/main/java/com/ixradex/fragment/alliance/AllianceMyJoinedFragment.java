/*
 * Shows the alliances the current store has joined, queried by store id once the activity exists
 * and shown through the inner adapter, with an empty view shown in place of the list when nothing
 * comes back. The create button opens AllianceDetailFragment and hands it the done callback. When
 * that callback fires it can re-run the query and, if given a model, open AllianceInviteFragment
 * with it. Each row's next button opens AllianceAlliesFragment for that row's model with the flag
 * true, while AllianceOtherFragment uses the same item layout and passes false.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.ExiuCallBack;

public class AllianceMyJoinedFragment extends BaseFragment {

    /**
     * refreshContent shows either this list or mEmptyView, never both.
     */
    private ListView mListView;
    private View mEmptyView;
    private MyAdapter mAdapter;

    @Override
    public void clickRight() {
        launch(true,AllianceMassageFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes in the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_alliance_my_joined,null);
        view.findViewById(R.id.bt_create).setOnClickListener(onClickListener);
        view.findViewById(R.id.bt_query_other).setOnClickListener(onClickListener);
        mListView = (ListView) view.findViewById(R.id.alice_my_joined_lv);
        mEmptyView = view.findViewById(R.id.alice_my_joined_empty);
        // The adapter starts on an empty list, so the list shows no rows until the query returns.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The query runs here rather than in onCreateView's caller chain because refreshContent
        // needs mListView, mEmptyView and mAdapter, which onCreateView has already set.
        doQueryJoin();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_create) {
                // Only the create button is debounced, so a quick double tap cannot launch two
                // detail screens.
                if (!ClickUtil.isFastClick()){
                    put(AllianceDetailFragment.IPROCESS_DONE, done );
                    // The view-model key gets null here, unlike the row paths that pass a model.
                    put(AllianceDetailFragment.ALLIANCE_VIEW_MODEL, null);
                    launch(true, AllianceDetailFragment.class);
                }
            } else if (id == R.id.bt_query_other) {
                launch(true,AllianceOtherFragment.class);
            }
        }
    };

    /**
     * The two branches are independent: one call can both reload the list and open the invite
     * screen.
     */
    IProcessDone done = new IProcessDone() {
        @Override
        public void done(boolean refresh ,Object tag) {
            if (refresh){
                doQueryJoin();
            }
            if(tag != null) {
                // A non-null tag must be an AllianceViewModel, or this cast throws
                // ClassCastException.
                AllianceViewModel allianceViewModel = (AllianceViewModel) tag;
                put(AllianceInviteFragment.ALLIANCE_VIEW_MODEL, allianceViewModel);
                launch(true, AllianceInviteFragment.class);
            }
        }
    };

    private void doQueryJoin() {
        // Only success is handled here, so the view keeps whatever it showed before if the request
        // does not succeed.
        ExiuNetWorkFactory.getInstance().allianceQueryJoin(Const.getSTORE().getStoreId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: the success result is taken to be a list of AllianceViewModel.
                ArrayList<AllianceViewModel> list = (ArrayList<AllianceViewModel>) result;
                refreshContent(list);
            }
        });
    }

    private void refreshContent(ArrayList<AllianceViewModel> list) {
        // On null or empty results the adapter keeps its previous list; only visibility changes.
        if(list == null || list.isEmpty()){
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setList(list);
        }
    }

    private class MyAdapter extends BaseAdapter {

        List<AllianceViewModel> list = new ArrayList<AllianceViewModel>();

        public List<AllianceViewModel> getList() {
            return list;
        }

        /**
         * Keeps the given list by reference, without copying it, and refreshes the rows. A null
         * list would make getCount throw, but refreshContent only passes non-empty lists.
         */
        public void setList(List<AllianceViewModel> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not stay with an alliance when the list reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row gets its child views looked up once and cached in the tag, and recycled
            // rows reuse that holder.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_alliance_my_joined_item, null);
                viewHolder.tvName = (TextView)convertView.findViewById(R.id.alice_item_tv_name);
                viewHolder.tvAddress = (TextView)convertView.findViewById(R.id.alice_item_tv_address);
                viewHolder.tvCount = (TextView)convertView.findViewById(R.id.alice_item_tv_count);
                viewHolder.tvCate = (TextView)convertView.findViewById(R.id.alice_item_tv_cate);
                viewHolder.tvDesc = (TextView)convertView.findViewById(R.id.alice_item_tv_desc);
                viewHolder.btNext = (ImageButton) convertView.findViewById(R.id.bt_next);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind, so a recycled row always opens its current
            // model, not the one it was first bound to.
            final AllianceViewModel model = list.get(position);
            viewHolder.tvName.setText(model.getName());
            viewHolder.tvAddress.setText(getAddress(model.getSltAreaCode()));
            viewHolder.tvCount.setText(model.getAlliMemCount() + "人");
            viewHolder.tvCate.setText(model.getSltStoreCategorys());
            viewHolder.tvDesc.setText(model.getDesc());
            // The icon is set on each bind because the same item layout shows an apply icon in
            // AllianceOtherFragment.
            viewHolder.btNext.setImageResource(R.drawable.alice_icon_enter);
            viewHolder.btNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put(AllianceAlliesFragment.ALLIANCE_VIEW_MODEL, model);
                    put(AllianceAlliesFragment.MY_OR_OHTER, true);
                    launch(true,AllianceAlliesFragment.class);
                }
            });
            return convertView;
        }

        /**
         * Comma-separated codes are joined with no separator ("a,b" gives "ab"), and a null or
         * empty value gives "未知".
         */
        private String getAddress(String sltAreaCode) {
            StringBuilder sb = new StringBuilder();
            if(!TextUtils.isEmpty(sltAreaCode)){
                if(sltAreaCode.contains(",")){
                    String[] all = sltAreaCode.split(",");
                    for (int i = 0; i < all.length; i++) {
                        sb.append(all[i]);
                    }
                }else{
                    sb.append(sltAreaCode);
                }
            }else{
                sb.append("未知");
            }
            return sb.toString();
        }

        private class ViewHolder{
            TextView tvName;
            TextView tvAddress;
            TextView tvCount;
            TextView tvCate;
            TextView tvDesc;

            ImageButton btNext;
        }
    }
}
