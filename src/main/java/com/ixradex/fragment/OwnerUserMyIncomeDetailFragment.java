/*
 * Shows the current user's income records in a paged pull-to-refresh list. Whenever a page is
 * needed, ExiuPullToRefresh calls getData, which queries userPromotionQueryIncome with that page
 * and a request holding the user id. Each returned item is drawn by getCellView, which reuses row
 * views through a ViewHolder stored as the view tag. The request object is built once, when the
 * view is created.
 */
package com.ixradex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.model.userpromotion.QueryIncomeRequest;
import com.ixradex.model.userpromotion.UserPromotionIncomeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 达人奖励
 */
public class OwnerUserMyIncomeDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_owner_user_my_income_detail, container, false);
        initView(root);
        return root;
    }

    private ExiuPullToRefresh mListView;

    private void initView(View root) {
        mListView = (ExiuPullToRefresh) root.findViewById(R.id.myincome_detail_lv);

        request();
    }


    private void request() {

        QueryIncomeRequest request = new QueryIncomeRequest();
        // The user id is read once, and the same request is reused for every page; only the Page
        // argument changes.
        request.setUserId(Const.getUSER().getUserId());

        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(final Page page, final ExiuCallBack exiuCallBack) {
                ExiuNetWorkFactory.getInstance().userPromotionQueryIncome(page, request, null, exiuCallBack);
            }

            @Override
            public View getItemView(final int position, final View convertView, final ViewGroup parent, final Object item) {
                return getCellView(position, convertView, parent, item);
            }
        });
        // Supplies the layout the list uses for its empty state.
        mListView.setBlankView(View.inflate(getContext(), R.layout.fragment_owner_user_my_income_detail_empty, null));
    }


    private View getCellView(int position, View convertView, ViewGroup parent, Object responseItem) {
        ViewHolder h;
        // A fresh row is inflated and its holder attached only when no recycled view is offered;
        // otherwise the stored holder is reused.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_user_my_income_detail_lv_item, null);

            //金额
            h.mValueTv = (TextView) convertView.findViewById(R.id.income_value);
            //时间
            h.mTimeTv = (TextView) convertView.findViewById(R.id.income_time);

            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        // The cast assumes every list item is a UserPromotionIncomeViewModel. An income of 5.0 is
        // shown as "+5.0".
        UserPromotionIncomeViewModel obj = (UserPromotionIncomeViewModel) responseItem;

        //值
        h.mValueTv.setText("+"+obj.getIncome());
        //时间
        h.mTimeTv.setText(obj.getCreateDate());

        return convertView;

    }

    class ViewHolder {

        //值
        TextView mValueTv;

        //时间
        TextView mTimeTv;

    }
}
