/*
 * Shows the outcome of a move-car request, choosing between two child views. onCreate reads the
 * "isEnter", "message" and "model" values put by the launching screen. A true isEnter shows the
 * entered view, filled with the car model and message. A false isEnter shows the no-enter view.
 * Each branch hides the other view.
 */
package com.ixradex.fragment.owner.service.move;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.view.OwnerMoveEnteredView;
import com.ixradex.view.OwnerMoveNoEnterView;

/**
 * 车主APP-移车 状态
 *
 */
public class OwnerMoveFeedbackFragment extends BaseFragment {

    private boolean isEnter;
    private String message;
    private UserCarViewModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast unboxes a Boolean, so the launcher must always put "isEnter"; a missing value
        // would fail on unboxing.
        isEnter = (boolean) get("isEnter");
        message = (String) get("message");
        Object model = get("model");
        // The model is optional and mModel stays null when none was put, as on the false path from
        // OwnerMoveFragment.
        if (model != null) {
            mModel = (UserCarViewModel) model;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_move_feedback, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        OwnerMoveNoEnterView noEnterView = (OwnerMoveNoEnterView) view.findViewById(R.id.view_no_enter);
        noEnterView.initView(this);
        OwnerMoveEnteredView enteredView = (OwnerMoveEnteredView) view.findViewById(R.id.view_entered);

        if (isEnter) {
            noEnterView.setVisibility(View.GONE);
            enteredView.setVisibility(View.VISIBLE);
            // Only this branch uses mModel and message; the no-enter view receives just the
            // fragment.
            enteredView.initView(this,mModel,message);
        } else {
            noEnterView.setVisibility(View.VISIBLE);
            enteredView.setVisibility(View.GONE);
            noEnterView.initView(this);
        }
    }
}
