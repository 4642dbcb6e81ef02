package download;

/**
 * One file of a torrent: its index in the torrent, its name, its path inside the torrent and its
 * size in bytes. TorrentSessionManager builds one per file; the index doubles as the position in
 * the priority arrays.
 */
public final class FileEntry {
    public final int index;
    public final String name;
    public final String path;
    public final long size;

    public FileEntry(int index, String name, String path, long size) {
        this.index = index;
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
