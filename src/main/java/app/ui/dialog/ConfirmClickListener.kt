/*
 * A click handler that dismisses its dialog if it is showing and then always runs sure.
 */
package app.ui.dialog

import android.app.Dialog
import android.view.View

class ConfirmClickListener(private val dialog: Dialog, private val sure: () -> Unit):View.OnClickListener {

    override fun onClick(it: View?) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        sure.invoke()
    }

}
