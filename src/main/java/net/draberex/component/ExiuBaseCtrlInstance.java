/*
 * Frame-based control base that implements IExiuControl with empty defaults and adds two shared
 * behaviours. One is a switch that stops touches from reaching child views. The other is a helper
 * that reports edit completion with this view's id.
 */
package net.draberex.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ExiuBaseCtrlInstance<T> extends FrameLayout implements IExiuControl<T> {
    protected OnEditFinishListener onEditFinishListener;
    /**
     * True by default, so children receive touches until setChildEditable(false) is called.
     */
    private boolean childEditable = true;

    public ExiuBaseCtrlInstance(Context context) {
        super(context);
    }

    public ExiuBaseCtrlInstance(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuBaseCtrlInstance(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildEditable(boolean flag){
        childEditable = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while not editable intercepts every gesture, so events go to this frame's
        // onTouchEvent instead of to the children.
        if (childEditable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public T getInputValue() {
        return null;
    }

    @Override
    public void setInputValue(T value) {

    }

    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean flag) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setOnEditFinishListener(OnEditFinishListener listener) {
        onEditFinishListener = listener;
    }

    /**
     * Subclasses call this when editing ends; nothing happens until a listener is registered. The
     * value passed is getId(), which is View.NO_ID if no id was set.
     */
    public void onEditFinish(){
        if (onEditFinishListener != null){
            onEditFinishListener.onEditFinish(getId());
        }
    }
}
