/*
 * Holds one piece of a segmented download: its byte range (startOffset, length, inclusive
 * trimStart..trimEnd, trimEnd -1 without a range), temp filePath, status and audio flag. Most
 * fields are volatile.
 */
package download;

import java.io.RandomAccessFile;

public final class Segment {

    public Segment nextSegment;

    public RandomAccessFile file;

    public volatile int index;

    public volatile int slot;

    public volatile int status;

    public volatile int attempts;

    public volatile long startOffset = 0L;

    public volatile long trimStart = 0L;

    public volatile long trimEnd = 0L;

    public volatile long bytesRead = 0L;

    public String title = "";

    public String filePath = "";

    public volatile long length = 0L;

    public volatile boolean hasRange = false;

    public volatile boolean isAudio = false;
}
