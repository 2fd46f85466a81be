/*
 * Shows one morning-paper item: its title, a formatted date and the item's URL loaded in a web
 * view. A single click listener serves the close and share buttons. The model is read from the
 * fragment's stored values under "ShareViewModel" during view creation, so it is set before either
 * button can be clicked.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.component.ExiuWebView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.morningpager.MorningPagerViewModel;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.BitmapUtil;

public class ExiuMoringPaperDetailFragment extends BaseFragment {
    
    
    private MorningPagerViewModel model;


    /**
     * One listener for both buttons, told apart by view id. Close pops the stack. Share sends the
     * item's URL, title and content to WeChat with the app icon decoded as the thumbnail.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonclose) {
                popStack();
            } else if (v.getId() == R.id.buttonshare) {
                ShareManager.shareWeChat(
                        model.getUrl(),
                        model.getTitle(),
                        model.getContent(),
                        BitmapUtil.decodeResource(ExiuMoringPaperDetailFragment.this.getResources(), R.drawable.exiu_icon), true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moringpaper_detail, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        // The object stored under "ShareViewModel" is cast to MorningPagerViewModel, so whoever
        // opens this fragment must put that type under that key.
        model = (MorningPagerViewModel) get("ShareViewModel");
        TextView title = (TextView)view.findViewById(R.id.titleView);
        TextView time = (TextView)view.findViewById(R.id.timeView);
        Button buttonClose = 	(Button)view.findViewById(R.id.buttonclose);
        buttonClose.setOnClickListener(clickListener);
        Button buttonShare = (Button)view.findViewById(R.id.buttonshare);
        buttonShare.setOnClickListener(clickListener);

        title.setText(model.getTitle());
        // The paper date is shown through DateUtil.timesimple, not as the raw value.
        time.setText(DateUtil.timesimple(model.getPagerDate()));
        ExiuWebView webview = (ExiuWebView)view.findViewById(R.id.webview);
        webview.load(model.getUrl());
    }
}
