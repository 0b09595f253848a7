/*
 * Builds an ACTION_SEND share for either text or an image file and shows a system chooser. When an
 * allow list is given, the installed share targets are filtered to those packages and each match
 * gets its own explicit intent. The first match becomes the chooser's main target and the others
 * are added as initial intents.
 */
package app.config

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.ImageFileUtils
import java.io.File

object ShareHelper {
    /**
     * 分享内容
     *
     * @param title： 分享框标题
     * @param file： 要分享的图片文件
     * @param content： 要分享的文字
     * @param allowPackages: 为null:全部分享
     */
    fun shareContent(
            context: Context,
            file: File? = null,
            content: String? = null,
            title: String = "选择分享应用",
            allowPackages: List<String>? = null): Boolean {

        var picUri: Uri? = null
        if (file != null){
            // The file is turned into a Uri only if one is given, and the Uri is used only when
            // there is no text.
            picUri = ImageFileUtils.toUri(context, file)
        }

        //发送intent集合初始化
        var targetIntentList: MutableList<Intent> = ArrayList()

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // Text wins when both text and a file are passed; the image is then dropped.
        if (content != null) {
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, content)
        } else if (picUri != null) {
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, picUri)
        } else {
            // With neither text nor an image there is nothing to share, so no chooser is shown.
            return false
        }


        if (allowPackages != null) {
            val resolveInfos = context.packageManager.queryIntentActivities(shareIntent, 0)
            if (!resolveInfos.isEmpty()) {
                for (resInfo in resolveInfos) {
                    val packageName = resInfo.activityInfo.packageName
                    // Only packages on the allow list get an explicit intent pinned to their
                    // activity.
                    if (allowPackages.contains(packageName)) {
                        val targetIntent = Intent(Intent.ACTION_SEND)
                        targetIntent.type = shareIntent.type
                        if (content != null){//传文字
                            targetIntent.putExtra(Intent.EXTRA_TEXT, content);
                        } else {
                            targetIntent.putExtra(Intent.EXTRA_STREAM, picUri);
                        }
                        targetIntent.component = ComponentName(packageName, resInfo.activityInfo.name)
                        targetIntentList.add(targetIntent)
                    }
                }
            }
        }

        // If the allow list matched no app, the chooser falls back to the unfiltered shareIntent
        // and offers every app.
        val chooserIntent = Intent.createChooser(
                if (targetIntentList.isNotEmpty()) targetIntentList.removeAt(0) else shareIntent,
                title);
        chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                targetIntentList.toTypedArray());
        context.startActivity(chooserIntent)
        return true
    }


}
