/*
 * Mutable box whose public data field callers read and replace.
 */
package com.android.kotlin.sign.lib.util;

public class RefValue<T> {
    public T data;

    public RefValue() {
        this.data = null;
    }

    public RefValue(T data) {
        this.data = data;
    }
}
