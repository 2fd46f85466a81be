/*
 * Lists alliances of the Other query type for the current store through a paging
 * ExiuPullToRefresh, with a sort/filter header and keyword search. The shared fields mRequest
 * (keyword, city code, store id, query type) and mFilterSortMap are read by getData every time the
 * list asks for a page. For that reason initRequest must run before the list is first initialised.
 * A header result writes both maps and re-initialises the list. A search builds a new request but
 * keeps the same filter map, so the chosen sort and filters carry over. In each row, the button
 * sends a join application, and a tap anywhere else opens AllianceAlliesFragment with the flag
 * false.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceQueryType;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.ApplyRequest;
import com.ixradex.model.alliance.QueryAllianceRequest;
import com.ixradex.model.base.FilterSortMap1;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.SortHeaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sortheader.Exiu2LevelSortView;
import net.draberex.components.sortheader.ExiuSingleSortView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 其他联盟
 * */
public class AllianceOtherFragment extends BaseFragment{

    private ExiuPullToRefresh mListView;
    /**
     * It is replaced, not edited, on each search, and getData reads whichever instance is current.
     */
    private QueryAllianceRequest mRequest;
    /**
     * It is created once and then only updated, so header choices outlive new searches.
     */
    private FilterSortMap1 mFilterSortMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_alliance_other,null);
        FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.alice_sort_header_container);

        ExiuListSortHeader.MenuItem menuItem =getMenuItem();
        // The header is built from the three-entry menu produced by getMenuItem.
        ExiuListSortHeader  exiuListSortHeader = new ExiuListSortHeader(menuItem,getActivity());

        frameLayout.addView(
                exiuListSortHeader.buildHeader(
                        new ExiuListSortHeader.IHeaderResultListener() {
                            @Override
                            public void getResult(List<HashMap<String, Object>> resultList) {
                                // This expects the header to return at least two maps: index 0 for
                                // sort and index 1 for filter. A shorter list throws
                                // IndexOutOfBoundsException.
                                mFilterSortMap.setSortMap(resultList.get(0));
                                mFilterSortMap.setFilterMap(resultList.get(1));
                                // The list is re-initialised with the same listener, so its next
                                // getData call uses the updated maps.
                                mListView.initView(pullToRefreshListener);
                            }
                        },
                        BaseMainActivity.getMainColor(),
                        SortHeaderHelper.getIndicator(getActivity())
                )
        );

        // Assigning this after the header is built is fine, because the header callback reads
        // mListView only later, when a result arrives.
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.alice_other_listview);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRequest comes first so mRequest and mFilterSortMap are non-null when initView leads
        // to getData.
        initRequest("");
        mListView.initView(pullToRefreshListener);
    }

    private void initRequest(String keyword) {
        this.mRequest = new QueryAllianceRequest();
        this.mRequest.setKeyword(keyword);
        // The city code is read from LBSInfo at the moment the request is built, so a later
        // location change only takes effect on the next search.
        this.mRequest.setAreaCode(LBSInfo.getInstance().getExiuCityCode());
        this.mRequest.setStoreId(Const.getSTORE().getStoreId());
        this.mRequest.setQueryType(AllianceQueryType.Other);
        if(this.mFilterSortMap == null){
            this.mFilterSortMap = new FilterSortMap1();
        }
    }

    @Override
    public void clickSearch(String string) {
        // An empty search string is passed through as the keyword just as the initial "" is.
        initRequest(string);
        mListView.initView(pullToRefreshListener);
        // The soft keyboard is hidden after the search has started.
        CommonUtil.hideImm(BaseMainActivity.getActivity(), getView());
    }

    ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
            ViewHolder viewHolder;
            // Each item object from the list is expected to be an AllianceViewModel.
            final AllianceViewModel model = (AllianceViewModel)object;

            if (convertView == null) {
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

            viewHolder.tvName.setText(model.getName());
            viewHolder.tvAddress.setText(getAddress(model.getSltAreaCode()));
            viewHolder.tvCount.setText(model.getAlliMemCount()+"人");
            viewHolder.tvCate.setText(model.getSltStoreCategorys());
            viewHolder.tvDesc.setText(model.getDesc());
            // The shared item layout gets the apply icon here, where AllianceMyJoinedFragment sets
            // the enter icon.
            viewHolder.btNext.setImageResource(R.drawable.alice_icon_apply);
            viewHolder.btNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh request is built on every tap, and there is no debounce, so repeated
                    // taps send repeated applications. Only success shows a toast, and the Integer
                    // result is not read.
                    ApplyRequest applyRequest = new ApplyRequest();
                    applyRequest.setStoreId(Const.getSTORE().getStoreId());
                    applyRequest.setStoreAlliId(model.getStoreAlliId());
                    ExiuNetWorkFactory.getInstance().allianceApply(applyRequest,new ExiuCallBack<Integer>(){
                        @Override
                        public void onSuccess(Integer result) {
                            ToastUtil.showShort("已经申请过,请等待批准");
                        }
                    });
                }
            });
            // The button has its own listener, so tapping the button applies, and tapping the rest
            // of the row opens the allies screen with false.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put(AllianceAlliesFragment.ALLIANCE_VIEW_MODEL, model);
                    put(AllianceAlliesFragment.MY_OR_OHTER, false);
                    launch(true,AllianceAlliesFragment.class);
                }
            });
            return convertView;
        }

        @Override
        public void getData(Page page, ExiuCallBack exiuCallBack) {
            // The current mRequest and mFilterSortMap are passed by reference on each page load,
            // so the latest search and header choices apply.
            ExiuNetWorkFactory.getInstance().allianceQuery(page,mRequest,exiuCallBack,mFilterSortMap);
        }

        // This does the same as AllianceMyJoinedFragment's getAddress: "a,b" becomes "ab", and
        // null or empty becomes "未知".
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

        class ViewHolder{
            TextView tvName;
            TextView tvAddress;
            TextView tvCount;
            TextView tvCate;
            TextView tvDesc;

            ImageButton btNext;
        }
    };

    /**
     * 生成下拉菜单
     * */
    private ExiuListSortHeader.MenuItem getMenuItem(){
        // The root item only holds the three header entries, in the order region, theme, then
        // member count.
        ExiuListSortHeader.MenuItem menuItem = new ExiuListSortHeader.MenuItem();
        List<ExiuListSortHeader.MenuItem> childList = new ArrayList<ExiuListSortHeader.MenuItem>();

        ExiuListSortHeader.MenuItem item = new ExiuListSortHeader.MenuItem();
        item.setNode("地区");
        // The two entries with option lists use type 2 and get a child list. The member-count
        // entry uses type 1 and has no children.
        item.setType(2);
        item.setKey("SltAreaCode");
        item.setDisplayClassName(Exiu2LevelSortView.class);

        // The helper receives the item itself, which these child options are built for.
        item.setChildList(SortHeaderHelper.getAreas(item));
        childList.add(item);

        ExiuListSortHeader.MenuItem item2 = new ExiuListSortHeader.MenuItem();
        item2.setNode("联盟主题");
        item2.setType(2);
        item2.setKey("SltStoreCategory");
        item2.setDisplayClassName(ExiuSingleSortView.class);

        item2.setChildList(SortHeaderHelper.getStoreCategories(item2));
        childList.add(item2);

        ExiuListSortHeader.MenuItem item3 = new ExiuListSortHeader.MenuItem();
        item3.setNode("盟友数量");
        item3.setKey("alliMemberCount");
        item3.setType(1);
        childList.add(item3);

        menuItem.setChildList(childList);
        return menuItem;
    }

}
