/*
 * Customer management screen with two tabs that swap child fragments inside R.id.lytContent:
 * vTimelyMessage shows the IM conversation list and vSystemMessage shows
 * AcrCustomerTradingFragment. The launchType argument picks the starting tab, header and tab
 * styling depend on Const.APP, and the header's back action pops the stack. Each child fragment is
 * created the first time its tab is selected and is then kept in its field for reuse.
 */
package com.ixradex.fragment.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.TerminalSource;

import io.rong.imkit.fragment.ConversationListFragment;

public class AcrCustomerManageFragment extends BaseFragment
{
    private View vTimelyMessage;
    private View vSystemMessage;
    /**
     * 会话列表的fragment
     */
    private ConversationListFragment mConversationListFragment = null;
    private AcrCustomerTradingFragment acrCustomerTradingFragment = null;
    /**
     * 启动类型
     */
    private int launchType = 0;

    /**
     * Sets no arguments, so launchType stays 0 and the conversation tab opens first.
     */
    public static AcrCustomerManageFragment newInstance()
    {
        return new AcrCustomerManageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.exiu_activity_message, container, false);
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    private void initData()
    {
        Bundle args = getArguments();
        if (args != null)
        {
            // Without a "launchType" entry the current value, 0, is kept.
            launchType = args.getInt("launchType", launchType);
        }
    }

    private void initView(View rootView)
    {
        //头部
        ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) rootView.findViewById(R.id.header);
        // Only Android_Store passes a header colour; other terminals use the header's default.
        if(Const.APP == TerminalSource.Android_Store){
            exiuViewHeader1.initView("客户管理", 0, listeners,getResources().getColor(R.color._5fbe2c));
        }else{
            exiuViewHeader1.initView("客户管理", 0, listeners);
        }
        vTimelyMessage = rootView.findViewById(R.id.vTimelyMessage);
        vSystemMessage = rootView.findViewById(R.id.vSystemMessage);
        View lineView = rootView.findViewById(R.id.viewline);

        vTimelyMessage.setOnClickListener(onClickListenerImpl);
        vSystemMessage.setOnClickListener(onClickListenerImpl);

        // Terminals other than these two keep the backgrounds from the layout.
        if(Const.APP== TerminalSource.Android_AcrStore){
            vTimelyMessage.setBackgroundResource(R.drawable.autoparts_rb_tb_selector);
            vSystemMessage.setBackgroundResource(R.drawable.autoparts_rb_tb_selector);
            lineView.setBackgroundResource(R.drawable.autopart_line_red);
        }else if(Const.APP==TerminalSource.Android_Store){
            vTimelyMessage.setBackgroundResource(R.drawable.rb_tb_selector);
            vSystemMessage.setBackgroundResource(R.drawable.rb_tb_selector);
            lineView.setBackgroundResource(R.drawable.exiu_grey_line);
        }

        // performClick runs the same listener as a tap, so selection state and the shown child
        // fragment are set in one place.
        if(launchType==0){
            vTimelyMessage.performClick();
        }else{
            vSystemMessage.performClick();
        }
    }


    private View.OnClickListener onClickListenerImpl = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.vTimelyMessage)
            {
                vTimelyMessage.setSelected(true);
                vSystemMessage.setSelected(false);
                if (mConversationListFragment == null)
                {
                    mConversationListFragment = new ConversationListFragment();
                }

                // commitAllowingStateLoss lets the swap go through even after state is saved,
                // though the change is lost if the activity is restored.
                getChildFragmentManager().beginTransaction().replace(R.id.lytContent, mConversationListFragment).commitAllowingStateLoss();
            }

            if (v.getId() == R.id.vSystemMessage)
            {
                vSystemMessage.setSelected(true);
                vTimelyMessage.setSelected(false);

                if(acrCustomerTradingFragment==null){
                    acrCustomerTradingFragment=new AcrCustomerTradingFragment();
                }

                getChildFragmentManager().beginTransaction().replace(R.id.lytContent, acrCustomerTradingFragment).commitAllowingStateLoss();
            }
        }
    };
    /**
     * Back handler for the header; as a field initializer it is already set when initView passes
     * it on.
     */
    View.OnClickListener listeners = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            popStack();
        }
    };
}
