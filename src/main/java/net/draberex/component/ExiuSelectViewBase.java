/*
 * Base for the selector views that a SelectItemModel opens: buildSelectView builds the view class
 * the model names, gives the model a fresh ExiuSelectDialog, then calls initView,
 * setSelectCallback and displayView in that order. Subclasses must set m_ItemModel in initView,
 * because every other member reads the dialog and the values through it. createView opens the next
 * tree level inside the same dialog and hands the same ISelectDone to that level.
 */
package net.draberex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;

import net.draberex.R;
import net.draberex.components.utils.StringUtil;

/**
 * 功能描述：下拉选择器基类
 **/
public abstract class ExiuSelectViewBase extends LinearLayout implements IExiuSelectView<IExiuSelectView.SelectItemModel> {

    public ExiuSelectViewBase(Context context) {
        super(context);
    }

    public ExiuSelectViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected SelectItemModel m_ItemModel;
    protected ExiuSelectDialog displayDialog;
    protected IExiuSelectView<SelectItemModel> nextView;
    private ISelectDone mDone;

    /**
     * 根据model类型创建不同的IExiuSelectView子类
     */
    public static IExiuSelectView<SelectItemModel> buildSelectView(Context mContext, SelectItemModel mSelectItemModel, ISelectDone mISelectDone) {
        // Any exception from lookup, construction or the init calls is printed and swallowed. The
        // result is null if construction failed; otherwise it is the instance built so far.
        IExiuSelectView mIExiuSelectView = null;
        try {
            Class cla = mSelectItemModel.getiExiuSelectViewClass();
            Class[] type = {Context.class};
            Object[] parms = {mContext};
            //构造方法
            Constructor con = cla.getConstructor(type);
            mIExiuSelectView = (IExiuSelectView) con.newInstance(parms);

            //生成主布局
            mSelectItemModel.setDisplayDialog(new ExiuSelectDialog(mContext, R.style.Transparent));

            mIExiuSelectView.initView(mSelectItemModel);
            mIExiuSelectView.setSelectCallback(mISelectDone);
            mIExiuSelectView.displayView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIExiuSelectView;
    }

    @Override
    public void displayView() {
        m_ItemModel.getDisplayDialog().show();
    }

    @Override
    public void setSelectCallback(ISelectDone isDone) {
        this.mDone = isDone;
    }

    @Override
    public void refreshView(SelectItemModel mItemModel) {

    }

    @Override
    public SelectItemModel getSelectItemModel() {
        return m_ItemModel;
    }

    @Override
    public String getSelectedValues() {
        return m_ItemModel.getSelectedValues();
    }

    @Override
    public void setSelectedValues(String selectValues) {
        // Values that StringUtil.isEmpty accepts are ignored, so the model's current selection
        // stays as it was.
        if (!StringUtil.isEmpty(selectValues))
            m_ItemModel.setSelectedValues(selectValues);
    }

    protected void defaultAnimationForShow() {
        displayDialog = m_ItemModel.getDisplayDialog();
        Window window = displayDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = displayDialog.getWindow().getAttributes();
        // The window gets the full display width and half its height, centred: a 1080x1920 display
        // gives a 1080x960 window.
        lp.width = display.getWidth(); //设置宽度
        lp.height = (int) (display.getHeight() * 0.5); //设置高度
        displayDialog.getWindow().setAttributes(lp);
    }

    protected void dismissDialog(boolean showSelectInfo) {
        ExiuSelectDialog dialog = m_ItemModel.getDisplayDialog();
        // The callback runs before the dialog is dismissed, and each step is skipped when its
        // callback or dialog is absent.
        if (mDone != null)
            mDone.selectDone(showSelectInfo);

        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * 创建视图
     */
    protected void createView(ExiuSelectViewBase.SelectItemModel selectItemModel) {
        ExiuSelectDialog dialog = m_ItemModel.getDisplayDialog();
        selectItemModel.setDisplayDialog(dialog);
        try {
            Class cla = selectItemModel.getiExiuSelectViewClass();
            Class[] type = {Context.class};
            Object[] parms = {getContext()};
            //构造方法
            Constructor con = cla.getConstructor(type);
            IExiuSelectView iExiuSelectView = (IExiuSelectView) con.newInstance(parms);
            //如果是侧滑栏，需要检查是否已经存在
            if (iExiuSelectView instanceof ExiuSlideSelectView) {
                ExiuSlideSelectView v = dialog.getSlideViewByNode(selectItemModel.getNodeLevel());
                if (v == null) {
                    v = new ExiuSlideSelectView(getContext());
                    v.initView(selectItemModel);
                } else
                    v.refreshView(selectItemModel);

                v.displayView();
                dialog.closeUnnecessaryDrawers(selectItemModel.getNodeLevel());
                nextView = v;
            } else {
                nextView = iExiuSelectView;
                nextView.initView(selectItemModel);
                nextView.displayView();
            }
            nextView.setSelectCallback(mDone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
