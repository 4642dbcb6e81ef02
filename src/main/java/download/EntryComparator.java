/*
 * Orders DownloadTask objects by one of nine keys chosen once through the constructor, or Segment
 * objects by start offset when the mode is any other value. Each key has a rising and a falling
 * variant, picked by the mode number. compare casts both arguments to the type the mode expects,
 * so passing the wrong type for the mode throws ClassCastException.
 */
package download;

import java.util.Comparator;

public final class EntryComparator implements Comparator {

    /**
     * Fixed for the comparator's life: 0 rank high to low, 1 totalBytes high to low, 2 totalBytes
     * low to high, 3 and 4 targetName ignoring case rising and falling, 5 and 6 getBestTime rising
     * and falling, 7 and 8 groupId rising and falling; any other value compares Segments.
     */
    public final int order;

    public EntryComparator(int mode) {
        order = mode;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        int res = -1;
        DownloadTask task1;
        DownloadTask task2;
        long secs1;
        long secs2;

        switch (order) {
            case 0:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                // Reversed result: a smaller rank yields 1, so a task with rank 3 sorts after one
                // with rank 7.
                if (task1.rank < task2.rank) {
                    res = 1;
                } else if (task1.rank > task2.rank) {
                    res = -1;
                } else {
                    res = 0;
                }

                return res;

            case 1:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                if (task1.totalBytes < task2.totalBytes) {
                    res = 1;
                } else if (task1.totalBytes > task2.totalBytes) {
                    res = -1;
                } else {
                    res = 0;
                }

                return res;

            case 2:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                if (task1.totalBytes < task2.totalBytes) {
                    res = -1;
                } else if (task1.totalBytes > task2.totalBytes) {
                    res = 1;
                } else {
                    res = 0;
                }

                return res;

            case 3:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                return task1.targetName.compareToIgnoreCase(task2.targetName);

            case 4:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                // Negating the case-insensitive result flips mode 3's order, so "b" sorts before
                // "a".
                return -task1.targetName.compareToIgnoreCase(task2.targetName);

            case 5:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                secs1 = task1.getBestTime();
                secs2 = task2.getBestTime();
                if (secs1 < secs2) {
                    res = -1;
                } else if (secs1 > secs2) {
                    res = 1;
                } else {
                    res = 0;
                }

                return res;

            // Written ahead of case 6, but as a switch label it still only catches modes with no
            // case; break leaves the switch for the Segment comparison below.
            default:
                break;

            case 6:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                secs1 = task1.getBestTime();
                secs2 = task2.getBestTime();
                if (secs1 < secs2) {
                    res = 1;
                } else if (secs1 > secs2) {
                    res = -1;
                } else {
                    res = 0;
                }

                return res;

            case 7:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                if (task1.groupId < task2.groupId) {
                    res = -1;
                } else if (task1.groupId > task2.groupId) {
                    res = 1;
                } else {
                    res = 0;
                }

                return res;

            case 8:
                task1 = (DownloadTask) obj1;
                task2 = (DownloadTask) obj2;
                if (task1.groupId < task2.groupId) {
                    res = 1;
                } else if (task1.groupId > task2.groupId) {
                    res = -1;
                } else {
                    res = 0;
                }

                return res;
        }

        // Rising by startOffset, so offsets 0 and 4096 put the 0 segment first; equal offsets
        // compare as 0.
        Segment chunk1 = (Segment) obj1;
        Segment chunk2 = (Segment) obj2;
        if (chunk1.startOffset > chunk2.startOffset) {
            res = 1;
        } else if (chunk1.startOffset < chunk2.startOffset) {
            res = -1;
        } else {
            res = 0;
        }

        return res;
    }

}
