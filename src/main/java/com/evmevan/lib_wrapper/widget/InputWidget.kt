/*
 * Wraps an inflated input row made of an EditText, a clear icon, a right-hand text view and a
 * divider, each readable by callers but assigned only here. init inflates the layout, looks up the
 * views, attaches a no-space filter, and then ties the clear icon's visibility to the text through
 * a watcher.
 */
package com.evmevan.lib_wrapper.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ui.text.watcher.SimpleTextWatcher
import app.util.InputFilters
import com.evmevan.lib_wrapper.R

class InputWidget @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var inputView: EditText
        private set
    lateinit var clearView: ImageView
        private set
    lateinit var codeView: TextView
        private set
    lateinit var lineView: View
        private set

    /**
     * While this is false, the watcher leaves the clear icon's visibility to callers.
     */
    private var clearEnabled = true

    init {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.wrapper_include_input, this)

        inputView = findViewById(R.id.fii_et_input)
        clearView = findViewById(R.id.fii_iv_rightImg)
        codeView = findViewById(R.id.fii_tv_rightTxt)
        lineView = findViewById(R.id.fii_i_dividerline)

        InputFilters.addNoSpaceFilter(inputView)

        bindListeners()
    }

    fun bindListeners() {
        // Setting an empty string fires the watcher below, which then hides the icon.
        clearView.setOnClickListener { inputView.setText("") }
        // Show the clear button only while the input has text
        inputView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (!clearEnabled) {
                    return
                }
                if (s == null || s.isEmpty()) {
                    // INVISIBLE keeps the icon's space, so the row does not shift as text appears
                    // or is cleared.
                    clearView.visibility = View.INVISIBLE
                } else {
                    clearView.visibility = View.VISIBLE
                }
            }
        })
    }

    fun setInputType(type: Int) {
        // This replaces the EditText's whole input type value rather than adding flags to it.
        inputView.inputType = type
    }

    fun setMaxLength(maxLength: Int) {
        InputFilters.setMaxLength(inputView, maxLength)
    }
}
