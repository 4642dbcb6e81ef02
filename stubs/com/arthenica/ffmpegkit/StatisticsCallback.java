// Stands in for ffmpeg-kit's com.arthenica.ffmpegkit.StatisticsCallback (no registry serves
// ffmpeg-kit). The stand-in's FFmpegKit passes ffmpeg's statistics through the log instead, so
// nothing calls it; it names the parameter type of FFmpegKit.executeAsync.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
}
