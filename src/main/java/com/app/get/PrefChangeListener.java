package com.app.get;

import app.ui.AppUtils;
import download.TorrentSessionManager;

/**
 * Follow-up run after a preference of Pref changes, chosen by the code it was built with. As in
 * PrefResetAction, list and browser flags are written back under their keys, torrent settings are
 * handed to the running session, and a changed vibration length is played once so it can be felt.
 */
public final class PrefChangeListener implements Callback {
    public final int code;

    public PrefChangeListener(int code) {
        this.code = code;
    }

    @Override
    public final void call() {
        switch (code) {
            case 0:
                AppUtils.putBoolean("BROW_HIST", Pref.browseHistory);
                break;
            case 1:
                AppUtils.putBoolean("BROW_DARK", Pref.browseDark);
                break;
            case 2:
                AppUtils.putBoolean("BROW_ADSB", Pref.browseAdsb);
                break;
            case 4:
                AppUtils.putBoolean("BROW_ICON", Pref.browseIcon);
                break;
            case 5:
                AppUtils.putBoolean("BROW_FLAG", Pref.browseFlag);
                break;
            case 6:
                AppUtils.putBoolean("LIST_LEFT", Pref.listLeft);
                break;
            case 7:
                AppUtils.putBoolean("WEBL_INVRT", Pref.webInvert);
                break;
            case 8:
                AppUtils.putBoolean("WEBL_RVRS", Pref.webReverse);
                break;
            case 10:
                // Like the top bar, the bottom bar of an open browser is rebuilt on this notice.
                AppUtils.putBoolean("WEBL_BOTT", Pref.webBottom);
                AppUtils.sendAction("web-bott");
                break;
            case 11:
                AppUtils.putBoolean("WEBL_OPTS", Pref.webOptions);
                break;
            case 12:
                AppUtils.putBoolean("LIST_REVE", Pref.listReverse);
                break;
            // Codes 3, 9, 13 to 20 and 28 are torrent settings (LSD, uTP, UPnP, NAT-PMP, outgoing
            // and anonymous mode, encryption, the port range, upload).
            case 3:
            case 9:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 28:
                TorrentSessionManager.applySettings();
                break;
            case 21:
                AppUtils.vibrate(Pref.vibrateAdd);
                break;
            case 22:
                AppUtils.vibrate(Pref.vibrateFull);
                break;
            case 23:
                // The torrent entry of the editor is offered to other apps only while torrents are
                // on.
                AppUtils.setComponentEnabled("AEditorTorr", Pref.torrentFlag);
                break;
            case 24:
                AppUtils.vibrate(Pref.vibrateError);
                break;
            case 25:
                AppUtils.vibrate(Pref.vibrateFinish);
                break;
            case 26:
                AppUtils.putBoolean("AEDIT_FLAG", Pref.autoEditFlag);
                break;
            case 27:
                AppUtils.putBoolean("LIST_KEEP", Pref.listKeep);
                break;
            // Code 29 and any other: the first quick settings tile shows the new mode.
            default:
                AppUtils.sendAction("TILE_FIRST");
                break;
        }
    }
}
