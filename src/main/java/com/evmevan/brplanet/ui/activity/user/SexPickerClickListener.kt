/*
 * Click handler that opens a single-choice dialog over typeList and routes the picked index to
 * SexPickedCallback.
 */
package com.evmevan.brplanet.ui.activity.user

import android.view.View
import app.ui.dialog.AppDialog
import com.kim.evmevan.R

class SexPickerClickListener(
    val activity: UserCenterActivity,
    val typeList: ArrayList<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Index 0 is preselected; in UserCenterActivity that is the male label.
        AppDialog.instance.showSelectionDialog(
            activity.activity, typeList, activity.getString(R.string.sex),
            0,
            SexPickedCallback(this)
        )
    }

}
