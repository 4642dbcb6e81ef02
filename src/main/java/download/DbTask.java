/*
 * Pairs a payload with a kind code so that one storage or cleanup job can be run later through
 * run, which casts the payload to the type its kind expects.
 */
package download;

import java.io.File;
import java.util.ArrayList;

// Runs one storage or file-cleanup job, chosen by kind
public final class DbTask implements Runnable {
    public final int kind;
    public final Object payload;

    public DbTask(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }

    @Override
    public final void run() {
        int i = 0;
        // Kinds 0 to 3, 6 and 7 pass an ArrayList to BookStore, PlaylistManager or HostDatabase. A
        // payload of the wrong type for its kind throws ClassCastException here.
        switch (this.kind) {
            case 0:
                BookStore.deleteBooks((ArrayList) this.payload);
                return;
            case 1:
                BookStore.insertBooks((ArrayList) this.payload);
                return;
            case 2:
                PlaylistManager.removeLinks((ArrayList) this.payload);
                return;
            case 3:
                PlaylistManager.insertLinks((ArrayList) this.payload);
                return;
            // Deletes the file of each Segment whose filePath is non-empty.
            case 4: {
                ArrayList segments = (ArrayList) this.payload;
                int none = DownloadQueue.NONE;
                int size = segments.size();
                while (i < size) {
                    Segment segment = (Segment) segments.get(i);
                    i++;
                    String filePath = segment.filePath;
                    if (filePath.length() != 0) {
                        new File(filePath).delete();
                    }
                }
                return;
            }
            case 5: {
                ArrayList downloads = (ArrayList) this.payload;
                int none = DownloadQueue.NONE;
                int size = downloads.size();
                while (i < size) {
                    DownloadTask download = (DownloadTask) downloads.get(i);
                    i++;
                    // Only downloads for which isUseSpecial is true have a local source file
                    // removed.
                    if (download.isUseSpecial()) {
                        String url = download.sourceUrl;
                        if (url.startsWith("file://")) {
                            new File(url.substring(7)).delete();
                        }
                    }
                }
                return;
            }
            case 6:
                HostDatabase.deleteAll((ArrayList) this.payload);
                return;
            case 7:
                HostDatabase.insertAll((ArrayList) this.payload);
                return;
            // Any kind below 0 or above 7 expects a single DownloadTask as its payload.
            default:
                DownloadTask task = (DownloadTask) this.payload;
                PlaylistManager.saveIfEnabled(task);
                return;
        }
    }
}
