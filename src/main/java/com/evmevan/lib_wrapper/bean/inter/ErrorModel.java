/*
 * Error description with a code, a message, an optional debug text and throwable, and separately
 * settable apiCode and httpCode. The four constructors differ only in which of debug and throwable
 * they fill.
 */
package com.evmevan.lib_wrapper.bean.inter;

import com.evmevan.lib_wrapper.R;
import com.blankj.utilcode.util.Utils;

public class ErrorModel {
    public static final int API_CODE_SUCCESS = 10001;
    public static final int API_CODE_ERROR = 10002;
    public int code;
    public String message;
    public int apiCode;
    public int httpCode;
    public String debug;
    public Throwable throwable;

    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorModel(int code, String message, String debug) {
        this.code = code;
        this.message = message;
        this.debug = debug;
    }

    public ErrorModel(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    public ErrorModel(int code, String message, String debug, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.debug = debug;
        this.throwable = throwable;
    }

    public int getApiCode() {
        return apiCode;
    }

    public ErrorModel setApiCode(int apiCode) {
        this.apiCode = apiCode;
        return this;
    }

    /**
     * Tests apiCode, not code, against 125. apiCode stays 0 until setApiCode runs, so a fresh
     * model is never an auth failure.
     */
    public boolean isAuthFail() {
        return apiCode == 125;
    }

    public String getMessage() {
        // Stores the fallback into message, so the field is non-null after the first call and
        // toString then shows it too.
        if (this.message == null) {
            this.message = Utils.getApp().getString(R.string.wrapper_CODE_UNKNOWN);
        }
        return this.message;
    }

    @Override
    public String toString() {
        return "ErrorModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", isDebug='" + debug + '\'' +
                ", throwable=" + throwable +
                '}';
    }

}
