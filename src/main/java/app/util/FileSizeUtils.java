/*
 * Sums file sizes under a folder recursively and formats byte counts as megabytes with two
 * decimals.
 */
package app.util;

import java.io.File;

public class FileSizeUtils {
    // 转换文件大小
    public static String formatMegabytes(long fileS) {
        // Divides by 1048576, so 1572864 bytes become "1.50"; the default locale decides the
        // decimal separator.
        double size = fileS / (1024d * 1024d);
        return String.format("%1$#.2f", size);
    }

    // 获取文件夹大小
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error; the resulting
            // exception is caught and the sum so far is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
