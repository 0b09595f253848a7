/*
 * Holds the details of a failed call: server code, request code, message and the exception. Each
 * constructor fills a longer prefix of these four. Fields a constructor leaves out stay 0 or null,
 * so getMsg can return null.
 */
package com.evmevan.lib_wrapper.bean.api;

public class CallExceptionData {
    public int errCode;
    public int retCode;
    public String msg;
    public Exception exception;

    public CallExceptionData(int errCode) {
        this.errCode = errCode;
    }

    public CallExceptionData(int errCode, int retCode) {
        this.errCode = errCode;
        this.retCode = retCode;
    }

    public CallExceptionData(int errCode, int retCode, String msg) {
        this.errCode = errCode;
        this.retCode = retCode;
        this.msg = msg;
    }

    public CallExceptionData(int errCode, int retCode, String msg, Exception exception) {
        this.errCode = errCode;
        this.retCode = retCode;
        this.msg = msg;
        this.exception = exception;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
