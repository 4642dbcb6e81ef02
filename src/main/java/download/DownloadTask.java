package download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.app.get.ANote;
import com.app.get.Back;
import com.app.get.Pref;

import app.ui.AppUtils;

import androidx.documentfile.provider.DocumentFile;

import com.frostwire.jlibtorrent.PieceIndexBitfield;
import com.frostwire.jlibtorrent.Sha1Hash;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadTask implements Comparable {
    public volatile int completionType;
    public volatile ArrayList<FileEntry> safePartLists;
    public volatile ArrayList<ArrayList<String>> partOffsets;
    public volatile ArrayList<ArrayList<String>> partDone;
    public volatile ArrayList<AtomicLong> partStarts;
    public volatile ArrayList<AtomicLong> partSizes;
    public volatile Sha1Hash torrentSession;
    public volatile PieceIndexBitfield parentTask;
    public volatile String sourceUrl;
    public volatile String targetName;
    public volatile String localUri = "";
    public volatile String mimeType = "";
    public volatile int state = 0;
    public volatile int groupId = -1;
    public volatile long checkedAt = -1L;
    public volatile long bytesDone = 0L;
    public volatile long totalBytes = 0L;
    public volatile long addedTime = 0L;
    public volatile long lastBytes = 0L;
    public volatile long speedBytes = 0L;
    public volatile long limitA = 0L;
    public volatile int priority = 0;
    public volatile int rank = 0;
    public volatile int retryCount = 0;
    public volatile int notifException = 0;
    public volatile String headerA = "";
    public volatile String headerB = "";
    public volatile boolean flagAa = false;
    public volatile boolean webPage = false;
    public volatile boolean incompleteReported = false;
    public volatile boolean confirmed = false;
    public volatile boolean isStopping = false;
    public volatile int phase = 0;
    public volatile int lastPhase = 0;
    public volatile long startOffset = 0L;
    public volatile String pathA = "";
    public volatile String pathB = "";
    public volatile int segmentCount = 0;
    public volatile int segmentIndex = 0;
    public volatile int notifGid = 0;
    public volatile String creator = "";
    public volatile String pendingAction = "";
    public volatile int errorCount = 0;
    public volatile int errorKind = 0;
    public volatile long elapsedTime = 0L;
    public volatile boolean wifiOnly = false;
    public volatile long createdTime = 0L;
    public volatile long finishedTime = 0L;
    public volatile long lastAccessTime = 0L;
    public volatile long durationMs = 0L;
    public volatile long cachedTime = 0L;
    public volatile String currentUrl = "";
    public volatile String serverFileName = "";
    public volatile String cachedTimeText = "";
    public volatile String cacheUri = "";
    public volatile boolean flagC = false;
    public volatile boolean offerPlaylist = false;
    public volatile boolean HLSStream = false;
    public volatile boolean obfuscated = false;
    public volatile boolean isExternal = false;
    public volatile boolean thirdPartyAPI = false;
    public volatile boolean locked = false;
    public volatile boolean flagJ = false;
    public volatile boolean pendingHLS = false;
    public volatile boolean linkedMedia = false;
    public volatile boolean advancedDecoder = false;
    public volatile boolean volumeBoost = false;
    public volatile int fasterStream = 0;
    public volatile String textA = "";
    public volatile String textB = "";
    public volatile String textC = "";
    public volatile String textD = "";
    public volatile String textE = "";
    public volatile String textF = "";
    public volatile String textG = "";
    public volatile boolean flagO = false;
    public volatile boolean playlistAudio = false;
    public volatile boolean playlistIFrame = false;
    public volatile boolean playlistOffered = false;
    public volatile boolean playlistHLS = false;
    public volatile boolean playlistLinked = false;
    public volatile boolean playlistExternal = false;
    public volatile boolean playlistObfuscated = false;
    public volatile String textH = "";
    public volatile String textI = "";
    public volatile String extraData = "";
    public volatile int notifCount = 0;
    public volatile boolean enabled = true;
    public volatile boolean stoppedByLimit = false;
    public volatile boolean stoppedByBattery = false;
    public volatile boolean stoppedByWifi = false;
    public volatile boolean forceStart = false;
    public volatile boolean flagW = false;
    public volatile boolean secondStream = false;
    public volatile long msec = 0L;
    private volatile boolean useSpecial = false;
    public volatile String textJ = "";
    public volatile String textK = "";
    public volatile int boostGain = 0;
    public volatile boolean pausedFlag = false;
    public volatile long sizeA = 0L;
    public volatile long sizeB = 0L;
    public volatile long sizeC = 0L;
    public volatile long maxVolume = 0L;
    public volatile long minVolume = 0L;
    public volatile String pathC = "";
    public volatile String pathD = "";
    public volatile int startBeat = 0;
    public volatile int endBeat = 0;
    public volatile int fastInterval = 0;
    public volatile int ellipWidth = 0;
    public volatile int ellipHeight = 0;
    public volatile int ellipY = 0;
    public volatile int ellipX = 0;
    public volatile int winWidth = 0;
    public volatile int winHeight = 0;
    public volatile double dimRatio = 0.0;
    public volatile double ellipSquare = 0.0;
    public volatile int flagsA = 0;
    public volatile int connectionCount = 0;
    public volatile String textL = "";
    private volatile boolean multiPart = false;
    public volatile String textM = "";
    public volatile int pieceIndex = 0;
    public volatile boolean flagAb = false;
    public volatile int sortKey = 0;
    public volatile ArrayList<String> headerListA = new ArrayList<>();
    public volatile ArrayList<String> headerListB = new ArrayList<>();
    public volatile ArrayList<Integer> intListA = new ArrayList<>();
    public volatile ArrayList<AtomicLong> longListA = new ArrayList<>();
    public volatile ArrayList<String> stringListA = new ArrayList<>();
    public volatile ArrayList<AtomicLong> longListB = new ArrayList<>();
    public volatile ArrayList<String> stringListB = new ArrayList<>();
    public volatile ArrayList<String> stringListC = new ArrayList<>();
    public volatile ArrayList<ArrayList<String>> nestedListA = new ArrayList<>();
    public volatile ArrayList<ArrayList<String>> nestedListB = new ArrayList<>();
    public volatile ArrayList<String> stringListD = new ArrayList<>();
    public volatile ArrayList<AtomicLong> longListC = new ArrayList<>();
    public volatile ArrayList<String> stringListE = new ArrayList<>();
    public volatile ArrayList<AtomicLong> longListD = new ArrayList<>();
    public volatile ArrayList<String> stringListF = new ArrayList<>();
    public volatile ArrayList<String> stringListG = new ArrayList<>();
    public volatile ArrayList<ArrayList<String>> nestedListC = new ArrayList<>();
    public volatile ArrayList<ArrayList<String>> nestedListD = new ArrayList<>();
    public volatile ArrayList<Integer> intListB = new ArrayList<>();
    public SegmentManager segmentStore = null;
    public Segment statusHolder = null;
    public DownloadTask linked = null;
    public Notification.Builder notification = null;
    public PendingIntent startAlarmIntent = null;
    public PendingIntent stopAlarmIntent = null;
    public volatile int serial;

    public DownloadTask() {
        AppUtils.taskCounter++;
        serial = AppUtils.taskCounter;
        segmentStore = new SegmentManager(this);
    }

    public DownloadTask(String url, String path) {
        Back.resumeCount = 0;
        setKeys(url, path);
        createdTime = System.currentTimeMillis();
        AppUtils.taskCounter++;
        serial = AppUtils.taskCounter;
        segmentStore = new SegmentManager(this);
        DownloadQueue.addItem(this);
        ArrayList downloadTaskList = new ArrayList<>();
        downloadTaskList.add(this);
        PlaylistManager.insertLinksAsync(downloadTaskList);
    }

    public static String joinNestedStrings(ArrayList nestedStrings) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = nestedStrings.iterator();

        while (iterator.hasNext()) {
            ArrayList list = (ArrayList) iterator.next();
            Iterator itemIterator = list.iterator();

            while (itemIterator.hasNext()) {
                String s = (String) itemIterator.next();
                builder.append(s);
                builder.append("<i>");
            }
            builder.append("<t>");
        }
        return builder.toString();
    }

    public static String joinInts(ArrayList intList) {
        StringBuilder builder = new StringBuilder();

        Integer value;
        for (Iterator iterator = intList.iterator(); iterator.hasNext(); builder.append("<t>")) {
            value = (Integer) iterator.next();
            builder.append(value);
        }

        return builder.toString();
    }

    public static String joinLongs(ArrayList longList) {
        StringBuilder builder = new StringBuilder();

        AtomicLong value;
        for (Iterator iterator = longList.iterator(); iterator.hasNext(); builder.append("<t>")) {
            value = (AtomicLong) iterator.next();
            builder.append(value);
        }

        return builder.toString();
    }

    public static String joinStrings(ArrayList stringList) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = stringList.iterator();

        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            builder.append(s);
            builder.append("<t>");
        }

        return builder.toString();
    }

    public final synchronized void showInList() {
        int position = DownloadQueue.indexOf(this);
        Intent intent = new Intent(AppUtils.appContext, ANote.class);
        int noteId = ANote.DEFAULT_ID;
        intent.putExtra("pos", position);
        AppUtils.launch(intent);
    }

    public final synchronized boolean startDownload() {
        this.finishPause();
        stoppedByWifi = false;
        stoppedByBattery = false;
        stoppedByLimit = false;

        if (state == 1 || phase != 0) {
            return false;
        }

        if (DownloadQueue.countByState(1) >= Pref.getDownloadLimit()) {
            state = 3;
            return false;
        }

        // count the running tasks that share this task's host entry
        HostEntry hostEntry = HostRegistry.findMatchingEntry(AppUtils.extractHost(sourceUrl));
        int runningOnHost = 0;
        if (hostEntry != null) {
            for (DownloadTask current : (ArrayList<DownloadTask>) DownloadQueue.snapshot()) {
                if (current.state == 1 && hostEntry == HostRegistry.findMatchingEntry(AppUtils.extractHost(current.sourceUrl))) {
                    ++runningOnHost;
                }
            }
        }

        int limit;
        if (segmentCount != 0) {
            limit = segmentCount;
        } else {
            hostEntry = HostRegistry.findMatchingEntry(AppUtils.extractHost(getActivePath()));
            if (hostEntry != null) {
                limit = hostEntry.kind;
            } else {
                limit = Pref.getDownloadLimit();
            }
        }

        if (runningOnHost >= limit) {
            state = 3;
            return false;
        } else {
            try {
                state = 1;
                Object downloadTask;
                // A torrent without its hash (a magnet link) has DownloadThread fetch it first.
                if (Pref.torrentFlag && useSpecial && textK.length() != 0) {
                    downloadTask = new DownloadTask2(this);
                } else if (Pref.streamFlag && multiPart) {
                    downloadTask = new MergeTask(this);
                } else {
                    downloadTask = new DownloadThread(this);
                }

                ((Thread) downloadTask).start();
                return true;
            } catch (Throwable e) {
                state = 0;
                return false;
            }
        }
    }

    public final synchronized void finishPause() {
        if (phase == 6) {
            phase = 8;
        }
    }

    public final synchronized boolean resetState() {
        Segment holder = statusHolder;
        if (holder != null) {
            holder.status = 0;
        }

        if (isActive()) {
            state = 0;
            return true;
        } else {
            return false;
        }
    }

    public final synchronized boolean cancelState() {
        Segment holder = statusHolder;
        if (holder != null) {
            holder.status = 0;
        }

        if (isActive()) {
            state = 0;
            return true;
        } else if (pausedFlag) {
            pausedFlag = false;
            return true;
        } else {
            return false;
        }
    }

    public final Integer getCurrentInt() {
        return !multiPart || intListA.size() == 0 || pieceIndex >= intListA.size() ? '\u0000' : (Integer) intListA.get(pieceIndex);
    }

    public final String getCurrentString() {
        return !multiPart || stringListB.size() == 0 || pieceIndex >= stringListB.size() ? "" : (String) stringListB.get(pieceIndex);
    }

    public final ArrayList getCurrentPieces() {
        return !multiPart || nestedListB.size() == 0 || pieceIndex >= nestedListB.size() ? new ArrayList() : (ArrayList) nestedListB.get(pieceIndex);
    }

    public final ArrayList getCurrentGroups() {
        return !multiPart || nestedListA.size() == 0 || pieceIndex >= nestedListA.size() ? new ArrayList() : (ArrayList) nestedListA.get(pieceIndex);
    }

    public final synchronized void startInBackground() {
        (new Thread(new DbTask(this, 8))).start();
    }

    public final Uri getUri() {
        String uri;

        if (cacheUri.length() != 0) {
            uri = cacheUri;
        } else {
            uri = localUri;
        }

        return Uri.parse(uri);
    }

    public final void setMultiPart(boolean multiPart) {
        this.multiPart = multiPart;
    }

    public final boolean isMultiPart() {
        return multiPart;
    }

    public final void setUseSpecial(boolean useSpecial) {
        this.useSpecial = useSpecial;
    }

    public final boolean isUseSpecial() {
        return useSpecial;
    }

    public final String getCurrentName() {
        if (stringListC.size() == 0 || pieceIndex >= stringListC.size()) {
            return "";
        } else {
            String name = (String) stringListC.get(pieceIndex);
            if (name.length() == 0) {
                return "";
            } else {
                int at = stringListD.indexOf(name);
                return at < 0 || at >= stringListF.size() ? "" : (String) stringListF.get(at);
            }
        }
    }

    // works out whether the task may run now and keeps the result in lastPhase
    public final int computeStatus() {
        int status;
        if (!forceStart) {
            if (!HostRegistry.isSecure(this) || AppUtils.isWifiConnected()) {
                if (Pref.powerStopTime != 0 && !AppUtils.isBatteryAboveStop()) {
                    status = 4;
                } else if (Pref.largeLimit == 0 || !isOverLimit() || AppUtils.isWifiConnected()) {
                    if (AppUtils.hasNetwork()) {
                        status = 0;
                    } else {
                        status = 2;
                    }
                } else {
                    status = 3;
                }
            } else {
                status = 3;
            }
        } else {
            status = 0;
        }
        lastPhase = status;
        return lastPhase;
    }

    public final long getBestTime() {
        long time;
        if ((time = lastAccessTime) == 0L) {
            time = finishedTime;
        }

        if (time == 0L) {
            time = createdTime;
        }

        return time;
    }

    @Override
    public final int compareTo(Object downloadTask) {
        if ((rank <= ((DownloadTask) downloadTask).rank)) {
            if ((rank < ((DownloadTask) downloadTask).rank)) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    public final synchronized long nextTick() {
        long now = SystemClock.elapsedRealtime();
        if (msec < now) {
            msec = now;
        }

        now -= msec;
        msec += 100L;
        return now < 0L ? -now : 0L;
    }

    public final synchronized void setKeys(String url, String name) {
        sourceUrl = url;
        targetName = name;
    }

    // hashes the file; gives up with "" once the task leaves phase 1
    public final String computeDigest(String algo) {
        InputStream stream = null;

        try {
            stream = AppUtils.openInputStream(getUri());
            MessageDigest digest = MessageDigest.getInstance(algo);

            byte[] buf = new byte[8192];
            int read;
            startOffset = 0L;

            do {
                read = stream.read(buf, 0, 8192);
                if (read > 0) {
                    digest.update(buf, 0, read);
                }

                startOffset += (long) read;
            } while (read > 0 && phase == 1);

            byte[] hash = digest.digest();
            stream.close();
            if (phase != 1) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    sb.append('0');
                }

                sb.append(hex);
            }

            return sb.toString();
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable closeError) {
                }
            }

            return "";
        }
    }

    public final boolean isOverLimit() {
        return totalBytes > (long) Pref.largeLimit * 1024L * 1024L;
    }

    public final synchronized String getActivePath() {
        return useSpecial ? pathC : sourceUrl;
    }

    public final synchronized void loadFromCursor(Cursor cursor) {
        setKeys(cursor.getString(2), cursor.getString(3));
        localUri = cursor.getString(4);
        state = cursor.getInt(5);
        bytesDone = cursor.getLong(6);
        totalBytes = cursor.getLong(7);
        addedTime = cursor.getLong(8);
        lastBytes = cursor.getLong(9);
        speedBytes = cursor.getLong(10);
        if (isActive()) {
            state = 0;
        }

        String segments = cursor.getString(11);
        if (segments.length() != 0) {
            for (String entry : AppUtils.split(segments, "<t>")) {
                String[] parts = AppUtils.split(entry, "<i>");
                Segment segment = new Segment();
                segment.status = Integer.parseInt(parts[0]);
                segment.index = Integer.parseInt(parts[1]);
                segment.startOffset = Long.parseLong(parts[2]);
                segment.trimStart = Long.parseLong(parts[3]);
                segment.trimEnd = Long.parseLong(parts[4]);
                if (parts.length >= 7) {
                    segment.title = parts[6];
                }
                if (parts.length >= 8) {
                    segment.filePath = parts[7];
                }
                if (parts.length >= 9) {
                    segment.length = Long.parseLong(parts[8]);
                }
                if (parts.length >= 10) {
                    segment.hasRange = Boolean.parseBoolean(parts[9]);
                }
                if (parts.length >= 11) {
                    segment.isAudio = Boolean.parseBoolean(parts[10]);
                }
                if (segment.status == 1) {
                    segment.status = 0;
                }

                segmentStore.addSegment(segment);
            }
        }

        pathA = cursor.getString(12);
        pathB = cursor.getString(13);
        segmentCount = cursor.getInt(14);
        segmentIndex = cursor.getInt(15);
        rank = cursor.getInt(16);
        mimeType = cursor.getString(17);
        priority = cursor.getInt(18);
        retryCount = cursor.getInt(19);
        headerA = cursor.getString(20);
        notifException = cursor.getInt(21);
        headerB = cursor.getString(22);
        notifGid = cursor.getInt(23);
        cacheUri = cursor.getString(24);
        createdTime = cursor.getLong(25);
        finishedTime = cursor.getLong(26);
        lastAccessTime = cursor.getLong(27);
        if (getBestTime() == 0L) {
            createdTime = System.currentTimeMillis() - 86400000L * 32L;
        }

        groupId = cursor.getInt(28);
        if (groupId == -1) {
            groupId = AppUtils.getFileType(targetName);
        }

        flagC = 1 == cursor.getInt(29);
        offerPlaylist = 1 == cursor.getInt(30);
        HLSStream = 1 == cursor.getInt(31);
        obfuscated = 1 == cursor.getInt(32);
        isExternal = 1 == cursor.getInt(33);
        thirdPartyAPI = 1 == cursor.getInt(34);
        locked = 1 == cursor.getInt(35);
        textA = cursor.getString(36);
        textB = cursor.getString(37);
        flagJ = 1 == cursor.getInt(38);
        fasterStream = cursor.getInt(39);
        pendingHLS = 1 == cursor.getInt(40);
        linkedMedia = 1 == cursor.getInt(41);
        textC = cursor.getString(42);
        textD = cursor.getString(43);
        textE = cursor.getString(44);
        textF = cursor.getString(45);
        flagO = 1 == cursor.getInt(46);
        textH = cursor.getString(47);
        textI = cursor.getString(48);
        playlistAudio = 1 == cursor.getInt(49);
        playlistIFrame = 1 == cursor.getInt(50);
        playlistOffered = 1 == cursor.getInt(51);
        playlistHLS = 1 == cursor.getInt(52);
        playlistLinked = 1 == cursor.getInt(53);
        playlistExternal = 1 == cursor.getInt(54);
        playlistObfuscated = 1 == cursor.getInt(55);
        flagW = 1 == cursor.getInt(56);
        forceStart = 1 == cursor.getInt(57);
        textG = cursor.getString(58);
        secondStream = 1 == cursor.getInt(59);
        useSpecial = 1 == cursor.getInt(60);
        textK = cursor.getString(61);
        sizeA = cursor.getLong(62);

        String value = cursor.getString(63);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                intListB.add(Integer.parseInt(item));
            }
        }

        pausedFlag = 1 == cursor.getInt(64);
        sizeB = cursor.getLong(65);
        sizeC = cursor.getLong(66);
        advancedDecoder = 1 == cursor.getInt(67);
        volumeBoost = 1 == cursor.getInt(68);
        boostGain = cursor.getInt(69);
        maxVolume = cursor.getLong(70);
        minVolume = cursor.getLong(71);
        startBeat = cursor.getInt(72);
        endBeat = cursor.getInt(73);
        pathC = cursor.getString(74);
        pathD = cursor.getString(75);
        fastInterval = cursor.getInt(76);
        ellipWidth = 0;
        ellipHeight = 0;
        ellipY = 0;
        ellipX = 0;
        winWidth = 0;
        winHeight = 0;
        dimRatio = cursor.getDouble(83);
        ellipSquare = 0.0;
        textJ = cursor.getString(85);
        connectionCount = cursor.getInt(86);
        wifiOnly = 1 == cursor.getInt(87);
        multiPart = 1 == cursor.getInt(88);
        textM = cursor.getString(89);
        pieceIndex = cursor.getInt(90);

        value = cursor.getString(91);
        if (value.length() != 0) {
            headerListA.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(92);
        if (value.length() != 0) {
            headerListB.addAll(Arrays.asList(AppUtils.split(value, "<t>", false)));
        }

        value = cursor.getString(93);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                intListA.add(Integer.parseInt(item));
            }
        }

        value = cursor.getString(94);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                longListA.add(new AtomicLong(Long.parseLong(item)));
            }
        }

        value = cursor.getString(95);
        if (value.length() != 0) {
            stringListA.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(96);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                longListB.add(new AtomicLong(Long.parseLong(item)));
            }
        }

        value = cursor.getString(97);
        if (value.length() != 0) {
            stringListB.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(98);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                nestedListA.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
            }
        }

        flagAb = 1 == cursor.getInt(99);

        value = cursor.getString(101);
        if (value.length() != 0) {
            stringListC.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(102);
        if (value.length() != 0) {
            stringListD.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(103);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                longListC.add(new AtomicLong(Long.parseLong(item)));
            }
        }

        value = cursor.getString(104);
        if (value.length() != 0) {
            stringListE.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(105);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                longListD.add(new AtomicLong(Long.parseLong(item)));
            }
        }

        value = cursor.getString(106);
        if (value.length() != 0) {
            stringListF.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(107);
        if (value.length() != 0) {
            stringListG.addAll(Arrays.asList(AppUtils.split(value, "<t>")));
        }

        value = cursor.getString(108);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                nestedListC.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
            }
        }

        value = cursor.getString(109);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                nestedListB.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
            }
        }

        value = cursor.getString(110);
        if (value.length() != 0) {
            for (String item : AppUtils.split(value, "<t>")) {
                nestedListD.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
            }
        }

        extraData = cursor.getString(111);
    }

    public final synchronized boolean loadFromString(String line) {
        String[] fields = AppUtils.split(line, "<l>");
        if (fields.length > 1 && fields[0].length() != 0) {
            setKeys(fields[0], fields[1]);
            localUri = fields[2];
            state = Integer.parseInt(fields[3]);
            bytesDone = Long.parseLong(fields[4]);
            totalBytes = Long.parseLong(fields[5]);
            addedTime = Long.parseLong(fields[6]);
            lastBytes = Long.parseLong(fields[7]);
            speedBytes = Long.parseLong(fields[8]);
            if (isActive()) {
                state = 0;
            }

            if (fields.length >= 10 && fields[9].length() != 0) {
                for (String entry : AppUtils.split(fields[9], "<t>")) {
                    String[] parts = AppUtils.split(entry, "<i>");
                    Segment segment = new Segment();
                    segment.status = Integer.parseInt(parts[0]);
                    segment.index = Integer.parseInt(parts[1]);
                    segment.startOffset = Long.parseLong(parts[2]);
                    segment.trimStart = Long.parseLong(parts[3]);
                    segment.trimEnd = Long.parseLong(parts[4]);
                    if (parts.length >= 7) {
                        segment.title = parts[6];
                    }

                    if (parts.length >= 8) {
                        segment.filePath = parts[7];
                    }

                    if (parts.length >= 9) {
                        segment.length = Long.parseLong(parts[8]);
                    }

                    if (parts.length >= 10) {
                        segment.hasRange = Boolean.parseBoolean(parts[9]);
                    }

                    if (parts.length >= 11) {
                        segment.isAudio = Boolean.parseBoolean(parts[10]);
                    }

                    if (segment.status == 1) {
                        segment.status = 0;
                    }

                    segmentStore.addSegment(segment);
                }
            }

            if (fields.length >= 11) {
                pathA = fields[10];
            }

            if (fields.length >= 12) {
                pathB = fields[11];
            }

            if (fields.length >= 13) {
                segmentCount = Integer.parseInt(fields[12]);
            }

            if (fields.length >= 14) {
                segmentIndex = Integer.parseInt(fields[13]);
            }

            if (fields.length >= 15) {
                rank = Integer.parseInt(fields[14]);
            }

            if (fields.length >= 16) {
                mimeType = fields[15];
            }

            if (fields.length >= 17) {
                priority = Integer.parseInt(fields[16]);
            }

            if (fields.length >= 18) {
                retryCount = Integer.parseInt(fields[17]);
            }

            if (fields.length >= 19) {
                headerA = fields[18];
            }

            if (fields.length >= 20) {
                notifException = Integer.parseInt(fields[19]);
            }

            if (fields.length >= 21) {
                headerB = fields[20];
            }

            if (fields.length >= 22) {
                notifGid = Integer.parseInt(fields[21]);
            }

            if (fields.length >= 23) {
                cacheUri = fields[22];
            }

            if (fields.length >= 24) {
                createdTime = Long.parseLong(fields[23]);
            }

            if (fields.length >= 25) {
                finishedTime = Long.parseLong(fields[24]);
            }

            if (fields.length >= 26) {
                lastAccessTime = Long.parseLong(fields[25]);
            }

            if (getBestTime() == 0L) {
                createdTime = System.currentTimeMillis() - 32L * 86400000L;
            }

            if (fields.length >= 27) {
                groupId = Integer.parseInt(fields[26]);
            }

            if (groupId == -1) {
                groupId = AppUtils.getFileType(targetName);
            }

            if (fields.length >= 28) {
                flagC = Boolean.parseBoolean(fields[27]);
            }

            if (fields.length >= 29) {
                offerPlaylist = Boolean.parseBoolean(fields[28]);
            }

            if (fields.length >= 30) {
                HLSStream = Boolean.parseBoolean(fields[29]);
            }

            if (fields.length >= 31) {
                obfuscated = Boolean.parseBoolean(fields[30]);
            }

            if (fields.length >= 32) {
                isExternal = Boolean.parseBoolean(fields[31]);
            }

            if (fields.length >= 33) {
                thirdPartyAPI = Boolean.parseBoolean(fields[32]);
            }

            if (fields.length >= 34) {
                locked = Boolean.parseBoolean(fields[33]);
            }

            if (fields.length >= 35) {
                textA = fields[34];
            }

            if (fields.length >= 36) {
                textB = fields[35];
            }

            if (fields.length >= 37) {
                flagJ = Boolean.parseBoolean(fields[36]);
            }

            if (fields.length >= 38) {
                fasterStream = Integer.parseInt(fields[37]);
            }

            if (fields.length >= 39) {
                pendingHLS = Boolean.parseBoolean(fields[38]);
            }

            if (fields.length >= 40) {
                linkedMedia = Boolean.parseBoolean(fields[39]);
            }

            if (fields.length >= 41) {
                textC = fields[40];
            }

            if (fields.length >= 42) {
                textD = fields[41];
            }

            if (fields.length >= 43) {
                textE = fields[42];
            }

            if (fields.length >= 44) {
                textF = fields[43];
            }

            if (fields.length >= 45) {
                flagO = Boolean.parseBoolean(fields[44]);
            }

            if (fields.length >= 46) {
                textH = fields[45];
            }

            if (fields.length >= 47) {
                textI = fields[46];
            }

            if (fields.length >= 48) {
                playlistAudio = Boolean.parseBoolean(fields[47]);
            }

            if (fields.length >= 49) {
                playlistIFrame = Boolean.parseBoolean(fields[48]);
            }

            if (fields.length >= 50) {
                playlistOffered = Boolean.parseBoolean(fields[49]);
            }

            if (fields.length >= 51) {
                playlistHLS = Boolean.parseBoolean(fields[50]);
            }

            if (fields.length >= 52) {
                playlistLinked = Boolean.parseBoolean(fields[51]);
            }

            if (fields.length >= 53) {
                playlistExternal = Boolean.parseBoolean(fields[52]);
            }

            if (fields.length >= 54) {
                playlistObfuscated = Boolean.parseBoolean(fields[53]);
            }

            if (fields.length >= 55) {
                flagW = Boolean.parseBoolean(fields[54]);
            }

            if (fields.length >= 56) {
                forceStart = Boolean.parseBoolean(fields[55]);
            }

            if (fields.length >= 57) {
                textG = fields[56];
            }

            if (fields.length >= 58) {
                secondStream = Boolean.parseBoolean(fields[57]);
            }

            if (fields.length >= 59) {
                useSpecial = Boolean.parseBoolean(fields[58]);
            }

            if (fields.length >= 60) {
                textK = fields[59];
            }

            if (fields.length >= 61) {
                sizeA = Long.parseLong(fields[60]);
            }

            if (fields.length >= 62 && fields[61].length() != 0) {
                for (String item : AppUtils.split(fields[61], "<t>")) {
                    intListB.add(Integer.parseInt(item));
                }
            }

            if (fields.length >= 63) {
                pausedFlag = Boolean.parseBoolean(fields[62]);
            }

            if (fields.length >= 64) {
                sizeB = Long.parseLong(fields[63]);
            }

            if (fields.length >= 65) {
                sizeC = Long.parseLong(fields[64]);
            }

            if (fields.length >= 66) {
                advancedDecoder = Boolean.parseBoolean(fields[65]);
            }

            if (fields.length >= 67) {
                volumeBoost = Boolean.parseBoolean(fields[66]);
            }

            if (fields.length >= 68) {
                boostGain = Integer.parseInt(fields[67]);
            }

            if (fields.length >= 69) {
                maxVolume = Long.parseLong(fields[68]);
            }

            if (fields.length >= 70) {
                minVolume = Long.parseLong(fields[69]);
            }

            if (fields.length >= 71) {
                startBeat = Integer.parseInt(fields[70]);
            }

            if (fields.length >= 72) {
                endBeat = Integer.parseInt(fields[71]);
            }

            if (fields.length >= 73) {
                pathC = fields[72];
            }

            if (fields.length >= 74) {
                pathD = fields[73];
            }

            if (fields.length >= 75) {
                fastInterval = Integer.parseInt(fields[74]);
            }

            if (fields.length >= 76) {
                ellipWidth = 0;
            }

            if (fields.length >= 77) {
                ellipHeight = 0;
            }

            if (fields.length >= 78) {
                ellipY = 0;
            }

            if (fields.length >= 79) {
                ellipX = 0;
            }

            if (fields.length >= 80) {
                winWidth = 0;
            }

            if (fields.length >= 81) {
                winHeight = 0;
            }

            if (fields.length >= 82) {
                dimRatio = Double.parseDouble(fields[81]);
            }

            if (fields.length >= 83) {
                ellipSquare = 0.0D;
            }

            if (fields.length >= 84) {
                textJ = fields[83];
            }

            if (fields.length >= 85) {
                connectionCount = Integer.parseInt(fields[84]);
            }

            if (fields.length >= 86) {
                wifiOnly = Boolean.parseBoolean(fields[85]);
            }

            if (fields.length >= 87) {
                multiPart = Boolean.parseBoolean(fields[86]);
            }

            if (fields.length >= 88) {
                textM = fields[87];
            }

            if (fields.length >= 89) {
                pieceIndex = Integer.parseInt(fields[88]);
            }

            if (fields.length >= 90 && fields[89].length() != 0) {
                headerListA.addAll(Arrays.asList(AppUtils.split(fields[89], "<t>")));
            }

            if (fields.length >= 91 && fields[90].length() != 0) {
                headerListB.addAll(Arrays.asList(AppUtils.split(fields[90], "<t>", false)));
            }

            if (fields.length >= 92 && fields[91].length() != 0) {
                for (String item : AppUtils.split(fields[91], "<t>")) {
                    intListA.add(Integer.parseInt(item));
                }
            }

            if (fields.length >= 93 && fields[92].length() != 0) {
                for (String item : AppUtils.split(fields[92], "<t>")) {
                    longListA.add(new AtomicLong(Long.parseLong(item)));
                }
            }

            if (fields.length >= 94 && fields[93].length() != 0) {
                stringListA.addAll(Arrays.asList(AppUtils.split(fields[93], "<t>")));
            }

            if (fields.length >= 95 && fields[94].length() != 0) {
                for (String item : AppUtils.split(fields[94], "<t>")) {
                    longListB.add(new AtomicLong(Long.parseLong(item)));
                }
            }

            if (fields.length >= 96 && fields[95].length() != 0) {
                stringListB.addAll(Arrays.asList(AppUtils.split(fields[95], "<t>")));
            }

            if (fields.length >= 97 && fields[96].length() != 0) {
                for (String item : AppUtils.split(fields[96], "<t>")) {
                    nestedListA.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
                }
            }

            if (fields.length >= 98) {
                flagAb = Boolean.parseBoolean(fields[97]);
            }

            if (fields.length >= 100 && fields[99].length() != 0) {
                stringListC.addAll(Arrays.asList(AppUtils.split(fields[99], "<t>")));
            }

            if (fields.length >= 101 && fields[100].length() != 0) {
                stringListD.addAll(Arrays.asList(AppUtils.split(fields[100], "<t>")));
            }

            if (fields.length >= 102 && fields[101].length() != 0) {
                for (String item : AppUtils.split(fields[101], "<t>")) {
                    longListC.add(new AtomicLong(Long.parseLong(item)));
                }
            }

            if (fields.length >= 103 && fields[102].length() != 0) {
                stringListE.addAll(Arrays.asList(AppUtils.split(fields[102], "<t>")));
            }

            if (fields.length >= 104 && fields[103].length() != 0) {
                for (String item : AppUtils.split(fields[103], "<t>")) {
                    longListD.add(new AtomicLong(Long.parseLong(item)));
                }
            }

            if (fields.length >= 105 && fields[104].length() != 0) {
                stringListF.addAll(Arrays.asList(AppUtils.split(fields[104], "<t>")));
            }

            if (fields.length >= 106 && fields[105].length() != 0) {
                stringListG.addAll(Arrays.asList(AppUtils.split(fields[105], "<t>")));
            }

            if (fields.length >= 107 && fields[106].length() != 0) {
                for (String item : AppUtils.split(fields[106], "<t>")) {
                    nestedListC.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
                }
            }

            if (fields.length >= 108 && fields[107].length() != 0) {
                for (String item : AppUtils.split(fields[107], "<t>")) {
                    nestedListB.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
                }
            }

            if (fields.length >= 109 && fields[108].length() != 0) {
                for (String item : AppUtils.split(fields[108], "<t>")) {
                    nestedListD.addAll(Collections.singleton(new ArrayList<>(Arrays.asList(AppUtils.split(item, "<i>")))));
                }
            }

            if (fields.length >= 110) {
                extraData = fields[109];
            }

            return true;
        } else {
            return false;
        }
    }

    public final synchronized void markSpecial(String path) {
        setKeys(sourceUrl, targetName);
        useSpecial = true;
        pathC = path;
    }

    public final synchronized void setPathAndHash(String url, String name) {
        setKeys(url, name);
        groupId = AppUtils.getFileType(name, false);
        createdTime = System.currentTimeMillis();
    }

    public final synchronized void refreshPhase() {
        finishPause();
        if (phase != 0) {
            return;
        }
        AppUtils.openFile(targetName, localUri, cacheUri);
    }

    public final synchronized void runTask() {
        try {
            isStopping = true;
            state = 5;
            (new DownloadThread(this)).start();
        } catch (Throwable e) {
            state = 0;
        }
    }

    public final synchronized void resetProgress() {
        if (useSpecial) {
            TorrentSessionManager.flushHandle(this);
        } else if (multiPart) {
            DownloadQueue.resumeItem(this);
        } else {
            totalBytes = 0L;
        }

        bytesDone = 0L;
        addedTime = 0L;
        lastBytes = 0L;
        speedBytes = 0L;
        segmentStore.clear();
        startDownload();
    }

    public final synchronized void restart() {
        clearAll();
        ArrayList downloadTaskList = new ArrayList<>();
        downloadTaskList.add(this);
        PlaylistManager.updateLinksAsync(downloadTaskList);
    }

    public final synchronized void deleteFiles() {
        File file;
        if (useSpecial) {
            file = new File(localUri);
            AppUtils.deleteRecursive(file);
        } else if (cacheUri.length() != 0) {
            DocumentFile docFile = AppUtils.findDocFile(cacheUri, targetName);
            if (docFile != null) {
                docFile.delete();
            }
        } else if (localUri.length() != 0) {
            file = new File(localUri);
            if (file.delete()) {
                AppUtils.scanFile(this, false);
            }
        }

    }

    public final synchronized void clearAll() {
        finishPause();
        resetState();
        cancelState();
        cancelNotification();
        AppUtils.cancelAlarm(this);
        DownloadQueue.removeItem(this);
    }

    public final synchronized void cancelNotification() {
        AppUtils.createChannel();
        try {
            AppUtils.notificationManager.cancel(serial);
        } catch (Throwable e) {
        }

        notification = null;
    }

    public final boolean isActive() {
        return state == 1 || state == 3;
    }

    // fields are separated by <l>, list items by <t>, nested items by <i>
    public final synchronized String serialize() {
        rank = DownloadQueue.indexOf(this);
        StringBuilder builder = new StringBuilder();
        builder.append(sourceUrl);
        builder.append("<l>");
        builder.append(targetName);
        builder.append("<l>");
        builder.append(localUri);
        builder.append("<l>");
        builder.append(state);
        builder.append("<l>");
        builder.append(bytesDone);
        builder.append("<l>");
        builder.append(totalBytes);
        builder.append("<l>");
        builder.append(addedTime);
        builder.append("<l>");
        builder.append(lastBytes);
        builder.append("<l>");
        builder.append(speedBytes);
        builder.append("<l>");
        builder.append(segmentStore.serialize());
        builder.append("<l>");
        builder.append(pathA);
        builder.append("<l>");
        builder.append(pathB);
        builder.append("<l>");
        builder.append(segmentCount);
        builder.append("<l>");
        builder.append(segmentIndex);
        builder.append("<l>");
        builder.append(rank);
        builder.append("<l>");
        builder.append(mimeType);
        builder.append("<l>");
        builder.append(priority);
        builder.append("<l>");
        builder.append(retryCount);
        builder.append("<l>");
        builder.append(headerA);
        builder.append("<l>");
        builder.append(notifException);
        builder.append("<l>");
        builder.append(headerB);
        builder.append("<l>");
        builder.append(notifGid);
        builder.append("<l>");
        builder.append(cacheUri);
        builder.append("<l>");
        builder.append(createdTime);
        builder.append("<l>");
        builder.append(finishedTime);
        builder.append("<l>");
        builder.append(lastAccessTime);
        builder.append("<l>");
        builder.append(groupId);
        builder.append("<l>");
        builder.append(flagC);

        builder.append("<l>");
        builder.append(offerPlaylist);
        builder.append("<l>");
        builder.append(HLSStream);
        builder.append("<l>");
        builder.append(obfuscated);
        builder.append("<l>");
        builder.append(isExternal);

        builder.append("<l>");
        builder.append(thirdPartyAPI);
        builder.append("<l>");
        builder.append(locked);
        builder.append("<l>");
        builder.append(textA);
        builder.append("<l>");
        builder.append(textB);
        builder.append("<l>");
        builder.append(flagJ);
        builder.append("<l>");
        builder.append(fasterStream);
        builder.append("<l>");
        builder.append(pendingHLS);
        builder.append("<l>");
        builder.append(linkedMedia);
        builder.append("<l>");
        builder.append(textC);
        builder.append("<l>");
        builder.append(textD);
        builder.append("<l>");
        builder.append(textE);
        builder.append("<l>");
        builder.append(textF);
        builder.append("<l>");
        builder.append(flagO);
        builder.append("<l>");
        builder.append(textH);
        builder.append("<l>");
        builder.append(textI);
        builder.append("<l>");
        builder.append(playlistAudio);
        builder.append("<l>");
        builder.append(playlistIFrame);
        builder.append("<l>");
        builder.append(playlistOffered);
        builder.append("<l>");
        builder.append(playlistHLS);
        builder.append("<l>");
        builder.append(playlistLinked);
        builder.append("<l>");
        builder.append(playlistExternal);
        builder.append("<l>");
        builder.append(playlistObfuscated);
        builder.append("<l>");
        builder.append(flagW);
        builder.append("<l>");
        builder.append(forceStart);
        builder.append("<l>");
        builder.append(textG);
        builder.append("<l>");
        builder.append(secondStream);
        builder.append("<l>");
        builder.append(useSpecial);
        builder.append("<l>");
        builder.append(textK);
        builder.append("<l>");
        builder.append(sizeA);
        builder.append("<l>");
        builder.append(joinInts(intListB));
        builder.append("<l>");
        builder.append(pausedFlag);
        builder.append("<l>");
        builder.append(sizeB);
        builder.append("<l>");
        builder.append(sizeC);
        builder.append("<l>");
        builder.append(advancedDecoder);
        builder.append("<l>");
        builder.append(volumeBoost);
        builder.append("<l>");
        builder.append(boostGain);
        builder.append("<l>");
        builder.append(maxVolume);
        builder.append("<l>");
        builder.append(minVolume);
        builder.append("<l>");
        builder.append(startBeat);
        builder.append("<l>");
        builder.append(endBeat);
        builder.append("<l>");
        builder.append(pathC);
        builder.append("<l>");
        builder.append(pathD);
        builder.append("<l>");
        builder.append(fastInterval);
        builder.append("<l>");
        builder.append(ellipWidth);
        builder.append("<l>");
        builder.append(ellipHeight);
        builder.append("<l>");
        builder.append(ellipY);
        builder.append("<l>");
        builder.append(ellipX);
        builder.append("<l>");
        builder.append(winWidth);
        builder.append("<l>");
        builder.append(winHeight);
        builder.append("<l>");
        builder.append(dimRatio);
        builder.append("<l>");
        builder.append(ellipSquare);
        builder.append("<l>");
        builder.append(textJ);
        builder.append("<l>");
        builder.append(connectionCount);
        builder.append("<l>");
        builder.append(wifiOnly);
        builder.append("<l>");
        builder.append(multiPart);
        builder.append("<l>");
        builder.append(textM);
        builder.append("<l>");
        builder.append(pieceIndex);
        builder.append("<l>");
        builder.append(joinStrings(headerListA));
        builder.append("<l>");
        builder.append(joinStrings(headerListB));
        builder.append("<l>");
        builder.append(joinInts(intListA));
        builder.append("<l>");
        builder.append(joinLongs(longListA));
        builder.append("<l>");
        builder.append(joinStrings(stringListA));
        builder.append("<l>");
        builder.append(joinLongs(longListB));
        builder.append("<l>");
        builder.append(joinStrings(stringListB));
        builder.append("<l>");
        builder.append(joinNestedStrings(nestedListA));
        builder.append("<l>");
        builder.append(flagAb);
        builder.append("<l>");
        builder.append("<l>");
        builder.append(joinStrings(stringListC));
        builder.append("<l>");
        builder.append(joinStrings(stringListD));
        builder.append("<l>");
        builder.append(joinLongs(longListC));
        builder.append("<l>");
        builder.append(joinStrings(stringListE));
        builder.append("<l>");
        builder.append(joinLongs(longListD));
        builder.append("<l>");
        builder.append(joinStrings(stringListF));
        builder.append("<l>");
        builder.append(joinStrings(stringListG));
        builder.append("<l>");
        builder.append(joinNestedStrings(nestedListC));
        builder.append("<l>");
        builder.append(joinNestedStrings(nestedListB));
        builder.append("<l>");
        builder.append(joinNestedStrings(nestedListD));
        builder.append("<l>");
        builder.append(extraData);
        builder.append("<l>");
        return builder.toString();
    }

    public final synchronized void toContentValues(ContentValues cv) {
        rank = DownloadQueue.indexOf(this);
        cv.put("line", "");
        cv.put("key2", sourceUrl);
        cv.put("key3", targetName);
        cv.put("key4", localUri);
        cv.put("key5", state);
        cv.put("key6", bytesDone);
        cv.put("key7", totalBytes);
        cv.put("key8", addedTime);
        cv.put("key9", lastBytes);
        cv.put("key10", speedBytes);
        cv.put("key11", segmentStore.serialize());
        cv.put("key12", pathA);
        cv.put("key13", pathB);
        cv.put("key14", segmentCount);
        cv.put("key15", segmentIndex);
        cv.put("key16", rank);
        cv.put("key17", mimeType);
        cv.put("key18", priority);
        cv.put("key19", retryCount);
        cv.put("key20", headerA);
        cv.put("key21", notifException);
        cv.put("key22", headerB);
        cv.put("key23", notifGid);

        cv.put("key24", cacheUri);
        cv.put("key25", createdTime);
        cv.put("key26", finishedTime);
        cv.put("key27", lastAccessTime);
        cv.put("key28", groupId);
        cv.put("key29", flagC);
        cv.put("key30", offerPlaylist);
        cv.put("key31", HLSStream);
        cv.put("key32", obfuscated);
        cv.put("key33", isExternal);
        cv.put("key34", thirdPartyAPI);
        cv.put("key35", locked);
        cv.put("key36", textA);
        cv.put("key37", textB);
        cv.put("key38", flagJ);
        cv.put("key39", fasterStream);
        cv.put("key40", pendingHLS);
        cv.put("key41", linkedMedia);
        cv.put("key42", textC);
        cv.put("key43", textD);
        cv.put("key44", textE);
        cv.put("key45", textF);
        cv.put("key46", flagO);
        cv.put("key47", textH);
        cv.put("key48", textI);
        cv.put("key49", playlistAudio);
        cv.put("key50", playlistIFrame);
        cv.put("key51", playlistOffered);
        cv.put("key52", playlistHLS);
        cv.put("key53", playlistLinked);
        cv.put("key54", playlistExternal);
        cv.put("key55", playlistObfuscated);
        cv.put("key56", flagW);
        cv.put("key57", forceStart);
        cv.put("key58", textG);
        cv.put("key59", secondStream);
        cv.put("key60", useSpecial);
        cv.put("key61", textK);
        cv.put("key62", sizeA);
        cv.put("key63", joinInts(intListB));
        cv.put("key64", pausedFlag);
        cv.put("key65", sizeB);
        cv.put("key66", sizeC);
        cv.put("key67", advancedDecoder);
        cv.put("key68", volumeBoost);
        cv.put("key69", boostGain);
        cv.put("key70", maxVolume);
        cv.put("key71", minVolume);
        cv.put("key72", startBeat);
        cv.put("key73", endBeat);
        cv.put("key74", pathC);
        cv.put("key75", pathD);
        cv.put("key76", fastInterval);
        cv.put("key77", ellipWidth);
        cv.put("key78", ellipHeight);
        cv.put("key79", ellipY);
        cv.put("key80", ellipX);
        cv.put("key81", winWidth);
        cv.put("key82", winHeight);
        cv.put("key83", dimRatio);
        cv.put("key84", ellipSquare);
        cv.put("key85", textJ);
        cv.put("key86", connectionCount);

        cv.put("key87", wifiOnly);
        cv.put("key88", multiPart);

        cv.put("key89", textM);
        cv.put("key90", pieceIndex);
        cv.put("key91", joinStrings(headerListA));
        cv.put("key92", joinStrings(headerListB));

        cv.put("key93", joinInts(intListA));
        cv.put("key94", joinLongs(longListA));
        cv.put("key95", joinStrings(stringListA));
        cv.put("key96", joinLongs(longListB));
        cv.put("key97", joinStrings(stringListB));
        cv.put("key98", joinNestedStrings(nestedListA));
        cv.put("key99", flagAb);
        cv.put("key100", "");
        cv.put("key101", joinStrings(stringListC));
        cv.put("key102", joinStrings(stringListD));
        cv.put("key103", joinLongs(longListC));
        cv.put("key104", joinStrings(stringListE));
        cv.put("key105", joinLongs(longListD));
        cv.put("key106", joinStrings(stringListF));
        cv.put("key107", joinStrings(stringListG));
        cv.put("key108", joinNestedStrings(nestedListC));
        cv.put("key109", joinNestedStrings(nestedListB));
        cv.put("key110", joinNestedStrings(nestedListD));
        cv.put("key111", extraData);
    }

}
