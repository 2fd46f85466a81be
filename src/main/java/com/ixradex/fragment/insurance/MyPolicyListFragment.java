/*
 * Lists the current user's insurance orders in a paged ExiuPullToRefresh. The list asks getData
 * for each page, which queries orders for the cached user, and builds each row through
 * getCellView. A single blank view serves as both the empty state and the network-error state. The
 * page listener switches its text, image, extra text and button depending on whether the returned
 * page's size is -1.
 */
package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.insurance.InsuranceQueryOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.UIHelper;
import com.ixradex.view.OwnerMyInsuranceItemView;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class MyPolicyListFragment extends BaseFragment {


    /**
     * Kept as a field because the retry button's listener calls refresh on it.
     */
    private ExiuPullToRefresh mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_mypolicylist, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.insruance_list);

        // Most ids in this layout come from com.ixradex.exiucarowner.R, but tv_ematy_check comes from
        // this module's R.
        final View errorView = UIHelper.inflate(R.layout.loading_page_error);

        // The retry button is visible only in the network-error state, and it reloads the list
        // through refresh.
        errorView.findViewById(com.ixradex.exiucarowner.R.id.page_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.refresh();
            }
        });

        final ImageView page_iv=(ImageView)errorView.findViewById(com.ixradex.exiucarowner.R.id.page_iv);
        final TextView tv_ematy_check=(TextView)errorView.findViewById(R.id.tv_ematy_check);
        final TextView tv_ematy=(TextView)errorView.findViewById(com.ixradex.exiucarowner.R.id.tv_ematy);
        final  Button page_bt=(Button) errorView.findViewById(com.ixradex.exiucarowner.R.id.page_bt);

        // The blank view starts in the empty-list state: the no-insurance message and the crying
        // car image, with the extra text and the retry button hidden. This makes it correct before
        // the page listener first runs.
        tv_ematy.setText("小主,您的爱车还没有上保险哦!");
        tv_ematy_check.setVisibility(View.GONE);
        page_bt.setVisibility(View.GONE);
        page_iv.setImageResource(R.drawable.car_cry_icon);
        mListView.setBlankView(errorView);

        // getData builds a fresh request on each page load and reads the user id from Const at
        // that moment. The callback is handed to queryOrder unchanged.
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack callBack) {
                InsuranceQueryOrderRequest model = new InsuranceQueryOrderRequest();
                model.setUserId(Const.getUSER().getUserId());// 取当前缓存user的id
                ExiuNetWorkFactory.getInstance().queryOrder(page, model, callBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
        mListView.setGetPageListener(new ExiuPullToRefresh.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                if (page != null) {
                    // A page size of -1 switches the blank view to the network message and image
                    // and shows the extra text and the retry button. Any other size restores the
                    // empty-list state, and a null page leaves the view as it was.
                    if (page.getPageSize() == -1) {
                        tv_ematy.setText("亲，您的网络有点问题哦~");
                        tv_ematy_check.setVisibility(View.VISIBLE);
                        page_bt.setVisibility(View.VISIBLE);
                        page_iv.setImageResource(R.drawable.car_network);
                    } else {
                        tv_ematy.setText("小主,您的爱车还没有上保险哦!");
                        tv_ematy_check.setVisibility(View.GONE);
                        page_bt.setVisibility(View.GONE);
                        page_iv.setImageResource(R.drawable.car_cry_icon);
                    }

                }

            }
        });
    }


    /**
     * 获取每行的view
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        // Ignores position, convertView and parent, and builds a new OwnerMyInsuranceItemView from
        // the row object and this fragment on each call.
        return new OwnerMyInsuranceItemView(getContext(), object, this);
    }
}
