/*
 * Builds one full-screen popup from a layout, using the application context, and reuses it for
 * every show call. show loads the list with text and icon rows. It places the popup at the
 * bottom-right of the parent's window unless it is already visible. A row tap reports its
 * zero-based index to the listener, then dismisses the popup. A tap on the popup's root view also
 * dismisses it.
 */
package com.ixradex.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;

public class MenuPopupWindow {
    /**
     * The application context, used for inflating rows and reading colors.
     */
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View popView;
    private ListView mListView;
    /**
     * Builds the popup at construction time; callers pass no context.
     */
    public MenuPopupWindow() {
        init();
    }

    private void init() {
        mContext = ExiuApplication.getContext();
        LayoutInflater li = LayoutInflater.from(mContext);
        popView = li.inflate(R.layout.menu_obd_popup_layout, null);
        mListView = (ListView) popView.findViewById(R.id.listView);

        // MATCH_PARENT in both directions makes popView cover the window. Its click listener below
        // then acts as a tap-outside dismiss.
        mPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The background is fully transparent (alpha 0).
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();

        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }
    @SuppressLint("NewApi")
    public void show(View parent,final String[] menu,int[] menuDrawable,final OnMenuItemClickListener onItemClickListener) {
        if(menu == null || menu.length <= 0) {
            return;
        }
        mListView.setAdapter(new MyAdapter(menu, menuDrawable));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(onItemClickListener != null) {
                    onItemClickListener.onMenuItemClick(i);
                }
                if(mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // A call while the popup is visible only swaps its rows and listener.
        if(!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT,0,0);
        }
    }
    /** Rows without icons. */
    public void show(View parent, String[] menu, OnMenuItemClickListener onItemClickListener) {
        // A null menu passes null drawables, and the main overload returns before it uses them.
        show(parent, menu, menu == null ? null : new int[menu.length], onItemClickListener);
    }
    public PopupWindow getPopupWindow () {
        return mPopupWindow;
    }
    /**
     * Holds the caller's arrays by reference.
     */
    private class MyAdapter extends BaseAdapter {
        private String[] menu;
        private int[] menuDrawable;
        public MyAdapter(String[] menu,int[] menuDrawable) {
            this.menu = menu;
            this.menuDrawable = menuDrawable;
        }
        @Override
        public int getCount() {
            return menu.length;
        }

        @Override
        public Object getItem(int i) {
            return menu[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
           // Inflates a new row each time, without a parent and without reusing the old view.
           View parentView = LayoutInflater.from(mContext).inflate(R.layout.menu_obd_popup_layout_item,null);
           TextView tv = (TextView) parentView.findViewById(R.id.textView);
           ImageView iv = (ImageView) parentView.findViewById(R.id.imageView);
            if(i == 0) {
                tv.setPadding(0,40,0,30);
                iv.setPadding(0,40,0,30);
            }
            // With a single item, both checks match and this one wins, giving 30 top and 40 bottom
            // padding.
            if(i == getCount() - 1) {
                tv.setPadding(0,30,0,40);
                iv.setPadding(0,30,0,40);
            }
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
            tv.setText(menu[i]);
            iv.setImageResource(menuDrawable[i]);
            return parentView;
        }
    }
    public interface OnMenuItemClickListener {
        /**
         * which is the zero-based row position.
         */
        void onMenuItemClick(int which);
    }
}
