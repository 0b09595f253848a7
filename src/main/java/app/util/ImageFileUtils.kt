/*
 * Writes bitmaps as JPEG files into the app's image directory, can register them with the gallery,
 * and builds URIs for files. The Quietly variants wrap the throwing ones and turn any exception
 * into a printed stack trace and a null result.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.config.FileConfig
import app.config.GlobalConfig
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImageFileUtils {

    private val AUTHORITY = GlobalConfig.getFileAuthority()

    fun toUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, AUTHORITY, file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun writeBitmapQuietly(bmp: Bitmap, fileName: String): File? {
        return try {
            writeBitmap(bmp, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun saveToGalleryQuietly(context: Context, bmp: Bitmap, name: String? = null): File? {
        return try {
            saveToGallery(context, bmp, name)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    @Throws(IOException::class)
    fun writeBitmap(bmp: Bitmap, fileName: String): File {
        val file = File(FileConfig.getImageDir(Utils.getApp()), fileName)
        val fos = FileOutputStream(file)
        // Quality 100 keeps full JPEG quality, and an existing file with the same name is
        // overwritten.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        return file
    }

    @Throws(FileNotFoundException::class)
    private fun saveToGallery(context: Context, bitmap: Bitmap, name: String?): File {
        val fileName = name ?: "${System.currentTimeMillis()}.jpg"
        // A failed write surfaces as a NullPointerException, which saveToGalleryQuietly catches
        // and turns into null.
        val file = writeBitmapQuietly(bitmap, fileName) ?: throw NullPointerException("文件为null")
        MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
        // After the MediaStore insert, the media scanner is told about the file as well.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        return file
    }
}
