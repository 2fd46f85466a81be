/*
 * Message centre whose tabs swap child fragments inside R.id.lytContent, with tab labels, count
 * and colours chosen by Const.APP. Android_AcrStore shows two tabs, system and personal messages;
 * Android_Store adds a third tab holding the IM conversation list and hides the header's back
 * button. launchType, read in initData from a stored value or the arguments, picks the first tab,
 * which initView selects by simulating a click. A broadcast receiver, registered in onAttach and
 * removed in onDetach, reopens the personal tab with a new child fragment when an AcrOrderRemind
 * message arrives.
 */
package com.ixradex.fragment.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.mer.MerMainFragment;
import com.ixradex.model.enums.EnumMsgType;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.rc.MsgBroadCastReveiver;
import com.ixradex.rc.model.Message;
import com.ixradex.util.LogUtil;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 消息首页--系统消息
 * 公告消息
 * 下单消息 紧急消息
 */
public class ExiuMessageFragment extends BaseFragment {
    private TextView systemView;
    private TextView personSystemView;
    private TextView timelyMessageView;
    /**
     * Child fragments are created on first selection and kept for reuse; the receiver nulls
     * acrPersonMessageFragment to force a new one.
     */
    private ExiuSystemMessageFragment acrSystemMessageFragment = null;
    private ExiuPersonMessageFragment acrPersonMessageFragment = null;
    /**
     * 会话列表的fragment
     */
    private ConversationListFragment mConversationListFragment = null;
    /**
     * 启动类型
     */
    private int launchType = 0;

    public ExiuMessageFragment() {

    }

    /**
     * Host handed to the personal messages child each time that tab is selected; it may stay null.
     */
    private MerMainFragment fragment;
    /**
     * Android recreates fragments through the no-argument constructor; after recreation
     * onCreateView takes fragment from the parent fragment.
     */
    public ExiuMessageFragment(MerMainFragment merMainFragment){
        this.fragment = merMainFragment;
    }

    /**
     * 设定启动类型
     */
    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public static ExiuMessageFragment newInstance(MerMainFragment merMainFragment) {
        return new ExiuMessageFragment(merMainFragment);
    }

    /**
     * Unlike the other factory, this one sets only the launch type and leaves fragment to be taken
     * from the parent in onCreateView.
     */
    public static ExiuMessageFragment newInstance(int launchType) {
        Bundle args = new Bundle();
        ExiuMessageFragment fragment = new ExiuMessageFragment();
        args.putInt("launchType", launchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a MerMainFragment parent is taken; otherwise fragment stays as it is, possibly
        // null.
        if (fragment == null && getParentFragment() instanceof MerMainFragment) {
            fragment = (MerMainFragment) getParentFragment();
        }
        View view = inflater.inflate(R.layout.exiu_activity_message, container, false);

        initData();
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration comes before onCreateView, so a broadcast can arrive before any tab view
        // exists; the receiver checks for that.
        mMessageBroadCastReveiver.registerTo(getActivity());
    }

    @Override
    public void onDetach() {
        mMessageBroadCastReveiver.unRegiser(getActivity());
        super.onDetach();
    }


    private void initData() {
        // Android_AcrStore reads the value through get and casts it to Integer, while other
        // terminals read the Bundle argument and keep the current value when it is absent.
        if (Const.APP == TerminalSource.Android_AcrStore) {
            Object value = get("launchType");
            launchType = (Integer) value;
        } else {
            Bundle args = getArguments();
            if (args != null) {
                launchType = args.getInt("launchType", launchType);
            }
        }
    }


    private MsgBroadCastReveiver mMessageBroadCastReveiver = new MsgBroadCastReveiver() {
        @Override
        protected void onUserCheckMessage(Context context, Message shortMessage) {
            // Other message types and null messages are ignored.
            if (shortMessage != null && shortMessage.getType() == EnumMsgType.AcrOrderRemind) {
                // 订单提醒 - 商家
                if (personSystemView != null) {
                    // Dropping the cached child makes the simulated click build a fresh
                    // ExiuPersonMessageFragment instead of showing the old one.
                    acrPersonMessageFragment = null;
                    personSystemView.performClick();
                }
            }
        }
    };


    private void initView(View rootView) {
        //头部
        ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) rootView.findViewById(R.id.header);
        // Field names and view ids differ: systemView is vTimelyMessage, personSystemView is
        // vSystemMessage, and timelyMessageView is vImMessage.
        systemView = (TextView) rootView.findViewById(R.id.vTimelyMessage);
        personSystemView = (TextView) rootView.findViewById(R.id.vSystemMessage);
        timelyMessageView = (TextView) rootView.findViewById(R.id.vImMessage);
        View lineView = rootView.findViewById(R.id.viewline);
        systemView.setOnClickListener(onClickListenerImpl);
        personSystemView.setOnClickListener(onClickListenerImpl);
        timelyMessageView.setOnClickListener(onClickListenerImpl);
        if (Const.APP == TerminalSource.Android_AcrStore) {
            systemView.setText("系统消息");
            personSystemView.setText("个人消息");
            exiuViewHeader1.initView("消息中心", 0, listeners, getResources().getColor(R.color._d62531));
            systemView.setBackgroundResource(R.drawable.autoparts_rb_tb_selector);
            personSystemView.setBackgroundResource(R.drawable.autoparts_rb_tb_selector);
            lineView.setBackgroundResource(R.drawable.autopart_line_red);

            // Here any launchType other than 0 opens the personal tab.
            if (launchType == 0) {
                systemView.performClick();
            } else {
                personSystemView.performClick();
            }

        } else if (Const.APP == TerminalSource.Android_Store) {
            // The third tab is made visible only for this terminal.
            timelyMessageView.setVisibility(View.VISIBLE);
            systemView.setText("系统公告");
            personSystemView.setText("下单通知");
            exiuViewHeader1.initView("消息中心", 0, listeners, getResources().getColor(R.color._5fbe2e));
            exiuViewHeader1.findViewById(ExiuViewHeader1.BACK_ID).setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Gives the content area a 100 pixel bottom margin, replacing its layout params with
            // match-parent ones.
            layoutParams.setMargins(0, 0, 0, 100);
            (rootView.findViewById(R.id.lytContent)).setLayoutParams(layoutParams);
            timelyMessageView.setBackgroundResource(R.drawable.rb_tb_selector);
            systemView.setBackgroundResource(R.drawable.rb_tb_selector);
            personSystemView.setBackgroundResource(R.drawable.rb_tb_selector);
            lineView.setBackgroundResource(R.drawable.exiu_grey_line);
            // 0 opens the conversation list first; values other than 0, 1 and 2 select no tab, so
            // the content area stays empty.
            if (launchType == 0) {
                timelyMessageView.performClick();
            } else if (launchType == 1) {
                systemView.performClick();

            } else if (launchType == 2) {
                personSystemView.performClick();
            }

        }

        // Logs the launch type that was finally used.
        LogUtil.w("ff", "launchType------------" + launchType);

    }


    /**
     * 操作
     */
    private View.OnClickListener onClickListenerImpl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The three ids are distinct, so at most one branch runs even though the first check
            // is a separate if.
            if (v.getId() == R.id.vTimelyMessage) {
                //公告消息
                systemView.setSelected(true);
                personSystemView.setSelected(false);
                timelyMessageView.setSelected(false);
                if (acrSystemMessageFragment == null) {
                    acrSystemMessageFragment = new ExiuSystemMessageFragment();
                }

                // replace swaps out the current child; commitAllowingStateLoss allows this after
                // state is saved, but the change is lost if the activity is restored.
                getChildFragmentManager().beginTransaction().replace(R.id.lytContent, acrSystemMessageFragment).commitAllowingStateLoss();
            }

            if (v.getId() == R.id.vSystemMessage) {
                //下单通知
                personSystemView.setSelected(true);
                systemView.setSelected(false);
                timelyMessageView.setSelected(false);
                if (acrPersonMessageFragment == null) {
                    acrPersonMessageFragment = new ExiuPersonMessageFragment();
                }
                // The host is passed again on each selection, including to a reused child.
                acrPersonMessageFragment.setFragment(fragment);

                getChildFragmentManager().beginTransaction().replace(R.id.lytContent, acrPersonMessageFragment).commitAllowingStateLoss();

            } else if (v.getId() == R.id.vImMessage) {
                //紧急消息
                timelyMessageView.setSelected(true);
                systemView.setSelected(false);
                personSystemView.setSelected(false);
                if (mConversationListFragment == null) {
                    mConversationListFragment = new ConversationListFragment();
                }
                getChildFragmentManager().beginTransaction().replace(R.id.lytContent, mConversationListFragment).commitAllowingStateLoss();
            }
        }
    };
    /**
     * Header back handler; as a field initializer it already exists when initView passes it.
     */
    View.OnClickListener listeners = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            popStack();
        }
    };

}
