package com.ixradex.util;

public class BaiduUtil extends BaiduHelper {
}
