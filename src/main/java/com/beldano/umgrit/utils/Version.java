/*
 * Splits the text on dots once at construction, then compares the parts in order and returns the
 * first nonzero difference.
 */
package com.beldano.umgrit.utils;

// 点分版本号，逐段按数字比较，缺少的段按 0 计
public class Version implements Comparable<Version> {

    private final String[] parts;

    public Version(String version) {
        parts = version.split("\\.");
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            // Example: 1.10 against 1.9 compares 1 with 1, then 10 with 9 as numbers, so the
            // result is positive. For 1.4 against 1.4.0, the missing third part of 1.4 counts as
            // 0, so they are equal.
            int diff = Integer.compare(part(i), other.part(i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private int part(int i) {
        // A non-numeric part such as the a in "1.a" throws NumberFormatException when the
        // comparison reaches it.
        return i < parts.length ? Integer.parseInt(parts[i]) : 0;
    }
}
