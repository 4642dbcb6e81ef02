// Stands in for ffmpeg-kit's com.arthenica.ffmpegkit.LogCallback (no registry serves ffmpeg-kit):
// told of every line ffmpeg writes.
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
