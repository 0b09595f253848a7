/*
 * Holds process-wide settings in static fields: identifiers, keys, network type, environment flags
 * and the current ApiAccount, written through setters and read from anywhere. The three URL
 * getters first honor a system property and otherwise choose a production or test host by testEnv.
 * updateAccount and saveMnemonic change the in-memory account and persist it through AccountStore,
 * so both do nothing and return false until setAccount has supplied an account.
 */
package app.config;

import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.account2.AccountStore;
import app.crypto.AesCipher;
import app.util.StringUtils;

import java.util.HashMap;

public class AppConfig {
    public static final String configTag = "e";
    public static String appId = "unknowns";
    public static ApiAccount account;
    public static NetworkUtils.NetworkType networkType = NetworkUtils.NetworkType.NETWORK_UNKNOWN;
    public static String appKey = "unknowns";
    public static long buildTime = 0;
    public static String pushSecret = "unknowns";
    public static String applicationId = "unknowns";
    public static String fileAuthority = "unknowns";
    /**
     * isDebug() runs during class initialization, when debug still holds its default false, so
     * testEnv starts false; assigning debug later does not change it, only setTestEnv does.
     */
    public static boolean testEnv = isDebug();
    public static String channelName = "unknowns";
    public static String gitInfo = "unknowns";
    public static boolean debug;

    public static long getBuildTime() {
        return buildTime;
    }

    public static void setBuildTime(long buildTime) {
        AppConfig.buildTime = buildTime;
    }

    public static void setAppId(String appId) {
        AppConfig.appId = appId;
    }

    public static void setGitInfo(String gitInfo) {
        AppConfig.gitInfo = gitInfo;
    }

    public static void setPushSecret(String pushSecret){
        AppConfig.pushSecret = pushSecret;
    }

    public static void setApplicationId(String applicationId){
        AppConfig.applicationId = applicationId;
    }

    public static String getPushSecret() {
        return pushSecret;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setNetworkType(NetworkUtils.NetworkType networkType){
        AppConfig.networkType = networkType;
    }

    public static NetworkUtils.NetworkType getNetworkType(){
        return networkType;
    }

    public static void setAppKey(String appKey){
        AppConfig.appKey = appKey;
    }

    public static String getAppKey(){
        return appKey;
    }

    public static void setFileAuthority(String fileAuthority){
        AppConfig.fileAuthority = fileAuthority;
    }

    public static String getFileAuthority(){
        return fileAuthority;
    }

    public static void setTestEnv(boolean isTest) {
        testEnv = isTest;
    }

    public static void setChannelName(String name) {
        // A null name is ignored, so the previous channel name, initially the placeholder, stays.
        if(name == null) return;
        channelName = name;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setAccount(ApiAccount acc) {
        account = acc;
    }

    public static ApiAccount getAccount() {
        return account;
    }

    public static boolean hasAccount(){
        return getAccount() != null;
    }

    public static HashMap<String, Object> createParams() {
        return new HashMap<>();
    }


    /**
     * Persists the given text through AccountStore before copying it onto the current account;
     * with no account nothing is stored.
     */
    public static boolean saveMnemonic(String mnemonic) {
        ApiAccount info = AppConfig.getAccount();
        if (info == null) return false;
        AccountStore.instance.saveAccountData(mnemonic);
        info.setMnemonic(mnemonic);

        return true;
    }


    public static boolean updateAccount(String address, String account,
                                        String mnemonic, String psw) {
        ApiAccount info = AppConfig.getAccount();
        if (info == null) return false;
        info.accountAddress = address;
        info.accountName = account;
        // The mnemonic is stored encrypted with the padded pin
        String encodedData = AesCipher.encrypt(mnemonic, StringUtils.INSTANCE.padPin(psw));
        // The encrypted text, not the plain mnemonic, is what saveMnemonic stores and places on
        // the account; its return value is ignored.
        saveMnemonic(encodedData);

        // The account object is saved after saveMnemonic has updated it, so at that point it
        // carries the new address, name and encrypted mnemonic.
        AccountStore.instance.saveAccount(info);
        return true;
    }


    public static String getAppUrl() {
        // A non-null evmevan.appUrl system property wins over both built-in hosts.
        String setting = System.getProperty("evmevan.appUrl");
        if (setting != null) return setting;

        // testEnv, not debug, picks the host, so a debug build still uses the production address
        // unless setTestEnv(true) was called.
        return !isTestEnv()
                ? "https://app.wallet-service.example/"
                : "http://203.0.113.10:8098/";
    }


    public static String getExplorerUrl() {
        String setting = System.getProperty("evmevan.explorerUrl");
        if (setting != null) return setting;
        return !isTestEnv()
                ? "https://explorer.chain-service.example/#/home/address?"
                : "https://testexp.chain-service.example/#/home/transaction?";
    }

    public static String getGitInfo() {
        return gitInfo;
    }

    public static String getWebUrl() {
        String setting = System.getProperty("evmevan.webUrl");
        if (setting != null) return setting;
        return !isTestEnv()
                ? "https://web.portal.example/"
                : "http://203.0.113.10:8090/";
    }

    /**
     * Derived only from debug, so a build can count as a release and still use the test hosts when
     * testEnv is true.
     */
    public static boolean isRelease() {
        return !isDebug();
    }

    public static boolean isTestEnv() {
        return testEnv;
    }

    public static boolean isDebug() {
        return debug;
    }


    public static String getAppId() {
        return appId;
    }

    public static String getVersionLabel() {
        // The build time is formatted as month, day, hour and minute, eight digits in all; while
        // buildTime is still 0 this formats the epoch instant.
        String buildTimeStr = TimeUtils.millis2String(getBuildTime(), "MMddHHmm");

        String app = AppUtils.getAppVersionName();
        int code = AppUtils.getAppVersionCode();

        // For version name 1.4, code 12 and build stamp S this yields "V1.4(12_S)".
        return "V" + app + "(" + code + "_" + buildTimeStr + ")";
    }

    
}
