/*
 * Dialog base that looks for a Header view inside whatever content view is set and wires it up.
 * The header gets a white background and a click handler: its back button closes the dialog, and
 * its right button is forwarded to a ClickRightListener. Both setContentView overloads store the
 * view and run the same recursive search.
 */
package net.draberex.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.iniputView.CommonUtil;

/**
 * ClassName：BaseHeaderDialog
 * <p>
 * 修改描述：Dialog自带标题栏基类
 */
public class BaseHeaderDialog  extends Dialog{

    /**
     * Last content view set; it is handed to CommonUtil.KeyBoard with false just before a back
     * click dismisses the dialog.
     */
    private View mView;
    private ClickRightListener clickRightListener;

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
        mView =view;
        travelViewForPointAndSort(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mView =view;
        travelViewForPointAndSort(view);
    }
    /**
     * 自带header点击监听事件
     * @param headerClickImpl
     */
    public void HeaderClickImpl(Header.HeaderClickImpl headerClickImpl){
        // This only replaces the field. Headers wired by an earlier setContentView keep the
        // handler they were given, so call this before setting the content view.
        mHeaderClickImpl =headerClickImpl;

    }
    /**
     * 点击header右边的监听事件
     * @param clickRightListener
     */
    public void setClickRightListener(ClickRightListener clickRightListener){
        this.clickRightListener=clickRightListener;
    }

    /**
     * Default handler given to each Header found. It reads clickRightListener at click time, so a
     * listener set after setContentView still takes effect.
     */
    Header.HeaderClickImpl mHeaderClickImpl = new Header.HeaderClickImpl() {
        @Override
        public void clickBack() {
            // Guard so a back click on a dialog that is not showing does nothing.
            if(isShowing()) {
                CommonUtil.KeyBoard(mView,false);
                dismiss();
            }
        }

        @Override
        public void clickRight() {
            // Right clicks are dropped while no listener is set.
            if(clickRightListener!=null){
                clickRightListener.dialogClickRight();
            }
        }
    };

    /**
     * 设置dialog的layout为自定义的Title
     * @param view
     */
    private void travelViewForPointAndSort(View view) {
        // Depth-first search over children only, so a root that is itself a Header is not wired.
        // In one group, the first Header child stops the scan of that group's later children. The
        // return only leaves the current recursion level, so Headers in other sibling subtrees are
        // still wired. A Header that is a ViewGroup is not searched inside.
        if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof Header) {
                    Header titleHeader = (Header)childAt;
                    titleHeader.setBackgroundColor(Color.WHITE);
                    titleHeader.setHeaderClickListener(mHeaderClickImpl);
                    return;
                } else if (childAt instanceof ViewGroup) {
                    ViewGroup viewGroup1 = (ViewGroup) childAt;
                    travelViewForPointAndSort(viewGroup1);
                }
            }
        }

    }
    public interface ClickRightListener{
        void  dialogClickRight();
    }
}
