/*
 * Identifies the current process by reading its command line from /proc and comparing it with the
 * package name.
 */
package app.process;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtils {


    public static boolean isMainProcess() {
        String pkgName = Utils.getApp().getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        // A failed read returns null and counts as the main process. A secondary process named
        // like pkg:remote does not match.
        return processName == null || processName.equals(pkgName);
    }

    public static String getProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments, normally with no newline, so readLine returns
            // all of it.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips leading and trailing characters up to U+0020, NUL included, so
                // "com.app\0" becomes "com.app".
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            // Any failure, such as a missing pid directory, is printed and leaves processName
            // null.
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }
}
