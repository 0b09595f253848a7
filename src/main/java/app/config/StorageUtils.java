/*
 * Picks directories for app files: the shared external storage root when it is mounted, otherwise
 * the external cache directory, falling back to the internal cache. getSubDir creates folders
 * under that root on demand, and the temp and image getters are two fixed paths below it.
 */
package app.config;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    public static final String logTag = "d";


    public static File getSubDir(Context context, String sub) {
        File root = getStorageRoot(context);
        File subDir = new File(root, sub);
        if (!subDir.exists()) {
            // mkdirs also creates missing parents, such as com and com/br for the temp path.
            subDir.mkdirs();
        }
        return subDir;
    }


    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) return dir;
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        return context.getCacheDir();
    }


    public static File getStorageRoot(Context context) {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File dir = Environment.getExternalStorageDirectory();
            if (!dir.exists()) {
                boolean isMkdir = dir.mkdir();
                Log.d(logTag, "getParentFile: " + isMkdir);
            }
            return dir;
        }
        return getExternalCacheDir(context);
    }


    public static File getTempDir(Context context) {
        return getSubDir(context, "com/br/temp");
    }


    public static File getImageDir(Context context) {
        return getSubDir(context, "com/br/image");
    }
}
