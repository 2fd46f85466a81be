package com.ixradex.view;

import android.content.Context;
import android.widget.TextView;

import com.ixradex.fragment.message.MessageDetailFragment;
import com.ixradex.model.acrorder.AcrOrderViewModel;

import net.draberex.components.ExiuEditView;

/**
 * Order named in a message: number, store, state, amount and contact.
 */
public class MessageDetailView extends ExiuEditView<AcrOrderViewModel> {

	private MessageDetailFragment mFragment;

	public MessageDetailView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setFragment(MessageDetailFragment fragment) {
		mFragment = fragment;
	}

	@Override
	protected void doAfterViewReady() {
		super.doAfterViewReady();
		addLine("订单号：" + m_ViewModel.getAcrOrderNo());
		addLine("商家：" + m_ViewModel.getAcrStoreName());
		addLine("状态：" + m_ViewModel.getDetailStatus());
		addLine("金额：" + m_ViewModel.getAmount());
		addLine("联系人：" + m_ViewModel.getContact() + " " + m_ViewModel.getPhone());
	}

	private void addLine(String text) {
		TextView line = new TextView(getContext());
		line.setText(text);
		line.setPadding(20, 10, 20, 10);
		addView(line);
	}
}
