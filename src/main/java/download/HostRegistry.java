/*
 * Keeps the in-memory list of HostEntry objects and answers per-download settings from it. The
 * list is one static ArrayList guarded by synchronizing on itself; each add or remove calls
 * reindex, so every entry's index equals its position, which HostEntry.compareTo and the stored
 * key8 column rely on. Most getters use the same lookup chain: a value set on the DownloadTask
 * wins, then the first group 0 entry whose pattern matches the task's host through
 * findMatchingEntry, then a global Pref value. Readers work on copies from copyAll or
 * filterByGroup, so their iteration happens outside the lock.
 */
package download;

import com.app.get.Pref;

import app.ui.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class HostRegistry {

    /**
     * Every access goes through synchronized (entries).
     */
    private static final ArrayList entries = new ArrayList();

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * A social host returns the third element of AppUtils.userAgents() even when the task has its
     * own pathB set. Otherwise it uses pathB, then the matching entry's label, and finally the
     * default user agent, after setting AppUtils.contUser to the first element when it is still
     * null.
     */
    public static String resolveTitle(DownloadTask downloadTask) {
        String s = AppUtils.extractHost(downloadTask.getActivePath());
        if (AppUtils.isSocialUrl(s)) {
            return AppUtils.userAgents()[2];
        }
        if (downloadTask.pathB.length() != 0) {
            return downloadTask.pathB;
        }
        HostEntry s1 = findMatchingEntry(s);
        if (s1 != null) {
            return s1.label;
        }
        if (AppUtils.contUser == null) {
            AppUtils.contUser = AppUtils.userAgents()[0];
        }
        return AppUtils.getDefaultUserAgent();
    }

    /**
     * The query is lowercased but the stored patterns are not, so only patterns starting with that
     * lowercase text match. The first group 1 entry in registry order wins, and an empty query
     * matches the first entry that has a pattern.
     */
    public static HostEntry findByPrefix(String s) {
        s = s.toLowerCase();
        ArrayList arraylist = filterByGroup(1);
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
            HostEntry s1 = (HostEntry) iterator.next();
            if (s1 != null && s1.pattern != null && s1.pattern.startsWith(s)) {
                return s1;
            }
        }
        return null;
    }

    /**
     * This and the next two methods return the task's own flag when flagC is set and otherwise the
     * matching Pref value.
     */
    public static boolean isOptionOne(DownloadTask downloadTask) {
        return downloadTask.flagC ? downloadTask.obfuscated : Pref.downloadNext3;
    }

    public static boolean isOptionTwo(DownloadTask downloadTask) {
        return downloadTask.flagC ? downloadTask.isExternal : Pref.downloadNext4;
    }

    public static boolean isOptionThree(DownloadTask downloadTask) {
        return downloadTask.flagC ? downloadTask.thirdPartyAPI : Pref.dataLoadFlag;
    }

    /**
     * pathA caches the answer as text: length 4 ("true") means true and length 5 or more means
     * false. A shorter value, such as an empty string, is computed from Pref.isFlagEnabled and
     * stored, so for example an empty pathA becomes "false" and later calls return false without
     * asking Pref again.
     */
    public static boolean isBoolCached(DownloadTask downTask) {
        boolean b;
        if (downTask.pathA.length() == 4)
            b = true;
        else if (downTask.pathA.length() >= 4)
            b = false;
        else {
            b = downTask.isUseSpecial();
            downTask.pathA = Pref.isFlagEnabled(downTask.groupId, b) ? "true" : "false";
            b = downTask.pathA.length() != 4 ? false : true;
        }
        return b;
    }

    public static void clearAll() {
        synchronized (entries) {
            entries.clear();
        }
        return;
    }

    /**
     * Shallow clone taken under the lock; the list is new but the HostEntry objects are shared
     * with the registry.
     */
    public static ArrayList<HostEntry> copyAll() {
        ArrayList arraylist = null;
        synchronized (entries) {
            arraylist = (ArrayList) entries.clone();
        }
        return arraylist;
    }

    /**
     * The social host check comes first and returns 1 whatever the task's flagJ says; after that
     * the order is the task's fasterStream, the entry's mode, then Pref.getDownloadAlgorithm().
     */
    public static int getPriority(DownloadTask downTask) {
        String s = AppUtils.extractHost(downTask.getActivePath());
        int i;
        if (AppUtils.isSocialUrl(s))
            i = 1;
        else if (downTask.flagJ)
            i = downTask.fasterStream;
        else {
            HostEntry s1 = findMatchingEntry(s);
            if (s1 != null)
                i = s1.mode;
            else
                i = Pref.getDownloadAlgorithm();
        }
        return i;
    }

    /**
     * With flagJ set the task's own value wins; otherwise the matching entry's enabled flag or
     * Pref.downRestart is used. The next three methods follow the same pattern with useProxy,
     * silent and shared.
     */
    public static boolean isEnabled(DownloadTask downTask) {
        boolean res;

        if (downTask.flagJ)
            res = downTask.pendingHLS;
        else {
            String s = AppUtils.extractHost(downTask.getActivePath());
            HostEntry s1 = findMatchingEntry(s);
            if (s1 != null)
                res = s1.enabled;
            else
                res = Pref.downRestart;
        }
        return res;
    }

    public static boolean isSecure(DownloadTask downTask) {
        boolean res;
        if (downTask.flagJ)
            res = downTask.linkedMedia;
        else {
            String s = AppUtils.extractHost(downTask.getActivePath());
            HostEntry s1 = findMatchingEntry(s);
            if (s1 != null)
                res = s1.useProxy;
            else
                res = Pref.wifiFlag;
        }
        return res;
    }

    public static boolean isLocked(DownloadTask downTask) {
        boolean res;
        if (downTask.flagJ)
            res = downTask.advancedDecoder;
        else {
            String s = AppUtils.extractHost(downTask.getActivePath());
            HostEntry s1 = findMatchingEntry(s);
            if (s1 != null)
                res = s1.silent;
            else
                res = Pref.torrentSequential;
        }
        return res;
    }

    public static boolean isSilent(DownloadTask downTask) {
        boolean res;
        if (downTask.flagJ)
            res = downTask.volumeBoost;
        else {
            String s = AppUtils.extractHost(downTask.getActivePath());
            HostEntry s1 = findMatchingEntry(s);
            if (s1 != null)
                res = s1.shared;
            else
                res = Pref.torrentUpload;
        }
        return res;
    }

    // Patterns are comma separated and may start and/or end with '*' as a wildcard.
    public static HostEntry findMatchingEntry(String s) {
        ArrayList arraylist = filterByGroup(0);
        if (arraylist.size() > 0) {
            String as[] = AppUtils.split(s, ",", true);
            String as1[] = null;
            String s1 = null;
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
                HostEntry s2 = (HostEntry) iterator.next();
                if (s2 != null && s2.pattern != null) {
                    as1 = AppUtils.split(s2.pattern, ",", true);
                    String[] as2 = as1;
                    int i = as2.length;
                    for (int i1 = 0; i1 < i; ) {
                        s1 = as2[i1];
                        String[] as3 = as;
                        int j = as3.length;
                        for (int k = 0; k < j; k++) {
                            String s3 = as3[k];
                            boolean flag = s1.startsWith("*");
                            boolean flag1 = s1.endsWith("*");
                            s1 = s1.replace("*", "");
                            if (flag && flag1 && s3.contains(s1))
                                return s2;
                            if (flag && s3.endsWith(s1))
                                return s2;
                            if (flag1 && s3.startsWith(s1))
                                return s2;
                            if (s3.compareToIgnoreCase(s1) == 0)
                                return s2;
                        }

                        i1++;
                    }

                }
            }

        }
        return null;
    }

    /**
     * ArrayList.indexOf compares with equals, which HostEntry does not override, so this finds the
     * same object and returns -1 when it is absent.
     */
    public static int indexOfEntry(HostEntry hostEntry) {
        synchronized (entries) {
            return entries.indexOf(hostEntry);
        }
    }

    /**
     * Reindexing inside the same lock means no reader ever sees an index that differs from the
     * entry's position.
     */
    public static void addAllEntries(ArrayList list) {
        synchronized (entries) {
            entries.addAll(list);
            reindex();
        }
        return;
    }

    public static void addEntry(HostEntry hostEntry) {
        synchronized (entries) {
            entries.add(hostEntry);
            reindex();
        }
        return;
    }

    /**
     * Also called after removals: removing position 1 of three entries moves the former position 2
     * to index 1.
     */
    public static void reindex() {
        synchronized (entries) {
            for (int i = 0; i < entries.size(); i++)
                ((HostEntry) entries.get(i)).index = i;

        }
    }

    /**
     * A non-empty localUri gives its directory part without the final slash, for example
     * "/sdcard/dl/a.mp4" becomes "/sdcard/dl". Otherwise it uses the matching entry's folder, then
     * Pref.exportPath when set, and finally a path built by AppUtils.formatPath.
     */
    public static String getSavePath(DownloadTask downloadTask) {
        String s;
        if (downloadTask.localUri.length() != 0)
            s = downloadTask.localUri.substring(0, downloadTask.localUri.lastIndexOf("/"));
        else {
            String value = AppUtils.extractHost(downloadTask.getActivePath());
            HostEntry hostEntry = findMatchingEntry(value);
            if (hostEntry == null) {
                if (Pref.exportPath.length() != 0)
                    s = Pref.exportPath.substring(0);
                else
                    s = AppUtils.formatPath(isBoolCached(downloadTask), Pref.getFolderPath(downloadTask.isUseSpecial()), downloadTask.groupId, "/", downloadTask.isUseSpecial());
            } else
                s = hostEntry.folder.substring(0);
        }
        return s;
    }

    /**
     * The task's extraData wins, then the matching entry's altName, then Pref.downProxy.
     */
    public static String getAltName(DownloadTask downloadTask) {
        String s;
        if (downloadTask.extraData.length() != 0)
            s = downloadTask.extraData;
        else {
            String s1 = AppUtils.extractHost(downloadTask.getActivePath());
            HostEntry s2 = findMatchingEntry(s1);
            if (s2 != null)
                s = s2.altName;
            else
                s = Pref.downProxy;
        }
        return s;
    }

    public static void removeEntry(HostEntry hostEntry) {
        synchronized (entries) {
            entries.remove(hostEntry);
            reindex();
        }
        return;
    }

    /**
     * An entry with threads 0 falls through to Pref.getDownSpeed(), whereas getSpeed below returns
     * an entry's speed even when it is 0.
     */
    public static int getThreads(DownloadTask downloadTask) {
        int result;
        if (downloadTask.notifException != 0)
            result = downloadTask.notifException;
        else {
            String s = AppUtils.extractHost(downloadTask.getActivePath());
            HostEntry entry = findMatchingEntry(s);
            result = (entry != null && entry.threads != 0) ? entry.threads: Pref.getDownSpeed();
        }
        return result;
    }

    /**
     * Uses the task's segmentIndex when nonzero, otherwise the matching entry's speed, and
     * Pref.getDownThreads() only when no entry matches.
     */
    public static int getSpeed(DownloadTask downloadTask) {
        int i;
        if (downloadTask.segmentIndex != 0)
            i = downloadTask.segmentIndex;
        else {
            String s = AppUtils.extractHost(downloadTask.getActivePath());
            HostEntry s1 = findMatchingEntry(s);
            if (s1 != null)
                i = s1.speed;
            else
                i = Pref.getDownThreads();
        }
        return i;
    }

    /**
     * Builds a new list under the lock, skipping null elements, so callers can iterate it without
     * holding the lock.
     */
    public static ArrayList<HostEntry> filterByGroup(int i) {
        synchronized (entries) {
            ArrayList arraylist1 = new ArrayList();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                HostEntry s = (HostEntry) iterator.next();
                if (s != null && s.group == i)
                    arraylist1.add(s);
            }
            return arraylist1;
        }
    }

    /**
     * Counts with the same rule as filterByGroup without building a list.
     */
    public static int countGroup(int i) {
        synchronized (entries) {
            int j = 0;
            for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                HostEntry s = (HostEntry) iterator.next();
                if (s != null && s.group == i)
                    j++;
            }

            return j;
        }
    }

    /**
     * Both the task's boostGain and the entry's priority count only when nonzero; otherwise
     * Pref.torrentMaxUploadSpeed is used.
     */
    public static int getPriorityValue(DownloadTask downloadTask) {
        int res;
        if (downloadTask.boostGain != 0)
            res = downloadTask.boostGain;
        else {
            String s = AppUtils.extractHost(downloadTask.getActivePath());
            HostEntry s1 = findMatchingEntry(s);
            if (s1 != null && s1.priority != 0)
                res = s1.priority;
            else
                res = Pref.torrentMaxUploadSpeed;
        }
        return res;
    }

    public static String getUserPath(DownloadTask downloadTask) {
        String s;
        if (downloadTask.cacheUri != null && downloadTask.cacheUri.length() != 0)
            s = downloadTask.cacheUri;
        else {
            HostEntry hostEntry = findMatchingEntry(AppUtils.extractHost(downloadTask.getActivePath()));
            if (hostEntry != null && hostEntry.userAgent != null && hostEntry.userAgent.length() != 0) {
                s = hostEntry.userAgent;
            } else {
                // groupId is used below as an index into a seven-row table, so -1 is turned into 0
                // on the task itself; groupId must be within 0 to 6 when res is true.
                if (downloadTask.groupId == -1)
                    downloadTask.groupId = 0;
                boolean res = isBoolCached(downloadTask);
                // The torrent folder key is used only for special tasks with Pref.torrentMyPath
                // set; every other case reads CARD_PATH.
                String Str = downloadTask.isUseSpecial()
                        ? (Pref.torrentMyPath ? "TORR_FOLDER_URI" : "CARD_PATH")
                        : "CARD_PATH";

                String s2 = AppUtils.getPrefString(Str, "");
                int i = downloadTask.groupId;
                // When res is true, the per-category URI for groupId wins if it is set and
                // differs, ignoring case, from the base path; for example groupId 3 returns
                // PATH_VIDEO_URI unless it is empty or equal to the base path.
                if (res) {
                    String as[][] = {
                            {
                                    Pref.catOtherName, AppUtils.getPrefString("PATH_OTH_URI", "")
                            }, {
                            Pref.archiveName, AppUtils.getPrefString("PATH_ARCHIVE_URI", "")
                    }, {
                            Pref.catProgramName, AppUtils.getPrefString("PATH_PROGRAM_URI", "")
                    }, {
                            Pref.catVideoName, AppUtils.getPrefString("PATH_VIDEO_URI", "")
                    }, {
                            Pref.catMusicName, AppUtils.getPrefString("PATH_MUSIC_URI", "")
                    }, {
                            Pref.catImageName, AppUtils.getPrefString("PATH_IMAGE_URI", "")
                    }, {
                            Pref.catTextName, AppUtils.getPrefString("PATH_TEXT_URI", "")
                    }
                };
                    if (as[i][1].length() != 0 && (s2.length() == 0 || as[i][1].compareToIgnoreCase(s2) != 0))
                        return as[i][1].substring(0);
                }
                // Reached when res is false or the category URI is empty or the same as the base
                // path.
                s = s2.substring(0);
            }
        }
        return s;
    }

}
