package com.ixradex.fragment.mer;

import com.ixradex.fragment.purchase.MerListGoodsFragment;

/**
 * 购物 tab of MerMainFragment: the accessory goods list.
 */
public class MerShopingFragement extends MerListGoodsFragment {

	public static MerShopingFragement newInstance(MerMainFragment merMainFragment) {
		return new MerShopingFragement();
	}
}
