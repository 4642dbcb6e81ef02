package torrent;

import com.frostwire.jlibtorrent.Priority;
import com.frostwire.jlibtorrent.TorrentHandle;
import com.frostwire.jlibtorrent.TorrentStatus;
import com.frostwire.jlibtorrent.swig.torrent_handle;

/**
 * One torrent of the session, as TorrentSessionManager hands it out: a thin holder of the
 * library's TorrentHandle with the calls the engine makes on it.
 */
public final class TorrentEntry {
    // setState(STOP) pauses the torrent and asks for its resume data
    public static final int STOP = 0;

    public final TorrentHandle handle;

    public TorrentEntry(TorrentHandle handle) {
        this.handle = handle;
    }

    // The session gives null for an unknown hash, and so does this.
    public static TorrentEntry wrap(TorrentHandle handle) {
        return handle == null ? null : new TorrentEntry(handle);
    }

    public TorrentStatus getEntryList() {
        return handle.status();
    }

    public torrent_handle getTorrentHandle() {
        return handle.swig();
    }

    public int[] getPieceStates() {
        return handle.pieceAvailability();
    }

    public Priority[] getPriorities() {
        return handle.filePriorities();
    }

    public void setPriorities(Priority[] priorities) {
        handle.prioritizeFiles(priorities);
    }

    public long[] getProgress(TorrentHandle.FileProgressFlags flags) {
        return handle.fileProgress(flags);
    }

    public boolean isFinished() {
        return handle.status().isFinished();
    }

    public void setState(int state) {
        if (state == STOP) {
            handle.pause();
            handle.saveResumeData();
        }
    }

    public void saveResume() {
        handle.saveResumeData();
    }

    public void flush() {
        handle.flushCache();
    }

    public void pause() {
        handle.pause();
    }

    public void resume() {
        handle.resume();
    }
}
