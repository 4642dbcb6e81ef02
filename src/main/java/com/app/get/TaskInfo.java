/*
 * Builds the display strings for one link item by reading entry position from many parallel lists
 * in collector.editor, so every list must hold at least position + 1 entries. It derives an
 * approximate size that can include a linked item found through stringList3 and stringList4.
 */
package com.app.get;

import app.ui.AppUtils;
import download.DownloadQueue;

import java.util.concurrent.atomic.AtomicLong;

/** Ringkasan satu item tautan untuk ditampilkan. */
final class           TaskInfo {

     public int      position, status, count;

    public String url = "",
           name = "",
           sizeText = ""   ,statusText = ""   ,
           downloadedText = "";

        TaskInfo(EditorDialogs collector, int     position ) {

        this.position =           position  ;
                count =           collector.editor.nestedList.
                get(position)   .size()   ;
                name  =           collector.editor.stringList.get(position)
                                    .replace(".m3u8", "")
                                    .replace( ".mp4", "") ;
        final long size_item =           collector.editor.longList2.get(position)
                                    .get();
        final int segs =           collector.editor.nestedList2    .get(position)
                                    .size(),
                     status =           collector.editor.intList.get(position)
                                    .intValue();
        // Per-segment size times a factor: 1 when nestedList2 is non-empty with a non-empty first
        // string, otherwise the nestedList size. E.g. 2,000,000 with an empty nestedList2 and 3
        // nestedList entries gives 6,000,000.
        long size_file =  size_item *
                                  (segs != 0 &&
                   collector.editor.nestedList2  .get(position).get(0).length() != 0? 1 :
                   collector.editor.nestedList    .get(position)
                          .size(            ));
        final String cached =           collector.editor.stringList3.get(position)   ;

        url             =           collector.editor.listB.get(position)   ;
                this.status           =        status         ;
        long downloaded =           collector.editor.longList.get(position)
                                    .get()  ;
        // Left empty when no downloaded value is recorded.
        if(downloaded != 0)
        downloadedText  =           AppUtils.formatDuration(  downloaded).
                                    toString(  ) ;
        statusText      = DownloadQueue.resolvePath(collector.editor.stringList3, position, collector.editor.stringList4, collector.editor.stringList7, collector.editor.stringList5, collector.editor.stringList6);

        // Tambahkan ukuran item tertaut
        if(status == 0 && !cached.isEmpty()) {

            // Status 0 with a cached key adds the size of the stringList4 entry matching that key,
            // using the same factor rule on nestedList4 and nestedList3.
            final int      gp = collector.editor.stringList4.indexOf(collector.editor.stringList3.get(position)     ) ;
                    final AtomicLong ukur = collector.editor.longList4.get(gp);
            int cs =  collector.editor.nestedList4.get(         gp).size(      )  ;
            if(cs != 0    &&  collector.editor.nestedList4.get(gp).get(0).length() != 0) cs  = 1;
            else                        cs       = collector.editor.nestedList3.get(gp).size();
            size_file   +=
            ukur.get()*cs               ;

        }

        // The tilde stands alone when longList2's value is 0, even if a linked size was added.
        sizeText     =  "~" +    (collector.editor.longList2.get(position).get() == 0? "" : AppUtils.formatSize(size_file));

    }

}
