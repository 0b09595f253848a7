/*
 * Turns an index picked in the sex dialog into a profile update: it shows the chosen label on the
 * sex row and sends the matching gender key.
 */
package com.evmevan.brplanet.ui.activity.user

import com.evmevan.brplanet.R.id as ViewIds
import com.evmevan.lib_wrapper.widget.CommonTipWidget
import com.kim.evmevan.R

class SexPickedCallback(private val listener: SexPickerClickListener) : (Int) -> Unit {
    override fun invoke(position: Int) {
        onSexSelected(position)
    }

    private fun onSexSelected(position: Int) {
        val sex = listener.typeList[position]
        listener.activity.findCachedView<CommonTipWidget>(ViewIds.sex_tv)!!.setRightText(sex)
        // Keys are matched against the localized labels, so a label that is neither gives an empty
        // key.
        val sexKey = when (sex) {
            listener.activity.getString(R.string.male) -> "male"
            listener.activity.getString(R.string.female) -> "female"
            else -> ""
        }
        listener.activity.updateProfile("", "", sexKey, "")
    }
}
