/*
 * Holds the data of one user account as a Serializable bean: profile, contact, balances, login and
 * certification fields. The static authType turns a textual auth status into one of the three
 * TYPE_ constants. getPhoneOrEmail picks the contact to show for the login. getSpKey builds a
 * per-account key under which the mnemonic can be kept.
 */
package com.evmevan.lib_wrapper.bean.api;

import app.util.Logger2;
import app.util.StringUtils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ApiAccount implements Serializable {

    public CertificateStatus certificateStatus;
    public String name;
    public String accountAddress;
    public String address;
    public String token;
    public String amount;
    public String registerType;
    public String username;
    public boolean isPayPass;
    public String invitationCode;
    public String headimage;
    public String motto;
    public String birth;
    public String nickName;
    public String bcoAmount;
    public String email;
    public String gender;
    public String rewardAmount;


    /**
     * The Expose flags only act when Gson is built to honour Expose annotations; then the mnemonic
     * is neither written to nor read from JSON.
     */
    @Expose(deserialize = false, serialize = false)
    public String mnemonic;

    public boolean isEmailLogin;

    public String countryCode;
    public String mobile;

    public int status;
    public int memberId;
    public int memState;
    public String sysType;
    public String accountName;

    public String activeDate;

    public double reminderPv;

    public double balance;

    public static final int TYPE_APPLY = 1;// 已申请
    public static final int TYPE_WAIT = 2;// 申请中
    public static final int TYPE_UN_APPLY = 3;// 未申请

    public enum CertificateStatus {none, wait, success, fail}

    /**
     * "0", "4" and "5" map to TYPE_APPLY, "1" and "2" to TYPE_WAIT, and "3" to TYPE_UN_APPLY. Any
     * other value, null included, falls through to TYPE_WAIT, so "7" gives 2.
     */
    public static int authType(String status) {
        Logger2.logMessage("authStatus = " + status);
        if ("0".equals(status) || "4".equals(status) || "5".equals(status)) {
            return TYPE_APPLY;
        } else if ("1".equals(status) || "2".equals(status)) {
            return TYPE_WAIT;
        } else if ("3".equals(status)) {
            return TYPE_UN_APPLY;
        }
        return TYPE_WAIT;
    }

    public String getPhoneOrEmail() {
        // Email wins whenever the login was by email, even if a mobile number is set.
        if (StringUtils.INSTANCE.isEmpty(mobile) || isEmailLogin) {
            return email;
        }
        return mobile;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public ApiAccount setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
        return this;
    }

    public String getSpKey(){
        // Concatenation turns a null accountName into "mnemonic_null", so accounts without a name
        // share one key.
        return "mnemonic_"+accountName;
    }
}
