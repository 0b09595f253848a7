/*
 * Handles a date picked in the birthday dialog: it shows the date formatted on the birthday row
 * and sends that same string in a profile update.
 */
package com.evmevan.brplanet.ui.activity.user

import com.evmevan.brplanet.R
import com.evmevan.common.util.TimeUtil
import com.evmevan.lib_wrapper.widget.CommonTipWidget
import java.util.Date

class BirthdayPickedCallback(private val listener: BirthdayPickerClickListener) :
    (Date) -> Unit {
    override fun invoke(date: Date) {
        onBirthdaySelected(date)
    }

    private fun onBirthdaySelected(date: Date) {
        listener.activity.findCachedView<CommonTipWidget>(R.id.birthday_tv)!!
            .setRightText(TimeUtil.getFormatDatetime(date))
        val selectedDate = TimeUtil.getFormatDatetime(date)
        // Only the birthday argument is filled.
        listener.activity.updateProfile("", "", "", selectedDate)
    }
}
