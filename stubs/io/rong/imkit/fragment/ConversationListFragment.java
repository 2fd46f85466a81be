/* Stand-in for RongCloud IMKit's ConversationListFragment (part of the local chat-service stand-in): the connected user's conversations from the local store (name, last message, unread count); a tap opens the chat. Views are built in code. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListFragment extends Fragment implements RongIM.StoreListener {

    private final List<Conversation> items = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Conversation getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.VERTICAL);
                    int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                    row.setPadding(pad, pad, pad, pad);
                    TextView title = new TextView(context);
                    title.setTextSize(16);
                    TextView last = new TextView(context);
                    last.setTextColor(Color.GRAY);
                    last.setSingleLine(true);
                    row.addView(title);
                    row.addView(last);
                }
                Conversation c = items.get(position);
                String title = RongIM.getInstance().getConversationTitle(c);
                int unread = c.getUnreadMessageCount();
                ((TextView) row.getChildAt(0)).setText((c.isTop() ? "[置顶] " : "") + title + (unread > 0 ? " (" + unread + ")" : ""));
                List<Message> history = RongIM.getInstance().getHistoryMessages(c.getConversationType(), c.getTargetId());
                ((TextView) row.getChildAt(1)).setText(history.isEmpty() ? ""
                        : RongIM.getSummary(history.get(history.size() - 1).getContent()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = items.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        RongIM.getInstance().getConversationTitle(c));
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIM.getInstance().addStoreListener(this);
        onStoreChanged();
    }

    @Override
    public void onStop() {
        RongIM.getInstance().removeStoreListener(this);
        super.onStop();
    }

    @Override
    public void onStoreChanged() {
        if (adapter == null) {
            return;
        }
        items.clear();
        items.addAll(RongIM.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
    }
}
