/*
 * Holds the phone's brand, model, platform and system version, the app's name and version, and the
 * user name, and renders them all as one line of text.
 */
package com.evmevan.brplanet.bean.inter;

public class InterFeedback {
    public String brand; // 手机品牌
    public String model; // 手机型号
    public String platform;  // 平台
    public String android;  // 系统版本
    public String appName;  // APP 名称
    public String versionName;  // APP 版本名字
    public String versionCode;  // APP 版本code
    public String userName;  // 用户ID

    /**
     * Joins every field as name='value' pairs separated by commas, with no class name or braces; a
     * null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", platform='" + platform + '\'' +
                ", android='" + android + '\'' +
                ", appName='" + appName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", userName='" + userName + '\'';
    }
}
