/*
 * Builds the tabbed screen for browsing group categories. It requests the category tree from the
 * network and puts an extra first tab in front of it. That tab gathers every second-level category
 * flagged as common. It then creates one child fragment per top-level category and binds the pager
 * to the tab strip. The back icon pops this fragment off the stack.
 */
package com.ixradex.fragment.owner.group;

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

/**
 * 群分类 搜索 Super 界面
 */
public class OwnerGroupAssortmentSearchSuperFragment extends BaseFragment {
    private SmartTabLayout mTab;
    private ViewPager mFriendsPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_assortment_search_super, container, false);
        mTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        mFriendsPager = (ViewPager) view.findViewById(R.id.friends_pager);
        // The back icon id comes from the com.ixradex.exiucarowner R class, not the com.ixradex R
        // class used for the rest of the layout.
        view.findViewById(com.ixradex.exiucarowner.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });
        // The callback is asynchronous, so the tabs appear only after the response arrives. Until
        // then the pager has no adapter.
        ExiuNetWorkFactory.getInstance().iMQueryGroupCategoies(new ExiuCallBack<List<InterestViewModel>>() {
            @Override
            public void onSuccess(List<InterestViewModel> result) {
                // The response can arrive after the fragment has been detached. At that point
                // getChildFragmentManager and the views must not be touched.
                if (!isAdded()) return;
                // A null result leaves the pager without an adapter, so no tabs are shown.
                if (result != null) {
                    final InterestViewModel interestViewModel = new InterestViewModel();
                    interestViewModel.setName("常用");
                    final ArrayList<InterestViewModel> children = new ArrayList<>();
                    interestViewModel.setChildren(children);
                    // Only one level of children is scanned. For example, if A has children a1
                    // (common) and a2, and B has b1 (common), the extra tab holds a1 and b1, and
                    // the tab order becomes extra, A, B.
                    for (InterestViewModel interset : result) {
                        List<InterestViewModel> children1 = interset.getChildren();
                        if(!CollectionUtil.isEmpty(children1)){
                            for (InterestViewModel interest2 : children1) {
                                if(interest2.isCommon()){
                                    children.add(interest2);
                                }
                            }
                        }
                    }
                    // When no child is flagged common, the extra tab is not added at all.
                    if(!children.isEmpty()){
                        result.add(0,interestViewModel);
                    }
                    final ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
                    // Observable.from over a list emits synchronously here, so fragmentArrayList
                    // is complete before the adapter is built below.
                    Observable.from(result).subscribe(new Action1<InterestViewModel>() {
                        @Override
                        public void call(InterestViewModel interestViewModel) {
                            fragmentArrayList.add(new OwnerGroupAssortmentSearchChildFragment(interestViewModel));
                        }
                    });
                    mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentArrayList.toArray(new BaseFragment[fragmentArrayList.size()])));
                    // The tab strip is attached only after the adapter is set, so it can build one
                    // tab per page.
                    mTab.setViewPager(mFriendsPager);
                }
            }
        });
        return view;
    }
}
