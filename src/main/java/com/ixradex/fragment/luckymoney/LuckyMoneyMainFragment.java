/*
 * Entry screen for red packets. Its send button opens the send fragment, and the header's right
 * action drops down a popup that leads to the sent or received list. getColor supplies the red
 * that the list and detail screens use for their headers.
 */
package com.ixradex.fragment.luckymoney;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;

import net.draberex.components.sdk.view.TitleHeader;

public class LuckyMoneyMainFragment extends BaseFragment {
	private TitleHeader header;
	/**
	 * Kept from onCreateView so clickRight can inflate the popup; it stays null until the view is
	 * created.
	 */
	LayoutInflater mInflater;
	public static int getColor(){
		return Color.parseColor("#d84e43");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_luckymoney_main, null);
		TextView sendbutton=(TextView)view.findViewById(R.id.send_button);
		header = (TitleHeader) view.findViewById(net.draberex.R.id.header);
		// Passes 0 here, while the list and detail screens pass getColor().
		setHeaderColor(0);
		sendbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launch(LuckyMoneySendFragment.class);
			}
		});
		return view;
	}

	@Override
	public void clickRight() {
		// The popup is anchored to the header's right text view.
		showPop(mInflater,header.getRightTextView());
	}

	/**
	 * Each tap builds a new popup; both icons dismiss it before launching their list, so it is not
	 * left open behind the new screen.
	 */
	private void showPop(LayoutInflater mInflater, View rightTextView) {
		final PopupWindow window = new PopupWindow(getActivity());
		View contentView = mInflater.inflate(R.layout.popup_show_luckymoney_send_receive, null);
		ImageView send=(ImageView)contentView.findViewById(R.id.luckymoney_send);
		ImageView get=(ImageView)contentView.findViewById(R.id.luckymoney_get);
		get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				launch(LuckyMoneyReceiveListFragment.class);
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				launch(LuckyMoneySendListFragment.class);
			}
		});
		window.setContentView(contentView);
		// A background drawable is set so that outside touches can close the popup.
		window.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touch and focus let a tap elsewhere or the back key close the popup.
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAsDropDown(rightTextView);
	}

}
