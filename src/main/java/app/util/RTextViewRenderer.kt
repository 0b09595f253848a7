/*
 * Maps a numeric state to a button's enabled flag and text: 1 confirm, 2 busy, 3 success, 4
 * failure.
 */
package app.util

import android.util.Log
import com.ruffian.library.widget.RTextView

object RTextViewRenderer {

    @JvmStatic
    fun renderState(view: RTextView?, state: Int, msg: String) {
        view ?: return
        // Only state 2 disables the view. In each state an empty msg falls back to that state's
        // default text, and any state outside 1 to 4 only logs a warning and leaves the view
        // unchanged.
        when (state) {
            1 -> {
                view.isEnabled = true
                if (msg.isNotEmpty()) {
                    view.text = msg
                } else {
                    view.text = "确认"
                }
            }
            2 -> {
                view.isEnabled = false
                if (msg.isNotEmpty()) {
                    view.text = msg
                } else {
                    view.text = "处理中..."
                }
            }
            3 -> {
                view.isEnabled = true
                if (msg.isNotEmpty()) {
                    view.text = msg
                } else {
                    view.text = "操作成功"
                }
            }
            4 -> {
                view.isEnabled = true
                if (msg.isNotEmpty()) {
                    view.text = msg
                } else {
                    view.text = "操作失败"
                }
            }
            else -> {
                Log.w("RTextView", ": renderRTextView状态非法")
            }
        }
    }
}
