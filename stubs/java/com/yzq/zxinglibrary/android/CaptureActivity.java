/* Stand-in for the yzq zxing library's camera scanner screen (not served here). A camera is a device: this plain
 * stand-in reads the newest picture that the device's media store holds (as the Matisse stand-in picks its picture),
 * decodes the QR code in it with com.google.zxing:core and returns RESULT_OK with its text in "codedContent"; with no
 * picture, or no code in it, it returns RESULT_CANCELED. */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = null;
        // Decodes the newest stored picture and shows nothing, unlike the library's screen, which
        // scans live camera frames until it finds a code.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                try (InputStream in = new FileInputStream(cursor.getString(0))) {
                    text = decode(BitmapFactory.decodeStream(in));
                }
            }
        } catch (IOException | RuntimeException e) {
            // no media store or picture to read
        }
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
