/*
 * Builds a tip row from an inflated layout that holds a left image, a title, an optional content
 * line, and a right-hand text with an icon. Values come from the constructor arguments. Whenever
 * an AttributeSet is given, styled XML attributes replace them. initViews then pushes every value
 * through the public setters. The setters share one convention: a sentinel value (empty text,
 * color 0, style or resource -1) leaves the view as it is, and the content and right text, color
 * and style setters also make their view VISIBLE. The size setters depend on that visibility, so
 * the order of calls matters.
 */
package com.evmevan.lib_wrapper.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evmevan.lib_wrapper.R
import com.blankj.utilcode.util.SizeUtils
import com.ruffian.library.widget.RRelativeLayout

/**
 * Sizes are in pixels. The defaults convert 14 sp and 12 sp, so at a scaled density of 2 the title
 * default is 28 px. A style of -1 means normal weight, and any other value means bold.
 */
class CommonTipWidget @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var titleText: String? = null,
    private var titleColor: Int = 0,
    private var titleSize: Float = SizeUtils.sp2px(14f).toFloat(),
    private var titleStyle: Int = -1,
    private var contentText: String? = null,
    private var contentColor: Int = 0,
    private var contentSize: Float = SizeUtils.sp2px(12f).toFloat(),
    private var contentStyle: Int = -1,
    private var leftSrc: Int = 0,
    private var rightText: String? = null,
    private var rightColor: Int = 0,
    private var rightSize: Float = SizeUtils.sp2px(12f).toFloat(),
    private var rightStyle: Int = -1,
    private var rightSrc: Int = 0,
    private var rightShow: Boolean = false
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These are assigned in initViews, which init runs, so they are set before any setter can be
     * called from outside.
     */
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var leftImg: ImageView
    private lateinit var rightIcon: ImageView
    private lateinit var rightTextView: TextView

    init {
        initViews(attrs)
    }

    fun initViews(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.wrapper_common_tip_layout, this)

        val commonLayout = findViewById<RRelativeLayout>(R.id.common_layout)
        leftImg = findViewById(R.id.tip_img)
        titleView = findViewById(R.id.tip_title)
        contentView = findViewById(R.id.tip_content)
        rightTextView = findViewById(R.id.right_text)
        rightIcon = findViewById(R.id.right_icon)

        // XML attributes override the values passed to the constructor
        if (attrs != null) {
            // Every attribute is read even when it is absent from the XML. So any AttributeSet
            // overwrites all constructor values with the defaults below, not only the attributes
            // actually set.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTipWidget)
            titleText = typedArray.getString(R.styleable.CommonTipWidget_title_text)
            titleColor = typedArray.getColor(R.styleable.CommonTipWidget_title_text_color, 0)
            titleSize = typedArray.getDimensionPixelSize(
                R.styleable.CommonTipWidget_title_text_size,
                SizeUtils.sp2px(14f)
            ).toFloat()
            titleStyle = typedArray.getInteger(R.styleable.CommonTipWidget_title_text_style, -1)

            contentText = typedArray.getString(R.styleable.CommonTipWidget_content_text)
            contentColor = typedArray.getColor(R.styleable.CommonTipWidget_content_text_color, 0)
            contentSize = typedArray.getDimensionPixelSize(
                R.styleable.CommonTipWidget_content_text_size,
                SizeUtils.sp2px(12f)
            ).toFloat()
            contentStyle = typedArray.getInteger(R.styleable.CommonTipWidget_content_text_style, -1)

            rightText = typedArray.getString(R.styleable.CommonTipWidget_right_text)
            rightColor = typedArray.getColor(R.styleable.CommonTipWidget_right_text_color, 0)
            rightSize = typedArray.getDimensionPixelSize(
                R.styleable.CommonTipWidget_right_text_size,
                SizeUtils.sp2px(12f)
            ).toFloat()
            rightStyle = typedArray.getInteger(R.styleable.CommonTipWidget_right_text_style, -1)
            // A missing icon resource becomes -1, which setRightSrc skips.
            rightSrc = typedArray.getResourceId(R.styleable.CommonTipWidget_right_src, -1)
            // Without XML, the constructor default of false hides the icon. Through XML the
            // default is true.
            rightShow = typedArray.getBoolean(R.styleable.CommonTipWidget_right_show, true)

            // A missing left image becomes -1, which setLeftImg skips.
            leftSrc = typedArray.getResourceId(R.styleable.CommonTipWidget_left_src, -1)
            // The TypedArray must be recycled after reading and must not be used again.
            typedArray.recycle()
        }

        setLeftImg(leftSrc)
        setTitleText(titleText)
        setTitleColor(titleColor)
        setTitleSize(titleSize)
        setTitleStyle(titleStyle)
        setContentText(contentText)
        setContentColor(contentColor)
        // The content and right text, color and style setters run before their size setters. That
        // way, a bold style alone makes the view VISIBLE and the size still gets applied.
        setContentStyle(contentStyle)
        setContentSize(contentSize)
        setRightText(rightText)
        setRightColor(rightColor)
        setRightStyle(rightStyle)
        setRightSize(rightSize)
        setRightSrc(rightSrc)
        // This runs after setRightSrc, so it decides the icon's final visibility. For example, a
        // right_src with right_show false still ends GONE.
        setRightIconShow(rightShow)

    }

    fun setTitleText(titleText: String?) {
        // Null or empty text keeps the previous title, so this setter cannot clear it.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.text = titleText
        }
    }

    fun setTitleColor(titleColor: Int) {
        // Color 0 counts as "not set", so a fully transparent color is never applied.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor)
        }
    }

    fun setTitleSize(titleSize: Float) {
        // The value is in pixels, because COMPLEX_UNIT_PX stops the TextView from scaling it
        // again.
        if (titleSize != -1f) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }
    }

    fun setTitleStyle(titleStyle: Int) {
        // The value is only compared with -1. Any other number turns on fake bold, and nothing in
        // this class turns it off.
        if (titleStyle != -1) {
            titleView.paint.isFakeBoldText = true
        }
    }

    private fun setContentText(contentText: String?) {
        if (!TextUtils.isEmpty(contentText)) {
            contentView.visibility = VISIBLE
            contentView.text = contentText
        }
    }

    fun setContentColor(contentColor: Int) {
        if (contentColor != 0) {
            contentView.visibility = VISIBLE
            contentView.setTextColor(contentColor)
        }
    }

    fun setContentSize(contentSize: Float) {
        // The size is skipped for a hidden content line, and this setter never changes visibility.
        // Show the line first with a text, color or style setter.
        if (contentView.visibility == VISIBLE) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize)
        }
    }

    fun setContentStyle(contentStyle: Int) {
        if (contentStyle != -1) {
            contentView.visibility = VISIBLE
            contentView.paint.isFakeBoldText = true
        }
    }

    private fun setLeftImg(resId: Int) {
        if (resId != -1) {
            leftImg.setImageResource(resId)
        }
    }

    fun setRightText(rightText: String?) {
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.visibility = VISIBLE
            rightTextView.text = rightText
        }
    }

    fun setRightColor(rightColor: Int) {
        if (rightColor != 0) {
            rightTextView.visibility = VISIBLE
            rightTextView.setTextColor(rightColor)
        }
    }

    fun setRightSize(rightSize: Float) {
        // As with the content size, the size is dropped unless the right text is already VISIBLE.
        if (rightTextView.visibility == VISIBLE) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize)
        }
    }

    fun setRightStyle(rightStyle: Int) {
        if (rightStyle != -1) {
            rightTextView.visibility = VISIBLE
            rightTextView.paint.isFakeBoldText = true
        }
    }

    fun setRightSrc(resId: Int) {
        if (resId != -1) {
            rightIcon.visibility = VISIBLE
            rightIcon.setImageResource(resId)
        }
    }

    fun setRightIconShow(isShow: Boolean) {
        // Unlike the other setters, this one always writes visibility, including GONE.
        rightIcon.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * This returns the TextView itself, not its string, so callers can change it directly.
     */
    fun getRightText(): TextView {
        return rightTextView
    }
}
