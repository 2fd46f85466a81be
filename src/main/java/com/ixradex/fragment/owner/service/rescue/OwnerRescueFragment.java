/*
 * Shows a list of rescue entries for one rescue type and opens a store page when an entry is
 * tapped. onCreate reads the type stored under KEY, and onCreateView then builds the screen. It
 * shows the type as the title when the type is not empty, and asks OwnerRescueListView to load
 * entries for that type. The click listener turns the tapped row into a StoreViewModel and passes
 * its store id to OwnerStoreMainFragment2.
 */
package com.ixradex.fragment.owner.service.rescue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.view.OwnerRescueListView;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sdk.view.TitleHeader;

import java.util.List;

/**
 * 描述：救援
 */
public class OwnerRescueFragment extends BaseFragment {
    public final static String KEY = genkey(OwnerRescueFragment.class, "type");

    private OwnerRescueListView mListLayout;
    private ExiuPullToRefresh exiuPullToRefresh;
    private String mRescueType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read here, before onCreateView, because initTop and initView both use it.
        // When nothing is stored under KEY, mRescueType stays null.
        Object o = get(KEY);
        if (o != null)
            mRescueType = (String) o;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_owner_s_rescue, container, false);
        initTop(v);
        initView(v);
        return v;
    }

    private void initTop(View v) {
        // When the type is null or empty, the title from the layout is left unchanged.
        if (!TextUtils.isEmpty(mRescueType)) {
            TitleHeader topBar = (TitleHeader) v.findViewById(exiu.linphone.R.id.topbar);
            topBar.setTitle(mRescueType);
        }
    }

    private void initView(View v) {
        mListLayout = (OwnerRescueListView) v.findViewById(R.id.view_rescue_list);
        // The list view gets this fragment before the pull-to-refresh view is read from it, and
        // before any request is made.
        mListLayout.initView(this);
        exiuPullToRefresh = mListLayout.getListView();
        exiuPullToRefresh.setOnItemClickListener(onItemClickListener);

        // The type is passed on unchanged, even when it is null.
        mListLayout.request(mRescueType);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast below treats every item as a StoreViewModel.
            List item = exiuPullToRefresh.getItems();
            // the list has a header row, so item positions start at 1
            final StoreViewModel model = (StoreViewModel) item.get(position - 1);
            // The store id is stored under OwnerStoreMainFragment2.StoreId before launch, so the
            // opened fragment can read it.
            put(OwnerStoreMainFragment2.StoreId, model.getStoreId());
            launch(true, OwnerStoreMainFragment2.class);
        }
    };
}
