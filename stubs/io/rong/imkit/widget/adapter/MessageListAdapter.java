/* Stand-in for RongCloud IMKit's MessageListAdapter (part of the local chat-service stand-in): rows of a conversation (sender name, message summary; own messages on the right). Subclasses may override newView/bindView. */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {

    protected final Context mContext;
    private final List<UIMessage> items = new ArrayList<>();

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    public void add(UIMessage message) {
        items.add(message);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        name.setTextColor(Color.GRAY);
        name.setTextSize(12);
        TextView content = new TextView(context);
        content.setTextSize(16);
        row.addView(name);
        row.addView(content);
        return row;
    }

    protected void bindView(View v, int position, final UIMessage data) {
        LinearLayout row = (LinearLayout) v;
        TextView name = (TextView) row.getChildAt(0);
        TextView content = (TextView) row.getChildAt(1);
        final String sender = data.getSenderUserId();
        boolean mine = sender != null && sender.equals(RongIM.getInstance().getCurrentUserId());
        row.setGravity(mine ? Gravity.END : Gravity.START);
        UserInfo info = RongIM.getInstance().getUserInfo(sender);
        name.setText(info != null && info.getName() != null ? info.getName() : sender);
        content.setText(RongIM.getSummary(data.getContent()));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                UserInfo user = RongIM.getInstance().getUserInfo(sender);
                if (l != null) {
                    l.onUserPortraitClick(mContext, data.getMessage().getConversationType(),
                            user != null ? user : new UserInfo(sender, null, null));
                }
            }
        });
    }
}
