/*
 * Single-field holder that wraps one value of any type, null included.
 */
package com.evmevan.lib_wrapper.bean.api;

public class TransformerData<T> {
    public T t;

    public TransformerData(T t) {
        this.t = t;
    }

}
