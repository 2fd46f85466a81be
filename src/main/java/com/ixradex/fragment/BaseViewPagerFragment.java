package com.ixradex.fragment;

/**
 * ViewPager 中的页面基类，切换到该页时由宿主调用 onRefresh
 */
public class BaseViewPagerFragment extends BaseFragment {
}
