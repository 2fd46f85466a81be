package com.ixradex.util;

import android.view.View;

public class EmptyViewUtil {

    public static View getPublish() {
        return UIHelper.getNormalEmpty("暂无发布");
    }
}
