/* Stand-in for Umeng push (com.umeng.umsdk, not served here): the result of a push registration. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
