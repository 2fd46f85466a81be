/*
 * Edit form for the owner side of an alliance. bindId inflates the create-owner layout into this
 * view and pairs each model property name with a control in it. setData stores an
 * AllianceViewModel, lets the base class restore the fields from it, and then loads the first
 * picture URL into the icon.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixradex.R;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;

import net.draberex.components.ExiuEditView;

public class AllianceDetailEditViewOwner extends ExiuEditView
{

    public AllianceDetailEditViewOwner(Context context)
    {
        super(context);
    }

    public AllianceDetailEditViewOwner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AllianceDetailEditViewOwner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void bindId()
    {
        View.inflate(getContext(), R.layout.fragment_alliance_create_owner, this);

        // Keys are model property names: for example, "picsForCtrl" matches the getPicsForCtrl
        // value that setData reads. Each key is paired with the id of the control inside the
        // just-inflated layout.
        m_ViewMap.put("sltStoreCategorys", R.id.etv_theme);
        m_ViewMap.put("name", R.id.etv_name);
        m_ViewMap.put("alliMemCountStr", R.id.etv_people);
        m_ViewMap.put("sltAreaCode", R.id.etv_city);
        m_ViewMap.put("desc", R.id.etv_summary);
        m_ViewMap.put("rules", R.id.etv_rule);
        m_ViewMap.put("picsForCtrl", R.id.alice_create_ctrl_pics);
    }

    /**
     * restoreFromModel runs only after m_ViewModel is assigned, so the fields are filled from this
     * model. The icon is set afterwards, and the exp_upload_two drawable is passed along with the
     * first picture URL.
     */
    public void setData(AllianceViewModel model)
    {
        m_ViewModel=model;
        restoreFromModel();
        ImageView icon = (ImageView)findViewById(net.draberex.R.id.icon);
        ImageViewHelper.displayImage(icon, PicStoragesHelper.getFirstUrlFromPicStorages(model.getPicsForCtrl()),com.ixradex.exiucarowner.R.drawable.exp_upload_two);
    }

}
