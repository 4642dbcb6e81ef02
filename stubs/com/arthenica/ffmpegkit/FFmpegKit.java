// Stands in for ffmpeg-kit's com.arthenica.ffmpegkit.FFmpegKit (no registry serves ffmpeg-kit):
// runs Debian's ffmpeg program through ProcessBuilder. Only the members the program calls.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public final class FFmpegKit {

    private FFmpegKit() {
    }

    /**
     * Starts ffmpeg with the given arguments on a new thread and returns at once. Every line ffmpeg
     * writes goes to logCallback; the end of the run goes to completeCallback with the session,
     * whose return code is ffmpeg's exit code (255 when cancelled). ffmpeg writes its statistics
     * into the log, so statisticsCallback is not called.
     */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        final FFmpegSession session = new FFmpegSession(FFmpegKitConfig.parseArguments(command));
        FFmpegKitConfig.addSession(session);
        new Thread(() -> {
            int code;
            try {
                // -nostdin: like the library, ffmpeg never waits for keyboard input. The verbose
                // level lets the caller see the per-input "Statistics:" lines.
                List<String> arguments = new java.util.ArrayList<>();
                arguments.add("ffmpeg");
                arguments.add("-nostdin");
                arguments.add("-loglevel");
                arguments.add("verbose");
                arguments.addAll(session.arguments);
                Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
                session.process = process;
                if (session.cancelled) process.destroy();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder line = new StringBuilder();
                int c;
                // ffmpeg ends its progress line with '\r' and every other line with '\n'.
                while ((c = reader.read()) != -1) {
                    if (c == '\n' || c == '\r') {
                        if (line.length() != 0) log(logCallback, new Log(session.getSessionId(), line.toString()));
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                if (line.length() != 0) log(logCallback, new Log(session.getSessionId(), line.toString()));
                code = process.waitFor();
            } catch (Throwable e) {
                log(logCallback, new Log(session.getSessionId(), String.valueOf(e)));
                code = 1;
            }
            session.returnCode = new ReturnCode(session.cancelled ? ReturnCode.CANCEL : code);
            session.process = null;
            if (completeCallback != null) completeCallback.apply(session);
        }).start();
        return session;
    }

    /** Like the library, an exception thrown by the log callback is dropped and the run goes on. */
    private static void log(LogCallback logCallback, Log log) {
        if (logCallback == null) return;
        try {
            logCallback.apply(log);
        } catch (RuntimeException e) {
            // the library logs it and carries on
        }
    }

    /** Stops the ffmpeg run of that session; its return code becomes 255. */
    public static void cancel(long sessionId) {
        FFmpegSession session = FFmpegKitConfig.getSession(sessionId);
        if (session == null) return;
        session.cancelled = true;
        Process process = session.process;
        if (process != null) process.destroy();
    }
}
