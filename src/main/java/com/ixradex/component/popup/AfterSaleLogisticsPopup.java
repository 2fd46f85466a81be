/*
 * Shows a small dropdown of fixed text options plus an "other" entry below an anchor view, and
 * reports the pick through a listener. initView inflates the layout, wires every option to one
 * shared click handler, sizes the window and shows it if it is not already showing. The handler
 * passes a fixed option's displayed text to onSelectFixed, or calls onSelectCustom for the other
 * entry, and dismisses the popup in both cases.
 */
package com.ixradex.component.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.components.utils.ScreenUtil;

public class AfterSaleLogisticsPopup extends PopupWindow {
    private Context context;
    private OnSelectLogisticsListener mListener;

    public AfterSaleLogisticsPopup(Context context) {
        super(context);
        this.context = context;
    }

    public AfterSaleLogisticsPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each call replaces the listener and the content view, so the listener given here is the one
     * the click handler uses afterwards.
     */
    public void initView(View wrapView, OnSelectLogisticsListener listenter) {

        mListener = listenter;
        View popView = LayoutInflater.from(context).inflate(R.layout.component_aftersale_logistics_popup_view, null);

        TextView sf_Tv = (TextView) popView.findViewById(R.id.pop_tv_sf);
        TextView st_Tv = (TextView) popView.findViewById(R.id.pop_tv_st);
        TextView yt_Tv = (TextView) popView.findViewById(R.id.pop_tv_yt);
        TextView yd_Tv = (TextView) popView.findViewById(R.id.pop_tv_yd);
        TextView yz_Tv = (TextView) popView.findViewById(R.id.pop_tv_yz);
        TextView zt_Tv = (TextView) popView.findViewById(R.id.pop_tv_zt);
        TextView other_Tv = (TextView) popView.findViewById(R.id.pop_tv_other);

        sf_Tv.setOnClickListener(onClickListener);
        st_Tv.setOnClickListener(onClickListener);
        yt_Tv.setOnClickListener(onClickListener);
        yd_Tv.setOnClickListener(onClickListener);
        yz_Tv.setOnClickListener(onClickListener);
        zt_Tv.setOnClickListener(onClickListener);
        other_Tv.setOnClickListener(onClickListener);


        setContentView(popView);

        // The width is a third of the display width, e.g. 360 on a 1080-pixel-wide screen.
        setWidth(ScreenUtil.getDisplayW(context) / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        setFocusable(true);
        setOutsideTouchable(true);

        if (!isShowing()) {
            // Offsets the popup 10dp right and 10dp down from the anchor's default drop-down
            // position.
            showAsDropDown(wrapView, ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The six fixed options share one branch; the text shown on the tapped TextView is the
            // value sent to the listener.
            if (id == R.id.pop_tv_sf || id == R.id.pop_tv_st || id == R.id.pop_tv_yt || id == R.id.pop_tv_yd
                    || id == R.id.pop_tv_yz || id == R.id.pop_tv_zt) {
                if (mListener != null) {
                    mListener.onSelectFixed(((TextView) view).getText().toString());
                }
                dismiss();
            } else if (id == R.id.pop_tv_other) {
                mListener.onSelectCustom();
                dismiss();
            }
        }
    };


    /**
     * Receives either a fixed option's label text or a request for a custom value.
     */
    public interface OnSelectLogisticsListener {

        void onSelectFixed(String logistic);

        void onSelectCustom();
    }


}
