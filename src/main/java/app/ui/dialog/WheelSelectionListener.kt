/*
 * Stores each selected wheel index in the WheelView tag and ignores out-of-range indexes, so the
 * tag keeps the last valid position.
 */
package app.ui.dialog

import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView

class WheelSelectionListener(
    private val list: MutableList<String>,
    private val wheelView: WheelView
) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        if (index in 0 until list.size) {
            wheelView.tag = index
        }
    }



}
