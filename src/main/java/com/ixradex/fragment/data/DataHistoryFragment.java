/*
 * Lists the records the logged-in data typist has edited, either stores or auto parts stores, in a
 * pull-to-refresh list. The mode read from HISTORY_DATA_MODE picks the title, the query used for
 * each page and the row builder, so one fragment serves both histories. Rows come from a
 * DataViewItemCreator that receives the done callback. A done call with refresh set reinitialises
 * the list.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class DataHistoryFragment extends BaseFragment implements IDataConst {

    /**
     * 0 means store history and 1 means auto parts store history; DataMainFragment passes its own
     * current mode here.
     */
    public static final String HISTORY_DATA_MODE = genkey(DataHistoryFragment.class, "history_data_mode");

    private ExiuPullToRefresh mListView;
    private Integer mCurrentMode;
    private DataViewItemCreator mDataViewItemCreator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentMode = (Integer) get(HISTORY_DATA_MODE);
        View view = inflater.inflate(R.layout.view_dat_history, null);


        TitleHeader header = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.title_header);

        ExiuPullToRefresh listView = (ExiuPullToRefresh) view.findViewById(R.id.data_history_listview);
        mListView = listView;

        // The field done is already assigned here, because field initialisers run before
        // onCreateView.
        mDataViewItemCreator = new DataViewItemCreator((BaseMainActivity) getActivity(), this, done);

        // A missing mode falls back to store history.
        if (mCurrentMode == null) {
            mCurrentMode = 0;
        }

        // Any mode other than 0 or 1 leaves the title empty while the list still loads auto parts
        // stores.
        String title = "";
        if (mCurrentMode == 0) {
            title = "商家编辑历史";
        } else if (mCurrentMode == 1) {
            title = "配件商编辑历史";
        }

        header.setTitle(title);
        listView.initView(pullToRefreshListener);
        return view;
    }

    ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
            // Passes 1 as the first argument where the main data list passes 0, and the cast has
            // to match the record type returned by the mode's query.
            return mCurrentMode == 0 ?
                    mDataViewItemCreator.getStoreItem(1, convertView, (StoreForListItemDViewModel) item)
                    : mDataViewItemCreator.getAcrStoreItem(1, convertView, (AcrStoreForListItemDViewModel) item);
        }

        @Override
        public void getData(Page page, ExiuCallBack exiuCallBack) {
            // Both queries are filtered by the logged-in typist's id and paged by the Page object
            // the list supplies.
            if (mCurrentMode == 0) {
                ExiuNetWorkFactory.getInstance().queryDTEditedStores(page, LoginInfo.getClientDataInfo().getDataTypistId(), exiuCallBack);
            } else {
                ExiuNetWorkFactory.getInstance().queryDTEditedAcrStores(page, LoginInfo.getClientDataInfo().getDataTypistId(), exiuCallBack);
            }
        }
    };

    IProcessDone done = new IProcessDone() {
        @Override
        public void done(boolean refresh, Object tag) {
            // Without refresh, the list is left as it is.
            if (refresh) {
                mListView.initView(pullToRefreshListener);
            }
        }
    };

}
