/*
 * Shows a paged pull-to-refresh list of alliances for the store whose id was passed in under
 * STORE_ID. ExiuPullToRefresh calls getData for each page, which forwards to allianceQuery with a
 * request of query type All for that store. It calls getItemView for each row, which delegates to
 * getCellView. Tapping a row puts the chosen AllianceViewModel and opens
 * AllianceAlliesListFragmentOwner.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceQueryType;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.QueryAllianceRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class StoreAllianceFragmentOwner extends BaseFragment {
    public static final String StoreDetailModel = "StoreDetailModel";
    private IExiuNetWork instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_alliance2, null);
        final ExiuPullToRefresh exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.listView);
        instance = ExiuNetWorkFactory.getInstance();

        // The one request object is built once and reused for every page load; only the Page
        // argument changes between calls.
        final QueryAllianceRequest model=new QueryAllianceRequest();
        model.setQueryType(AllianceQueryType.All);

        // STORE_ID must have been put before this fragment is launched; unboxing a missing value
        // to int throws here.
        final int storeId = (Integer) get(BaseFragment.Keys.STORE_ID);
        model.setStoreId(storeId);
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // The list's own callback is passed straight through, so the response goes
                // directly into the list without passing through this fragment.
                instance.allianceQuery(page, model,exiuCallBack,null);
            }
        });

        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of getItems() indices, so position 1 maps to item
                // 0.
                AllianceViewModel model = (AllianceViewModel) exiuPullToRefresh.getItems().get(position - 1);
                put("AllianceViewModel", model);
                launch(true, AllianceAlliesListFragmentOwner.class);
            }
        });
        return view;
    }

    /**
     * Standard view-holder recycling. A new cell is inflated and tagged with its holder only when
     * convertView is null; a recycled view reuses its tagged holder. Either way, setData rebinds
     * the row's model.
     */
    protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<AllianceViewModel> holder = null;
        if (convertView == null) {
            holder = new MyViewHolder<AllianceViewModel>() {
                private TextView name;
                private TextView address;
                private TextView people;
                private TextView theme;

                @Override
                public View getView() {
                    View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_store_alliance_item2, null);
                    name = (TextView) view.findViewById(R.id.name);
                    address= (TextView) view.findViewById(R.id.address);
                    people= (TextView) view.findViewById(R.id.people);
                    theme= (TextView) view.findViewById(R.id.theme);
                    return view;
                }

                @Override
                public void setData(AllianceViewModel data, int position, View convertView, ViewGroup parent) {
                    data.getPics();
                    name.setText(data.getName());
                    // Each text gets a fixed label prefix; the member count is shown followed by
                    // the unit 人 ("people").
                    address.setText("联盟城市  "+data.getSltAreaCode());
                    people.setText("盟友  "+data.getAlliMemCount()+"人");
                    theme.setText(data.getSltStoreCategorys());
                }
            };
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder<AllianceViewModel>) convertView.getTag();
        }
        holder.setData((AllianceViewModel) object, position, convertView, parent);
        return convertView;
    }
}
