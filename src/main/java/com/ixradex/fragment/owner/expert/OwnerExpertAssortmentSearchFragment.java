/*
 * Shows a pull-to-refresh list of consultants for one interest category and lets the user narrow
 * it by sort order, city and a category picker. The category comes in through the constructor or
 * is restored from the arguments in onCreate, and its code decides the request that getData sends.
 * The header filter and the category picker change the shared sortMap, filterMap or category code
 * and then call listView.onRefresh(), which runs getData again with the new state. onCreateView
 * must run initView before initfilter and initdata, because both use the views it looks up.
 */
package com.ixradex.fragment.owner.expert;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.social.nearby.OwnerBaseSearchFragment;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.SortMap;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.model.im.QueryConsultantRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl4;
import com.ixradex.newexiu.newcomment.filter.ExiuHeaderCtrl;
import com.ixradex.newexiu.newcomment.filter.OwnerFilterViewAdapter;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.filter.SortItemModel;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerExpertAssortmentSearchFragment  extends BaseFragment{
    private HobbySelectCtrl4 hobby;
    private ImageButton add;
    private RvPullView listView;

    private InterestViewModel interestViewModel;
    /**
     * Arguments key under which the category is stored as JSON, so the page can be rebuilt through
     * the empty constructor.
     */
    private static final String INTEREST = genkey(OwnerExpertAssortmentSearchFragment.class, "interest");
    /**
     * Sort labels shown in the header's first dropdown; getResult compares against these same
     * strings, so a label changed here must also be changed there.
     */
    final List<String> typeList = new ArrayList<String>(){
        {
            add("智能排序");
            add("由近到远");
            add("好评优先");
        }
    };
    /**
     * Filter and sort state kept between loads; getResult edits filterMap and sortMap, and getData
     * puts them into filterSortMap2 before each request.
     */
    FilterSortMap2 filterSortMap2=new FilterSortMap2();
    FilterMap filterMap=new FilterMap();
    SortMap sortMap=new SortMap();
    public OwnerExpertAssortmentSearchFragment() {
    }

    @SuppressLint("ValidFragment")
    public OwnerExpertAssortmentSearchFragment(InterestViewModel interest) {
        this.interestViewModel=interest;
        // Kept in the arguments, so onCreate can read it back when the system recreates the page
        // through the empty constructor.
        Bundle args = new Bundle();
        args.putString(INTEREST, GsonHelper.toJson(interest));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only null when the page was built through the empty constructor, so the category is read
        // back from the JSON saved in the arguments.
        if (interestViewModel == null) {
            interestViewModel = GsonHelper.fromJson(getArguments().getString(INTEREST), InterestViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_owner_expert_child, null);
        initView(inflate);
        initfilter(inflate);
        initdata();
        return inflate;
    }

    private void initView(View inflate) {
        hobby= (HobbySelectCtrl4) inflate.findViewById(R.id.hobby);
        add= (ImageButton) inflate.findViewById(R.id.add);
        listView= (RvPullView) inflate.findViewById(R.id.listview);
    }

    private void initdata() {
        // The category picker stays in its layout state unless the category code is "other"; a
        // null code leaves it unchanged.
        if (interestViewModel.getCode()!=null&&interestViewModel.getCode().equals("other")) {
            hobby.setVisibility(View.VISIBLE);
        }
        hobby.setOnEditFinishListener(new ExiuEditView.OnEditFinishListener() {
            @Override
            public void onEditFinish(Object tag) {
                // tag holds the category code and name separated by '~'
                String[] tags = String.valueOf(tag).split("~");
                // Publishes the picked category name on the "rx_tab_expert" channel, and then
                // hides the picker.
                RxBus.getInstance().send(tags[1],"rx_tab_expert");
                hobby.setVisibility(View.GONE);
                // Stores the picker's visibility, which is always false here because it was just
                // set to GONE.
                SPHelper.getInstance().putBoolean("showCategray",hobby.getVisibility()==View.VISIBLE);
                // The code must be set before onRefresh so that getData requests the new category.
                interestViewModel.setCode(tags[0]);
                listView.onRefresh();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in runs first; the consultant application status is checked only once
                // sign-in succeeds.
                Const.login(activity, OwnerExpertAssortmentSearchFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        UserHelper.getInstance().checkConsultantApplyStatus(OwnerExpertAssortmentSearchFragment.this);
                    }
                });
            }
        });
        listView.initView(new RvPullView.IExiuRvPullListener<ConsultantViewModel>() {

            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryConsultantRequest queryGroupRequest = new QueryConsultantRequest();
                // The maps are attached again on every load, so each page request carries the
                // latest header choices.
                filterSortMap2.setFilterMap(filterMap);
                filterSortMap2.setSortMap(sortMap);
                // The "all" category sends an empty request with no category code; every other
                // code is passed as the category filter.
                if (interestViewModel.getCode().equals("all")) {
                    ExiuNetWorkFactory.getInstance().consultantQuery(page, new QueryConsultantRequest(), exiuCallBack,filterSortMap2);
                } else {
                    queryGroupRequest.setCategoryCode(interestViewModel.getCode());
                    ExiuNetWorkFactory.getInstance().consultantQuery(page, queryGroupRequest, exiuCallBack,filterSortMap2);
                }
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, ConsultantViewModel item) {
                // Price uses the first positive fee in the order each time, hourly, daily,
                // monthly, e.g. each time 0 and hourly 50 gives "50/时"; if none is positive the
                // text stays empty.
                String price="";
                if(item.getFees().getEachTime()>0)
                    price=item.getFees().getEachTime()+"/次";
                else if(item.getFees().getHourly()>0)
                    price=item.getFees().getHourly()+"/时";
                else if(item.getFees().getDaily()>0)
                    price=item.getFees().getDaily()+"/天";
                else if(item.getFees().getMonthly()>0)
                    price=item.getFees().getMonthly()+"/月";
                ImageViewHelper.displayRound3dp(((ImageView)helper.getView(R.id.icon)), item.getHeadPortrait(), R.drawable.group_default_icon);
                // Rating is the score with ".0" appended, e.g. 4 becomes "4.0"; the age view is
                // shown only when the age is non-null, and any sex other than "女", null included,
                // gets the male icon.
                helper.setText(R.id.tv_name,item.getUserName())
                        .setText(R.id.tv_categoies,item.getCategoryName())
                        .setText(R.id.tv_price,price)
                        .setText(R.id.tv_count_dis,item.getDistance4Show())
                        .setText(R.id.tv_desc,item.getAdvantageDesc())
                        .setText(R.id.tv_age,item.getAge()+"岁")
                        .setText(R.id.tv_rating,item.getScore()+".0")
                        .setGone(R.id.tv_age,item.getAge()!=null)
                        .setImageResource(R.id.iv_gender,"女".equals(item.getSex())?R.drawable.car_woman:R.drawable.car_man);
            }
            @Override
            public int getLayoutId() {
                return R.layout.fragment_expert_list_item;
            }

        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                ConsultantViewModel item = (ConsultantViewModel) obj;
                // Opens the consultant's main page with its id, and marks that it was not opened
                // from the check flow.
                put(OwnerExpMainFragment.CONSULTANT_ID, ((ConsultantViewModel) obj).getConsultantId());
                put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
                launch(true, OwnerExpMainFragment.class);
            }
        });
        listView.setEmptyView(UIHelper.getExpertEmpty("找不到相关顾问"));
        // For as long as this fragment's lifecycle binding lasts, any Boolean on the
        // "showCategray" channel stores the picker's current visibility, whatever value was sent.
        RxBus.getInstance().toObservable(Boolean.class,"showCategray").compose(this.bindToLifecycle())
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onReceive(Boolean aBoolean) {
                        SPHelper.getInstance().putBoolean("showCategray",hobby.getVisibility()==View.VISIBLE);
                    }
                });
    }

    /**
     * May be called before onCreateView has found the picker, hence the null check.
     */
    public void showHobby(){
        if (hobby!=null)
        hobby.setVisibility(View.VISIBLE);
    }
    private void initfilter(View inflate) {
        ExiuHeaderCtrl filterView = (ExiuHeaderCtrl)inflate.findViewById(R.id.bfv_filter);
        OwnerFilterViewAdapter adapter = new OwnerFilterViewAdapter(OwnerExpertAssortmentSearchFragment.this,filterView);
        // Three header entries: the sort dropdown built from typeList, the city selector, and a
        // plain clickable entry that opens the consultant search page.
        adapter.put(new SortItemModel("智能排序"), typeList, 0);
        adapter.put(new SortItemModel("城市"), null,2);
        adapter.put(new SortItemModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.EXPER_SEARCH);
                launch(true, OwnerBaseSearchFragment.class);
            }
        }, 2), null,-1);
        adapter.setFilterResultListener(new OwnerFilterViewAdapter.IFilterResultListener() {
            @Override
            public void getResult(SortItemModel result) {
                // Each choice updates only the state for its own header entry and then reloads the
                // list from the first page through onRefresh.
                switch (result.title) {
                    case "智能排序":
                        // "智能排序" clears both sort keys. Each other branch sets exactly one of
                        // distance or rating and clears the other.
                        if (result.value.equals("由近到远")) {
                            sortMap.setDistance(0);
                            sortMap.setRating(null);
                        } else if (result.value.equals("好评优先")) {
                            sortMap.setDistance(null);
                            sortMap.setRating(1);
                        } else {
                            sortMap.setDistance(null);
                            sortMap.setRating(null);
                        }
                        break;
                    case "城市":
                        // The placeholder "城市" and "全国" both set the area code to an empty string;
                        // any other value is passed on as the area code.
                        if (result.value.equals("城市") || result.value.equals("全国")) {
                            filterMap.setSltAreaCode("");
                        } else {
                            filterMap.setSltAreaCode(result.value);
                        }
                        break;
                }
                listView.onRefresh();
            }
        });
        filterView.setAdapter(adapter);
    }

    @Override
    public CharSequence getPageTitle() {
        return interestViewModel.getName();
    }
}
