/* Stand-in for Android-PickerView's OnItemSelectedListener: WheelView reports the index the user turned it to. */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
