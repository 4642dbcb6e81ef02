package com.arthenica.ffmpegkit;

/**
 * The program's own text helper (not part of ffmpeg-kit, whose package it only sits in).
 */
public final class a_2 {

    private a_2() {
    }

    public static String d(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
