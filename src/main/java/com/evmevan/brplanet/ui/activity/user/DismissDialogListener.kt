/*
 * Dialog button listener that only dismisses the dialog; a null dialog is ignored.
 */
package com.evmevan.brplanet.ui.activity.user

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
