/*
 * Shows an order's delivery details with either the express section or the self-pickup section,
 * and an inline edit mode. setData binds the model, resets the page to read-only with the
 * save/cancel bar hidden, and chooses the section from type. The "modify me" button enters edit
 * mode. Cancel leaves edit mode and tells the edit-finish listener, while save runs saveAll and
 * passes model to that listener. The express "modify" button only calls onForward on the
 * display-state listener.
 */
package com.ixradex.newexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixradex.R;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.enums.EnumDeliveryType;

import net.draberex.components.sdk.EditView;

public class AcrOrderExpressPageView extends EditView<AcrOrderViewModel> {


    public AcrOrderExpressPageView(Context context) {
        super(context);
    }

    public AcrOrderExpressPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindId() {
        // Each call pairs a view id in the layout with a model property name, registered through
        // the base class's put.
        put(R.id.order_express_company,"expressName");
        put(R.id.order_express_no,"expressNo");
        put(R.id.order_express_contact_tv,"contact");
        put(R.id.order_pick_phone,"phone");
        put(R.id.order_pick_address,"address");
    }

    @Override
    protected int onCreateView() {
        return R.layout.fragment_acr_order_express_page2;
    }

    /**
     * Bar holding the save and cancel buttons, kept in a field so the click handlers can show and
     * hide it.
     */
    private View bottom;

    public void setData(AcrOrderViewModel acrOrderViewModel,String type) {

        super.setData(acrOrderViewModel);

        bottom = findViewById(R.id.order_express_info_bottom);
        // Every setData call starts read-only with the bar hidden, whatever state an earlier edit
        // left.
        bottom.setVisibility(GONE);
        setEditable(false);

        // type must be non-null. When it matches neither constant, both sections keep the
        // visibility set in the layout.
        if(type.equals(EnumDeliveryType.Express)){
            findViewById(R.id.order_express_info_by_express).setVisibility(VISIBLE);
            findViewById(R.id.order_express_info_by_me).setVisibility(GONE);
        }else if(type.equals(EnumDeliveryType.Self)){
            findViewById(R.id.order_express_info_by_me).setVisibility(VISIBLE);
            findViewById(R.id.order_express_info_by_express).setVisibility(GONE);
        }

        //填写物流信息
        View editExpress= findViewById(R.id.order_express_modify_ex);
        // This button never enters inline editing; it only notifies the display-state listener,
        // and does nothing when none is registered.
        editExpress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getOnDisplayStateChangeListener() !=null){
                    getOnDisplayStateChangeListener().onForward();
                }
            }
        });

        //填写客户信息
        final View editMe=findViewById(R.id.order_express_modify_me);
        // Shown again because an earlier edit click may have hidden it.
        editMe.setVisibility(VISIBLE);
        editMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editMe.setVisibility(GONE);
                bottom.setVisibility(VISIBLE);
                setEditable(true);
            }
        });

        //取消编辑
        View cancel=findViewById(R.id.order_pick_cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel restores both edit buttons and the read-only state before notifying the
                // listener.
                editExpress.setVisibility(VISIBLE);
                editMe.setVisibility(VISIBLE);
                bottom.setVisibility(GONE);
                setEditable(false);

                if(getOnEditFinishListener() !=null)
                    getOnEditFinishListener().onCancelEdit();
            }
        });

        //保存编辑
        View save=findViewById(R.id.order_pick_save_btn);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveAll runs before the listener gets model. Saving leaves the bar visible and
                // editing enabled.
                saveAll();

                if(getOnEditFinishListener() !=null)
                    getOnEditFinishListener().onSaveEdit(model);
            }
        });
    }
}
