/*
 * Custom frame layout that inflates the expert application category screen into itself and passes
 * values to and from its embedded category picker. All three constructors call init, so the view
 * works the same whether it is created in code or from XML.
 */
package com.ixradex.fragment.owner.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.database.table.Interest;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl1;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;

public class OwnerExpertCategoiesView extends FrameLayout {
    private TitleHeader headTitle;
    private TextView tvText;
    private HobbySelectCtrl1 ctrl;

    public OwnerExpertCategoiesView(Context context) {
        super(context);
        init();
    }

    public OwnerExpertCategoiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OwnerExpertCategoiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.fragment_owner_expert_apply_one,this);
        headTitle= (TitleHeader) findViewById(R.id.head_title);
        tvText= (TextView) findViewById(R.id.tv_text);
        ctrl= (HobbySelectCtrl1) findViewById(R.id.ctrl);
    }



    /**
     * Sets the header title, its right-side text and the body text in one call.
     */
    public void initView(String title, String text, String headerRight) {
        headTitle.setTitle(title);
        tvText.setText(text);
        headTitle.setRightText(headerRight);
    }

    public List<Interest> getInterestValue(){
       return ctrl.getInterestValue();
    }

    /**
     * Preselects a single interest in the picker by name; the picker gets a one-item list.
     */
    public void setValue(Interest t) {
        ArrayList<String> list=new ArrayList<>();
        list.add(t.getName());
        ctrl.setInputValue(list);
    }
}
