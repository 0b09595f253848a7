/* Stand-in for Umeng push (com.umeng.umsdk, not served here): a pushed message, its raw JSON and extra fields. */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
    private final JSONObject raw;

    /**
     * Parses nothing from raw, unlike Umeng's.
     */
    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
