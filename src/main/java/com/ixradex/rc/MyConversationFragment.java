/*
 * Conversation screen fragment that swaps the IM kit's default message list adapter for
 * MyMessageListAdapterEx, handing it the hosting RongSecActivityImpl captured in onCreate.
 */
package com.ixradex.rc;

import android.content.Context;
import android.os.Bundle;

import com.ixradex.rc.view.RongSecActivityImpl;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class MyConversationFragment extends ConversationFragment {

    private static final String TAG = "MyConversationFragment";
    private RongSecActivityImpl mActivity;

    public MyConversationFragment(){
        super();
    }

    public MyConversationFragment(RongSecActivityImpl activity){
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's creation work already sees it, replacing any
        // value from the one-argument constructor; the cast throws if the host is another activity
        // type.
        mActivity = (RongSecActivityImpl) getActivity();
        super.onCreate(savedInstanceState);
    }
    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MyMessageListAdapterEx(mActivity);
    }
}
