/* Stand-in for the yzq zxing library's camera scanner screen (not served here). A camera is a device: this plain
 * stand-in scans nothing and returns at once with RESULT_CANCELED and no "codedContent". */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
