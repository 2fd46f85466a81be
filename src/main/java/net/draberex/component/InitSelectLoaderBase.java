package net.draberex.component;

import net.draberex.component.utils.CallBack;

/**
 * 
 * 初始化选项选择控件类型加载器基类
 * 
 * 
 */
public abstract class InitSelectLoaderBase {

    /**
     * 子类需实现以下方法进行数据初始化，根据key或返回初始化后的选择控件类型
     * 
     * @param key
     * @return SelectItemModel 根据key或返回初始化后的选择控件类型
     */
    public abstract IExiuSelectView.SelectItemModel getInitData(int key);

    /**
     * 子类需实现以下方法进行数据初始化，根据key或返回初始化后的选择控件类型
     * 
     * @param key
     * @param callback
     */
    public abstract void getInitData(int key, CallBack<IExiuSelectView.SelectItemModel> callback);

    /**
     * holds loader
     */
    public static InitSelectLoaderBase mLoader;

    /**
     * getInitDataFromLoader
     * 
     * @param key key
     * @return IExiuSelectView.SelectItemModel
     */
    public static IExiuSelectView.SelectItemModel getInitDataFromLoader(int key) {
        // Returns null when no loader has been registered.
        if (mLoader == null) {
            return null;
        }
        return mLoader.getInitData(key);
    }

    /**
     * 通过回调异步获取key对应的选择控件类型
     * 
     * @param key
     * @param callback
     */
    public static void getInitDataFromLoader(int key, CallBack<IExiuSelectView.SelectItemModel> callback) {
        // Without a loader the callback is never invoked.
        if (mLoader == null) {
            return;
        }
        mLoader.getInitData(key, callback);
    }

    /**
     * setLoader
     * 
     * @param loader loader
     */
    public static void setLoader(InitSelectLoaderBase loader) {
        // There is a single shared loader. Setting a new one replaces the old one, and null
        // disables both lookups.
        mLoader = loader;
    }

}
