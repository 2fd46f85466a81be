/*
 * Shows a car owner's system messages as a paged pull-to-refresh list whose rows expand, mark
 * themselves read, open order details or offer deletion. initView inflates the layout and wires
 * the list to a paged server query, with getSystemMessageItem building each row; it must run
 * before the other methods, since it sets exiuPullToRefresh. setFragment must be called before
 * rows are tapped, because every navigation goes through the stored fragment. mLastPosition is the
 * one piece of row state shared across rows: changeImageVisable toggles it and asks the list to
 * redraw, and getSystemMessageItem reads it to decide which row is open. Deletions reload the list
 * through exiuPullToRefresh.refresh().
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.message.OwnerMessageFragment2;
import com.ixradex.fragment.owner.trip.OwnerOrderDetailFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.model.enums.EnumMsgRoleType;
import com.ixradex.model.systemmsg.SystemMsgViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Neither constructor inflates anything, so the view stays empty until initView is called.
 */
public class OwnerSystemView extends LinearLayout {
    /**
     * Adapter position of the single expanded row, or -1 when every row is collapsed; at most one
     * row is open at a time.
     */
    private int mLastPosition = -1;
    /**
     * Host used for navigation arguments and launches; the mark-read callback casts it to
     * OwnerMessageFragment2, so it must be that type when unread rows are tapped.
     */
    private BaseFragment fragment;
    /**
     * Assigned only in initView; delete, deleteMsg and changeImageVisable dereference it.
     */
    ExiuPullToRefresh exiuPullToRefresh;

    public OwnerSystemView(Context context) {
        super(context);
    }

    public OwnerSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void initView() {
        // Inflating with this as the root attaches the layout directly under this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personmessage_listview, this);
        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.personmessage);
        // The blank view replaces the list when the query returns no items.
        exiuPullToRefresh.setBlankView(UIHelper.getNormalEmpty("暂无系统消息"));
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // Each page request is passed straight to the server query for the car-owner role;
                // the callback hands the results back to the list, which appends or reloads them.
                ExiuNetWorkFactory.getInstance().querySystemMsg(page, EnumMsgRoleType.Carowner, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getSystemMessageItem(convertView, object, position);
            }
        });
        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position is one ahead of the item index, so position 1 maps to item
                // 0.
                SystemMsgViewModel systemMsgViewModel = (SystemMsgViewModel) exiuPullToRefresh.getItems().get(position - 1);
                // A message of type 挪车提醒 does nothing on click; of the other types only 普通订单车主提醒
                // opens a detail screen, using the relation id as the order id.
                if (!systemMsgViewModel.getMsgType().equals("挪车提醒")) {
                    if (systemMsgViewModel.getMsgType().equals("普通订单车主提醒")) {
                        fragment.put("orderId", systemMsgViewModel.getRelationId());
                        fragment.launch(true, OwnerUserOrderDetailFragment.class);
                    }
                }

            }
        });
    }

    @SuppressLint("InflateParams")
    private void delete(final SystemMsgViewModel systemMsgViewModel) {
        // The dialog is created but shown only after its listeners are attached.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        final View mMenuView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_msg_delete, null);
        Button delete = (Button) mMenuView.findViewById(com.ixradex.exiucarowner.R.id.delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server call runs on each press; a repeated press before the reply sends
                // another request.
                ExiuNetWorkFactory.getInstance().SystemMsgDeleteMsg(systemMsgViewModel.getId(), new ExiuCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Boolean.TRUE.equals treats a null or false reply as failure, leaving the
                        // dialog open and the list unchanged.
                        if (Boolean.TRUE.equals(result)) {
                            ToastUtil.showShort(getContext().getString(R.string.suc_delete));
                            // Reloads the list so the deleted row disappears and positions are
                            // recomputed.
                            exiuPullToRefresh.refresh();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        // Treats a release above the top edge of pop_layout as a tap outside the menu and closes
        // the dialog.
        mMenuView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is relative to mMenuView, the same frame as event.getY, so y < height
                // means the touch ended above the menu panel.
                int height = mMenuView.findViewById(com.ixradex.exiucarowner.R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Returning true consumes every touch on the menu view, including those inside the
                // panel.
                return true;
            }
        });
        // The window is set up after show(), since an AlertDialog builds its own content when
        // first shown; setting the content view afterwards puts mMenuView in its place.
        dialog.show();
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog a sheet anchored to
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.ixradex.exiucarowner.R.style.AnimBottom);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setContentView(mMenuView);
    }

    /**
     * 系统消息listView
     */
    private View getSystemMessageItem(View convertView, Object object, final int position) {
        // Items come from the list as plain objects; the cast assumes every item is a
        // SystemMsgViewModel from querySystemMsg.
        final SystemMsgViewModel msgViewModel = (SystemMsgViewModel) object;
        final ViewHodler hodler;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHodler tag only
        // when no old row is offered.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_owner_exiu_system_message_lv_item, null);
            hodler.leftImageView = (ImageView) convertView.findViewById(R.id.imgleft);
            hodler.storenameView = (TextView) convertView.findViewById(R.id.storename);
            hodler.timeTextView = (TextView) convertView.findViewById(R.id.txTime);
            hodler.contentView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.content);
            hodler.detailButton = (Button) convertView.findViewById(R.id.buttondetail);
            hodler.rightImageView = (ImageView) convertView.findViewById(R.id.imgright);
            hodler.bottomLayout = (LinearLayout) convertView.findViewById(net.draberex.R.id.bottom);
            hodler.topLayout = (LinearLayout) convertView.findViewById(net.draberex.R.id.top);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Because rows are reused, both expanded and collapsed states are written here every time;
        // otherwise a recycled row could keep another message's open state.
        if (position == mLastPosition) {
            hodler.bottomLayout.setVisibility(VISIBLE);
            hodler.rightImageView.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.arrow_down);
        } else {
            hodler.bottomLayout.setVisibility(GONE);
            hodler.rightImageView.setBackgroundResource(net.draberex.R.drawable.arrow_right);
        }
        // Listeners are rebound on each call so they capture the current message and position, not
        // those of the row's previous occupant.
        hodler.topLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the details at once; the following changeImageVisable redraw then decides
                // the final state from mLastPosition.
                hodler.bottomLayout.setVisibility(VISIBLE);
                if (!msgViewModel.getReaded()) {
                    // The row toggles before the read request is sent, so expansion does not wait
                    // for the server.
                    OwnerSystemView.this.changeImageVisable(position);
                    ExiuCallBack<Boolean> callBack = new ExiuCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            hodler.leftImageView.setBackgroundResource(R.drawable.exiu_news_open);
                            msgViewModel.setReaded(true);
                            Intent intent = new Intent("MESSAGE_COUNT");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            ((OwnerMessageFragment2) fragment).checkUnread();
                            MsgCount.requestMsgCount();
                        }

                    };
                    // The read request takes an array of ids; here it holds just this message's
                    // id.
                    Integer[] msgId = new Integer[1];
                    msgId[0] = msgViewModel.getId();
                    ExiuNetWorkFactory.getInstance().systemMsgSetMsgReaded(msgId, callBack);
                } else {
                    OwnerSystemView.this.changeImageVisable(position);
                }
            }
        });
        hodler.topLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                delete(msgViewModel);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        hodler.detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is stored before the type check, so each target screen receives it.
                fragment.put("orderId", msgViewModel.getRelationId());
                String msgType = msgViewModel.getMsgType();
                // Type codes passed on: 代驾车主收到的提醒 is 1, 代驾收到的提醒 2, 拼车乘客收到的提醒 3, 拼车车主收到的提醒 4.
                if ("代驾车主收到的提醒".equals(msgType)) {
                    pdLaunch(1);
                } else if ("代驾收到的提醒".equals(msgType)) {
                    pdLaunch(2);
                } else if ("拼车车主收到的提醒".equals(msgType)) {
                    pdLaunch(4);
                } else if ("拼车乘客收到的提醒".equals(msgType)) {
                    pdLaunch(3);
                } else if ("租车承租人收到的提醒".equals(msgType)) {
                    rentalLaunch(5);
                } else if ("租车出租人收到的提醒".equals(msgType)) {
                    rentalLaunch(6);
                } else {
                    // Any type not matched above opens the user order detail screen.
                    fragment.launch(true, OwnerUserOrderDetailFragment.class);
                }
            }

            private void rentalLaunch(int t) {

            }

            private void pdLaunch(int t) {
                // Stores the type code and opens OwnerOrderDetailFragment with a flag marking that
                // it was entered from a system message.
                fragment.put("type", t);
                fragment.launch(true, OwnerOrderDetailFragment.class,
                        BundleHelper.getInstance().putBoolean("OwnerOrderDetailFragmentSystemEntry", true).getBundle());
            }
        });

        // The left icon is reset on every bind for the same recycling reason as the expanded
        // state.
        if (msgViewModel.getReaded()) {
            hodler.leftImageView.setBackgroundResource(R.drawable.exiu_news_open);
        } else {
            hodler.leftImageView.setBackgroundResource(R.drawable.exiu_new_news);
        }
        // Each branch sets time, title, content and button visibility, so no value leaks from a
        // reused row. Types with an order show the sender name and a visible detail button;
        // fixed-title types hide the button.
        if (msgViewModel.getMsgType().equals("普通订单车主提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(VISIBLE);
        } else if (msgViewModel.getMsgType().equals("挪车提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.storenameView.setText("挪车提醒");
            hodler.detailButton.setVisibility(GONE);
        } else if (msgViewModel.getMsgType().equals("注册红包")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.storenameView.setText("注册红包");
            hodler.detailButton.setVisibility(GONE);
        } else if (msgViewModel.getMsgType().equals("红包余额退回")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.storenameView.setText("红包余额退回");
            hodler.detailButton.setVisibility(GONE);
        } else if (msgViewModel.getMsgType().equals("证件审核提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.storenameView.setText("证件审核提醒");
            hodler.detailButton.setVisibility(GONE);
        } else if (msgViewModel.getMsgType().equals("投诉处理提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.storenameView.setText(" 投诉处理提醒");
            hodler.detailButton.setVisibility(GONE);
        } else if (msgViewModel.getMsgType().equals("拼车车主收到的提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(VISIBLE);
        } else if (msgViewModel.getMsgType().equals("拼车乘客收到的提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(VISIBLE);
        } else if (msgViewModel.getMsgType().equals("代驾收到的提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(VISIBLE);
        } else if (msgViewModel.getMsgType().equals("代驾车主收到的提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(VISIBLE);
        } else if (msgViewModel.getMsgType().equals("租车承租人收到的提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(VISIBLE);
        } else if (msgViewModel.getMsgType().equals("租车出租人收到的提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(VISIBLE);
        } else if (msgViewModel.getMsgType().equals("邀请升级贵宾")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getSenderName());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(GONE);
        } else if (msgViewModel.getMsgType().equals("畅聊邀请赠送提醒")) {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText("畅聊邀请赠送提醒");
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(GONE);
        } else {
            hodler.timeTextView.setText(msgViewModel.getCreateDate());
            hodler.storenameView.setText(msgViewModel.getMsgType());
            hodler.contentView.setText(msgViewModel.getContent());
            hodler.detailButton.setVisibility(GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHodler {
        public ImageView leftImageView;
        public TextView storenameView;
        public TextView contentView;
        public TextView timeTextView;
        public Button detailButton;
        public ImageView rightImageView;
        /**
         * Hidden detail area; visible only for the row at mLastPosition.
         */
        public LinearLayout bottomLayout;
        /**
         * Tap target that toggles expansion and marks the message read; a long press opens the
         * delete dialog.
         */
        public LinearLayout topLayout;
    }

    /**
     * Refreshes only when the server reports true, as the dialog path also does.
     */
    protected void deleteMsg(final SystemMsgViewModel msgViewModel) {
        ExiuNetWorkFactory.getInstance().SystemMsgDeleteMsg(msgViewModel.getId(), new ExiuCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                // Refreshes only when the server reports success, so a failed delete leaves the
                // list as it is.
                if (result) {
                    exiuPullToRefresh.refresh();
                }
            }

        });
    }

    /**
     * Tapping the open row closes it, and any other row opens in its place: with mLastPosition at
     * 3, tapping 3 sets -1, and tapping 5 sets 5.
     */
    public void changeImageVisable(int position) {
        if (position != mLastPosition) {
            mLastPosition = position;
        } else {
            mLastPosition = -1;
        }
        // The redraw rebinds the visible rows, and getSystemMessageItem applies the new
        // mLastPosition to each.
        exiuPullToRefresh.notifyAdapter();
    }
}
