/* Stand-in for Android-PickerView's wheel view (com.contrarywind:wheelview, not served here): told the index that
 * a WheelView settles on. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
