/*
 * Shows the user's fan counts: a total plus three per-level counts, all read from the shared
 * Const.USER. When the view is built, the labels are filled at once from the cached user while an
 * account request runs in the background. When that request succeeds, Const.USER is replaced and
 * the labels are filled again. The header's back button pops the fragment.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;

public class OwnerUserFansFragment extends BaseFragment {

    private TextView fans_all;
    private TextView fans_l1;
    private TextView fans_l2;
    private TextView fans_l3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_user_fans, container, false);
        initTop(view);
        initView(view);
        return view;
    }

    private void initTop(View view) {
        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        mTop.initView("我的粉丝", 0, onClickListener);
        mTop.setBgColor(BaseActivity.getMainColor());
    }

    private void initView(View view) {
        fans_all = (TextView) view.findViewById(R.id.fans_all);
        fans_l1 = (TextView) view.findViewById(R.id.fans_l1_num);
        fans_l2 = (TextView) view.findViewById(R.id.fans_l2_num);
        fans_l3 = (TextView) view.findViewById(R.id.fans_l3_num);
		// The request is asynchronous, so initData below first shows the cached counts, and the
		// callback later calls initData again with fresh data.
		requestUserViewModel();
		initData();
    }

	private void initData(){
		// The total is a plain sum that does not go through FormatHelper. For example, level
		// counts of 3, 5 and 2 give "10人", while each level's count is passed through
		// formatFansNum.
		fans_all.setText(String.valueOf(Const.USER.getDownlineLv1Count() + Const.USER.getDownlineLv2Count() + Const.USER.getDownlineLv3Count()) + "人");
		fans_l1.setText(FormatHelper.formatFansNum(String.valueOf(Const.USER.getDownlineLv1Count())) + "人");
		fans_l2.setText(FormatHelper.formatFansNum(String.valueOf(Const.USER.getDownlineLv2Count())) + "人");
		fans_l3.setText(FormatHelper.formatFansNum(String.valueOf(Const.USER.getDownlineLv3Count())) + "人");
	}

	private void requestUserViewModel(){
		GetUserRequest request = new GetUserRequest();
		request.setUserId(Const.USER.getUserId());
		ExiuNetWorkFactory.getInstance().accountGet(request,new ExiuCallBack<GetUserResponse>(){
			@Override
			public void onSuccess(GetUserResponse result) {
				if (result != null) {
					// Const.USER is shared, so replacing it changes the user seen by every screen
					// that reads Const.USER, not just this one.
					Const.USER = result.getUser();
					initData();
				}
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int tag = v.getId();
			// Only the header's back id is acted on; clicks with any other id do nothing.
			if (tag == ExiuViewHeader1.BACK_ID) {
				popStack();
			}
		}
	};

}
