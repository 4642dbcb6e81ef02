/*
 * Dispatches clicks in the torrent import screen by the code fixed at construction. Codes 1, 2, 4
 * and 5 call static TorrentImporter actions, and code 0 dismisses the editor's popup. Any other
 * code, including 3, is handled as an item click using the clicked view.
 */
package com.app.get;

import android.view.View;

public final class ToolbarClickListener
implements View.OnClickListener {
    public final int action;
    public final TorrentImporter owner;

    public ToolbarClickListener(TorrentImporter torrentImporter, int n) {
        this.action = n;
        this.owner = torrentImporter;
    }

    @Override
    public final void onClick(View view) {
        TorrentImporter torrentImporter = this.owner;
        switch (this.action) {
            case 5: {
                TorrentImporter.reloadShowing(torrentImporter);
                return;
            }
            case 4: {
                TorrentImporter.reloadQuiet(torrentImporter);
                return;
            }
            case 2: {
                TorrentImporter.startImport(torrentImporter);
                return;
            }
            case 1: {
                TorrentImporter.confirmImport(torrentImporter);
                return;
            }
            case 0: {
                torrentImporter.editor.dismissPopup();
                return;
            }
        }
        // Reached only for codes without a case, because every case returns first.
        TorrentImporter.onItemClick(torrentImporter, view);
    }
}
