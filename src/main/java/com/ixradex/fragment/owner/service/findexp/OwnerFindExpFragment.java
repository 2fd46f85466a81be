/*
 * Hosts an OwnerFindExpView and drives it from the screen's search header and sort/filter state.
 * When the view is built, the header's current text is passed to the page view as its starting
 * keyword. A search submits the keyword to the page view, calls CommonUtil.hideImm and collapses
 * the search bar. Each sort/filter change hands the new map to the page view and refreshes its
 * list.
 */
package com.ixradex.fragment.owner.service.findexp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.util.CommonUtil;
import com.ixradex.view.OwnerFindExpView;

import net.draberex.components.sdk.view.SearchHeader;

public class OwnerFindExpFragment extends BaseFragment {

    private OwnerFindExpView mPageView;
    private View search_bar;
    private View view;

    @Override
    public void clickSearch(String keyword) {

        // The page view handles the request itself; the fragment then only tidies the screen by
        // calling hideImm and hiding the search bar.
        mPageView.request(keyword);
        CommonUtil.hideImm(BaseMainActivity.getActivity(),mPageView);
        search_bar.setVisibility(View.GONE);
    }

    @Override
    public void clickBack() {
        CommonUtil.hideImm(BaseMainActivity.getActivity(),mPageView);
        super.clickBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because getKeyword looks up the search header from this root on every
        // call.
        view = inflater.inflate(R.layout.fragment_owner_find_exp, container, false);
        search_bar = view.findViewById(R.id.search_bar);
        // Must come after the field above is set, since initView calls getKeyword, which reads
        // that field.
        initView(view);
        return view;
    }

    @Override
    public void onSortFilterStateChange(FilterSortMap filterSortMap) {
        super.onSortFilterStateChange(filterSortMap);
        // The map is set before refresh() so that the reload uses the new sort/filter values.
        mPageView.setMap(filterSortMap);
        mPageView.getmListView().refresh();
    }

    private void initView(View view) {
        mPageView = (OwnerFindExpView) view.findViewById(R.id.owner_find_exp_view);
        mPageView.initView(this, getKeyword());
    }

    public String getKeyword() {

        SearchHeader mSearchTop = (SearchHeader) view.findViewById(R.id.order_search_top);
        return mSearchTop.getSearchContent();
    }
}
