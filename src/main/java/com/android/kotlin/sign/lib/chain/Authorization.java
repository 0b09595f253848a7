/*
 * @Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation; a plain Gson
 * writes both fields anyway.
 */
package com.android.kotlin.sign.lib.chain;

import com.google.gson.annotations.Expose;

public class Authorization {
    @Expose
    public String actor;
    @Expose
    public String permission;

    public Authorization(String actor, String permission) {
        this.actor = actor;
        this.permission = permission;
    }
}
