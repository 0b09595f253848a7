/* Stand-in for the Matisse picker screen (com.zhihu.android:matisse, not served here). The gallery and the camera
 * are the device's: this screen shows no grid and hands back at once the newest picture that the device's media
 * store holds or, when it holds none and capture is on, a plain picture "captured" into the capture directory. */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /**
     * These three keys exist only in the stub, since Matisse hands its options to the screen
     * through its SelectionSpec singleton rather than the intent.
     */
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_CAPTURE = "extra_capture";
    public static final String EXTRA_CAPTURE_DIRECTORY = "extra_capture_directory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Only the newest picture comes back, whatever maxSelectable asks; in Matisse the user
            // checks up to that many in the grid.
            if (cursor != null && cursor.moveToFirst()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                paths.add(cursor.getString(1));
            }
        } catch (RuntimeException e) {
            // no media store to read
        }
        if (paths.isEmpty() && getIntent().getBooleanExtra(EXTRA_CAPTURE, false)) {
            File captured = capture(getIntent().getStringExtra(EXTRA_CAPTURE_DIRECTORY));
            if (captured != null) {
                // The stub returns a file URI here, while Matisse returns the FileProvider content
                // URI built from the capture strategy's authority.
                uris.add(Uri.fromFile(captured));
                paths.add(captured.getPath());
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        }
        finish();
    }

    private File capture(String directory) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getFilesDir();
        if (directory != null) dir = new File(dir, directory);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File file = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
