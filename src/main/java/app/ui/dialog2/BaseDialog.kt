/*
 * Base dialog that requires a BaseActivity as its context and keeps it in activity. Dialogs are
 * not cancelled by touches outside. blockBackKey lets a subclass opt in to ignoring the back key.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.BaseActivity

abstract class BaseDialog : Dialog {

    val className = this.javaClass.simpleName
    lateinit var hostContext: Context
    var activity: BaseActivity

    // A style of 0 or less falls back to the default dialog theme
    constructor(context: Context, style: Int) : super(context, if (style <= 0) R.style.wrapper_BaseDialogTheme else style) {
        hostContext = context
        // Any other kind of context throws an IllegalArgumentException.
        activity = (hostContext as? BaseActivity) ?: throw IllegalArgumentException("必须继承基类BaseActivity去实现")
        setCanceledOnTouchOutside(false)
    }

    fun blockBackKey() {
        setOnKeyListener(BackKeyListener)
    }

    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes only the back key; all other keys are handled as usual.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
