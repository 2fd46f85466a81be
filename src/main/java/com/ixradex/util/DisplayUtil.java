package com.ixradex.util;

public class DisplayUtil extends UIHelper {
}
