package com.ixradex.sdk.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {
    public static void setHalfLine(TextView marketPrice) {
        // setFlags replaces every paint flag, so strike-through ends up as the only one set.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
