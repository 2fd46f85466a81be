/*
 * Builds a popup menu as a ListView inside a PopupWindow, one row per PopModel showing its name
 * and an optional left icon. Tapping a row reports its position to the listener and dismisses the
 * popup. show opens the popup below the anchor view, or above it when the list's precomputed
 * height plus a margin would run past the bottom of the screen, and switches the background
 * drawable to match.
 */
package com.ixradex.newexiu.newcomment.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.util.UIHelper;

import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ScreenUtil;

public class ListMenuPopupWindow {

    /**
     * Resources are read from the application context, not from an activity.
     */
    private Context mContext = ExiuApplication.getContext();

    private ListView mListView;
    public PopupWindow mPopupWindow;
    private int mListViewH;


    public ListMenuPopupWindow(List<PopModel> menu, final OnMenuItemClickListener onItemClickListener) {
        mListView = (ListView) UIHelper.inflate(R.layout.list_menu_popup_layout);
        // The popup is 125dp wide, and its height wraps the list.
        mPopupWindow = new PopupWindow(mListView, ScreenUtil.dp2px(125.f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background, transparent here, for outside touches to dismiss it
        // together with the two settings below.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mListView.setAdapter(new MyBaseAdapter<PopModel>(menu) {
            @Override
            public MyViewHolder<PopModel> getMyViewHolder() {
                return new MyViewHolder<PopModel>() {
                    @Override
                    public View getView() {
                        return UIHelper.inflate(R.layout.menu_popup_layout_item);
                    }

                    @Override
                    public void setData(PopModel str, int position, View convertView, ViewGroup parent) {
                        TextView tv = (TextView) convertView.findViewById(R.id.textView);
                        tv.setTextColor(mContext.getResources().getColor(R.color.black));
                        tv.setText(str.name);
                        // An icon of 0 or below means the row has no icon.
                        if (str.icon > 0) {
                            Drawable drawable = mContext.getResources().getDrawable(str.icon);
                            // setCompoundDrawables draws nothing without bounds, so the drawable
                            // is given its minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv.setCompoundDrawables(drawable, null, null, null);
                            tv.setCompoundDrawablePadding(ScreenUtil.dp2px(8.f));
                        }
                    }
                };
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (onItemClickListener != null) {
                    onItemClickListener.onMenuItemClick(position);
                }
                // Guarded so the dismiss runs only while the popup is actually showing.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

            }
        });
        // The list height is measured once here, and show uses this stored value for every later
        // placement decision.
        mListViewH = UIHelper.getTotalHeightOfListView(mListView) ;
    }


    public void show(View view) {


        // A second call while the popup is already open does nothing.
        if (mPopupWindow.isShowing()) return;
        int[] viewPoint = new int[2];
        view.getLocationOnScreen(viewPoint);
        // Example: anchor top at y=1500, list height 400 and 60dp = 180px gives 2080; on a
        // 1920px-high display the popup opens above the anchor at y=1100, otherwise below it at
        // 1500 plus 30dp.
        int hPoint = viewPoint[1]+mListViewH+ScreenUtil.dp2px(60f);
        if (hPoint > ScreenUtil.getDisplayH(mContext)) {
            mListView.setBackgroundResource(R.drawable.carowner_web_more_bg_r);
            // The popup's top is the anchor's top minus the list height, so its bottom meets the
            // anchor's top edge.
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, viewPoint[0], viewPoint[1]  - mListViewH);
        } else {
            mListView.setBackgroundResource(R.drawable.carowner_web_more_bg);
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, viewPoint[0], viewPoint[1] + ScreenUtil.dp2px(30f));
        }

    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public static class PopModel {

        public PopModel(String n, int i) {
            name = n;
            icon = i;
        }

        public int icon;
        public String name;
    }

}
