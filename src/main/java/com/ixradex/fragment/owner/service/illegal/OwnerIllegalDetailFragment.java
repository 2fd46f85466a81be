/*
 * Shows the result of a traffic-violation query that an earlier screen stored under the "response"
 * key. onCreate reads that response, and initView fills three summary fields from it: the
 * violation count, the total fine and the total points. It then lists each record in a ListView
 * through the inner adapter. The adapter recycles row views through a ViewHolder stored as each
 * row's tag.
 */
package com.ixradex.fragment.owner.service.illegal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.trafficviolation.QueryRecordViewModel;
import com.ixradex.model.trafficviolation.QueryTrafficViolationResponse;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CollectionUtil;

/**
 * 违章查询详情
 *
 */
public class OwnerIllegalDetailFragment extends BaseFragment {

    private QueryTrafficViolationResponse mResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the caller to have put a QueryTrafficViolationResponse under "response" before
        // launching; initView dereferences it without a check.
        mResponse = (QueryTrafficViolationResponse) get("response");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_s_illegal_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        List<QueryRecordViewModel> results = mResponse.getResults();

        TextView illegal_num = (TextView) view.findViewById(R.id.detail_top_illegal_num);
        // A null or empty result list shows "0"; otherwise the size is concatenated into a string,
        // e.g. 3 records show "3".
        illegal_num.setText(CollectionUtil.isEmpty(results) ? "0" : "" +results.size());

        TextView fine_num = (TextView) view.findViewById(R.id.detail_top_fine_num);
        // The total amount is formatted by UIHelper.showPositiveDouble before display.
        fine_num.setText("" + UIHelper.showPositiveDouble(mResponse.getTotalAmount()));

        TextView point_num = (TextView) view.findViewById(R.id.detail_top_point_num);
        point_num.setText(""+mResponse.getTotalScore());

        ListView listView = (ListView) view.findViewById(R.id.detail_listview);
        // The same result list feeds the adapter, so the row count matches the number shown in the
        // summary.
        listView.setAdapter(new MyAdapter(mResponse.getResults()));
    }

    /**
     * Binds one QueryRecordViewModel per row, with a row's position doubling as its id.
     */
    class MyAdapter extends BaseAdapter{

        private List<QueryRecordViewModel> list;

        public MyAdapter(List<QueryRecordViewModel> list) {
            this.list = new ArrayList<>();
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the ListView stays empty instead of calling size()
            // on null.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Only a fresh row inflates the layout and looks up its five text views; a recycled
            // row reuses the holder from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_s_illegal_detail_lv_item, null); // 初始化行布局
                holder.mTitleTv = (TextView) convertView.findViewById(R.id.illegal_detail_item_title);
                holder.mTimeTv = (TextView) convertView.findViewById(R.id.illegal_detail_item_time);
                holder.mAddressTv = (TextView) convertView.findViewById(R.id.illegal_detail_item_address);
                holder.mItemFineNum = (TextView) convertView.findViewById(R.id.illegal_detail_item_fine);
                holder.mItemPointNum = (TextView) convertView.findViewById(R.id.illegal_detail_item_point);

                // Storing the holder as the tag is what lets the else branch skip the findViewById
                // calls.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QueryRecordViewModel queryRecordViewModel = list.get(position);
            holder.mTitleTv.setText(queryRecordViewModel.getContent());
            holder.mTimeTv.setText(queryRecordViewModel.getTime().toString());
            holder.mAddressTv.setText(queryRecordViewModel.getAddress());
            // Units are appended as literal suffixes, e.g. amount 200 and score 3 display as
            // "200元" and "3分".
            holder.mItemFineNum.setText(queryRecordViewModel.getAmount()+"元");
            holder.mItemPointNum.setText(queryRecordViewModel.getScore()+"分");

            return convertView;
        }

        /**
         * Caches one row's text views so that binding a recycled row needs no view lookups.
         */
        class ViewHolder {
            TextView mTitleTv;
            TextView mTimeTv;
            TextView mAddressTv;
            TextView mItemFineNum;
            TextView mItemPointNum;
        }
    }
}
