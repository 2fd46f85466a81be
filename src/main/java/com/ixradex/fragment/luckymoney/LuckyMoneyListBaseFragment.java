/*
 * Base for the sent and received red-packet lists: it builds year-filtered requests, shows totals
 * for the year and lets the user switch year. The year label's text is the source of the year:
 * refresh parses it, and picking a year rewrites the label, both requests, the totals and the
 * list. Subclasses supply the list listener, the item action, the type word used in titles and
 * whether the totals are for the sender.
 */
package com.ixradex.fragment.luckymoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.LuckyMoney.QueryRecordRequest;
import com.ixradex.model.LuckyMoney.QueryRequest;
import com.ixradex.model.LuckyMoney.StatisticRequest;
import com.ixradex.model.LuckyMoney.StatisticResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;

public abstract class LuckyMoneyListBaseFragment extends BaseFragment {
	/**
	 * Receiver-side query for this user's issued records in the chosen year; protected so
	 * subclasses can read it.
	 */
	protected QueryRecordRequest queryRecordRequest;
	/**
	 * Sender-side query keyed by this user's ID, carrying the same year.
	 */
	protected QueryRequest queryRequest;

	protected abstract boolean isSender();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_luckymoney_list, null);
		final ExiuPullToRefresh listview = (ExiuPullToRefresh) inflate.findViewById(com.ixradex.exiucarowner.R.id.listview);
		final TextView count=(TextView)inflate.findViewById(com.ixradex.exiucarowner.R.id.count);
		final TextView desc=(TextView)inflate.findViewById(com.ixradex.exiucarowner.R.id.desc);
		final TextView price=(TextView)inflate.findViewById(com.ixradex.exiucarowner.R.id.price);
		TextView name=(TextView)inflate.findViewById(com.ixradex.exiucarowner.R.id.name);
		final TextView year=(TextView)inflate.findViewById(R.id.year);
		CircleImageView icon=(CircleImageView)inflate.findViewById(net.draberex.R.id.icon);
		queryRecordRequest=new QueryRecordRequest();
		queryRecordRequest.setReceiverId(Const.getUSER().getUserId());
		// The list starts on the current year, the same year the label and the totals show below.
		queryRecordRequest.setYear(DateUtil.getNowYear());
		queryRecordRequest.setOnlyIssued(true);

		queryRequest=new QueryRequest();
		queryRequest.setSendUserId(Const.getUSER().getUserId());
		final int nowYear = DateUtil.getNowYear();
		year.setText(nowYear+"年");
		// The year is parsed back from the label, so "2018年" becomes 2018 and the request matches
		// the text shown.
		queryRequest.setYear(FormatHelper.parseInteger(year.getText().toString().trim().replace("年","")));
		ImageViewHelper.displayImage(icon,ImageViewHelper.getFirstUrlFromPicStorages(Const.getUSER().getHeadPortrait()),R.drawable.head_portrait_un);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one, so position n maps to item n-1 and row 0 is never
				// passed as an item.
				goNext(listview.getItems().get(position-1));
			}
		});
		name.setText(Const.getUSER().getNickName() + "共" + getType());
		desc.setText(getType()+"红包" + "共");
		// The subclass listener is attached before the first totals request is sent.
		listview.initView(getExiuPullTORefreshListener());

		TitleHeader header = (TitleHeader) inflate.findViewById(net.draberex.R.id.header);
		header.setTitle(getType()+"的红包");
		setHeaderColor(LuckyMoneyMainFragment.getColor());
		// Loads the totals once for the starting year.
		refresh(year, price,count);

		year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				List<String> years = new ArrayList<String>();
				// Years run from the current one down to 2016, newest first; if the current year
				// is 2018 the list is 2018年, 2017年, 2016年, so which 0 picks 2018.
				for (int i = nowYear; i >= 2016; i--) {
					years.add(i + "年");
				}
				String[] arr = new String[years.size()];
				for (int i = 0; i < arr.length; i++) {
					arr[i] = years.get(i);
				}
				final List<String> finalYears = years;
				builder.setItems(arr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The label and both requests take the new year before the totals and list
						// reload, so all of them show the same year.
						year.setText(finalYears.get(which));
						queryRequest.setYear(FormatHelper.parseInteger(year.getText().toString().trim().replace("年","")));
						queryRecordRequest.setYear(FormatHelper.parseInteger(year.getText().toString().trim().replace("年","")));
						dialog.dismiss();
						refresh(year, price,count);
						listview.refresh();
					}
				});
				builder.show();
			}
		});
		return inflate;
	}

	/**
	 * Builds the totals request from the label's year, the user ID and isSender. Only onSuccess
	 * updates the views here: it writes the amount with a currency sign and the count.
	 */
	private void refresh(final TextView year,final TextView price,final TextView count){
		StatisticRequest requeest=new StatisticRequest();
		String string = year.getText().toString().trim().replace("年", "");
		requeest.setYear(FormatHelper.parseInteger(string));
		requeest.setUserId(Const.getUSER().getUserId());
		requeest.setIsSender(isSender());
		ExiuNetWorkFactory.getInstance().luckyMoneyStatistic(requeest,new ExiuCallBack<StatisticResponse>(){
			@Override
			public void onSuccess(StatisticResponse result) {
				price.setText("\uffe5"+result.getTotalAmount());
				count.setText(""+result.getTotalCount());
			}
		});
	}

	/**
	 * Receives the item behind the tapped row.
	 */
	protected abstract void goNext(Object item);

	/**
	 * The word placed in the name, description and title texts.
	 */
	protected abstract String getType();

	protected abstract ExiuPullToRefresh.IExiuPullToRefreshListener getExiuPullTORefreshListener();
}
