/*
 * Base LinearLayout for IExiuControl widgets whose interface methods are empty defaults that
 * return null or do nothing. Its one real behavior is blocking touches to its children when child
 * editing is turned off.
 */
package net.draberex.components.iniputView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class ExiuBaseCtrlInstance<T>  extends LinearLayout implements IExiuControl<T> {
    /**
     * Starts true, so children receive touches until setChildEditable(false) is called.
     */
    private boolean childEditable=true;
    public ExiuBaseCtrlInstance(Context context) {
        super(context);
    }

    public ExiuBaseCtrlInstance(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuBaseCtrlInstance(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildEditable(boolean editable){
        childEditable = editable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When child editing is off this returns true for every event, so this layout takes the
        // touch stream and children never see it.
        return !childEditable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public T getInputValue() {
        return null;
    }

    @Override
    public void setInputValue(T item) {

    }

    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean isEdit) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setValiator(IValiator iValiator) {

    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener onEditFinishListener) {

    }
}
