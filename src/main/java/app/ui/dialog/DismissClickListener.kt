/*
 * A click handler that dismisses its dialog only while it is still showing.
 */
package app.ui.dialog

import android.app.Dialog
import android.view.View

class DismissClickListener(private val dialog: Dialog):View.OnClickListener {

    override fun onClick(it: View?) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

}
