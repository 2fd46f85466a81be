/*
 * Displays the review that the carpool service provider received on one order. onCreate takes the
 * order model from the "review_model" argument, and onCreateView wires the back button and then
 * fills the views from that model. The name and avatar come from the route of whichever party is
 * not the signed-in user, and the review's score drives both the rating bar and a text label.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.ixradex.Const;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;

import net.draberex.component.utils.ExiuGlideUtil;

public class OwnerMyReviewFragment extends BaseFragment{
    private CarpoolOrderViewModel mOrderModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument must hold a CarpoolOrderViewModel, or this cast fails; initView reads it
        // without a null check.
        mOrderModel = (CarpoolOrderViewModel)get("review_model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_my_review, container, false);
        initTop(view);
        initView(view);
        return view;
    }

    private void initTop(View view){
        // The back icon leaves this screen through popStack.
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });
    }

    private void initView(View view){
        TextView mRatingTv = (TextView) view.findViewById(com.ixradex.R.id.owner_review_num);

        TextView tv_name = (TextView)view.findViewById(R.id.tv_name);


        // Passes the signed-in user's id so the model returns the other party's route, whose user
        // info supplies the name and avatar.
        CarpoolRouteViewModel otherPartyRoute = mOrderModel.getOtherPartyRoute(Const.getUSER().getUserId());

        tv_name.setText(otherPartyRoute.getUserInfo().getRealName() + "");


        ImageView iv_head = (ImageView)view.findViewById(com.ixradex.R.id.iv_head);

        // Loads the portrait as a circle, with a default head image as placeholder.
        ExiuGlideUtil.displayCircle(iv_head, otherPartyRoute.getUserInfo().getHeadPortrait(), com.ixradex.R.drawable.component_baidumapview_head_portrait);


        XLHRatingBar mRatingbar = (XLHRatingBar) view.findViewById(com.ixradex.R.id.owner_review_ratingbar);
        int score = mOrderModel.getServiceProviderReceivedReview().getScore();
        // One score drives both views, e.g. a score of 4 selects four stars and the label reads
        // "好评: 4 分".
        mRatingbar.setCountSelected(score);
        mRatingTv.setText("好评: " + score + " 分");


        TextView ctrl = (TextView)view.findViewById(R.id.owner_my_review_edt);
        // Shows the review text in the review text view.
        ctrl.setText(mOrderModel.getServiceProviderReceivedReview().getContent());
    }
}
