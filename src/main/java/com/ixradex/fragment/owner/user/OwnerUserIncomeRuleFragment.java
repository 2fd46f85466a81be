/*
 * Shows the income rules page. A header with a back button sits above a web view that loads one
 * fixed page, and pressing back pops the fragment.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.ExiuWebView;
import com.ixradex.fragment.BaseFragment;

public class OwnerUserIncomeRuleFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_user_income_rule, container, false);
        initTop(view);
        initView(view);

        return view;
    }

    private void initTop(View view) {
        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        mTop.initView("收益规则", 0, onClickListener);
        // This header uses a fixed color resource, unlike the other user screens, which take
        // BaseActivity.getMainColor().
        mTop.setBgColor(getResources().getColor(R.color._f4712d));
    }

    private void initView(View view) {
        ExiuWebView ruleWeb = (ExiuWebView) view.findViewById(R.id.webview);
        // The page address is fixed in code, so changing the rules page means changing this
        // string.
        ruleWeb.load("http://www.app.example/mobile/doc/eula/income_rule.html");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = v.getId();
            // Only the back id is handled, so other clicks are ignored.
            if (tag == ExiuViewHeader1.BACK_ID) {
                popStack();
            }
        }
    };

}
