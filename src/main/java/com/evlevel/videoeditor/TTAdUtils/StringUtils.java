/*
 * Formats a byte count as a short readable size using binary units.
 */
package com.evlevel.videoeditor.TTAdUtils;

import java.text.DecimalFormat;

/**
 * String Utils
 */
public class StringUtils {

    private final static long K = 1024;
    private final static long M = K * K;
    private final static long G = M * K;
    private final static long T = G * K;

    /**
     * Formats a byte count with the largest fitting unit (TB, GB, MB, KB or B).
     */
    public static String bytesToHuman (long size) {
        long[] dividers = new long[] { T, G, M, K, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };

        // Zero and negative sizes give "0 B"; any size of 1 or more meets the divider 1 at the
        // latest, so result is always set.
        if(size < 1)
            return "0 " + units[units.length-1];

        String result = null;
        for(int i = 0; i < dividers.length; i++){
            long divider = dividers[i];
            if(size >= divider) {
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long size, long divider, String unitName) {
        // For 1536 the loop skips T, G and M and stops at K: 1536 / 1024 = 1.5, shown as "1.5 KB".
        double result = divider > 1 ? (double) size / (double) divider : (double) size;
        return new DecimalFormat("#.##").format(result) + " " + unitName;
    }
}
