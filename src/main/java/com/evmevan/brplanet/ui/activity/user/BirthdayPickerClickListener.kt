/*
 * Opens the shared date picker on click and hands the picked date to BirthdayPickedCallback, which
 * updates the birthday row.
 */
package com.evmevan.brplanet.ui.activity.user

import android.view.View
import app.ui.dialog.AppDialog

class BirthdayPickerClickListener(
    val activity: UserCenterActivity
) : View.OnClickListener {


    override fun onClick(v: View?) {
        AppDialog.instance.showDatePicker(
            activity.activity,
            BirthdayPickedCallback(this)
        )
    }

}
