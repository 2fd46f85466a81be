/*
 * Shows a pull-to-refresh list of system messages and opens related screens when items are tapped.
 * When Const.isAcr() holds it queries with EnumMsgRoleType.AutoParts, and when Const.isMer() holds
 * it queries with Store. For any other role no request is made and the list callback is never
 * called. Tapping an unread item first marks it read on the server. Only after that succeeds does
 * the view update the item, broadcast MESSAGE_COUNT, refresh the list and dispatch. setFragment
 * must be called before items are tapped, because the broadcast and the navigation both use that
 * fragment.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.OrderDetailFragment;
import com.ixradex.model.enums.EnumMsgRoleType;
import com.ixradex.model.systemmsg.SystemMsgViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class ExiuPersonMessageView extends LinearLayout {
    private Page<SystemMsgViewModel> page;
    private BaseFragment fragment;
    private Activity activity;

    public ExiuPersonMessageView(Context context) {
        super(context);
    }


    public ExiuPersonMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void initView(Activity mActivity) {
        // The layout is inflated into this LinearLayout, so initView should be called once per
        // view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personmessage_listview, this);
        activity = mActivity;
        final ExiuPullToRefresh exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.personmessage);
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {

                if (Const.isAcr()) {
                    ExiuNetWorkFactory.getInstance().querySystemMsg(page, EnumMsgRoleType.AutoParts, exiuCallBack);
                } else if (Const.isMer()) {
                    ExiuNetWorkFactory.getInstance().querySystemMsg(page, EnumMsgRoleType.Store, exiuCallBack);
                }


            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getPerMessageItem(convertView, object);
            }
        });

        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // The tapped position is reduced by one before indexing getItems(), so the first
                // message sits at adapter position 1.
                final SystemMsgViewModel systemMsgViewModel =(SystemMsgViewModel) exiuPullToRefresh.getItems().get(position - 1);
                if (systemMsgViewModel.getReaded()) {
                    msgLanuch(systemMsgViewModel);
                } else {
                    // Only onSuccess is overridden, so the item stays unread and nothing opens
                    // unless the server accepts the read mark.
                    ExiuCallBack<Boolean> callBack = new ExiuCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            systemMsgViewModel.setReaded(true);
                            sendBroadcasetReceiver();
                            exiuPullToRefresh.refresh();
                            msgLanuch(systemMsgViewModel);
                        }
                    };
                    // The server call takes an array of ids; here it always holds exactly the one
                    // tapped message.
                    Integer[] msgId = {systemMsgViewModel.getId()};
                    ExiuNetWorkFactory.getInstance().systemMsgSetMsgReaded(msgId, callBack);
                }

            }
        });


    }

    /**
     * 通知刷新未读消息数
     */
    private void sendBroadcasetReceiver() {
        // Receivers must listen for the same action string, MESSAGE_COUNT. The fragment must be
        // set and attached, or getActivity() has no context to use.
        final Intent intent = new Intent("MESSAGE_COUNT");
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
    }

    private void msgLanuch(SystemMsgViewModel systemMsgViewModel) {
        // Two message types put the relation id as a string and open OrderDetailFragment. The
        // other two store it as an Integer, which requires numeric text or parsing throws
        // NumberFormatException, and open nothing. Any other type puts nothing.
        if (systemMsgViewModel.getMsgType().equals("配件订单配件商提醒")) {
            fragment.put("orderId", systemMsgViewModel.getRelationId());
            fragment.launch(true, OrderDetailFragment.class);
        } else if (systemMsgViewModel.getMsgType().equals("普通订单配件商提醒")) {
            fragment.put("orderId", Integer.parseInt(systemMsgViewModel.getRelationId()));

        } else if (systemMsgViewModel.getMsgType().equals("普通订单商家提醒")) {
            fragment.put("orderId", Integer.valueOf(systemMsgViewModel.getRelationId()));

        } else if (systemMsgViewModel.getMsgType().equals("配件订单商家提醒")) {
            fragment.put("orderId", systemMsgViewModel.getRelationId());
            fragment.launch(true, OrderDetailFragment.class);
        }
        if (Const.isAcr()) {

        } else if (Const.isMer()) {
        }
    }


    /**
     * 个人消息列表项的视图缓存
     */
    static class ViewHodler {
        /**
         * Holds the row's child views in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        public ImageView imageView;
        public TextView nameTextView;
        public TextView contentTextView;
        public LinearLayout topLayout;
        public TextView bottomContentView;
        public ImageView newView;
    }

    private View getPerMessageItem(View convertView, Object object) {
        ViewHodler hodler;
        final SystemMsgViewModel msgViewModel =(SystemMsgViewModel) object;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_per_message_lv_item, null);
            hodler.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            hodler.nameTextView = (TextView) convertView.findViewById(R.id.txname);
            hodler.contentTextView = (TextView) convertView.findViewById(R.id.txcontent);
            hodler.topLayout = (LinearLayout) convertView.findViewById(net.draberex.R.id.top);
            hodler.bottomContentView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.content);
            hodler.newView = (ImageView) convertView.findViewById(R.id.newview);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // These three types show only the bottom content line; every other type shows the top
        // sender and content block instead.
        if (msgViewModel.getMsgType().equals("联盟申请加入提醒")) {
            hodler.bottomContentView.setVisibility(View.VISIBLE);
            hodler.topLayout.setVisibility(View.GONE);
        } else if (msgViewModel.getMsgType().equals("商家标签审核提醒")) {
            hodler.bottomContentView.setVisibility(View.VISIBLE);
            hodler.topLayout.setVisibility(View.GONE);
        } else if (msgViewModel.getMsgType().equals("红包余额退回")) {
            hodler.bottomContentView.setVisibility(View.VISIBLE);
            hodler.topLayout.setVisibility(View.GONE);
        } else {
            hodler.bottomContentView.setVisibility(View.GONE);
            hodler.topLayout.setVisibility(View.VISIBLE);
        }
        // The new marker is shown only for unread messages, and it is reset on every bind because
        // rows are reused.
        if (msgViewModel.getReaded()) {
            hodler.newView.setVisibility(View.GONE);
        } else {
            hodler.newView.setVisibility(View.VISIBLE);
        }
        hodler.nameTextView.setText(msgViewModel.getSenderName());
        hodler.contentTextView.setText(msgViewModel.getContent());
        // The content is written to both text views, so whichever layout is visible shows it.
        hodler.bottomContentView.setText(msgViewModel.getContent());
        // Only the first URL from the message's picture storage list is shown, with pic passed as
        // the default image.
        ImageViewHelper.displayImage(hodler.imageView, ImageViewHelper.getFirstUrlFromPicStorages(msgViewModel.getImgUrl()), R.drawable.pic);


        return convertView;
    }


}
