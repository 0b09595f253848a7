/*
 * A time-picker listener that logs the chosen date through Logger2 and TimeFormatter, then passes
 * the unchanged Date to block.
 */
package app.ui.dialog

import android.view.View
import app.util.Logger2
import app.util.TimeFormatter
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Date

class DateSelectListener(private val block: (Date) -> Unit) : OnTimeSelectListener {

    override fun onTimeSelect(date: Date, v: View?) {
        Logger2.logWithTagChecked("----Time-->", TimeFormatter.formatDate(date))
        block.invoke(date)
    }
}
