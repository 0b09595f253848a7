package app.config;

/**
 * AppConfig under the name some callers use, with two getters they call by other names.
 */
public class GlobalConfig extends AppConfig {

    /**
     * The git branch, hash and date, kept in backupUrl.
     */
    public static String getGitInfo() {
        return getBackupUrl();
    }

    /**
     * The FileProvider authority, kept in deviceModel.
     */
    public static String getsFileAuthority() {
        return getDeviceModel();
    }
}
