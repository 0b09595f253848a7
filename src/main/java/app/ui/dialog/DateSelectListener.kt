package app.ui.dialog

import android.view.View
import app.util.Logger2
import app.util.TimeFormatter
import java.util.Date

class DateSelectListener(private val block: (Date) -> Unit) : h.d.a.d.e {

    /**
     * Logs the formatted date, then passes the same Date on unchanged.
     */
    override fun a(date: Date, v: View?) {
        Logger2.logWithTagChecked("----Time-->", TimeFormatter.formatDate(date))
        block.invoke(date)
    }
}
