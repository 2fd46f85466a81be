/*
 * Hosts the consultant application flow and supplies only its layout to BaseActivity.
 */
package com.ixradex.fragment.owner.expert;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;

/**
 * 顾问申请业务
 */

public class OwnerExpertApplyActivity extends BaseActivity {


    @Override
    protected int getContentView() {
        return R.layout.activity_owner_expert_apply;
    }
}
