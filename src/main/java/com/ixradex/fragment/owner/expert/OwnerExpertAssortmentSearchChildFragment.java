/*
 * Builds one pager page per category. For a single InterestViewModel it creates a tab for each
 * child, each backed by an OwnerExpertAssortmentSearchFragment. When the tab strip is wider than
 * the screen, a right arrow is shown that scrolls the tabs by 50dp per tap and hides once the
 * strip reaches its end. The model is also kept as JSON in the arguments, so a fragment recreated
 * through the empty constructor restores it in onCreate.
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
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

import java.util.ArrayList;

import net.draberex.component.tab.SmartTabLayout;
import net.draberex.components.utils.ScreenUtil;

import rx.Observable;
import rx.functions.Action1;

/**
 * 找专家分类子Fragment
 */
public class OwnerExpertAssortmentSearchChildFragment extends BaseFragment {

    private SmartTabLayout mTab;
    private ViewPager mFriendsPager;
    private View mIvRight;
    private InterestViewModel interestViewModel;
    /**
     * The argument key is built with genkey from this class and "interest".
     */
    private static final String INTEREST = genkey(OwnerExpertAssortmentSearchChildFragment.class, "interest");

    /**
     * Leaves interestViewModel null; onCreate then rebuilds it from the arguments.
     */
    public OwnerExpertAssortmentSearchChildFragment() {
    }

    /**
     * onCreateView() and getPageTitle() both read interestViewModel. This constructor also keeps
     * it in the arguments, so onCreate can read it back when the system recreates the fragment
     * through the empty constructor.
     */
    public OwnerExpertAssortmentSearchChildFragment(InterestViewModel interestViewModel) {
        this.interestViewModel = interestViewModel;
        Bundle args = new Bundle();
        args.putString(INTEREST, GsonHelper.toJson(interestViewModel));
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The JSON is parsed only when the field is still null, so an instance made with the model
        // constructor keeps the object it was given.
        if (interestViewModel == null) {
            interestViewModel = GsonHelper.fromJson(getArguments().getString(INTEREST), InterestViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_assortment_search_child, container, false);
        mTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        mFriendsPager = (ViewPager) view.findViewById(R.id.friends_pager);
        mIvRight = view.findViewById(R.id.iv_right);
        final ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
        // If children is null, no pages are added and the pager gets an adapter with zero
        // fragments.
        if(interestViewModel.getChildren() != null){
            Observable.from(interestViewModel.getChildren()).subscribe(new Action1<InterestViewModel>() {
                @Override
                public void call(InterestViewModel interestViewModel) {
                    fragmentArrayList.add(new OwnerExpertAssortmentSearchFragment(interestViewModel));
                }
            });
        }
        mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentArrayList.toArray(new BaseFragment[fragmentArrayList.size()])));
        mTab.setViewPager(mFriendsPager);
        // Passing 0 for both specs measures the strip as UNSPECIFIED, so the measured width is the
        // full width of all tabs rather than the width on screen.
        mTab.measure(0, 0);
        // dx is how far the strip overflows the screen, e.g. a 1500px strip on a 1080px display
        // gives dx = 420, so the arrow starts visible.
        final int dx = mTab.getMeasuredWidth() - ScreenUtil.getDisplayW(getContext());
        if (dx > 0) {
            mIvRight.setVisibility(View.VISIBLE);
        }
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap scrolls the strip right by 50dp converted to pixels.
                mTab.smoothScrollBy(ScreenUtil.dp2px(50f), 0);
            }
        });
        mTab.setOnScrollChangeListener(new SmartTabLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int scrollX, int oldScrollX) {
                // With dx = 420, the arrow stays visible until scrollX reaches 420. When dx is
                // zero or negative, any scroll leaves it invisible.
                if (scrollX < dx)
                    mIvRight.setVisibility(View.VISIBLE);
                else
                    mIvRight.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }

    @Override
    public CharSequence getPageTitle() {
        return interestViewModel.getName();
    }
}
