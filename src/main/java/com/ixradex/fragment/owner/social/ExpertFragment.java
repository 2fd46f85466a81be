/*
 * Shows a pull-to-refresh list of consultants under a filter header with sort, city, category and
 * search entries, plus an add button that starts the consultant application flow. Filter choices
 * write into sortMap and filterMap. Each page request copies both maps into filterSortMap2 before
 * calling consultantQuery, so calling mRv.onRefresh after a change reloads with the new criteria.
 * The add button requires login, then checks the application status and the user's profile.
 * Depending on the answer it opens the profile editor or the application screen, or shows a toast.
 * Tapping a row opens that consultant's main page by id.
 */
package com.ixradex.fragment.owner.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.expert.OwnerExpMainFragment;
import com.ixradex.fragment.owner.expert.OwnerExpertApplyActivity;
import com.ixradex.fragment.owner.expert.OwnerExpertAssortmentSearchSuperFragment;
import com.ixradex.fragment.owner.expert.OwnerExpertOrderFragment;
import com.ixradex.fragment.owner.social.nearby.OwnerBaseSearchFragment;
import com.ixradex.fragment.owner.user.OwnerUserYiLetterInfo;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.SortMap;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.im.QueryConsultantRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.filter.ExiuHeaderCtrl;
import com.ixradex.newexiu.newcomment.filter.OwnerFilterViewAdapter;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.filter.SortItemModel;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class ExpertFragment extends BaseFragment {

    private RvPullView mRv;
    private ImageButton add;


    /**
     * Options of the sort dropdown; getResult compares against the second and third strings, so
     * renaming them here also requires changing those comparisons.
     */
    final List<String> typeList = new ArrayList<String>() {{
        add("智能排序");
        add("由近到远");
        add("好评优先");
    }};
    /**
     * Request criteria shared between the filter listener, which edits filterMap and sortMap, and
     * getData, which reads them.
     */
    FilterSortMap2 filterSortMap2 = new FilterSortMap2();
    FilterMap filterMap = new FilterMap();
    SortMap sortMap = new SortMap();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are ignored.
        View inflate = inflater.inflate(R.layout.fragment_owner_expert, null);
        add = (ImageButton) inflate.findViewById(exiu.linphone.R.id.add);
        initfilter(inflate);
        ListView listview = (ListView) inflate.findViewById(com.ixradex.exiucarowner.R.id.listview);
        mRv = (RvPullView) inflate.findViewById(R.id.rv);
        mRv.initView(new RvPullView.IExiuRvPullListener<ConsultantViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                filterSortMap2.setFilterMap(filterMap);
                filterSortMap2.setSortMap(sortMap);
                ExiuNetWorkFactory.getInstance().consultantQuery(page, new QueryConsultantRequest(), exiuCallBack, filterSortMap2);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, ConsultantViewModel item) {
                //显示左边头像
                ImageViewHelper.displayRound3dp((ImageView) helper.getView(net.draberex.R.id.icon), item.getHeadPortrait(), R.drawable.group_default_icon);

                //价格 0.00/次
                String price = "";
                // Shows the first positive fee in the order per time, hourly, daily, monthly. For
                // example, per-time 0 and hourly 30 give the hourly value followed by "/时". If no
                // fee is positive, the price stays empty. getFees() must not be null.
                if (item.getFees().getEachTime() > 0) {
                    price = item.getFees().getEachTime() + "/次";
                } else if (item.getFees().getHourly() > 0) {
                    price = item.getFees().getHourly() + "/时";
                } else if (item.getFees().getDaily() > 0) {
                    price = item.getFees().getDaily() + "/天";
                } else if (item.getFees().getMonthly() > 0) {
                    price = item.getFees().getMonthly() + "/月";
                }
                // setGone with false hides the age view when age is null, covering the "null" text
                // the concatenation would produce. Any sex other than "女", including null, gets
                // the male icon.
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, item.getUserName()) //姓名
                        .setText(R.id.tv_categoies, item.getCategoryName()) //服务分类
                        .setText(com.ixradex.exiucarowner.R.id.tv_price, price)
                        .setText(R.id.tv_count_dis, item.getDistance4Show()) //距离---公里外
                        .setText(R.id.tv_desc, item.getAdvantageDesc())
                        .setText(com.ixradex.exiucarowner.R.id.tv_age, item.getAge() + "") //年龄
                        .setText(R.id.tv_rating, item.getScore() + ".0") //评分
                        .setGone(com.ixradex.exiucarowner.R.id.tv_age, item.getAge() != null)     //true = visible , false = gone
                        .setImageResource(R.id.iv_gender, "女".equals(item.getSex()) ?
                                R.drawable.car_woman : R.drawable.car_man);

            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_expert_list_item;
            }
        });
        mRv.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object bean) {
                // The row is read from the adapter's data by position rather than from the bean
                // argument.
                ConsultantViewModel data = (ConsultantViewModel) mRv.getAdapter().getData().get(position);
                // These values are stored before launch opens OwnerExpMainFragment, which is keyed
                // by the consultant id.
                put(OwnerExpMainFragment.CONSULTANT_ID, data.getConsultantId());
                put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
                launch(true, OwnerExpMainFragment.class);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status check runs only from the login success callback, so it is always made
                // for a logged-in user.
                Const.login(activity, ExpertFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        checkConsultantApplyStatus();
                    }
                });
            }
        });
        return inflate;
    }

    /**
     * Profile completeness comes first: a missing age or sex opens the profile editor with its
     * first-info flag, whatever the status. An empty status opens the application screen. "等待审核"
     * and "审核通过" only show toasts. Any other status string defers to netIsConsultant.
     */
    public void checkConsultantApplyStatus() {
        ExiuNetWorkFactory.getInstance().consultantGetApplyStatus(new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (Const.getUSER().getAge() == null || TextUtils.isEmpty(Const.getUSER().getSex())) {
                    ToastUtil.showShort("请完善信息");
                    launch(true, OwnerUserYiLetterInfo.class, BundleHelper.getInstance().putBoolean("OwnerUserYiLetterInfoFIRSTINFO", true).getBundle());
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    startActivity(new Intent(getContext(), OwnerExpertApplyActivity.class));
                } else if (result.equals("等待审核")) {
                    ToastUtil.showShort("您已提交申请，请等待审核");
                } else if (result.equals("审核通过")) {
                    ToastUtil.showShort("您已是顾问，不能再次申请");
                } else {
                    netIsConsultant();
                }
            }
        });
    }

    /**
     * Second check, made without a loading indicator: true means the user is already a consultant
     * and gets a toast, false opens the application screen.
     */
    public void netIsConsultant() {
        ExiuNetWorkFactory.getInstance().consultantIsConsultant(new ExiuNoLoadingCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    ToastUtil.showShort("您已是顾问，请到顾问主页修改信息");
                } else {
                    startActivity(new Intent(getContext(), OwnerExpertApplyActivity.class));
                }
            }
        });
    }

    @Override
    public void clickRight() {
        go(OwnerExpertOrderFragment.class);
    }

    /**
     * Registers four header items: sort with typeList, city, category and a title-less search
     * entry that opens OwnerBaseSearchFragment in expert-search mode. Their meaning of the numeric
     * argument belongs to OwnerFilterViewAdapter.
     */
    private void initfilter(View inflate) {
        ExiuHeaderCtrl filterView = (ExiuHeaderCtrl) inflate.findViewById(R.id.bfv_filter);
        OwnerFilterViewAdapter adapter = new OwnerFilterViewAdapter(this, filterView);

        adapter.put(new SortItemModel("智能排序"), typeList, 0);
        adapter.put(new SortItemModel("城市"), null, 2);
        adapter.put(new SortItemModel("分类", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(true, OwnerExpertAssortmentSearchSuperFragment.class);
            }
        }), null, 0);
        adapter.put(new SortItemModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.EXPER_SEARCH);
                launch(true, OwnerBaseSearchFragment.class);
            }
        }, 2), null, -1);

        adapter.setFilterResultListener(new OwnerFilterViewAdapter.IFilterResultListener() {
            @Override
            public void getResult(SortItemModel ActionResult) {
                // Cases match the item titles passed to put above, so a title change must be made
                // in both places.
                switch (ActionResult.title) {
                    case "智能排序":
                        // "由近到远" sets distance 0 and clears rating, and "好评优先" sets rating 1 and
                        // clears distance. Anything else, including "智能排序", clears both, so
                        // neither sort key is sent.
                        if (ActionResult.value.equals("由近到远")) {
                            sortMap.setDistance(0);
                            sortMap.setRating(null);
                        } else if (ActionResult.value.equals("好评优先")) {
                            sortMap.setDistance(null);
                            sortMap.setRating(1);
                        } else {
                            sortMap.setDistance(null);
                            sortMap.setRating(null);
                        }
                        break;
                    case "分类":
                        launch(true, OwnerExpertAssortmentSearchSuperFragment.class);
                        break;
                    case "城市":
                        // The untouched header value "城市" and "全国" both clear the area code to
                        // empty; any other value is sent as the area code.
                        if (!ActionResult.value.equals("城市") && !ActionResult.value.equals("全国")) {
                            filterMap.setSltAreaCode(ActionResult.value);
                        } else {
                            filterMap.setSltAreaCode("");
                        }
                        break;

                }
                // Every result reloads the list, including the category case that also opens
                // another screen.
                mRv.onRefresh();
            }
        });
        // The adapter is attached only after all items and the result listener are set on it.
        filterView.setAdapter(adapter);
    }
}
