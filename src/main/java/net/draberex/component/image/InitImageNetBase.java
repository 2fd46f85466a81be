/*
 * Declares a pluggable image uploader, with a remote host and single or batch uploads that report
 * through callbacks, and holds one shared instance that must be registered through setLoader
 * before getLoader is called.
 */
package net.draberex.component.image;

import java.util.List;

import net.draberex.component.utils.CallBack;

public abstract class InitImageNetBase {

    private static InitImageNetBase mLoader;

    public static InitImageNetBase getLoader() {
        // Throws instead of returning null, so an unregistered loader fails at first use.
        if (mLoader == null) {
            throw new NullPointerException(
                    "=========== 使用前必须初始化 Loader ===========");
        }
        return mLoader;
    }

    public static void setLoader(InitImageNetBase loader) {
        InitImageNetBase.mLoader = loader;
    }

    /**
     * 获取图片上传的远程地址
     */
    public abstract String getImageHost();

    /**
     * 图片上传方法
     */
    public abstract void uploadPic(PicStorage pic, CallBack<PicStorage> callBack);

    /**
     * 批量图片上传方法
     */
    public abstract void uploadPics(List<PicStorage> pics, CallBack<List<PicStorage>> callBack);
}
