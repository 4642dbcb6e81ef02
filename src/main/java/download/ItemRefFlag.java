package download;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;

/**
 * Pairs one MergeTask with a flag; both are fixed at construction. Each ffmpeg log line goes to
 * MergeTask.onStatistics with the flag.
 */
public final class ItemRefFlag implements LogCallback {
    public final MergeTask item;
    public final boolean flag;

    public ItemRefFlag(MergeTask item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }

    @Override
    public void apply(Log log) {
        MergeTask.onStatistics(item, flag, log);
    }
}
