/*
 * Lets the user file a complaint against the other party of the carpool order passed as "model".
 * onCreate sets mType to 4 when the current user is the order's service provider and to 3
 * otherwise. The view shows that party's name, or a masked phone, and avatar. Confirm checks the
 * text and builds a ComplainViewModel whose type follows mType. It then sends it, and on success
 * attaches it to the order, broadcasts a refresh and closes the page.
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.bus.RxBus;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.enums.EnumComplainType;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerSendComplainFragment extends BaseFragment {

    private EditText mEditText;

    private CarpoolOrderViewModel mModel;
    private RentalCarOrderViewModel rentalModel;

    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, since initView reads the other party from mModel.
        mModel = (CarpoolOrderViewModel) get("model");
        // A provider gets 4, which files CarpoolConsumerOrderReceived and records the complaint as
        // the provider's; others get 3.
        mType = mModel.isServiceProvider(Const.getUSER().getUserId()) ? 4 : 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_send_complain, container, false);
        initView(view);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the page without sending anything.
                popStack();
            }
        });
        return view;
    }

    private void initView(final View view) {
        view.findViewById(R.id.owner_send_complain_confirm_btn).setOnClickListener(onClickListener);
        mEditText = (EditText) view.findViewById(R.id.owner_send_complain_edt);
        view.findViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text tv_phone currently shows.
                CommonUtil.dial(activity, ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());
            }
        });
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // The other party is resolved from the current user's id.
        CarpoolRouteViewModel otherPartyRoute = mModel.getOtherPartyRoute(Const.getUSER().getUserId());
        if (TextUtils.isEmpty(otherPartyRoute.getUserInfo().getRealName())) {
            // Masks the middle four of an 11-digit run, e.g. "12345678901" becomes "123****8901";
            // text with no such run is shown unchanged.
            tv_name.setText(otherPartyRoute.getUserInfo().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        } else {
            tv_name.setText(otherPartyRoute.getUserInfo().getRealName());
        }
        ImageView iv_head= (ImageView) view.findViewById(com.ixradex.R.id.iv_head);
        // The drawable is shown when the head portrait cannot be loaded.
        ExiuGlideUtil.displayCircle(iv_head,otherPartyRoute.getUserInfo().getHeadPortrait(),com.ixradex.R.drawable.component_baidumapview_head_portrait);

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shared listener acts only on the confirm button id.
            int id = v.getId();
            if (id == R.id.owner_send_complain_confirm_btn) {
                requestAddComplain();
            }
        }
    };

    private void requestAddComplain() {
        // Trimmed first, so text made only of spaces counts as empty and is rejected with a toast.
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入投诉内容");
            return;
        }
        final ComplainViewModel complainViewModel = new ComplainViewModel();
        complainViewModel.setComplainUserId(Const.getUSER().getUserId());
        complainViewModel.setComplainContent(content);
        // mType picks the order source and complaint type; the carpool cases take the order id
        // from mModel.
        switch (mType) {
            case 1:
                complainViewModel.setOrderId(mModel.getOrderId());
                complainViewModel.setType(EnumComplainType.DesignatedDrivingServiceProviderOrderReceived);
                break;
            case 2:
                complainViewModel.setOrderId(mModel.getOrderId());
                complainViewModel.setType(EnumComplainType.DesignatedDrivingConsumerOrderReceived);
                break;
            case 3:
                complainViewModel.setOrderId(mModel.getOrderId());
                complainViewModel.setType(EnumComplainType.CarpoolServiceProviderOrderReceived);
                break;
            case 4:
                complainViewModel.setOrderId(mModel.getOrderId());
                complainViewModel.setType(EnumComplainType.CarpoolConsumerOrderReceived);
                break;
            case 5:
                complainViewModel.setOrderId(rentalModel.getOrderId());
                complainViewModel.setReceiverComplaintUserId(rentalModel.getServiceProvider().getUserId());
                complainViewModel.setType(EnumComplainType.RentalCarServiceProviderOrderReceived);
                break;
            case 6:
                complainViewModel.setOrderId(rentalModel.getOrderId());
                complainViewModel.setReceiverComplaintUserId(rentalModel.getServiceConsumer().getUserId());
                complainViewModel.setType(EnumComplainType.RentalCarConsumerOrderReceived);
                break;
        }

        // The complaint is sent to the server with the id, content and type set above.
        ExiuNetWorkFactory.getInstance().addComplain(complainViewModel, new ExiuCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShort("发送投诉成功");
                // Attached to the local order only once the server has accepted it.
                if (mType == 3) {
                    mModel.setConsumerSendComplaint(complainViewModel);
                } else if (mType == 4) {
                    mModel.setServiceProviderSendComplaint(complainViewModel);
                }
                // Sends 1 with the "REVIEW_OR_COMPLAINT_REFRESH" string so listening screens can
                // reload before this page closes.
                RxBus.getInstance().send(1, "REVIEW_OR_COMPLAINT_REFRESH");
                popStack();
            }
        });

    }
}
