/* Stand-in for the pre-AndroidX support library (com.android.support), which arouter-api 1.5.2 calls. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * arouter-api 1.5.2 is compiled against the pre-AndroidX support library; Gradle's jetifier used to
 * rewrite its calls to androidx. Without jetifier, these two delegates are what it needs at run time.
 */
public final class ActivityCompat {
    private ActivityCompat() {}

    /**
     * Only these two of the support library's many ActivityCompat methods exist here.
     */
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
