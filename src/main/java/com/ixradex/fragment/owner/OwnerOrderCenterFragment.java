/*
 * Shows the car owner's order management page: a header whose back button pops the stack, and an
 * OwnerOrderCenterView filled for the order type read in onCreate.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.util.LogUtil;
import com.ixradex.view.OwnerOrderCenterView;

/**
 * 车主 用户订单中心 页面
 *
 */
public class OwnerOrderCenterFragment extends BaseFragment{

    private OwnerOrderCenterView mCenterView;
	private int mType;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value under "type" is cast to Integer and unboxed, so it must be stored as a
        // non-null Integer before this fragment is created; a null would throw
        // NullPointerException.
        mType = (Integer) get("type");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_order_center,  container, false);

        initTop(view);
        initView(view);

        return view;
    }
	
    private void initTop(View view){
        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        mTop.initView("订单管理", 0, onClickListener);
        mTop.setBgColor(BaseActivity.getMainColor());
        
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        	int id = view.getId();
        	// Only the header's back button is handled; other clicks reach this listener and do
        	// nothing.
        	if(id == ExiuViewHeader1.BACK_ID){
        		popStack();
        	}

        }
    };
    
    private void initView(View view){

        mCenterView = (OwnerOrderCenterView) view.findViewById(R.id.owner_center_view);
        // Passes this fragment and the type read in onCreate, which always runs before the view is
        // built.
        mCenterView.initView(this, mType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(this, "--- onDestroy");
    }

}
