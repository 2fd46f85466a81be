/*
 * Hosts a three-tab discount screen of coupon claiming, car product services and physical goods
 * pages, paged by a ViewPager and labelled by a TabLayout, with a back button that pops the
 * fragment stack.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.coupon2.OwnerCouponClaimFragment2;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

//车主优惠
public class OwnerDiscoutFragment2 extends BaseFragment {

    /**
     * Built once per instance at construction, with each page receiving this fragment as its
     * parent; array order is tab order.
     */
    private BaseFragment[] fragments = {new OwnerCouponClaimFragment2(this), new OwnerCarProductServiceFragment(this),new OwnerCarProductRealgoodsFragment(this)};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so no parent layout parameters are applied to the root view.
        View view = inflater.inflate(R.layout.fragment_owner_home_discount2, null);
        view.findViewById(com.ixradex.exiucarowner.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });
        ViewPager viewPager = (ViewPager)view.findViewById(com.ixradex.exiucarowner.R.id.viewPager);
        TabLayout tab = (TabLayout)view.findViewById(com.ixradex.exiucarowner.R.id.tab);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragments));
        // TabLayout builds its tabs from the pager's adapter, so the adapter must be set first.
        tab.setupWithViewPager(viewPager);
        return view;
    }
}
