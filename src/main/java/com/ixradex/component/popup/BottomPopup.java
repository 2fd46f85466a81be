/*
 * Shows a view supplied by the caller as a full-width popup anchored to the bottom of the window,
 * with a slide animation. While it is open, the activity window is dimmed to half alpha, and the
 * dismiss listener restores full alpha. The popup is neither focusable nor outside-touchable, so
 * it has no handling of its own for touches outside it.
 */
package com.ixradex.component.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;

import net.draberex.components.utils.ScreenUtil;

/**
 * 在父部局的底部弹出框(没有任何响应事件)
 */
public class BottomPopup extends PopupWindow{
    private Context context;

    public BottomPopup(Context context) {
        super(context);
        this.context = context;
    }

    public BottomPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The dim is applied before showing and undone only through the dismiss listener registered
     * here.
     */
    public void initView(View wrapView, View popView) {
        setBackgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setContentView(popView);
        setWidth(ScreenUtil.getDisplayW(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());

        setAnimationStyle(R.style.AnimBottom);
        setFocusable(false);
        setOutsideTouchable(false);

        if (!isShowing()) {
            showAtLocation(wrapView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Reads the layout params from BaseMainActivity's current activity window, but writes them
     * back only to this popup's context, and only when that context is an Activity.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = BaseMainActivity.getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
