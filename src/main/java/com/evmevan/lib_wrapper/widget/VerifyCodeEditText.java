/*
 * A numeric EditText capped at CODE_LENGTH characters by a LengthFilter. One TextWatcher forwards
 * each change to the listener. The watcher reads the listener field on every change, so the
 * listener can be set or replaced at any time.
 */
package com.evmevan.lib_wrapper.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.common.ui.text.watcher.SimpleTextWatcher;

/**
 * Input for a numeric verification code of CODE_LENGTH digits; the listener hears every change and
 * the completed code once all digits are in.
 */
public class VerifyCodeEditText extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    private OnVerifyCodeChangedListener listener;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a listener, changes are dropped, not queued for later.
                if (listener == null) return;
                listener.onTextChanged(s, start, before, count);
                // Fires on every change that leaves six characters, so editing one digit of a full
                // code fires onInputCompleted again. The filter keeps the length from going past
                // six.
                if (s.length() == CODE_LENGTH) listener.onInputCompleted(s);
            }
        });
    }

    public void setOnVerifyCodeChangedListener(OnVerifyCodeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnVerifyCodeChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
