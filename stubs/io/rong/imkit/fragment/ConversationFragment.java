/* Stand-in for RongCloud IMKit's ConversationFragment (part of the local chat-service stand-in): the chat given by setUri (rong://…/conversation/<type>?targetId=…) as a list of its kept messages, an input, "发送", and "位置" when the app set a location provider. Views are built in code. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements RongIM.StoreListener {

    private Conversation.ConversationType type;
    private String targetId;
    private MessageListAdapter adapter;

    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        reload();
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                if (l != null) {
                    l.onMessageClick(getActivity(), view, adapter.getItem(position).getMessage());
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                return l != null && l.onMessageLongClick(getActivity(), view, adapter.getItem(position).getMessage());
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final RongIM.LocationProvider locationProvider = RongIM.getInstance().getLocationProvider();
        if (locationProvider != null) {
            Button location = new Button(context);
            location.setText("位置");
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationProvider.onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
                        @Override
                        public void onSuccess(LocationMessage message) {
                            send(message);
                        }

                        @Override
                        public void onFailure(String msg) {
                            toast(msg);
                        }
                    });
                }
            });
            bar.addView(location);
        }
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim()) && send(TextMessage.obtain(text))) {
                    input.setText("");
                }
            }
        });
        bar.addView(sendButton);
        root.addView(bar);
        return root;
    }

    private boolean send(MessageContent content) {
        if (type == null) {
            return false;
        }
        if (RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content)) == null) {
            toast("未连接");
            return false;
        }
        return true;
    }

    private void toast(String msg) {
        if (getContext() != null && msg != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIM.getInstance().addStoreListener(this);
        reload();
    }

    @Override
    public void onStop() {
        RongIM.getInstance().removeStoreListener(this);
        super.onStop();
    }

    @Override
    public void onStoreChanged() {
        reload();
    }

    private void reload() {
        if (type == null || adapter == null) {
            return;
        }
        RongIM.getInstance().markRead(type, targetId);
        adapter.clear();
        for (Message m : RongIM.getInstance().getHistoryMessages(type, targetId)) {
            adapter.add(UIMessage.obtain(m));
        }
        adapter.notifyDataSetChanged();
    }
}
