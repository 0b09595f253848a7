/*
 * Builds and shows three dialogs from one shared AppDialog: a centred investment confirmation, a
 * bottom wheel picker that chooses one string from a list, and a bottom date picker. Each method
 * sets a layout, sizes and positions the window, fills views and attaches listener classes from
 * this package. Those listeners dismiss the dialog and pass the result to the caller's lambda. The
 * wheel picker carries the chosen index in the WheelView's tag. WheelSelectionListener writes it
 * as the wheel turns, and SelectionConfirmListener reads it on confirm.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.contrarywind.view.WheelView
import com.kim.evmevan.R
import java.util.Calendar
import java.util.Date

class AppDialog private constructor() {

    companion object {

        /**
         * One instance serves the whole process, and SYNCHRONIZED makes concurrent first reads
         * create it only once. The class has no fields, so callers share only its methods.
         */
        val instance: AppDialog by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AppDialog() }

    }

    /**
     * 显示投资挖矿弹窗提示
     */
    fun createInvestmentDialog(
        context: Context,
        type: String,
        amount: String,
        averageAmount: String,
        nodeIds: MutableList<Int>,
        contractDate: String,
        releaseDate: String,
        sure: () -> Unit
    ): Dialog {
        val dialog = Dialog(context, R.style.DialogFromCenter)
        dialog.setContentView(R.layout.mining_inverstmeng_layout)
        // 设置参数
        // 获取界面
        val dialogWindow = dialog.window
        // 设置居中
        val lp = dialogWindow!!.attributes
        // Screen width minus 60dp leaves a 30dp margin on each side of the centred dialog. For
        // example, a 1080px screen at density 3 gives 1080 − 180 = 900px.
        lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60f) // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // 居中
        dialog.window!!.attributes = lp
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.findViewById<TextView>(R.id.type_text)!!.text = type
        dialog.findViewById<TextView>(R.id.amonut_text)!!.text = amount
        dialog.findViewById<TextView>(R.id.averageAmount_text)!!.text = averageAmount
        dialog.findViewById<TextView>(R.id.contractDate_text)!!.text = contractDate
        dialog.findViewById<TextView>(R.id.release_text)!!.text = releaseDate
        // Joins the ids with "、" and then drops the trailing separator, so [1, 2, 3] gives
        // "1、2、3". The caller must pass at least one id, because an empty list leaves ds empty and
        // substring(0, -1) throws.
        var ds = ""
        for (s in nodeIds) {
            ds += "$s、"
        }
        dialog.findViewById<TextView>(R.id.nodeIds_text)!!.text =
            ds.substring(0, ds.length - 1)

        //取消按钮
        val icb: ImageView = dialog.findViewById(R.id.close_btn)
        // The close icon only dismisses, while the commit button dismisses and then runs sure.
        icb.setOnClickListener(DismissClickListener(dialog))

        //确定按钮
        val cb: TextView = dialog.findViewById(R.id.ac_tv_commit)
        cb.setOnClickListener(ConfirmClickListener(dialog, sure))
        return dialog
    }


    /**
     * Does nothing for a null or empty list. The starting index i is clamped into the list's range
     * before it is shown.
     */
    fun showSelectionDialog(
        activity: Activity,
        list: MutableList<String>?,
        title: String,
        i: Int,
        block: (Int) -> Unit
    ) {
        //内容不为空弹框
        if (!list.isNullOrEmpty()) {
            //弹窗
            val bottomDialog = Dialog(activity, R.style.DialogFromBottom)
            bottomDialog.setContentView(R.layout.dialog_selections)
            //滚动控件
            val wheelView: WheelView = bottomDialog.findViewById(R.id.wheel_view)
            wheelView.setCyclic(false)
            //为滚动控件设置内容
            wheelView.adapter = ArrayWheelAdapter(list)
            // Clamping example with 5 items: i = 7 becomes 4 and i = -2 becomes 0.
            var index = i
            if (index < 0) {
                index = 0
            } else if (index >= list.size) {
                index = list.size - 1
            }
            wheelView.currentItem = index
            // The tag starts at the initial index, so confirming without scrolling returns that
            // index.
            wheelView.tag = index
            //设置滚动时候的回调
            wheelView.setOnItemSelectedListener(WheelSelectionListener(list, wheelView))

            //弹窗的标题
            val titleTv: TextView = bottomDialog.findViewById(R.id.tv_title)
            titleTv.text = title

            val tvSure: TextView = bottomDialog.findViewById(R.id.tv_sure)
            tvSure.setOnClickListener(SelectionConfirmListener(bottomDialog, block, wheelView))

            //从底部弹出
            val dialogWindow = bottomDialog.window
            // The dialog is shown only when it has a window, so with no window nothing appears.
            if (dialogWindow != null) {
                val layoutParams: WindowManager.LayoutParams = dialogWindow.attributes
                //位置
                layoutParams.gravity = Gravity.BOTTOM
                //宽度
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                dialogWindow.decorView.setBackgroundColor(Color.TRANSPARENT)
                dialogWindow.decorView.setPadding(0, 0, 0, 0)
                bottomDialog.show()
            }
        }
    }


    /**
     * 日期选择弹窗
     */
    fun showDatePicker(activity: Activity, block: (Date) -> Unit) {

        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so this start is 1 February 1950.
        startDate.set(1950, 1, 1)
        //结束时间
        val endDate = Calendar.getInstance()
        // Sets year, month and day to their own current values and leaves the time of day as it
        // is, so the range ends at the present moment.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))

        // DateSelectListener logs the picked date and then forwards it to block.
        val pvCustomTime = TimePickerBuilder(activity, DateSelectListener(block))
            .setDate(Calendar.getInstance())
            .setRangDate(startDate, endDate)
            .setItemVisibleCount(9)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .isDialog(true)
            .build()

        val mDialog = pvCustomTime.dialog
        // The layout and window changes and the show() call all happen only when getDialog()
        // returns a dialog.
        if (null != mDialog) {
            // Makes the picker container full width and pinned to the bottom with no side margins.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvCustomTime.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (null != dialogWindow) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setDimAmount(0.3f)
            }
            pvCustomTime.show()
        }
    }


}
