/*
 * Generic response envelope with a server code (errCode), a client request code (retCode), a
 * message and a typed payload. isSuccess looks only at errCode. getInnterCode prefers errCode and
 * falls back to retCode. getMsg falls back to a localized unknown-error string when msg is null.
 * Setters return this so they can be chained.
 */
package com.evmevan.lib_wrapper.bean.api;

import com.evmevan.lib_wrapper.R;
import com.blankj.utilcode.util.Utils;

public class ApiData<T> {
    public int errCode;// 服务端 code
    public int retCode;  //客户端网络请求 code
    public String msg;  //信息
    public T data;

    /**
     * Copies msg and both codes but never data; clazz only fixes K. For example, a source with
     * errCode 5 gives an ApiData<K> with errCode 5 and null data.
     */
    public static <K> ApiData<K> newIns(ApiData models, Class<K> clazz) {
        ApiData<K> k = new ApiData<>();
        k.msg = models.msg;
        k.errCode = models.errCode;
        k.retCode = models.retCode;
        return k;
    }

    public ApiData() {
    }

    public boolean isSuccess() {
        return errCode == 0;
    }

    public int getErrCode() {
        return errCode;
    }

    public ApiData<T> setErrCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    public int getRetCode() {
        return retCode;
    }

    public ApiData<T> setRetCode(int retCode) {
        this.retCode = retCode;
        return this;
    }

    public String getMsg() {
        if (this.msg != null) {
            return this.msg;
        } else {
            return Utils.getApp().getString(R.string.wrapper_CODE_UNKNOWN);
        }
    }

    public ApiData<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public T getData() {
        return data;
    }

    public ApiData<T> setData(T data) {
        this.data = data;
        return this;
    }

    /**
     * With errCode 0 and retCode 404 this returns 404; with errCode 3 it returns 3 whatever
     * retCode holds.
     */
    public int getInnterCode() {
        return errCode != 0 ? errCode : retCode;
    }
}
