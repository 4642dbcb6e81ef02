// Stands in for ffmpeg-kit's com.arthenica.ffmpegkit.FFmpegSession (no registry serves
// ffmpeg-kit): one ffmpeg run started by FFmpegKit.executeAsync.
package com.arthenica.ffmpegkit;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class FFmpegSession {

    private static final AtomicLong sessionCounter = new AtomicLong(0);

    private final long sessionId = sessionCounter.incrementAndGet();
    final List<String> arguments;
    volatile Process process;
    volatile boolean cancelled;
    volatile ReturnCode returnCode;

    FFmpegSession(String[] arguments) {
        this.arguments = Arrays.asList(arguments);
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Null while ffmpeg still runs. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
