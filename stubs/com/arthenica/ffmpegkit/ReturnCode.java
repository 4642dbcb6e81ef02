// Stands in for ffmpeg-kit's com.arthenica.ffmpegkit.ReturnCode (no registry serves ffmpeg-kit):
// the exit code of one ffmpeg run.
package com.arthenica.ffmpegkit;

public final class ReturnCode {

    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
