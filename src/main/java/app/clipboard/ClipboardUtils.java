/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", replacing the current
 * clip. The clipboard service comes from the application context that Utils.getApp supplies.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public final class ClipboardUtils {
    public static void copyToClipboard(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("text", text);

        clipboard.setPrimaryClip(clip);
    }
}
