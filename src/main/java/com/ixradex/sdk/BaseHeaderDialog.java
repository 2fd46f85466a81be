/*
 * Dialog that, whenever its content is set from a View, searches that view tree for Header widgets
 * and sets up each one it reaches: white background, the dialog's shared click handler, and a
 * height change when NotchHelper reports a notch. The handler's back action hides the soft
 * keyboard for the stored content view and dismisses the dialog. Its right action forwards to an
 * optional ClickRightListener. Replace the handler with HeaderClickImpl(...) before
 * setContentView, because a header keeps whichever handler was present when the tree was walked.
 */
package com.ixradex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.NotchHelper;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.Header.HeaderClickImpl;

public class BaseHeaderDialog extends Dialog {
    private ClickRightListener clickRightListener;

    public BaseHeaderDialog(Context context) {
        super(context);
    }

    public BaseHeaderDialog(Context context,
                            int themeResId) {
        super(context, themeResId);
    }

    protected BaseHeaderDialog(Context context,
                               boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Kept so clickBack can hide the keyboard. setContentView(int) is not overridden, so a
        // layout set by resource id leaves this null and no Header gets set up.
        mView = view;
        travelViewForPointAndSort(view);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mView = view;
        travelViewForPointAndSort(view);
    }

    public void HeaderClickImpl(HeaderClickImpl headerClickImpl) {
        this.mHeaderClickImpl = headerClickImpl;
    }

    /**
     * Depth-first search. The return after a Header ends only the current level: the Header's
     * remaining siblings are skipped, but later branches in enclosing groups are still searched.
     */
    private void travelViewForPointAndSort(View sortview) {
        if (sortview instanceof ViewGroup) {
            // A view that is not a ViewGroup has no children to search.
            ViewGroup vg = (ViewGroup) sortview;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View view = vg.getChildAt(i);
                if (view instanceof Header) {
                    Header header = (Header) view;
                    header.setBackgroundColor(Color.WHITE);
                    header.setHeaderClickListener(mHeaderClickImpl);
                    // When hasNotchAtVivo is true the header height becomes the status bar height;
                    // failing that, when hasNotchAtOPPO is true a fixed 80 is used; otherwise the
                    // layout height stays.
                    if (NotchHelper.hasNotchAtVivo()) {
                        NotchHelper.changeHeight(header,
                                NotchHelper.getStatusBarHeight());
                    } else if (NotchHelper.hasNotchAtOPPO()) {
                        NotchHelper.changeHeight(header,
                                80);
                    }
                    return;
                } else if (view instanceof ViewGroup) {
                    ViewGroup vg1 = (ViewGroup) view;
                    travelViewForPointAndSort(vg1);
                }
            }
        }
    }


    private View mView;
    HeaderClickImpl mHeaderClickImpl = new HeaderClickImpl() {
        @Override
        public void clickBack() {
            if (isShowing()) {
                ExiuCommonUtil.KeyBoard(mView, false);
                BaseHeaderDialog.this.dismiss();
            }

        }


        @Override
        public void clickRight() {
            if (clickRightListener != null) {
                clickRightListener.dialogClickRight();
            }

        }
    };


    /**
     * Dialog点击Header的右键
     */
    public interface ClickRightListener {
        void dialogClickRight();
    }

    /**
     * 设置右侧按键 回调
     */
    public void setClickRightListener(ClickRightListener clickRightListener) {
        this.clickRightListener = clickRightListener;
    }

}
