package net.draberex.component;

import android.support.annotation.IdRes;

/**
 * 自定义控件基类
 */
public interface IExiuControl<E> {
    /**
     * 设置Edittext输入值
     */
    void setInputValue(E pValue);

    /**
     * 获取Edittext输入值
     */
    E getInputValue();

    /**
     * 验证 输入值时候是否合法 返回:true OR error message
     */
    String validateCtrlInput();

    /**
     * 清除数据
     */
    void cleanInput();

    /**
     * 设置是否可编辑
     */
    void setEditable(boolean pEdit);

    /**
     * Sets the listener whose onEditFinish receives the control's view ID when input is done.
     */
    void setOnEditFinishListener(OnEditFinishListener pListener);

    /**
     * 输入完成事件接口
     */
    interface OnEditFinishListener {
        /**
         * 输入完成事件实现
         *
         * @param pCtrlId 控件ID
         */
        void onEditFinish(@IdRes final int pCtrlId);
    }
}
