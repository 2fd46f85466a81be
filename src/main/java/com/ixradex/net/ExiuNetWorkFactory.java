/*
 * Hands out one eagerly created OkhttpImpl, shared by both accessors, as the network client and
 * the map HTTP client.
 */
package com.ixradex.net;

import com.ixradex.net.impl.OkhttpImpl;

import net.draberex.components.IBaiduMapHttp;

public class ExiuNetWorkFactory {

    private static OkhttpImpl okhttpImpl = new OkhttpImpl();

    private ExiuNetWorkFactory() {

    }

    public static IExiuNetWork getInstance() {
        return okhttpImpl;
    }

    public static IBaiduMapHttp getBaiduHttpInstance() {
        return okhttpImpl;
    }
}
