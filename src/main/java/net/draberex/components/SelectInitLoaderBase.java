/*
 * Holds a single shared loader, set through setLoader, that supplies the root SelectItemModel for
 * a given mode.
 */
package net.draberex.components;

/**
 * 用户选择控件初始化加载类
 * 通过静态的加载器为选择组件提供初始化数据
 */
public abstract class SelectInitLoaderBase{
    
    /**
     * 当前使用的加载器,根据mode来决定取得哪个部分的值
     */
    public static SelectInitLoaderBase mLoader;
    
    public abstract IExiuSelectView.SelectItemModel getInitData(int mode);

    public static IExiuSelectView.SelectItemModel getInitDataFromLoader(int mode) {
        // Returns null while no loader has been set.
        return mLoader==null?null:mLoader.getInitData(mode);
    }
    
    /**
     * 设置加载器
     */
	public static void setLoader(SelectInitLoaderBase loader) {
		mLoader = loader;
	}
}
