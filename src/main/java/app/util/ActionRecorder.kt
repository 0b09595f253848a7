/*
 * Keeps an append-only log of account actions as JSON snapshots separated by "&\n". Each save
 * reads the whole file, parses its last snapshot, puts the new action under the account name and
 * appends the merged object, so the newest snapshot holds the latest action of every account seen
 * so far. readFile returns the file's text, or "" when it cannot be read.
 */
package app.util

import com.blankj.utilcode.util.TimeUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

object ActionRecorder {
    @Throws(JSONException::class)
    fun saveRecord(
        publicKey: String,
        accountName: String,
        address: String,
        userName: String,
        action: String,
        fileName: String,
        filePath: String
    ) {
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdirs()
        }

        // The two parts are joined as they are, so filePath must end with a separator, as in
        // "/data/logs/" + "a.txt".
        val path: String = filePath + fileName
        val file1 = File(path)
        if (!file1.exists()) {
            try {
                val result = file1.createNewFile()
                Logger2.logMessage("createNewFile result:$result")
            } catch (e: IOException) {
                e.printStackTrace()
                Logger2.logMessage("createNewFile fail")
            }
        }

        val content: String = readFile(filePath, fileName)
        Logger2.logMessage("content = $content")

        var beforeJson: JSONObject? = null
        // For example, "{A}&\n{A,B}&\n" is trimmed to "{A}&\n{A,B}" and the part after the last
        // "&\n" gives {A,B}; text with no separator is parsed whole, and a malformed snapshot
        // throws the declared JSONException.
        if (!StringUtils.isEmpty(content)) {
            // The newest snapshot is the last one, after the last "&\n" separator.
            beforeJson = JSONObject(content.trimEnd('&', '\n').substringAfterLast("&\n"))
        } else {
            beforeJson = JSONObject()
        }

        Logger2.logMessage("beforeJson = $beforeJson")

        val afterJson = JSONObject()
        afterJson.put("publicKey", publicKey)
        afterJson.put("address", address)
        afterJson.put("accountName", accountName)
        afterJson.put("userName", userName)
        afterJson.put("action", action)
        afterJson.put("time", TimeUtils.millis2String(System.currentTimeMillis()))
        // An action for an account already in the snapshot replaces the earlier entry.
        beforeJson?.put(accountName, afterJson)
        try {
            val writeContent = beforeJson.toString()
            Logger2.logMessage("writeContent = $writeContent")
            val raf = RandomAccessFile(file1, "rw")
            // Seeking to the current length makes the write an append, so earlier snapshots stay
            // untouched.
            raf.seek(file1.length())
            raf.write(writeContent.toByteArray())
            val end = "&\n"
            raf.write(end.toByteArray())
            raf.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * A missing or unreadable file is caught as an IOException, so the method returns whatever was
     * read before the failure, which is "" if nothing was.
     */
    fun readFile(filePath: String, fileName: String): String {
        var fileReader: FileInputStream? = null
        val contentBuilder = StringBuilder("")
        val path: String = filePath + fileName
        try {
            val b = CharArray(1024)
            fileReader = FileInputStream(path)
            // Decoded as a stream, so a character split across two reads stays whole.
            val reader = fileReader.reader(Charsets.UTF_8)
            var size = -1
            // read gives -1 at end of stream, which ends the loop.
            while (reader.read(b).also { size = it } > 0) {
                contentBuilder.append(b, 0, size)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fileReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return contentBuilder.toString()
    }
}
