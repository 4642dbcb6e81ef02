// Stands in for ffmpeg-kit's com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback (no registry
// serves ffmpeg-kit): told once when an ffmpeg run ends.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
