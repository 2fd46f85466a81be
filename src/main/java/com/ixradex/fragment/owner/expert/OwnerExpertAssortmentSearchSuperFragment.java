/*
 * Builds a tabbed pager with one child list fragment per consultant category fetched from the
 * server. When the categories arrive, it gathers every subcategory marked as common into a new
 * "常用" category. That category is added as the first tab only if at least one subcategory
 * qualified. The pager and tab strip are set only in the success callback, so they stay empty
 * until the categories load.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.tab.SmartTabLayout;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;

import rx.Observable;
import rx.functions.Action1;

public class OwnerExpertAssortmentSearchSuperFragment extends BaseFragment {
    private SmartTabLayout mTab;
    private ViewPager mFriendsPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_assortment_search_super, container, false);
        mTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        mFriendsPager = (ViewPager) view.findViewById(R.id.friends_pager);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });
        ExiuNetWorkFactory.getInstance().consultantQueryConsultantCategoies(new ExiuCallBack<List<InterestViewModel>>() {

            @Override
            public void onSuccess(List<InterestViewModel> list) {
                // The response can arrive after the fragment is detached, and
                // getChildFragmentManager needs it attached, so late results are ignored.
                if (!isAdded()) return;
                if (list!= null) {
                    InterestViewModel interestViewModel=new InterestViewModel();
                    interestViewModel.setName("常用");
                    final ArrayList<InterestViewModel> objects = new ArrayList<>();
                    interestViewModel.setChildren(objects);
                    // Only the second level is scanned, e.g. categories with children A (common),
                    // B, C (common) give a "常用" tab holding A and C, inserted at index 0, so three
                    // tabs result.
                    for (InterestViewModel interset : list) {
                        List<InterestViewModel> sub = interset.getChildren();
                        if (!CollectionUtil.isEmpty(sub)) {
                            for (InterestViewModel interest : sub) {
                                if (interest.isCommon()) {
                                    objects.add(interest);
                                }
                            }
                        }
                    }
                    if (!objects.isEmpty()) {
                        list.add(0,interestViewModel);
                    }
                    final ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
                    // One child fragment is made for each category in list order, so tab order
                    // follows the server order with "常用" first when it is present.
                    Observable.from(list).subscribe(new Action1<InterestViewModel>() {
                        @Override
                        public void call(InterestViewModel interestViewModel) {
                            fragmentArrayList.add(new OwnerExpertAssortmentSearchChildFragment(interestViewModel));
                        }
                    });
                    mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentArrayList.toArray(new BaseFragment[fragmentArrayList.size()])));
                    mTab.setViewPager(mFriendsPager);
                }
            }
        });
        return view;
    }
}
