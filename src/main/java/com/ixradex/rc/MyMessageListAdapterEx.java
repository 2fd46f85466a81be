package com.ixradex.rc;

import com.ixradex.rc.view.RongSecActivityImpl;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 车主群聊的消息列表适配器
 */
public class MyMessageListAdapterEx extends MessageListAdapter {

    public MyMessageListAdapterEx(RongSecActivityImpl activity) {
        super(activity);
    }
}
