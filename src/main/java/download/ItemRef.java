package download;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;

/**
 * Holds one MergeTask reference, set once at construction, and hands the end of its ffmpeg session
 * to MergeTask.onComplete.
 */
public final class ItemRef implements FFmpegSessionCompleteCallback {
    public final MergeTask item;

    public ItemRef(MergeTask item) {
        this.item = item;
    }

    @Override
    public void apply(FFmpegSession session) {
        MergeTask.onComplete(item, session);
    }
}
