/* Stand-in for Android-PickerView's CustomListener: hands the inflated custom picker layout to the app during build(). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
