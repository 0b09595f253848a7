/*
 * Formats numbers as display strings: decimal strings padded to a fixed number of fraction digits,
 * microsecond CPU times scaled to us, ms, s, min or h, and byte counts scaled from Bytes up to TB.
 * Each static method stands alone. The time and size methods derive every larger unit by repeated
 * truncating BigDecimal division, then choose one unit by range.
 */
package com.android.kotlin.sign.lib.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class EosStringUtils {

    /**
     * 给字符串小数补零
     */
    public static String addZero(String data) {
        String[] datas = data.split("\\.");
        DecimalFormat decimalFormat;

        // A zero integer part takes the "0" pattern so "0.5" prints as "0.5000" and "-0.5" as
        // "-0.5000"; "###.0000" would drop the leading zero and give ".5000".
        if (datas[0].equals("0") || datas[0].equals("-0")) {
            decimalFormat = new DecimalFormat("0.0000");
        } else {
            decimalFormat = new DecimalFormat("###.0000");
        }
        // parseDouble throws NumberFormatException on non-numeric input, and a null data fails
        // earlier at split.
        return decimalFormat.format(Double.parseDouble(data));
    }

    /**
     * 给字符串小数补零
     */
    public static String addZero(String data, int count) {
        String[] datas = data.split("\\.");
        DecimalFormat decimalFormat;
        // 精确到小数点后 count 位,不足自动补零
        StringBuilder format = new StringBuilder();
        // Builds "0." or "###." followed by count zeros, so count 2 turns "0.5" into "0.50".
        if (datas[0].equals("0") || datas[0].equals("-0")) {
            format.append("0.");
            for (int i = 0; i < count; i++) {
                format.append("0");
            }
            decimalFormat = new DecimalFormat(format.toString());
        } else {
            format.append("###.");
            for (int i = 0; i < count; i++) {
                format.append("0");
            }
            decimalFormat = new DecimalFormat(format.toString());
        }
        return decimalFormat.format(Double.parseDouble(data));
    }

    /**
     * 显示 CPU 时间,size 单位为微秒
     */
    public static String getCpuSize(long size) {
        long thousand = 1000;
        // Each unit is divided from the already truncated one, so the truncation compounds:
        // 1,234,567 us gives 1234.56 ms, then 1.23 s.
        double millis = new BigDecimal(size)
                .divide(new BigDecimal(thousand), 2, BigDecimal.ROUND_DOWN).doubleValue();
        double seconds = new BigDecimal(millis)
                .divide(new BigDecimal(thousand), 2, BigDecimal.ROUND_DOWN).doubleValue();
        double minutes = new BigDecimal(seconds)
                .divide(new BigDecimal(60), 2, BigDecimal.ROUND_DOWN).doubleValue();
        double hours = new BigDecimal(minutes)
                .divide(new BigDecimal(60), 2, BigDecimal.ROUND_DOWN).doubleValue();
        String cpuSizeStr;
        if (size < thousand) {
            cpuSizeStr = size + " us";
        } else if (millis < thousand) {
            cpuSizeStr = millis + " ms";
        } else if (millis < (60 * thousand)) {
            cpuSizeStr = seconds + " s";
        } else if (millis < (60 * 60 * thousand)) {
            cpuSizeStr = minutes + " min";
        } else {
            cpuSizeStr = hours + " h";
        }
        return cpuSizeStr;
    }

    /**
     * 显示内存大小
     */
    public static String getRamSize(long bytes) {
        int kb = 1024;
        double kbSize = new BigDecimal(bytes)
                .divide(new BigDecimal(kb), 2, BigDecimal.ROUND_DOWN).doubleValue();
        double mbSize = new BigDecimal(kbSize)
                .divide(new BigDecimal(kb), 2, BigDecimal.ROUND_DOWN).doubleValue();
        double gbSize = new BigDecimal(mbSize)
                .divide(new BigDecimal(kb), 2, BigDecimal.ROUND_DOWN).doubleValue();
        double tbSize = new BigDecimal(gbSize)
                .divide(new BigDecimal(kb), 2, BigDecimal.ROUND_DOWN).doubleValue();
        String ramSizeStr;
        if (bytes < kb) {
            ramSizeStr = bytes + " Bytes";
        } else if (bytes < (kb * kb)) {
            // String.format uses the default locale, so the separator may be a comma; 1536 bytes
            // gives "1.50 KB".
            ramSizeStr = String.format("%.2f", kbSize) + " KB";
        } else if (bytes < (kb * kb * kb)) {
            ramSizeStr = String.format("%.2f", mbSize) + " MB";
        } else if (bytes < ((long) kb * kb * kb * kb)) {
            ramSizeStr = String.format("%.2f", gbSize) + " GB";
        } else {
            ramSizeStr = String.format("%.2f", tbSize) + " TB";
        }

        return ramSizeStr;
    }
}
