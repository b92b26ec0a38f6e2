/*
 * Turns a byte count into a short readable string using powers of 1024 and binary prefixes such as
 * KiB, with one decimal. The String overload parses its argument as a long first.
 */
package com.raldaro.toad.ui.util.lang;

public final class ByteSizeHumanReadableFormatter {

    private static final String METRIC_PREFIX = "KMGTPE";

    public static String formatByteSize(final long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The exponent picks the prefix. For 1536, log(1536)/log(1024) is about 1.06, so exponent
        // is 1, the prefix is Ki, and 1536/1024 prints as 1.5 KiB.
        final int exponent = (int) (Math.log(bytes) / Math.log(1024));
        final String sizeprefix = METRIC_PREFIX.charAt(exponent - 1) + "i";
        final double byteSize = bytes / Math.pow(1024, exponent);
        return String.format("%.1f %sB", Double.valueOf(byteSize), sizeprefix);
    }

    public static String formatByteSize(final String bytes) {
        return formatByteSize(Long.valueOf(bytes).longValue());
    }
}
