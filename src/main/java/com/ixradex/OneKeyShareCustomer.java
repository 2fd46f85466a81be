package com.ixradex;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 只分享图片的一键分享面板
 */
public class OneKeyShareCustomer extends OnekeyShare {
}
