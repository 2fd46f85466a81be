package com.ixradex.fragment.owner.dial;

/**
 * The recharge page as opened from web pages (the "recharge" JavaScript call).
 */
public class OwnerRechargeFragment2 extends OwnerRechargeFragment {
}
