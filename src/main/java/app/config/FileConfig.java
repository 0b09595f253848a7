/*
 * getTempSaveDir returns exactly what the inherited getTempDir returns for the same context.
 */
package app.config;

import android.content.Context;

import java.io.File;

/**
 * StorageUtils under the name some callers use, with the temp directory under their name for it.
 */
public class FileConfig extends StorageUtils {

    public static File getTempSaveDir(Context context) {
        return getTempDir(context);
    }
}
