/*
 * Stores download tasks in the SQLite table "links" and expands an HLS (#EXTM3U) or DASH (<MPD)
 * manifest into the parallel per-track lists of a DownloadTask. Each database write (insertLinks,
 * updateLinks, deleteLinks) opens the database through openDatabase, runs one transaction and
 * closes it again, all while holding the class lock. Rows are tied to tasks by the row id kept in
 * checkedAt: insertLinks fills it, and updateLinks and deleteLinks use it as the _id key.
 * loadLinks reads every row back into DownloadQueue, and refresh drops expired tasks before saving
 * the rest. parsePlaylist starts child tasks through copyState for nested playlists and segments
 * it finds.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.get.Back;
import com.app.get.Pref;

import app.ui.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members. The helper is created once and reused, while the database handle is
 * opened again for each operation.
 */
public final class PlaylistManager {

    /**
     * Created on first use by openDatabase and kept afterwards.
     */
    private static BookDbHelper dbHelper = null;
    /**
     * Reassigned by openDatabase on every call and closed at the end of each database method, so
     * it is only usable inside one locked call.
     */
    private static SQLiteDatabase database = null;

    /**
     * Inserts each task as a new row in one transaction and stores the returned row id in
     * checkedAt, which updateLinks and deleteLinks later use as the _id key. SQLiteDatabase.insert
     * returns -1 when a row fails, and that -1 is what checkedAt then holds. An exception ends the
     * loop before setTransactionSuccessful, so endTransaction rolls back every insert of this
     * call, while checkedAt values already assigned stay on the tasks.
     */
    public static void insertLinks(ArrayList<DownloadTask> items) {
        synchronized (PlaylistManager.class) {
            if (openDatabase()) {
                // One ContentValues object is reused, and clearing it after each insert means each
                // row carries only what toContentValues put for that item.
                ContentValues values = new ContentValues();
                try {
                    database.beginTransaction();
                    for (DownloadTask item : items) {
                        item.toContentValues(values);
                        item.checkedAt = database.insert("links", null, values);
                        values.clear();
                    }
                    database.setTransactionSuccessful();
                } catch (Throwable e) {
                }
                // Runs even after a failure so the transaction is always ended; without
                // setTransactionSuccessful it rolls back.
                try {
                    database.endTransaction();
                } catch (Throwable e) {
                }
                // The handle is closed after each batch, so the next database method must go
                // through openDatabase again.
                try {
                    database.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Deletes on the caller's thread through deleteLinks and does not change DownloadQueue.
     */
    public static void removeLinks(ArrayList<DownloadTask> items) {
        deleteLinks(items);
    }


    /**
     * Fills the per-track lists of self from the manifest lines and returns self. An #EXTM3U first
     * line takes the HLS path in four passes: audio renditions, variant streams, media segments,
     * then audio tracks appended to the video lists. Otherwise, if any line starts with <MPD, the
     * DASH path uses XmlPullParser. With neither, self comes back unchanged. lines must hold at
     * least one element, because lines.get(0) is read first.
     */
    public static DownloadTask parsePlaylist(ArrayList<String> lines, final DownloadTask self) throws IOException, XmlPullParserException {
        // Only the first line decides HLS. A DASH document may open its <MPD element on any line,
        // so every line is scanned for it.
        boolean bStart = lines.get(0).startsWith("#EXTM3U");
        boolean bTypeCheck = false;
        for (String value : lines) {
            if (value.startsWith("<MPD ")) {
                bTypeCheck = true;
                break;
            }
        }
        if (bStart) {
            DownloadTask pair;
            boolean paired = false;
            String key = "";
            String name = "";
            String val5 = "";
            String val6 = "";
            String val7 = "";
            // index keeps the last matched or added entry from one loop to the next
            int index = -1;
            // Pass 1 turns each #EXT-X-MEDIA line with TYPE=AUDIO into an audio track. The loop
            // reads lines.get(i + 1), so it covers indices 1 to size-1 and never looks at the
            // header line.
            for (int i = 0; i < (lines.size() - 1); i++) {
                String value = lines.get(i + 1);
                if ((value.length() < 5) || (!value.startsWith("#EXT-X-MEDIA")) || (!value.contains(":"))) {
                    continue;
                }
                // Only the first colon separates the tag from its attributes, so URLs with colons
                // stay whole. Then the attributes are split on commas. For
                // TYPE=AUDIO,GROUP-ID="aac",NAME="English",URI="a/en.m3u8" this gives key aac,
                // name English, val5 a/en.m3u8 and paired true.
                String[] subs = value.split(":", 2);
                subs = subs[1].split(",");
                // Reset for every line so values from an earlier tag never carry into this one.
                name = "";
                val5 = "";
                val6 = "";
                key = "";
                paired = false;
                for (String val : subs) {
                    String[] temp = val.split("=");
                    if (temp.length == 2) {
                        if (val.startsWith("NAME")) {
                            name = temp[1].replace("\"", "");
                        } else if (val.startsWith("URI")) {
                            val5 = temp[1].replace("\"", "");
                        } else if (val.startsWith("GROUP-ID")) {
                            key = temp[1].replace("\"", "");
                        } else if (val.startsWith("TYPE")) {
                            // paired is reused here as the is-audio flag; only an exact,
                            // case-sensitive AUDIO value sets it.
                            paired = 0 == temp[1].compareTo("AUDIO");
                        }
                    }
                }
                // Media lines of other types, such as subtitles, add nothing.
                if (!paired) {
                    index = -1;
                    continue;
                }
                paired = false;
                index = -1;
                // Looks up the GROUP-ID among the audio tracks already known, ignoring case. A
                // repeated group is kept once, under its first NAME and URI.
                for (int j = 0; j < self.stringListD.size(); j++) {
                    String val4 = self.stringListD.get(j);
                    if (val4.compareToIgnoreCase(key) == 0) {
                        index = j;
                        paired = true;
                        break;
                    }
                }
                if (!paired) {
                    index = -1;
                }
                // A new group appends one entry to each of the eight parallel audio lists
                // (nestedListC, nestedListD, stringListD, longListD, stringListG, longListC,
                // stringListE, stringListF), so one index addresses the same track in all of them.
                boolean bNewPair = index == -1;
                if (bNewPair) {
                    self.nestedListC.add(new ArrayList<String>());
                    self.nestedListD.add(new ArrayList<String>());
                    index = self.nestedListC.size() - 1;
                    self.stringListD.add(key);
                    self.longListD.add(new AtomicLong());
                    self.stringListG.add(name);
                    self.longListC.add(new AtomicLong(0L));
                    if (val5.length() != 0) {
                        // A URI ending in .m3u8 is a nested playlist. Its URL, resolved against
                        // sourceUrl, is recorded, and a child task gets references to this task's
                        // audio lists with sortKey set to this slot. Anything the child later
                        // records through partOffsets, partDone and partStarts in pass 3 lands in
                        // slot index here.
                        value = AppUtils.getFileName(val5, false);
                        self.stringListE.add(value);
                        if (value.endsWith(".m3u8")) {
                            val6 = AppUtils.resolveUrl(self.sourceUrl, val5);
                            self.stringListF.add(val6);
                            pair = new DownloadTask();
                            pair.setKeys(val6, value);
                            pair.partOffsets = self.nestedListC;
                            pair.partDone = self.nestedListD;
                            pair.partStarts = self.longListC;
                            pair.partSizes = self.longListD;
                            pair.sortKey = index;
                            pair.setMultiPart(true);
                            copyState(pair, self);
                        } else {
                            self.stringListF.add(val5);
                        }
                    } else {
                        // A track without URI still gets empty name and URL entries to keep the
                        // lists aligned. Its empty URL keeps it out of the final merge into the
                        // video lists.
                        self.stringListE.add("");
                        self.stringListF.add("");
                    }
                }
            }
            // Pass 2 turns each #EXT-X-STREAM-INF line, together with the URI line after it, into
            // a video variant.
            for (int i = 0; i < (lines.size() - 1); i++) {
                String value = lines.get(i + 1);
                if (value.length() < 5 || !value.startsWith("#EXT-X-STREAM-INF") || !value.contains(":")) {
                    continue;
                }
                // Steps past the URI line so the outer loop does not examine it again. The tag
                // must be followed by a line, or lines.get throws IndexOutOfBoundsException out of
                // parsePlaylist.
                i = i + 1;
                name = lines.get(i + 1);
                // The whole tag line is split on commas. An attribute such as RESOLUTION=1280x720
                // sets val5 to 1280x720, and AUDIO="aac" sets val6 to aac.
                String[] subs = value.split(",");
                val5 = "";
                val6 = "";
                val7 = "";
                key = "";
                paired = false;
                for (String val : subs) {
                    String[] temp = val.split("=");
                    if (temp.length == 2) {
                        if (val.startsWith("BANDWIDTH")) {
                            val7 = temp[1];
                        } else if (val.startsWith("RESOLUTION")) {
                            val5 = temp[1];
                        } else if (val.startsWith("CODECS")) {
                            // Tests the whole tag line, not just the CODECS value. The flag ends
                            // up 1 when a CODECS attribute is present and avc1 appears nowhere on
                            // the line, and stays 0 when there is no CODECS attribute.
                            paired = !value.contains("avc1");
                        } else if (val.startsWith("AUDIO")) {
                            val6 = temp[1].replace("\"", "");
                        }
                    }
                }
                // A variant that matches an earlier one by resolution, or failing that by
                // bandwidth, is not added again. When the line names an audio group, a match also
                // needs the same group in stringListC. Setting index only marks that a match was
                // found.
                index = -1;
                if (val5.length() != 0) {
                    for (int j = 0; j < self.headerListB.size(); j++) {
                        key = self.headerListB.get(j);
                        if (key.compareToIgnoreCase(val5) == 0) {
                            if ((val6.length() != 0) && (self.stringListC.get(j).compareToIgnoreCase(val6) != 0)) {
                                continue;
                            }
                            index = i + 1;
                        }
                    }
                }
                if ((index == -1) && (val7.length() != 0)) {
                    for (int j = 0; j < self.headerListA.size(); j++) {
                        key = self.headerListA.get(j);
                        if (key.compareToIgnoreCase(val7) == 0) {
                            if ((val6.length() == 0) || (self.stringListC.get(j).compareToIgnoreCase(val6) == 0)) {
                                index = i + 1;
                            }
                        }
                    }
                }
                // A new variant appends one entry to each of the ten parallel video lists.
                // headerListA holds its bandwidth and headerListB its resolution, the values later
                // lines are compared against.
                if (index == -1) {
                    self.nestedListA.add(new ArrayList<String>());
                    self.nestedListB.add(new ArrayList<String>());
                    index = self.nestedListA.size() - 1;
                    value = AppUtils.getFileName(name, false);
                    self.stringListA.add(value);
                    self.stringListC.add(val6);
                    self.longListB.add(new AtomicLong(0L));
                    self.headerListA.add(val7);
                    self.headerListB.add(val5);
                    self.intListA.add(paired ? 1 : 0);
                    self.longListA.add(new AtomicLong(0L));
                    // A .m3u8 URI starts a child task that shares this task's video lists at slot
                    // index, as in pass 1. Any other URI records sourceUrl as the track's URL.
                    if (value.endsWith(".m3u8")) {
                        val6 = AppUtils.resolveUrl(self.sourceUrl, name);
                        self.stringListB.add(val6);
                        pair = new DownloadTask();
                        pair.setKeys(val6, value);
                        pair.partOffsets = self.nestedListA;
                        pair.partDone = self.nestedListB;
                        pair.partStarts = self.longListA;
                        pair.partSizes = self.longListB;
                        pair.sortKey = index;
                        pair.setMultiPart(true);
                        copyState(pair, self);
                    } else {
                        self.stringListB.add(self.sourceUrl);
                    }
                }
            }
            // Pass 3 adds one segment for each #EXTINF line and the URI after it, skipping an
            // optional BYTERANGE or BITRATE tag in between. key carries the byte range to the
            // segment and val8 its duration. index is not reset here, so it starts from the value
            // pass 2 left.
            key = "";
            float val8 = 0.0f;
            for (int i = 0; i < (lines.size() - 1); i++) {
                String value = lines.get(i + 1);
                if (value.length() < 5 || !value.startsWith("#EXTINF") || !value.contains(",")) {
                    continue;
                }
                i = i + 1;
                name = lines.get(i + 1);
                // With #EXT-X-BYTERANGE:1000@0, key becomes 1000@0, and a BITRATE tag clears key.
                // In both cases the URI is read from the line after that tag.
                if (name.startsWith("#EXT-X-BYTERANGE") || name.startsWith("#EXT-X-BITRATE")) {
                    if (name.startsWith("#EXT-X-BYTERANGE") && name.contains(":")) {
                        key = name.split(":")[1];
                    } else {
                        key = "";
                    }
                    i = i + 1;
                    name = lines.get(i + 1);
                }
                // While no slot is known, the segments go to the variant whose file name matches
                // targetName, ignoring case.
                if (index == -1) {
                    ArrayList<String> first = self.stringListA;
                    val6 = self.targetName;
                    for (int j = 0; j < first.size(); j++) {
                        val5 = first.get(j);
                        if (val5.compareToIgnoreCase(val6) == 0) {
                            index = j;
                            break;
                        }
                    }
                }
                // A plain media playlist that has no matching variant gets one slot of its own,
                // using sourceUrl and targetName, with empty bandwidth, resolution and audio
                // group.
                boolean bEmptyPart = index == -1;
                if (bEmptyPart) {
                    self.nestedListA.add(new ArrayList<String>());
                    self.nestedListB.add(new ArrayList<String>());
                    index = self.nestedListA.size() - 1;
                    self.stringListB.add(self.sourceUrl);
                    self.stringListA.add(self.targetName);
                    self.stringListC.add("");
                    self.longListB.add(new AtomicLong(0L));
                    self.headerListA.add("");
                    self.headerListB.add("");
                    self.intListA.add(0);
                    self.longListA.add(new AtomicLong(0L));
                    val5 = AppUtils.getFileName(name, false);
                    // If the first segment is a .ts or .aac file, a child task is started for it.
                    // When this task is itself a child, the new task reports into the parent's
                    // partSizes at sortKey; otherwise it reports into this task's longListB at
                    // index.
                    if (val5.endsWith(".ts") || val5.endsWith(".aac")) {
                        DownloadTask withIncluded = new DownloadTask();
                        withIncluded.setKeys(AppUtils.resolveUrl(self.sourceUrl, name), val5);
                        withIncluded.partSizes = ((self.partSizes == null) ? self.longListB : self.partSizes);
                        withIncluded.sortKey = ((self.partSizes == null) ? index : self.sortKey);
                        copyState(withIncluded, self);
                    }
                }
                // Each segment URI is stored as written, relative or not. In a child task it is
                // also added to the parent's list at slot sortKey.
                self.nestedListA.get(index).add(name);
                if (self.partOffsets != null) {
                    self.partOffsets.get(self.sortKey).add(name);
                }
                if (key.length() != 0) {
                    self.nestedListB.get(index).add(key);
                    if (self.partDone != null) {
                        self.partDone.get(self.sortKey).add(key);
                    }
                }
                // For #EXTINF:9.009, the duration is 9.009 s, added below as Math.round(9009.0f) =
                // 9009 ms. A value that fails to parse leaves val8 at 0, so nothing is added. A
                // line with no colon before its first comma keeps the previous duration.
                if (value.split(",")[0].contains(":")) {
                    val8 = 0.0f;
                    try {
                        val8 = Float.parseFloat(value.split(",")[0].split(":")[1]);
                    } catch (Throwable e) {
                    }
                }
                if (val8 != 0.0f) {
                    // Durations are totalled in milliseconds per slot. The parent's shared
                    // AtomicLong is increased with addAndGet, which changes it in a single atomic
                    // step.
                    self.longListA.get(index).set(self.longListA.get(index).get() + Math.round(val8 * 1000));
                    if (self.partStarts != null) {
                        self.partStarts.get(self.sortKey).addAndGet(Math.round(val8 * 1000));
                    }
                }
            }
            // Each audio track with a non-empty URL is appended to the video lists as an extra
            // entry with intListA 1 and an empty resolution. That entry shares the audio entry's
            // segment lists and counters. Tracks with an empty URL stay only in the audio lists.
            for (int i = 0; i < self.nestedListC.size(); i++) {
                if (self.stringListF.get(i).length() != 0) {
                    self.nestedListA.add(self.nestedListC.get(i));
                    self.nestedListB.add(self.nestedListD.get(i));
                    self.stringListA.add(self.stringListE.get(i));
                    self.longListB.add(self.longListD.get(i));
                    self.headerListA.add(self.stringListG.get(i));
                    self.longListA.add(self.longListC.get(i));
                    self.stringListB.add(self.stringListF.get(i));
                    self.stringListC.add(self.stringListD.get(i));
                    self.headerListB.add("");
                    self.intListA.add(1);
                }
            }
            // Reached on every HLS path, even when no variant or segment was found.
            self.setMultiPart(true);
            return self;
        }
        // For DASH, a scratch task pair collects one track per Representation, and the tracks are
        // copied into self afterwards. textL and headerB are shared with self, and from.headerA
        // must not be null.
        if (bTypeCheck) {
            DownloadTask pair = new DownloadTask();
            pair.setKeys(self.sourceUrl, self.targetName);
            pair.textL = self.textL;
            pair.headerA = self.headerA.substring(0);
            pair.headerB = self.headerB;
            StringBuilder sb = new StringBuilder();
            // Rejoins the lines with CRLF to rebuild the XML text for the parser.
            for (String line : lines) {
                sb.append(line).append("\r\n");
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(sb.toString()));
            String currentProperty = null;
            String height = null;
            String width = null;
            String id = null;
            String baseUrl = null;
            float totalDuration = 0.0f;
            ArrayList<String> base = null;
            // The event codes are XmlPullParser constants: 1 is END_DOCUMENT and ends the loop, 2
            // is START_TAG and 3 is END_TAG. Other events are passed over. Tag names are compared
            // ignoring case.
            for (int parserEvent = parser.getEventType(); parserEvent != 1; parserEvent = parser.next()) {
                String name = parser.getName();
                if (parserEvent == 2) {
                    // Only the H, M and S parts of the ISO 8601 duration are read. For PT1H2M3.5S
                    // this gives 3.5 s after M, 2 min after H and 1 h after PT, 3723.5 s in all,
                    // so totalDuration is 3723500 ms. A part that fails to parse counts as 0. A
                    // Period without a duration attribute makes indexOf throw.
                    if ((name != null) && (name.compareToIgnoreCase("Period") == 0)) {
                        String duration = parser.getAttributeValue(null, "duration");
                        int start = duration.indexOf("PT");
                        int h = duration.indexOf("H");
                        int m = duration.indexOf("M");
                        int s = duration.indexOf("S");
                        float result = 0.0f;
                        if (start != -1) {
                            if (s != -1) {
                                int offset;
                                if (m != -1) {
                                    offset = m + 1;
                                } else if (h != -1) {
                                    offset = h + 1;
                                } else {
                                    offset = start + 2;
                                }
                                float sec = 0.0f;
                                try {
                                    sec = Float.parseFloat(duration.substring(offset, s));
                                } catch (Throwable e) {
                                }
                                result += sec;
                            }
                            if (m != -1) {
                                int offset;
                                if (h != -1) {
                                    offset = h + 1;
                                } else {
                                    offset = start + 2;
                                }
                                int min = 0;
                                try {
                                    min = Integer.parseInt(duration.substring(offset, m));
                                } catch (Throwable e) {
                                }
                                result += (min * 60.0f);
                            }
                            if (h != -1) {
                                int hour = 0;
                                try {
                                    hour = Integer.parseInt(duration.substring(start + 2, h));
                                } catch (Throwable e) {
                                }
                                result += (hour * 3600.0f);
                            }
                        }
                        totalDuration = result * 1000.0f;
                    } else if ((name != null) && ((name.compareToIgnoreCase("AdaptationSet") == 0) || (name.compareToIgnoreCase("ContentComponent") == 0))) {
                        currentProperty = parser.getAttributeValue(null, "contentType");
                    } else if ((name != null) && (name.compareToIgnoreCase("Representation") == 0)) {
                        // These attributes, plus any SegmentList and BaseURL met before the
                        // Representation ends, are consumed and reset together at its end tag.
                        height = parser.getAttributeValue(null, "height");
                        width = parser.getAttributeValue(null, "width");
                        id = parser.getAttributeValue(null, "id");
                    } else if ((name != null) && (name.compareToIgnoreCase("SegmentList") == 0)) {
                        // A SegmentList starts a fresh list. SegmentURL media values are appended,
                        // and an Initialization sourceURL is inserted at position 0 so the init
                        // segment always comes first.
                        base = new ArrayList<String>();
                    } else if ((name != null) && (base != null) && (name.compareToIgnoreCase("SegmentURL") == 0)) {
                        base.add(parser.getAttributeValue(null, "media"));
                    } else if ((name != null) && (base != null) && (name.compareToIgnoreCase("Initialization") == 0)) {
                        base.add(0, parser.getAttributeValue(null, "sourceURL"));
                    } else if ((name != null) && (name.compareToIgnoreCase("BaseURL") == 0)) {
                        // nextText moves the parser to the BaseURL end tag and returns the text
                        // between them.
                        baseUrl = parser.nextText();
                    }
                } else if (parserEvent == 3) {
                    if ((name != null) && (name.compareToIgnoreCase("AdaptationSet") == 0)) {
                        currentProperty = null;
                    } else if ((name != null) && (name.compareToIgnoreCase("Representation") == 0)) {
                        // An audio Representation adds one entry to each audio list of pair, with
                        // the Period duration in milliseconds as its length.
                        if ((currentProperty != null) && (currentProperty.compareToIgnoreCase("audio") == 0)) {
                            pair.nestedListC.add((base == null) ? new ArrayList<String>() : base);
                            pair.nestedListD.add(new ArrayList<String>());
                            String key = "";
                            int index = pair.nestedListC.size() - 1;
                            pair.stringListD.add(id);
                            pair.longListD.add(new AtomicLong());
                            pair.stringListG.add((id == null) ? "" : id);
                            pair.longListC.add(new AtomicLong((long) totalDuration));
                            // Without a BaseURL but with at least two segments, the first entry
                            // (the init segment when there is one) is used as baseUrl, and the
                            // second one becomes the URL of the child task.
                            if ((baseUrl == null) && (pair.nestedListC.get(index).size() > 1)) {
                                baseUrl = pair.nestedListC.get(index).get(0);
                                key = pair.nestedListC.get(index).get(1);
                            }
                            // With a non-empty base URL, a lone BaseURL becomes the track's only
                            // segment and its resolved form the track URL. A child task is then
                            // started for the chosen segment, reporting into pair.longListD at
                            // index. Without one, the track gets an empty name and URL and is
                            // dropped when copied into self.
                            if ((baseUrl != null) && (baseUrl.length() != 0)) {
                                if (pair.nestedListC.get(index).size() == 0) {
                                    pair.nestedListC.get(index).add(baseUrl);
                                }
                                name = AppUtils.getFileName(baseUrl, false);
                                pair.stringListE.add(name);
                                pair.stringListF.add(AppUtils.resolveUrl(pair.sourceUrl, baseUrl));
                                DownloadTask withIncluded = new DownloadTask();
                                withIncluded.setKeys(AppUtils.resolveUrl(pair.sourceUrl, (key.length() == 0) ? baseUrl : key), name);
                                withIncluded.partSizes = pair.longListD;
                                withIncluded.sortKey = index;
                                copyState(withIncluded, pair);
                            } else {
                                pair.stringListE.add("");
                                pair.stringListF.add("");
                            }
                        } else if ((currentProperty != null) && (currentProperty.compareToIgnoreCase("video") == 0)) {
                            // The video branch mirrors the audio one on the video lists.
                            // headerListA gets the id, and headerListB gets WIDTHxHEIGHT, such as
                            // 1280x720, or an empty string when either attribute is missing.
                            pair.nestedListA.add((base == null) ? new ArrayList<String>() : base);
                            pair.nestedListB.add(new ArrayList<String>());
                            String key = "";
                            int index = pair.nestedListA.size() - 1;
                            pair.stringListC.add("");
                            pair.longListB.add(new AtomicLong());
                            pair.headerListA.add((id == null) ? "" : id);
                            pair.headerListB.add(((width == null) || (height == null)) ? "" : (width + "x" + height));
                            pair.intListA.add(0);
                            pair.longListA.add(new AtomicLong((long) totalDuration));
                            if ((baseUrl == null) && (pair.nestedListA.get(index).size() > 1)) {
                                baseUrl = pair.nestedListA.get(index).get(0);
                                key = pair.nestedListA.get(index).get(1);
                            }
                            if ((baseUrl != null) && (baseUrl.length() != 0)) {
                                if (pair.nestedListA.get(index).size() == 0) {
                                    pair.nestedListA.get(index).add(baseUrl);
                                }
                                name = AppUtils.getFileName(baseUrl, false);
                                pair.stringListA.add(name);
                                pair.stringListB.add(AppUtils.resolveUrl(pair.sourceUrl, baseUrl));
                                DownloadTask withIncluded = new DownloadTask();
                                withIncluded.setKeys(AppUtils.resolveUrl(pair.sourceUrl, (key.length() == 0) ? baseUrl : key), name);
                                withIncluded.partSizes = pair.longListB;
                                withIncluded.sortKey = index;
                                copyState(withIncluded, pair);
                            } else {
                                pair.stringListA.add("");
                                pair.stringListB.add("");
                            }
                        }
                        // Cleared at every Representation end so the next one does not inherit
                        // this one's segments or base URL.
                        height = null;
                        width = null;
                        id = null;
                        baseUrl = null;
                        base = null;
                    }
                }
            }
            int k = 0;
            // With no audio tracks, each video track that has a URL is copied into self once.
            // Otherwise every such video track is copied once per audio track, each copy carrying
            // that audio id in stringListC and sharing the same segment lists and counters. With 2
            // video and 2 audio tracks, self gains 4 video entries.
            if (pair.stringListD.size() == 0) {
                for(int i1 = 0; i1 < pair.nestedListA.size(); i1++) {
                    if (pair.stringListB.get(i1).length() != 0) {
                        self.nestedListA.add(pair.nestedListA.get(i1));
                        self.nestedListB.add(pair.nestedListB.get(i1));
                        self.stringListA.add(pair.stringListA.get(i1));
                        self.longListB.add(pair.longListB.get(i1));
                        self.headerListA.add(pair.headerListA.get(i1));
                        self.longListA.add(pair.longListA.get(i1));
                        self.stringListB.add(pair.stringListB.get(i1));
                        self.stringListC.add(pair.stringListC.get(i1));
                        self.headerListB.add(pair.headerListB.get(i1));
                        self.intListA.add(pair.intListA.get(i1));
                    }
                }
            } else {
                for (String value : pair.stringListD) {
                    for (int j = 0; j < pair.nestedListA.size(); j++) {
                        if (pair.stringListB.get(j).length() != 0) {
                            self.nestedListA.add(pair.nestedListA.get(j));
                            self.nestedListB.add(pair.nestedListB.get(j));
                            self.stringListA.add(pair.stringListA.get(j));
                            self.longListB.add(pair.longListB.get(j));
                            self.headerListA.add(pair.headerListA.get(j));
                            self.longListA.add(pair.longListA.get(j));
                            self.stringListB.add(pair.stringListB.get(j));
                            self.stringListC.add(value);
                            self.headerListB.add(pair.headerListB.get(j));
                            self.intListA.add(pair.intListA.get(j));
                        }
                    }
                }
            }
            // Audio tracks with a URL are copied into self's audio lists and then, as in the HLS
            // path, appended to its video lists with intListA 1.
            for (; k < pair.nestedListC.size(); k++) {
                if (pair.stringListF.get(k).length() != 0) {
                    self.nestedListC.add(pair.nestedListC.get(k));
                    self.nestedListD.add(pair.nestedListD.get(k));
                    self.stringListE.add(pair.stringListE.get(k));
                    self.longListD.add(pair.longListD.get(k));
                    self.stringListG.add(pair.stringListG.get(k));
                    self.longListC.add(pair.longListC.get(k));
                    self.stringListF.add(pair.stringListF.get(k));
                    self.stringListD.add(pair.stringListD.get(k));
                    // cap nhat cho state ung video la audio cua no
                    self.nestedListA.add(self.nestedListC.get(k));
                    self.nestedListB.add(self.nestedListD.get(k));
                    self.stringListA.add(self.stringListE.get(k));
                    self.longListB.add(self.longListD.get(k));
                    self.headerListA.add(self.stringListG.get(k));
                    self.longListA.add(self.longListC.get(k));
                    self.stringListB.add(self.stringListF.get(k));
                    self.stringListC.add(self.stringListD.get(k));
                    self.headerListB.add("");
                    self.intListA.add(1);
                }
            }
            // self is marked multi-part only when the DASH path ran.
            self.setMultiPart(true);
        }
        // Input that is neither HLS nor DASH returns self untouched.
        return self;
    }

    /**
     * Reads every line, closes the reader and parses. Any failure, including empty input where
     * lines.get(0) throws, is swallowed after a second close attempt. self keeps whatever lists
     * were filled before the error.
     */
    public static void parseFromReader(BufferedReader br, DownloadTask self) {
        ArrayList<String> lines = new ArrayList<String>();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
            br.close();
            parsePlaylist(lines, self);
        } catch (Throwable e) {
            try {
                br.close();
            } catch (Throwable e2) {
            }
        }
    }

    /**
     * Passes the list to a DbTask with code 3 on a new thread and returns without waiting for it.
     */
    public static void insertLinksAsync(ArrayList<DownloadTask> items) {
        new Thread(new DbTask(items, 3)).start();
    }

    /**
     * Rebuilds DownloadQueue from the table. Rows come back in _id order: a row with an empty line
     * column loads from its columns, any other from that string, and rows for which loadFromString
     * returns false are dropped. The tasks are sorted by their natural order and replace the
     * queue's contents. If the database cannot be opened, the queue is left as it is.
     */
    public static synchronized void loadLinks() {
        ArrayList<DownloadTask> items = new ArrayList<DownloadTask>();
        if (!openDatabase()) {
            return;
        }
        String line;
        // The projection fixes the column positions: 0 is _id and 1 is line. The cursor goes to
        // loadFromCursor while positioned on the current row.
        Cursor cursor = database.query("links", new String[] { "_id", "line", "key2", "key3", "key4", "key5", "key6", "key7", "key8", "key9", "key10", "key11", "key12", "key13", "key14", "key15", "key16", "key17", "key18", "key19", "key20", "key21", "key22", "key23", "key24", "key25", "key26", "key27", "key28", "key29", "key30", "key31", "key32", "key33", "key34", "key35", "key36", "key37", "key38", "key39", "key40", "key41", "key42", "key43", "key44", "key45", "key46", "key47", "key48", "key49", "key50", "key51", "key52", "key53", "key54", "key55", "key56", "key57", "key58", "key59", "key60", "key61", "key62", "key63", "key64", "key65", "key66", "key67", "key68", "key69", "key70", "key71", "key72", "key73", "key74", "key75", "key76", "key77", "key78", "key79", "key80", "key81", "key82", "key83", "key84", "key85", "key86", "key87", "key88", "key89", "key90", "key91", "key92", "key93", "key94", "key95", "key96", "key97", "key98", "key99", "key100", "key101", "key102", "key103", "key104", "key105", "key106", "key107", "key108", "key109", "key110", "key111" }, null, null, null, null, "_id");
        if (cursor != null) {
            try {
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop body does not run.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DownloadTask item = new DownloadTask();
                    item.checkedAt = cursor.getLong(0);
                    line = cursor.getString(1);
                    if (line == null || line.length() == 0) {
                        item.loadFromCursor(cursor);
                        items.add(item);
                    } else if (item.loadFromString(line)) {
                        items.add(item);
                    }
                    cursor.moveToNext();
                }
            } catch (Throwable e) {
            }
            cursor.close();
        }
        try {
            database.close();
        } catch (Throwable e) {
        }
        Collections.sort(items);
        // The queue is cleared only after all reading is done, right before the new items go in.
        DownloadQueue.clear();
        DownloadQueue.addAllItems(items);
    }

    // thua ke cai cu va cho chay lai
    private static void copyState(final DownloadTask to, final DownloadTask from) {
        // The child takes textL and headerB by reference and headerA through substring(0), then
        // runTask is called. Callers must set the child's keys, sortKey and shared list references
        // beforehand.
        to.textL = from.textL;
        to.headerA = from.headerA.substring(0);
        to.headerB = from.headerB;
        to.runTask();
    }


    /**
     * Passes the list to a DbTask with code 2 on a new thread and returns without waiting for it.
     */
    public static void updateLinksAsync(ArrayList<DownloadTask> items) {
        new Thread(new DbTask(items, 2)).start();
    }

    /**
     * When Pref.bufferSize is positive, the tasks DownloadQueue.getExpired reports are removed
     * from the queue and deleted from the table first. Then every task in DownloadQueue.snapshot()
     * has its row updated. All of this runs on the calling thread.
     */
    public static void refresh() {
        if (Pref.bufferSize > 0) {
            ArrayList<DownloadTask> oldTasks = DownloadQueue.getExpired();
            if (oldTasks.size() > 0) {
                DownloadQueue.removeItems(oldTasks);
                deleteLinks(oldTasks);
            }
        }
        updateLinks(DownloadQueue.snapshot());
    }

    /**
     * Writes the task's row only while Back.running is true and contains2 reports the task in the
     * queue; otherwise nothing is stored.
     */
    public static void saveIfEnabled(DownloadTask task) {
        if (Back.running && DownloadQueue.contains2(task)) {
            ArrayList<DownloadTask> items = new ArrayList<DownloadTask>();
            items.add(task);
            if (items.size() != 0) {
                updateLinks(items);
            }
        }
    }

    /**
     * Creates the helper once with AppUtils.appContext and version 1, and asks it for a writable
     * database on every call. Any throwable makes it return false, and the caller then skips its
     * work. It is called only from code holding the class lock.
     */
    private static boolean openDatabase() {
        try {
            if (dbHelper == null) {
                dbHelper = new BookDbHelper(AppUtils.appContext, 1);
            }
            database = dbHelper.getWritableDatabase();
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Deletes the row whose _id equals each task's checkedAt, all in one transaction. A task whose
     * id matches no row deletes nothing, and any exception rolls back the whole batch.
     */
    private static synchronized void deleteLinks(ArrayList<DownloadTask> items) {
        if (!openDatabase()) {
            return;
        }
        try {
            database.beginTransaction();
            for (DownloadTask item : items) {
                database.delete("links", "_id=?", new String[] { String.valueOf(item.checkedAt) });
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
        }
        try {
            database.endTransaction();
        } catch (Throwable e) {
        }
        try {
            database.close();
        } catch (Throwable e) {
        }
    }

    /**
     * Rewrites each task's row, found through checkedAt, with its current toContentValues output.
     * A task whose checkedAt matches no row, for example one whose insert returned -1, changes
     * nothing. An exception rolls back every update in the batch.
     */
    private static synchronized void updateLinks(ArrayList<DownloadTask> items) {
        if (!openDatabase()) {
            return;
        }
        ContentValues values = new ContentValues();
        try {
            database.beginTransaction();
            for (DownloadTask item : items) {
                item.toContentValues(values);
                database.update("links", values, "_id=?", new String[] { String.valueOf(item.checkedAt) });
                values.clear();
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
        }
        try {
            database.endTransaction();
        } catch (Throwable e) {
        }
        try {
            database.close();
        } catch (Throwable e) {
        }
    }
}
