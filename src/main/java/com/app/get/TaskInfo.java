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

        TaskInfo(LinkCollector collector, int     position ) {

        this.position =           position  ;
                count =           collector.repository.partLists.
                get(position)   .size()   ;
                // Both extensions are removed anywhere in the name, not only at the end.
                name  =           collector.repository.names.get(position)
                                    .replace(".m3u8", "")
                                    .replace( ".mp4", "") ;
        final long size_item =           collector.repository.sizes.get(position)
                                    .get();
        final int segs =           collector.repository.sourceLists    .get(position)
                                    .size(),
                     status =           collector.repository.types.get(position)
                                    .intValue();
        // If the first source string is non-empty the item counts once. Otherwise it counts once
        // per part. For example, 2 MB with 5 parts gives 10 MB.
        long size_file =  size_item *
                                  (segs != 0 &&
                   collector.repository.sourceLists  .get(position).get(0).length() != 0? 1 :
                   collector.repository.partLists    .get(position)
                          .size(            ));
        final String cached =           collector.repository.linkIds.get(position)   ;

        url             =           collector.repository.urls.get(position)   ;
                this.status           =        status         ;
        long downloaded =           collector.repository.durations.get(position)
                                    .get()  ;
        // A zero duration leaves downloadedText empty.
        if(downloaded != 0)
        downloadedText  =           AppUtils.formatDuration(  downloaded).
                                    toString(  ) ;
        statusText      = DownloadQueue.resolvePath(collector.repository.linkIds, position, collector.repository.linkedIds, collector.repository.linkedInfo, collector.repository.linkedLabels, collector.repository.linkedDetails);

        // Tambahkan ukuran item tertaut
        if(status == 0 && !cached.isEmpty()) {

            // The link id must be present in linkedIds. Its index selects the linked size and
            // lists.
            final int      gp = collector.repository.linkedIds.indexOf(collector.repository.linkIds.get(position)     ) ;
                    final AtomicLong ukur = collector.repository.linkedSizes.get(gp);
            int cs =  collector.repository.linkedSourceLists.get(         gp).size(      )  ;
            // The linked item uses the same single-or-per-part multiplier as above.
            if(cs != 0    &&  collector.repository.linkedSourceLists.get(gp).get(0).length() != 0) cs  = 1;
            else                        cs       = collector.repository.linkedPartLists.get(gp).size();
            size_file   +=
            ukur.get()*cs               ;

        }

        // The size text is only "~" when the item's own size is 0, even if a linked size was
        // added.
        sizeText     =  "~" +    (collector.repository.sizes.get(position).get() == 0? "" : AppUtils.formatSize(size_file));

    }

}
