package com.ixradex.sdk.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {
    public static void setHalfLine(TextView marketPrice) {
        // Strike-through is added to the paint's flags; the others stay set.
        marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
