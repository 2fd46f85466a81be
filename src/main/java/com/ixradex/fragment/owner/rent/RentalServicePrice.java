package com.ixradex.fragment.owner.rent;

import android.os.Bundle;

import com.ixradex.fragment.owner.OwnerDrawerServicePriceFragment;

/**
 * 租车服务价格说明: the rental car charging rules of the chosen city.
 */
public class RentalServicePrice extends OwnerDrawerServicePriceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        put("type", 5);
        super.onCreate(savedInstanceState);
    }
}
