/*
 * Wraps one jlibtorrent session for the download queue. It builds the session settings from Pref
 * values, starts the session on demand, adds torrents with per-file priorities, and looks up,
 * flushes, stops or removes their handles. Torrent metadata is read from cached torrent files
 * keyed by the info hash in textK and copied into DownloadTask fields. Handle lookups go through
 * findHandle. pauseStalled counts stopping torrents in stoppingCount, and shutdown waits on that
 * count, so the wait covers only torrents stopped through pauseStalled.
 */
package download;

import com.app.get.Pref;
import com.app.get.R;
import com.frostwire.jlibtorrent.swig.libtorrent;
import com.frostwire.jlibtorrent.swig.session_params;
import com.frostwire.jlibtorrent.swig.settings_pack;

import app.ui.AppUtils;

import androidx.documentfile.provider.DocumentFile;

import com.frostwire.jlibtorrent.AlertListener;
import com.frostwire.jlibtorrent.FileStorage;
import com.frostwire.jlibtorrent.Priority;
import com.frostwire.jlibtorrent.SessionManager;
import com.frostwire.jlibtorrent.SessionParams;
import com.frostwire.jlibtorrent.SettingsPack;
import com.frostwire.jlibtorrent.Sha1Hash;
import com.frostwire.jlibtorrent.TorrentHandle;
import com.frostwire.jlibtorrent.TorrentInfo;
import torrent.TorrentEntry;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Holds one shared session, created lazily by startSession and dropped by shutdown. Every
 * public method checks for a null session, so calls made while no session runs do nothing or
 * return null/false.
 */
public final class TorrentSessionManager {
    private static SessionManager session;
    // Torrents that are still being stopped; the session waits for them before closing
    static volatile int stoppingCount;
    /**
     * Registered as the alert listener on each new session in startSession.
     */
    private static AlertListener alertHandler = new BookStore();

    /**
     * Pushes newly built settings into a running session. With no session it does nothing, and the
     * current Pref values are used at the next startSession.
     */
    public static void applySettings() {
        // Read the field once so the null check and the call use the same session, even if
        // shutdown clears the field in between.
        SessionManager current = session;
        if (current != null) {
            try {
                current.applySettings(buildSettings());
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Starts a session if needed and asks it for the metadata of the given magnet link, waiting up
     * to 60 seconds. Returns null when no session could be started.
     */
    public static byte[] loadBytes(String torrentName) {
        startSession();
        SessionManager current = session;
        if (current != null) {
            return current.fetchMagnet(torrentName, 60);
        }
        return null;
    }

    /**
     * Rebuilds only the file list from the cached torrent file; if the file is missing or
     * unreadable, the task keeps its current list.
     */
    public static void loadTorrentInfo(DownloadTask downloadTask) {
        TorrentInfo torrentParser;
        try {
            torrentParser = new TorrentInfo(AppUtils.getCacheFile(downloadTask.textK));
        } catch (Throwable unused) {
            return;
        }
        downloadTask.safePartLists = buildFileList(torrentParser.files());
    }

    /**
     * The Sha1Hash key is built once from textK and cached on the task, so later lookups
     * reuse it. Returns null when there is no session or the key cannot be built.
     */
    public static TorrentEntry findHandle(DownloadTask downloadTask) {
        SessionManager current = session;
        if (current != null) {
            if (downloadTask.torrentSession == null) {
                try {
                    downloadTask.torrentSession = new Sha1Hash(downloadTask.textK);
                } catch (Throwable unused) {
                    return null;
                }
            }
            return TorrentEntry.wrap(current.find(downloadTask.torrentSession));
        }
        return null;
    }

    /**
     * The same task object is returned either way, and it is filled only when the file parses.
     */
    public static DownloadTask loadFromFile(File torrentFile, DownloadTask task) {
        TorrentInfo parser;
        try {
            parser = new TorrentInfo(torrentFile);
        } catch (Throwable ignore) {
            return task;
        }

        fillTaskInfo(parser, task);
        return task;
    }

    public static DownloadTask loadFromUri(DocumentFile torrentDocFile, DownloadTask task) {
        TorrentInfo parser;
        // Mapping the channel read-only lets TorrentInfo parse the bytes directly. The cast needs
        // the URI stream to be a FileInputStream; otherwise the ClassCastException is caught and
        // the task is left as it was.
        try (FileInputStream in = (FileInputStream) AppUtils.openInputStream(torrentDocFile.getUri());
             FileChannel channel = in.getChannel()) {
            parser = new TorrentInfo(channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size()));
        } catch (Throwable ignore) {
            return task;
        }

        fillTaskInfo(parser, task);
        return task;
    }

    /**
     * minVolume and totalBytes both get the total size, and maxVolume gets the creation date
     * converted from seconds to milliseconds. startBeat gets the piece count, endBeat the piece
     * length, and textJ the torrent name.
     */
    private static void fillTaskInfo(TorrentInfo parser, DownloadTask task) {
        task.setUseSpecial(true);
        task.textK = parser.infoHash().toHex();
        task.safePartLists = buildFileList(parser.files());
        task.minVolume = task.totalBytes = parser.totalSize();
        task.maxVolume = parser.creationDate() * 1000L;
        task.startBeat = parser.numPieces();
        task.endBeat = parser.pieceLength();
        task.pathD = parser.comment();
        task.creator = parser.creator();
        task.targetName = parser.name();
        task.textJ = task.targetName.substring(0);
        task.groupId = AppUtils.getFileType(task.targetName, false);
        if (task.groupId == 0) {
            // No type from the torrent name: take the type of the largest file that has one
            FileStorage files = parser.files();
            long largestSize = 0L;
            int largestType = 0;
            for (int i = 0; i < files.numFiles(); i++) {
                int fileType = AppUtils.getFileType(files.filePath(i), false);
                long size = files.fileSize(i);
                // Example: files of type 0 (600 MB), type 3 (400 MB) and type 5 (100 MB) give
                // groupId 3, because files without a type are skipped even when larger. If no file
                // has a type, groupId stays 0.
                if (fileType != 0 && size > largestSize) {
                    largestType = fileType;
                    largestSize = size;
                }
            }
            task.groupId = largestType;
        }
    }

    /**
     * One FileEntry per torrent file, with its index equal to its position in the torrent. These
     * indexes double as positions in the priority arrays built in applyFilePriorities and
     * addTorrent.
     */
    private static ArrayList buildFileList(FileStorage fileList) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < fileList.numFiles(); i++) {
            arrayList.add(new FileEntry(i, fileList.fileName(i), fileList.filePath(i), fileList.fileSize(i)));
        }
        return arrayList;
    }

    /**
     * Returns false without change when there is no session, no handle, or the handle's file count
     * differs from safePartLists. Example: 3 files with intListB {1} give FIVE, IGNORE, FIVE. An
     * index in intListB beyond the file count throws ArrayIndexOutOfBoundsException.
     */
    public static boolean applyFilePriorities(DownloadTask downloadTask) {
        if (session != null) {
            TorrentEntry des = findHandle(downloadTask);
            if (des != null) {
                Priority[] priorities = des.getPriorities();
                if (priorities.length == downloadTask.safePartLists.size()) {
                    for (int i = 0; i < downloadTask.safePartLists.size(); i++) {
                        priorities[i] = Priority.FIVE;
                    }
                    Iterator it = downloadTask.intListB.iterator();
                    while (it.hasNext()) {
                        priorities[((Integer) it.next()).intValue()] = Priority.IGNORE;
                    }
                    des.setPriorities(priorities);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * torrentName must be a hex info hash. Returns per-file progress counted only from complete
     * pieces, or null when there is no session or handle.
     */
    public static long[] getPieceProgress(String torrentName) {
        SessionManager current = session;
        if (current != null) {
            TorrentEntry torrentHandleImpl = TorrentEntry.wrap(current.find(new Sha1Hash(torrentName)));
            if (torrentHandleImpl != null) {
                return torrentHandleImpl.getProgress(TorrentHandle.FileProgressFlags.PIECE_GRANULARITY);
            }
        }
        return null;
    }

    /**
     * Takes the handle out of the session; remove is called without options.
     */
    public static void flushHandle(DownloadTask downloadTask) {
        if (session != null) {
            TorrentEntry des = findHandle(downloadTask);
            if (des != null) {
                session.remove(des.handle);
            }
        }
    }

    /**
     * Stops handles of finished tasks whose torrent has completed or whose data file is missing,
     * and counts them in stoppingCount for shutdown to wait on. The count is reset only when
     * the finished list is non-empty.
     */
    public static void pauseStalled() {
        ArrayList finishedTasks = DownloadQueue.getFinished();
        if (finishedTasks.size() != 0) {
            stoppingCount = 0;
            Iterator it = finishedTasks.iterator();
            while (it.hasNext()) {
                DownloadTask task = (DownloadTask) it.next();
                TorrentEntry des = findHandle(task);
                // A handle is stopped when its torrent reports finished or when the resume file
                // for its hash does not exist.
                if (des != null && (des.isFinished() || !AppUtils.getResumeFile(task.textK).exists())) {
                    des.setState(TorrentEntry.STOP);
                    stoppingCount++;
                }
            }
        }
    }

    /**
     * Builds a fresh settings pack on each call from fixed network values and the current Pref
     * fields.
     */
    private static SettingsPack buildSettings() {
        SettingsPack torrentParser = new SettingsPack(new settings_pack());
        settings_pack settingsPack = torrentParser.swig();
        settingsPack.set_str(com.frostwire.jlibtorrent.swig.settings_pack.string_types.peer_fingerprint.swigValue(), libtorrent.generate_fingerprint("DV", 14, 0, 22, 0));
        settingsPack.set_str(com.frostwire.jlibtorrent.swig.settings_pack.string_types.dht_bootstrap_nodes.swigValue(), "dht.libtorrent.org:25401,router.bittorrent.com:6881,router.utorrent.com:6881,dht.transmissionbt.com:6881,router.silotis.us:6881");
        // The user agent is the app name, a space and the version code, which stays 0 if the
        // package lookup fails.
        StringBuilder userAgent = new StringBuilder().append(AppUtils.getString(R.string.app_main)).append(" ");
        int versionCode = 0;
        try {
            versionCode = AppUtils.appContext.getPackageManager().getPackageInfo(AppUtils.appContext.getPackageName(), 0).versionCode;
        } catch (Throwable ignore) {
        }
        settingsPack.set_str(com.frostwire.jlibtorrent.swig.settings_pack.string_types.user_agent.swigValue(), userAgent.append(versionCode).toString());
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.upnp_ignore_nonrouters.swigValue(), true);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.enable_ip_notifier.swigValue(), false);
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.stop_tracker_timeout.swigValue(), 0);
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.alert_queue_size.swigValue(), 5000);
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.inactivity_timeout.swigValue(), 60);
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.tick_interval.swigValue(), 1000);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.enable_dht.swigValue(), Pref.torrentDht);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.enable_lsd.swigValue(), Pref.torrentLsd);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.enable_incoming_utp.swigValue(), Pref.torrentUtp);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.enable_outgoing_utp.swigValue(), Pref.torrentUtp);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.enable_upnp.swigValue(), Pref.torrentUpnp);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.enable_natpmp.swigValue(), Pref.torrentNatPmp);
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.max_peerlist_size.swigValue(), Pref.torrentMaxConnect);
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.connections_limit.swigValue(), Pref.torrentMaxConnect);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.anonymous_mode.swigValue(), Pref.torrentAnonymous);
        settingsPack.set_bool(com.frostwire.jlibtorrent.swig.settings_pack.bool_types.seeding_outgoing_connections.swigValue(), Pref.torrentOutgoing);
        int swigValue = settings_pack.enc_policy.pe_disabled.swigValue();
        // Encryption mode 0 maps to pe_enabled, 1 to pe_forced, and any other value to
        // pe_disabled. Each direction uses that policy only when its switch (torrentEncIn or
        // torrentEncOut) is on, and pe_disabled otherwise.
        int swigValue2 = Pref.torrentEncryptMode == 0 ? settings_pack.enc_policy.pe_enabled.swigValue() : Pref.torrentEncryptMode == 1 ? settings_pack.enc_policy.pe_forced.swigValue() : swigValue;
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.in_enc_policy.swigValue(), Pref.torrentEncIn ? swigValue2 : swigValue);
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.out_enc_policy.swigValue(), Pref.torrentEncOut ? swigValue2 : swigValue);
        int i = Pref.torrentPortStart;
        int i2 = Pref.torrentPortStop;
        // With random ports, the start is drawn from 37000 to 56999 and the stop is 10 higher.
        // Example: start 6881 and stop 6891 listen on port 6881 on all IPv4 and IPv6 interfaces,
        // with up to 10 more bind attempts on the following ports.
        if (Pref.torrentPortRandom) {
            i = new Random().nextInt(20000) + 37000;
            i2 = 10 + i;
        }
        settingsPack.set_str(com.frostwire.jlibtorrent.swig.settings_pack.string_types.listen_interfaces.swigValue(), String.format("0.0.0.0:%1$d,[::]:%1$d", Integer.valueOf(i)));
        settingsPack.set_int(com.frostwire.jlibtorrent.swig.settings_pack.int_types.max_retry_port_bind.swigValue(), i2 - i);
        return torrentParser;
    }

    /**
     * A failed start clears the field, so the next call tries again instead of keeping a
     * half-started session.
     */
    public static void startSession() {
        if (session == null) {
            try {
                (session = new SessionManager()).addListener(alertHandler);
                session.start(new SessionParams(new session_params(buildSettings().swig())));
            } catch (Throwable ignore) {
                session = null;
            }
        }
    }

    /**
     * Returns false when no session can be started or the cached torrent file cannot be read.
     */
    public static boolean addTorrent(DownloadTask downloadTask) {
        startSession();
        if (session != null) {
            TorrentInfo torrentParser;
            try {
                torrentParser = new TorrentInfo(AppUtils.getCacheFile(downloadTask.textK));
            } catch (Throwable ignore) {
                return false;
            }
            // Extra trackers from Pref, one per line, are added unless that setting is empty or
            // the tracker count already equals connectionCount. Storing the new count afterwards
            // keeps the same trackers from being added again on the next call.
            if (!(Pref.torrentTrackers.length() == 0 || torrentParser.trackers().size() == downloadTask.connectionCount)) {
                for (String str : AppUtils.split(Pref.torrentTrackers, "\n", true)) {
                    if (str.length() > 0) {
                        torrentParser.addTracker(str);
                    }
                }
                downloadTask.connectionCount = torrentParser.trackers().size();
            }
            // A file list already loaded, for example by loadFromFile, is kept.
            if (downloadTask.safePartLists == null) {
                downloadTask.safePartLists = buildFileList(torrentParser.files());
            }
            // Same priority rule as applyFilePriorities: FIVE for all files, IGNORE for the indexes in
            // intListB.
            Priority[] fileArr = new Priority[downloadTask.safePartLists.size()];
            for (int i = 0; i < downloadTask.safePartLists.size(); i++) {
                fileArr[i] = Priority.FIVE;
            }
            Iterator it = downloadTask.intListB.iterator();
            while (it.hasNext()) {
                fileArr[((Integer) it.next()).intValue()] = Priority.IGNORE;
            }
            // A new torrent downloads into the folder part of localUri, up to the last slash, and
            // resumes from the saved data file when one exists. A torrent already in the session
            // only gets the new priorities and a resume-data save.
            TorrentEntry entry = findHandle(downloadTask);
            if (entry == null) {
                File resolveDataFile = AppUtils.getResumeFile(downloadTask.textK);
                SessionManager current = session;
                // Read again because shutdown may have cleared the field since the check above.
                if (current == null) {
                    return false;
                }
                current.download(torrentParser, new File(downloadTask.localUri.substring(0, downloadTask.localUri.lastIndexOf("/"))), !resolveDataFile.exists() ? null : resolveDataFile, fileArr, null);
            } else {
                entry.setPriorities(fileArr);
                entry.saveResume();
            }
            return true;
        }
        return false;
    }

    /**
     * i starts at 100 and the loop breaks once --i drops below 0, which happens after 101 sleeps
     * of 100 ms; the session is then stopped whether or not the count reached 0.
     */
    public static void shutdown() {
        if (session != null) {
            // Wait up to about ten seconds for stopping torrents
            int i = 100;
            while (stoppingCount > 0) {
                AppUtils.sleep(100L);
                if (--i < 0) {
                    break;
                }
            }
            session.stop();
            session = null;
        }
    }

    /**
     * Calls flush on the task's handle, and does nothing without a session or handle.
     */
    public static void flushDownload(DownloadTask downloadTask) {
        if (session != null) {
            TorrentEntry torrentHandleImpl = findHandle(downloadTask);
            if (torrentHandleImpl != null) {
                torrentHandleImpl.flush();
            }
        }
    }
}
