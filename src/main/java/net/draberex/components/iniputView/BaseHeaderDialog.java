/*
 * Dialog that, each time its content view is set, searches the view tree for a Header, paints it
 * white and binds it to the dialog's header click handler. The default handler hides the soft
 * keyboard and dismisses on back, and forwards the right-side click to an optional
 * ClickRightListener. A replacement handler given to HeaderClickImpl only reaches Headers bound
 * after it is set, so it must be supplied before setContentView.
 */
package net.draberex.components.iniputView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import net.draberex.components.sdk.view.Header;

public class BaseHeaderDialog extends Dialog {
    private View mView;

    public BaseHeaderDialog(Context context) {
        super(context);
    }

    public BaseHeaderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseHeaderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Kept so the back handler can hide the keyboard for this view's window before dismissing.
        mView = view;
        travelViewForPointAndSort(view);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mView = view;
        travelViewForPointAndSort(view);

    }

    Header.HeaderClickImpl mHeaderClickImpl = new Header.HeaderClickImpl() {
        @Override
        public void clickBack() {
            // Only acts while the dialog is showing, so a repeated back click does nothing once it
            // is dismissed.
            if(isShowing()) {
                CommonUtil.KeyBoard(mView, false);
                dismiss();
            }
        }

        @Override
        public void clickRight() {
            // With no listener set, a right click is ignored.
            if(clickRightListener!=null){
                clickRightListener.dialogClickRight();
            }

        }
    };

    public void HeaderClickImpl(Header.HeaderClickImpl headerClickImpl){
        mHeaderClickImpl=headerClickImpl;
    }

    /**
     * Depth-first search. The return ends only this level, so ancestors keep scanning their
     * remaining children. A view that is not a ViewGroup is skipped.
     */
    private void travelViewForPointAndSort(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                // Only children are tested, so a root view that is itself a Header is not bound,
                // and a Header's own children are not searched.
                if (childView instanceof Header) {
                    Header titleHeader = (Header) childView;
                    titleHeader.setBackgroundColor(Color.WHITE);
                    titleHeader.setHeaderClickListener(mHeaderClickImpl);
                    return;
                } else if (childView instanceof ViewGroup) {
                    ViewGroup viewGroup1 = (ViewGroup) childView;
                    travelViewForPointAndSort(viewGroup1);
                }
            }
        }
    }

    private  ClickRightListener clickRightListener;

    public void setClickRightListener(ClickRightListener clickRightListener) {
        this.clickRightListener = clickRightListener;
    }

    public interface ClickRightListener{
        /**
         * 当click时回调的方法
         */
        public void dialogClickRight();
    }
}
