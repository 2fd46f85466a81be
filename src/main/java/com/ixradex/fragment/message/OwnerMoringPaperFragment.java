/*
 * Shows a paged, pull-to-refresh list of morning-paper notices for the current user and opens a
 * detail page when a row is tapped. onCreateView builds the refresh widget and initView wires it.
 * The widget asks getData for each page, which sends the user's id through the network factory
 * with the widget's own page and callback. It asks getItemView to render each loaded item. A tap
 * stores the chosen item under "ShareViewModel" and launches the detail fragment from the host
 * fragment given to the constructor, or from this fragment when none was given.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.morningpager.MorningPagerRequest;
import com.ixradex.model.morningpager.MorningPagerViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 逸休通知
 */
public class OwnerMoringPaperFragment extends BaseFragment {
	
	/**
	 * Fragment that launches the detail page; null when the no-argument constructor was used, in
	 * which case this fragment launches it itself.
	 */
	private BaseFragment ownerMessageFragment;
	
	public OwnerMoringPaperFragment (){}
	
	public OwnerMoringPaperFragment(BaseFragment ownerMessageFragment) {
		this.ownerMessageFragment = ownerMessageFragment;
	}

	@Override
	public CharSequence getPageTitle() {
		return "逸休通知";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ExiuPullToRefresh exiuPullToRefresh=new ExiuPullToRefresh(getContext());
		initView(exiuPullToRefresh);
		return exiuPullToRefresh;
	}

	private void initView(final ExiuPullToRefresh exiuPullToRefresh){
		exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			
			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				MorningPagerRequest request=new MorningPagerRequest();
				request.setUserId(Const.getUSER().getUserId());
				ExiuNetWorkFactory.getInstance().morningPagerQuery(page, request, exiuCallBack);
			}
			
			@Override
			public View getItemView(int position, View view, ViewGroup viewGroup, Object object) {
				return getMoringItemView(view, object);
			}
		});
		exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is one ahead of the item index, so a tap at position 1 reads
				// getItems().get(0). The item is stored under "ShareViewModel" before the launch
				// call.
				put("ShareViewModel",(MorningPagerViewModel)exiuPullToRefresh.getItems().get(position-1));
				BaseFragment host = ownerMessageFragment != null ? ownerMessageFragment : OwnerMoringPaperFragment.this;
				host.launch(true,ExiuMoringPaperDetailFragment.class);
			}
		});
	}
	
	/**
	 * Recycles rows through the ViewHodler tag: fragment_morning_paper is inflated and both text
	 * views are looked up only when convertView is null. item must be a MorningPagerViewModel, or
	 * the cast throws ClassCastException.
	 */
	private View getMoringItemView(View convertView, Object item) {
		final MorningPagerViewModel shareViewModel = (MorningPagerViewModel) item;
		ViewHodler hodler=null;
		if (convertView==null) {
			hodler=new ViewHodler();
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.fragment_morning_paper, null);
			hodler.timeView=(TextView)convertView.findViewById(R.id.timeView);
			hodler.titleView=(TextView)convertView.findViewById(R.id.titleView);
			convertView.setTag(hodler);
		}else {
			hodler=(ViewHodler)convertView.getTag();
		}
		hodler.timeView.setText(DateUtil.timesimple(shareViewModel.getPagerDate()));
		hodler.titleView.setText(shareViewModel.getTitle());
		return convertView;
	}
	
	static class ViewHodler{
		public TextView timeView,titleView;
	}
}
