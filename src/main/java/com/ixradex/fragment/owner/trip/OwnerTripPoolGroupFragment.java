package com.ixradex.fragment.owner.trip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;

/**
 * 行程 tab: the carpool map page, with the entries of the carpool message board above it.
 */
public class OwnerTripPoolGroupFragment extends BaseFragment {

    private OwnerMainFragment mainFragment;

    public OwnerTripPoolGroupFragment() {
    }

    /**
     * The main fragment is handed on to OwnerTripPoolFragment, which wires the drawer with it.
     */
    @SuppressLint("ValidFragment")
    public OwnerTripPoolGroupFragment(OwnerMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_trip_pool_group, container, false);
        if (getChildFragmentManager().findFragmentById(R.id.fl_trip_pool) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_trip_pool, new OwnerTripPoolFragment(mainFragment))
                    .commitAllowingStateLoss();
        }
        view.findViewById(R.id.tv_publish_msg).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_search_msg).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_my_publish).setOnClickListener(onClickListener);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_publish_msg) {
                OwnerTripPoolPublishMsgActivity.Companion.show(activity);
            } else if (id == R.id.tv_search_msg) {
                OwnerTripPoolPublishMsgSearchActivity.Companion.show(activity);
            } else if (id == R.id.tv_my_publish) {
                OwnerTripPoolMyPublishActivity.Companion.show(activity);
            }
        }
    };
}
