/*
 * Builds a plain-text diagnostic block for users to copy. It holds a header, then the logged-in
 * account as Gson JSON or a not-logged-in marker. Then come the network type, base URL and git
 * information from AppConfig, a single line of device details and a closing line.
 */
package app.util;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.Arrays;

import app.config.AppConfig;

public class DebugInfo {


    public static String getDebugInfo() {
        return "--------以下为调试信息，有问题请复制下面信息给开发人员--------\n"
                + "用户信息：" + (AppConfig.hasAccount() ? GsonUtils.toJson(AppConfig.getAccount()) : "未登录")
                + "\n当前网络：" + AppConfig.getNetworkType().name()
                + "\nbaseUrl：" + AppConfig.getAppUrl()
                + "\n版本信息：" + AppConfig.getGitInfo()
                + "\n设备信息：" + getDeviceInfo()
                + "\n------------结束-------------";
    }

    /**
     * Each DeviceUtils value is appended as name:value, separated by two spaces. getUniqueDeviceId
     * is called with "util", and isSameDevice is checked against an id obtained without an
     * argument.
     */
    public static String getDeviceInfo() {
        String deviceInfo = "";

        deviceInfo += "isRoot:" + DeviceUtils.isDeviceRooted();
        deviceInfo += "  getSDKVersionName:" + DeviceUtils.getSDKVersionName();
        deviceInfo += "  getSDKVersionCode:" + DeviceUtils.getSDKVersionCode();
        deviceInfo += "  getAndroidID:" + DeviceUtils.getAndroidID();
        deviceInfo += "  getMacAddress:" + DeviceUtils.getMacAddress();
        deviceInfo += "  getManufacturer:" + DeviceUtils.getManufacturer();
        deviceInfo += "  getModel:" + DeviceUtils.getModel();
        deviceInfo += "  getABIs:" + Arrays.asList(DeviceUtils.getABIs()).toString();
        deviceInfo += "  isTablet:" + DeviceUtils.isTablet();
        deviceInfo += "  isEmulator:" + DeviceUtils.isEmulator();
        deviceInfo += "  getUniqueDeviceId:" + DeviceUtils.getUniqueDeviceId("util");
        deviceInfo += "  isSameDevice:" + DeviceUtils.isSameDevice(DeviceUtils.getUniqueDeviceId());

        return deviceInfo;
    }
}
