/*
 * Pluggable number lookup, installed once through setLoader; getLoader throws if none was set, and
 * getClazz returns ExiuCallActivity unless a subclass overrides it.
 */
package exiu;

import android.app.Activity;

public abstract class LinPhoneServiceLoad {

    private static LinPhoneServiceLoad mLoader;

    public abstract String lookup(final String number);

    public static LinPhoneServiceLoad getLoader() {
        if (mLoader == null) {
            throw new NullPointerException("=========== 使用前必须初始化 LinPhoneServiceLoad ===========");
        }

        return mLoader;
    }

    public static void setLoader(LinPhoneServiceLoad loader) {
        mLoader = loader;
    }

    public Class<? extends Activity> getClazz(){
       return  ExiuCallActivity.class;
    }
}
