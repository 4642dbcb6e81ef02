package app.ui;

import com.app.get.AEditor;

/**
 * A piece of editor work for BackgroundTask mode 1: mode 0 resolves a document (a .torrent
 * file or content link), any other mode loads an item from a link. value is the link.
 */
public final class EditorJob {
    public final int mode;
    public final AEditor target;
    public final String value;

    public EditorJob(AEditor target, String value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }
}
