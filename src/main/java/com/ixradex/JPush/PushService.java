/*
 * Push service subclass that keeps all behaviour of JCommonService.
 */
package com.ixradex.JPush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
