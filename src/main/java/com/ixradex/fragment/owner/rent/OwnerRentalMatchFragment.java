package com.ixradex.fragment.owner.rent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 租车匹配: the rental publishes matching the request put under "FindRentalModel". A row's button
 * opens the order confirmation of MyOnclickListener for that publish.
 */
public class OwnerRentalMatchFragment extends BaseFragment {
	private MatchPublishRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_rental_match, null);
		request = (MatchPublishRequest) get("FindRentalModel");
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
		header.initView("匹配结果", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popStack();
			}
		}, getResources().getColor(R.color._f4712d));
		ExiuPullToRefresh listView = (ExiuPullToRefresh) view.findViewById(R.id.listView);
		listView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
				return getCellView(convertView, parent, (RentalCarPublishViewModel) object);
			}

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				ExiuNetWorkFactory.getInstance().rentalCarMatchPublish(page, null, request, exiuCallBack);
			}
		});
		return view;
	}

	private View getCellView(View convertView, ViewGroup parent, RentalCarPublishViewModel object) {
		MyViewHolder<RentalCarPublishViewModel> holder;
		if (convertView == null) {
			holder = new MyViewHolder<RentalCarPublishViewModel>() {
				private TextView name;
				private TextView carType;
				private TextView time;
				private TextView quote;
				private TextView rent;

				@Override
				public View getView() {
					View view = View.inflate(BaseActivity.getActivity(), R.layout.owner_rental_match_item, null);
					name = (TextView) view.findViewById(R.id.name);
					carType = (TextView) view.findViewById(R.id.car_type);
					time = (TextView) view.findViewById(R.id.time);
					quote = (TextView) view.findViewById(R.id.quote);
					rent = (TextView) view.findViewById(R.id.rent);
					return view;
				}

				@Override
				public void setData(RentalCarPublishViewModel data, int position, View convertView, ViewGroup parent) {
					name.setText(data.getRealName());
					// A provider offers one car; a renter names the car types wanted.
					carType.setText(data.getIsServiceProvider() ? data.getCarType() : data.getCarTypesWithBlank());
					time.setText(data.getRentalRangeDate());
					quote.setText(data.getQuotePrice() == null ? "----" : "￥" + data.getQuotePrice() + "/天");
					// The requester is on the other side of the matched publish.
					MyOnclickListener listener = new MyOnclickListener(data, !data.getIsServiceProvider(), OwnerRentalMatchFragment.this);
					listener.setMatchModel(request.getPublishViewModel());
					rent.setOnClickListener(listener);
				}
			};
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder<RentalCarPublishViewModel>) convertView.getTag();
		}
		holder.setData(object, 0, convertView, parent);
		return convertView;
	}
}
