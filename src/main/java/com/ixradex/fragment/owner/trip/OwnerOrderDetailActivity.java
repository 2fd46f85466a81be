/*
 * Deprecated screen that starts itself with a bare intent and gives the back-button base activity
 * only its layout id.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;

import com.ixradex.R;
import com.ixradex.activity.BaseBackFragmentActivity;

@Deprecated
public class OwnerOrderDetailActivity extends BaseBackFragmentActivity {
    /**
     * The intent carries no extras, so the screen gets no order data from the caller.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, OwnerOrderDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_order_detail;
    }
}
