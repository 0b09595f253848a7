/*
 * A picker confirm handler that dismisses the dialog and passes the WheelView tag, which must hold
 * an Int, to block.
 */
package app.ui.dialog

import android.app.Dialog
import android.view.View
import com.contrarywind.view.WheelView

class SelectionConfirmListener(private val dialog: Dialog, private val block: (Int) -> Unit, private val wheelView: WheelView):
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        block(wheelView.tag as Int)
    }

}
