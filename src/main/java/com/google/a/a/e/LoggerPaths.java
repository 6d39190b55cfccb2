package com.google.a.a.e;

/**
 * Logger name paths: split(name) splits a dotted name into its parts, join(parts) joins them again.
 */
final class LoggerPaths {

    private LoggerPaths() {
    }

    static String[] split(String name) {
        // String.split would give one empty part for the empty name; this gives none.
        return name.length() == 0 ? new String[0] : name.split("\\.");
    }

    static String join(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
