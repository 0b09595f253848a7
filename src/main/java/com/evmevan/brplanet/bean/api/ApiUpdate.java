/*
 * Describes an available app update: download links, how strongly to prompt for it, release notes,
 * and a lookup key derived from the newest version.
 */
package com.evmevan.brplanet.bean.api;

public class ApiUpdate {


    /**
     * upgradeType : common
     * versionCode : 0.0.1Beta
     */

    public String downUrl;
    public String h5DownloadUrl;
    public UpgradeType upgradeType;
    public String versionCode;
    public String lastNewVersion;
    public String content;

    /**
     * Three prompt levels; a value that is not assigned stays null, not one of these.
     */
    public enum UpgradeType {
        noRemind, common, force
    }

    /**
     * Appends lastNewVersion, or def when it is null, to the prefix sp_version_; for 1.2 the key
     * is sp_version_1.2, so each version gets its own key.
     */
    public String getSpKey() {
        String sp_version = "sp_version_";
        sp_version += this.lastNewVersion == null ? "def" : this.lastNewVersion;
        return sp_version;
    }

    @Override
    public String toString() {
        return "ApiUpdate{" +
                "downUrl='" + downUrl + '\'' +
                ", upgradeType=" + upgradeType +
                ", versionCode='" + versionCode + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
