/*
 * Shows the current user's recent insurance queries as a list and opens a follow-up screen for the
 * chosen one. onCreateView inflates the layout, stores it in the view field and starts the network
 * query. The success callback casts the result to a list of QuerySolutionViewModel and only then
 * attaches a RecyclerView with a linear layout and a MyAdapter. Each row shows the plate, creation
 * date and owner name, and a tap stores the row's data under fixed keys before launching
 * InsuranceUserInfoFragment.
 */
package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance2.InsuranceUserInfoFragment;
import com.ixradex.model.insurance.QueryRecentQueryRequest;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.List;

import net.draberex.components.utils.CallBack;

public class InsuranceRecentCarFragment extends BaseFragment {
    /**
     * Root of the inflated layout; it is assigned before queryRecentCar runs, so the callback can
     * find the RecyclerView in it.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_insurance_recent_car, container, false);
        queryRecentCar();
        return view;
    }

    /**
     * The request carries only the id of the user held by Const. A null result or a failure never
     * reaches initView, so no adapter is attached and no rows are drawn.
     */
    private void queryRecentCar() {
        QueryRecentQueryRequest request = new QueryRecentQueryRequest();
        request.setUserId(Const.getUSER().getUserId());
        ExiuNetWorkFactory.getInstance().insuranceQueryRecentQuery(request, new CallBack() {
            @Override
            public void onSuccess(Object result) {
                List<QuerySolutionViewModel> modelList;
                if (result != null) {
                    modelList = (List<QuerySolutionViewModel>) result;
                    if (view != null) {
                        initView(view, modelList);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Layout manager and adapter are set on each successful query, and any earlier adapter is
     * replaced by one over the new list.
     */
    private void initView(View view, List<QuerySolutionViewModel> list) {
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.recent_car_list);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(new MyAdapter(list));
    }

    /**
     * Binds QuerySolutionViewModel rows from the list it was given; getItemCount treats a null
     * list as zero rows.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        List<QuerySolutionViewModel> list;

        public MyAdapter(List<QuerySolutionViewModel> list) {
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_insurance_recent_car, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            QuerySolutionViewModel qsModel = list.get(position);
            final String carNumber = qsModel.getSolutionBasicInfo().getCar().getCarNumber();
            // An empty or null plate number is shown as the fixed text for a new car without a
            // plate, and it also selects the no-plate branch of the click handler.
            holder.item_car_brand.setText(TextUtils.isEmpty(carNumber) ? "新车未上牌" : carNumber);
            holder.item_date.setText(qsModel.getCreateDate());
            final String carOwnerName = qsModel.getSolutionBasicInfo().getCarOwner().getName();
            holder.item_name.setText(carOwnerName);
            String areaCode = qsModel.getSolutionBasicInfo().getAreaCode();
            // Only these four exact codes are rewritten. replace changes every "100" occurrence,
            // so "110100" becomes "110000" and "500100" becomes "500000" before the area lookup.
            if (areaCode.equals("110100")
                    || areaCode.equals("120100")
                    || areaCode.equals("310100")
                    || areaCode.equals("500100")) {// 直辖市转为市级编码
                areaCode = areaCode.replace("100", "000");
            }
            // The area name is resolved once at bind time and captured by the click listener, so a
            // tap uses the name for the possibly rewritten code.
            final String areaCode4Show = DBHelper.queryAreaByCode(areaCode).getName();
            final QuerySolutionViewModel querySolutionModel = qsModel;
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches store the same row model, the same area name and use_cache
                    // false. They differ only in the NoBrand flag (false with a plate, true
                    // without) and in the carcode value (the plate, or null). All values are
                    // stored before launch is called.
                    if (!TextUtils.isEmpty(carNumber)) {
                        put("use_cache", false);
                        put("InsuranceCarInfoFragmentNoBrand", false);
                        put("InsuranceUserInfoFragmentmodel", querySolutionModel);
                        put("InsuranceCarInfoFragmentcarcode", carNumber);
                        put("InsuranceUserInfoFragmentname", areaCode4Show);
                        launch(true, InsuranceUserInfoFragment.class);
                    } else {
                        put("InsuranceCarInfoFragmentNoBrand", true);
                        put("use_cache", false);
                        put("InsuranceUserInfoFragmentname", areaCode4Show);
                        put("InsuranceCarInfoFragmentcarcode", null);
                        put("InsuranceUserInfoFragmentmodel", querySolutionModel);
                        launch(true, InsuranceUserInfoFragment.class);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout root;
            TextView item_car_brand;
            TextView item_date;
            TextView item_name;

            public MyViewHolder(View view) {
                super(view);
                // This id comes from net.draberex.R, unlike the other ids, so the item layout must use
                // that one.
                root = (RelativeLayout) view.findViewById(net.draberex.R.id.root);
                item_car_brand = (TextView) view.findViewById(R.id.item_car_brand);
                item_date = (TextView) view.findViewById(R.id.item_date);
                item_name = (TextView) view.findViewById(R.id.item_name);
            }
        }
    }
}
