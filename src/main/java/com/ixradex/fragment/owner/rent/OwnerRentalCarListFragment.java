package com.ixradex.fragment.owner.rent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;

/**
 * 车池: for a car owner, the rental needs matching the car publish put under "publishModel" (any
 * need when there is none).
 */
public class OwnerRentalCarListFragment extends OwnerRentalMatchFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MatchPublishRequest request = new MatchPublishRequest();
        request.setPublishViewModel((RentalCarPublishViewModel) get("publishModel"));
        put("FindRentalModel", request);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
