/*
 * Menu page whose rows open the alarm detail page. For three rows it sets the detail page's static
 * title and then launches it; the other two rows are registered but do nothing when clicked.
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;

public class ObdMessageFragment extends BasicFragment implements View.OnClickListener {


    @Override
    protected int getViewId() {
        return R.layout.fragment_alarms;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView() {
        // All five rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        getView(R.id.rl_alarm_notice).setOnClickListener(this);
        getView(R.id.rl_maintain_notice).setOnClickListener(this);
        getView(R.id.rl_alarm_accident).setOnClickListener(this);
        getView(R.id.rl_alarm_security).setOnClickListener(this);
        getView(R.id.rl_alarm_behavior).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alarm_notice:
                // setContent has to come before launch, because the detail page reads the title
                // when its view is created.
                ObdMessageDetailFragment.setContent("信息通知");
                launch(ObdMessageDetailFragment.class);
                break;
            case R.id.rl_maintain_notice:
                ObdMessageDetailFragment.setContent("保养提醒");
                launch(ObdMessageDetailFragment.class);
                break;
            // All three cases launch the same page, and only the title differs; the detail page's
            // request does not use the title.
            case R.id.rl_alarm_accident:
                ObdMessageDetailFragment.setContent("告警通知");
                launch(ObdMessageDetailFragment.class);
                break;
            case R.id.rl_alarm_security:
                break;
            case R.id.rl_alarm_behavior:
                break;
        }
    }
}
