/*
 * Hosts two tabs for the currently selected OBD car: a one-key scan page and a realtime condition
 * page, swapped into R.id.content. On creation it takes the current user's first selected car from
 * the database, or null when there is none. It hands that car to both child fragments through
 * their static setData before any child is added. The scan tab is added first, and each tab tap
 * replaces the child and updates the tab indicators and colours.
 */
package com.ixradex.fragment.obd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;

import net.draberex.components.utils.CollectionUtil;

public class CarConditionFragment extends BasicFragment implements View.OnClickListener
{

	/**
	 * Views wired to the shared click listener in initViews. rl_akeyscan is wired separately
	 * through tv_AKeyScan.
	 */
	private int[] ids = {R.id.rl_carcondition, R.id.backBtn};
	/**
	 * Static reference set in initViews and cleared in onDestroyView, so it is non-null only while
	 * this fragment's view exists.
	 */
	public static RelativeLayout tv_AKeyScan;
	private FragmentManager fragmentManager;
	private RelativeLayout lastSelect;
	/** 当前页面的obd对象数据 */
	private ObdDeviceVO obdDeviceVO;
	
	@Override
	protected int getViewId() {
		return R.layout.fragment_carcondition;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		// The query runs twice, once to test for emptiness and once to take the first element.
		if (!CollectionUtil.isEmpty(DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())))) 
		{
			obdDeviceVO = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0);
		}
		// Runs before initMenus adds a child, so both child classes hold the same value, null
		// included, before either is shown.
		FragmentScan.setData(obdDeviceVO);
		FragmentRealtimeScan.setData(obdDeviceVO);
		initViews();
		initMenus();
	}
	
	private void initViews() {
		tv_AKeyScan = (RelativeLayout) getView(R.id.rl_akeyscan);
		tv_AKeyScan.setOnClickListener(this);
		for (int i = 0; i < ids.length; i++) {
			getView(ids[i]).setOnClickListener(this);
		}
	}
	
	private void initMenus() {
		fragmentManager = getChildFragmentManager();
		// The first child is added, and later tab taps use replace on the same container.
		fragmentManager.beginTransaction().add(R.id.content, new FragmentScan()).commit();
	}
	
	@Override
	public void onDestroyView() {
		tv_AKeyScan = null;
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			popStack();
			break;
		case R.id.rl_akeyscan:
			// Each tab tap replaces the child fragment in R.id.content. The selected tab shows its
			// indicator and #58A3FF text, and the other tab gets black text.
			fragmentManager.beginTransaction().replace(R.id.content, new FragmentScan()).commit();
			getView(R.id.iv_akeyscan).setVisibility(View.VISIBLE);
			getView(R.id.iv_carcondition).setVisibility(View.INVISIBLE);
			((TextView) getView(R.id.tv_akeyscan)).setTextColor(Color.parseColor("#58A3FF"));
			((TextView) getView(R.id.tv_carcondition)).setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.rl_carcondition:
			fragmentManager.beginTransaction().replace(R.id.content, new FragmentRealtimeScan()).commit();
			getView(R.id.iv_akeyscan).setVisibility(View.INVISIBLE);
			getView(R.id.iv_carcondition).setVisibility(View.VISIBLE);
			((TextView) getView(R.id.tv_carcondition)).setTextColor(Color.parseColor("#58A3FF"));
			((TextView) getView(R.id.tv_akeyscan)).setTextColor(Color.parseColor("#000000"));
			break;
		}
	}
}
