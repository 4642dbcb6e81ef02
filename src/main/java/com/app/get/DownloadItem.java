/*
 * Builds a display row from a DownloadTask. A multi-part task contributes the entry at the given
 * index, with its name, size, url, duration and path read from the task's lists at that index. A
 * single task contributes its name, byte size and a type. Index -1, or the no-argument
 * constructor, gives a placeholder row that keeps every default.
 */
package com.app.get;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import app.ui.AppUtils;
import download.DownloadQueue;
import download.DownloadTask;

final class DownloadItem {
    public DownloadTask source = null;
    public String name;
    public String sizeText;
    public String url;
    public String progressText;
    public String pathText;
    public boolean isTorrent;
    public int type;
    public int fileCount;
    public int index;
    /**
     * True for placeholder rows; their other fields keep defaults and source stays null.
     */
    public boolean empty;

    DownloadItem(DownloadTask download, int index) {
        this.name = "";
        this.sizeText = "";
        this.url = "";
        this.progressText = "";
        this.pathText = "";
        this.empty = false;
        this.isTorrent = false;
        this.type = 0;
        this.fileCount = 0;
        this.index = 0;
        boolean emptyItem;
        // Index -1 marks a placeholder, and download is never read in that case.
        if (index == -1) {
            emptyItem = true;
        } else {
            emptyItem = false;
        }
        this.empty = emptyItem;
        if (emptyItem) {
            return;
        }
        this.source = download;
        this.isTorrent = download.isMultiPart();
        if (download.isMultiPart()) {
            this.index = index;
            this.fileCount = ((ArrayList) download.nestedListA.get(index)).size();
            this.name = ((String) download.stringListA.get(index)).replace(".m3u8", "")
                    .replace(".mp4", "");
            // The multiplier is 1 when the first string in the entry's nestedListB list is
            // non-empty, otherwise the item count from nestedListA. Example: 4 items of 250 bytes
            // each with an empty first string gives a size of 1000.
            int multiplier;
            if (((ArrayList) download.nestedListB.get(index)).size() != 0 && ((String) 
                    ((ArrayList) download.nestedListB.get(index)).get(0))
                    .length() != 0) {
                multiplier = 1;
            } else {
                multiplier = ((ArrayList) download.nestedListA.get(index)).size();
            }
            long size = multiplier * ((AtomicLong) download.longListB.get(index)).get();
            // When intListA is 0 and stringListC holds a non-empty string, that string's position
            // in stringListD selects a second size, scaled by the same rule and added. The string
            // must be present there, because its index is used directly.
            if (((Integer) download.intListA.get(index)).intValue() == 0 && ((String) 
                    download.stringListC.get(index)).length() != 0) {
                String title = (String) download.stringListC.get(index);
                int subtitleIdx = download.stringListD.indexOf(title);
                int subMultiplier;
                if (((ArrayList) download.nestedListD.get(subtitleIdx)).size() != 0 && ((String) 
                        ((ArrayList) download.nestedListD.get(subtitleIdx)).get(0)).length() 
                        != 0) {
                    subMultiplier = 1;
                } else {
                    subMultiplier = ((ArrayList) download.nestedListC.get(subtitleIdx))
                            .size();
                }
                size += subMultiplier * ((AtomicLong)
                        download.longListD.get(subtitleIdx)).get();
            }
            // The size text starts with "~", and nothing follows it when the per-item size is
            // zero.
            String display = "~";
            if (((AtomicLong) download.longListB.get(index)).get() != 0) {
                display += AppUtils.formatSize(size);
            }
            this.sizeText = display;
            this.url = (String) download.headerListB.get(index);
            this.type = (Integer) download.intListA.get(index);
            long elapsed;
            // longListA may be shorter than the other lists; a missing entry counts as zero and
            // leaves progressText empty.
            if (index < download.longListA.size()) {
                elapsed = ((AtomicLong)download.longListA.get(index)).get();
            } else {
                elapsed = 0;
            }
            if (elapsed != 0) {
                this.progressText = AppUtils.formatDuration(elapsed).toString();
            }
            this.pathText = DownloadQueue.resolvePath(download.stringListC, index,
                    download.stringListD, download.stringListG,
                    download.stringListE, download.stringListF);
        } else {
            // replace strips every occurrence of .mp4 and .mp3, not just a suffix. A zero
            // totalBytes shows "?", and only group 4 gives type 1.
            this.name = download.targetName.replace(".mp4", "")
                    .replace(".mp3", "");
            this.sizeText = download.totalBytes == 0 ? "?" : AppUtils.formatSize(download.totalBytes);
            this.type = download.groupId == 4 ? 1 : 0;
        }
    }

    /**
     * Placeholder row, the same as passing index -1.
     */
    DownloadItem() {
        this.name = "";
        this.sizeText = "";
        this.url = "";
        this.progressText = "";
        this.pathText = "";
        this.isTorrent = false;
        this.type = 0;
        this.fileCount = 0;
        this.index = 0;
        this.empty = true;
    }
}
