/*
 * Holds the views of one download card and fills them from a DownloadTask. The constructor finds
 * the child views, routes clicks from the touch area and content group here, and allocates a
 * one-pixel-high bitmap that viewFor redraws as the progress bar. viewFor chooses a layout by
 * task.phase first, then by task.state, and sets the icon, size, time and info texts; in some
 * cases task.segmentStore takes over the bar through bindHolder. Clicks map the bound task to its
 * queue index, then toggle selection or pass the item to Main, and refresh the activity.
 */
package com.app.get;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.rows.ItemHolder;
import app.ui.AppUtils;
import download.DownloadQueue;
import download.DownloadTask;
import download.HostRegistry;

import java.text.DateFormat;

/** Per-card view holder. */
public final class TaskViewHolder extends ItemHolder implements View.OnClickListener, View.OnLongClickListener {
    final Main             activity;
    public  TextView       nameView;
    public  TextView       sizeView;
    public  TextView       timeView;
    public  TextView       infoView;
    public  ImageView      progressView;
    public  ImageView      iconView;
    public  ImageView      extIconView;
    public  ViewGroup      contentGroup;
    /**
     * Set by viewFor; null before the first bind, which both click handlers check.
     */
    public  DownloadTask   task;
    public  View           itemView;
    /**
     * progressWidth + 1 pixels wide and one pixel high; progressCanvas draws into it and viewFor
     * sets it on progressView at the end.
     */
    public  Bitmap         progressBitmap;
    public  Canvas         progressCanvas;

    /**
     * The name colour is Pref.itemColor unless it equals the theme default (black on light, white
     * on dark); in that case black or white is picked by whether mainColor is light. E.g. a light
     * theme, itemColor black and a dark mainColor give white text.
     */
    public TaskViewHolder(Main activity, View item) {
        this.activity = activity;

        itemView = item;
        // The tag lets code that holds only the item view get back to this holder.
        itemView.setTag(this);

        // Peta secara manual komponen-komponen
        itemView.findViewById(R.id.stat_touch).setOnClickListener(this);
        itemView.findViewById(R.id.stat_touch).setOnLongClickListener(this);
        nameView    = (TextView ) itemView.findViewById(R.id.stat_name); // Warna ditentukan di bawah
        sizeView    = (TextView ) itemView.findViewById(R.id.stat_size);
        infoView    = (TextView ) itemView.findViewById(R.id.stat_info);
        timeView    = (TextView ) itemView.findViewById(R.id.stat_time);
        progressView= (ImageView) itemView.findViewById(R.id.stat_prog);
        iconView    = (ImageView) itemView.findViewById(R.id.stat_icon);
        extIconView = (ImageView) itemView.findViewById(R.id.stat_dext);
        contentGroup = (ViewGroup)itemView.findViewById(R.id.stat_cont);
        progressBitmap = Bitmap.createBitmap(AppUtils.progressWidth + 1, 1, Bitmap.Config.ARGB_8888);
        progressCanvas = new Canvas(progressBitmap);

        (contentGroup).setOnClickListener(this);
        (contentGroup).setOnLongClickListener(this);

        // Tampilkan overlay
        if(activity.showOverHint) {AppUtils.tintOverlay((ImageView)item.findViewById(R.id.stat_over)); item.findViewById(R.id.stat_over).setVisibility(View.VISIBLE);}

        // Warna nama: warna pilihan, atau hitam/putih sesuai warna latar
        nameView.setTextColor(Pref.itemColor != (Pref.isLightTheme() ? 0xFF000000 : 0xFFFFFFFF)? Pref.itemColor : (AppUtils.isLightColor(Pref.mainColor) ? 0xFF000000: 0xFFFFFFFF));
    }

    @Override
    public final View viewFor(Object item) {
        // item must be a DownloadTask. Each call first sets colours, selection state, the name,
        // the type icon and an empty track, so the bar always starts empty before the branches
        // below.
        this.task = (DownloadTask)item;

        // Warna teks info
        AppUtils.setTextColor(sizeView, Pref.infoColor);
        AppUtils.setTextColor(infoView, Pref.infoColor);
        AppUtils.setTextColor(timeView, Pref.infoColor);

        // Jadikan aktif layout jika terpilih
        itemView.setActivated(Main.selectedItems.contains(this.task));

        // Tampilkan nama file
        AppUtils.setText(nameView, task.targetName);

        // Tampilkan ikon untuk ekstensi file
        AppUtils.setImage(extIconView, activity.fileTypeIcons[task.groupId]);

        // Kosongkan progress bar
        AppUtils.drawTrack(progressView, progressCanvas, AppUtils.progressWidth + 16, Main.tertiaryPaint);

        // Phase is checked before state: phases 1, 2, 9 and 10 show startOffset and totalBytes as
        // sizes, with a phase-specific message.
        if(task.phase == 1
        || task.phase == 2
        || task.phase == 9
        || task.phase == 10) {
            AppUtils.setImage(iconView, R.drawable.stat_card);
            AppUtils.setText(sizeView, AppUtils.formatSize(task.startOffset));
            AppUtils.setText(timeView, AppUtils.formatSize(task.totalBytes    ));

            if     (task.phase ==  1) AppUtils.setTextRes(infoView, R.string.s712);
            else if(task.phase ==  2) AppUtils.setTextRes(infoView, R.string.s059);
            else if(task.phase ==  9) AppUtils.setTextRes(infoView, R.string.s901);
            else if(task.phase == 10) AppUtils.setTextRes(infoView, R.string.s1005);

            // Phase 9 hands the bar to segmentStore. The others draw startOffset as a share of
            // progressWidth when totalBytes is known, e.g. 250 of 1000 bytes with a width of 200
            // fills 50 pixels.
            if(task.phase == 9 ) task.segmentStore.bindHolder(this);
            else
                if(task.totalBytes != 0 ) AppUtils.drawProgress(progressView, progressCanvas, 0, (task.startOffset * AppUtils.progressWidth) / task.totalBytes, Main.secondaryPaint);
        }

        else if(task.phase == 3
        || task.phase == 4
        || task.phase == 5) {
            AppUtils.setImage(iconView, R.drawable.stat_card);
            AppUtils.setText(sizeView, "");
            AppUtils.setText(timeView, "");

            // Phase 3 has its own message; phases 4 and 5 share one.
            AppUtils.setTextRes(infoView, task.phase == 3?   R.string.s067 : R.string.s060);
        }

        else if(task.phase == 6
        || task.phase == 7
        || task.phase == 8) {
            AppUtils.setImage(iconView, R.drawable.stat_card);
            AppUtils.setText(sizeView, AppUtils.formatSize(task.startOffset));
            // elapsedTime is formatted with formatSize here and is also the bar's denominator for
            // phase 6.
            AppUtils.setText(timeView, AppUtils.formatSize(task.elapsedTime ));

            // The elapsedTime check guards the division below. A phase 6 task with zero
            // elapsedTime draws no bar.
            if     (task.phase == 6) {
                AppUtils.setTextRes(infoView, R.string.s068);
                if(task.elapsedTime != 0) AppUtils.drawProgress(progressView, progressCanvas, 0, (task.startOffset * AppUtils.progressWidth) / task.elapsedTime, Main.secondaryPaint);
            }
            else if(task.phase == 7) AppUtils.setTextRes(infoView, R.string.s069);
            else if(task.phase == 8) AppUtils.setTextRes(infoView, R.string.s070);
        }

        // Dijeda
        else if(task.state == 3) {
            // The state branches run only for phases outside 1 to 10; state 3 shows downloaded
            // bytes against the total size text.
            AppUtils.setImage(iconView, R.drawable.stat_pause);
            AppUtils.setText(sizeView, AppUtils.formatSize(task.segmentStore.downloadedBytes()));
            AppUtils.setText(timeView, AppUtils.totalSizeText(task));

            AppUtils.setTextRes(infoView, R.string.s061);
        }
        // Gagal
        else if(task.state == 4) {
            AppUtils.setImage(iconView, R.drawable.stat_error);
            AppUtils.setText(sizeView, "");
            AppUtils.setText(timeView, "");

            // An empty mimeType falls back to a fixed message; otherwise its text is shown as the
            // failure detail.
            if(task.mimeType.length() == 0) AppUtils.setTextRes(infoView, R.string.s063);
            else                            AppUtils.setText(infoView, task.mimeType);

            // Only wifiOnly tasks let segmentStore draw the bar in this state.
            if(task.wifiOnly) task.segmentStore.bindHolder(this);
        }
        // Selesai
        else if(task.state == 2) {
            AppUtils.setImage(iconView, Pref.statNotExists && task.completionType == 2? R.drawable.stat_success_blue : R.drawable.stat_success);

            // The detailed layout needs both statTimeFinish and a recorded lastAccessTime;
            // otherwise the shorter layout below is used.
            if (Pref.statTimeFinish && task.lastAccessTime != 0) {
                AppUtils.setText(sizeView, "" + AppUtils.formatSize(task.totalBytes != 0? task.totalBytes : task.segmentStore.downloadedBytes()) +
                                                              " • " + (task.isUseSpecial()? "↓" : "") + AppUtils.formatBitrate(task.addedTime) +
                                                              " • " + AppUtils.formatDuration(task.lastBytes));

                // Waktu selesai, teks tanggal disimpan sampai waktunya berubah
                String finishedText;
                // The formatted date is cached on the task together with the time it came from, so
                // a later bind with an unchanged lastAccessTime reuses cachedTimeText instead of
                // formatting again.
                if(Pref.statNotExists && task.completionType == 2) finishedText = AppUtils.getString(R.string.s044);
                else if(task.lastAccessTime == 0) finishedText = "";
                else if(task.lastAccessTime == task.cachedTime && task.cachedTimeText.length() != 0) finishedText = task.cachedTimeText;
                else {
                    task.cachedTime = task.lastAccessTime;
                    finishedText = task.cachedTimeText = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(task.lastAccessTime);
                }
                AppUtils.setText(timeView, finishedText);

                AppUtils.setText(infoView, "");
                // For special tasks with pausedFlag set, the icon and the time line are replaced
                // with sizeC, speed and sizeB.
                if(task.isUseSpecial() && task.pausedFlag) {
                    AppUtils.setImage(iconView, R.drawable.stat_upload);
                    AppUtils.setText(timeView, AppUtils.formatSize(task.sizeC) + " • "                +
                             AppUtils.formatSpeed(task) + " • " + AppUtils.formatDuration(task.sizeB) );
                }
            }

            else {
                AppUtils.setText(sizeView, AppUtils.formatSize(task.bytesDone));

                AppUtils.setText(timeView, Pref.statNotExists && task.completionType == 2? AppUtils.getString(R.string.s044) : AppUtils.formatDuration(task.lastBytes).toString());

                AppUtils.setText(infoView, "" + (task.isUseSpecial() ? "↓" : "") + AppUtils.formatBitrate(task.addedTime));
            }

            // Every finished task draws a full-width bar.
            AppUtils.drawProgress(progressView, progressCanvas, 0, AppUtils.progressWidth, Main.paint);
        }

        else {
            // For tasks not in state 1, menu_plan is chosen by the same condition that later shows
            // schedule texts: the task's own playlistAudio when flagO is set, else
            // Pref.batteryNoteEnabled.
            if(task.state == 1) AppUtils.setImage(iconView, Pref.statNoResume && task.lastPhase == 1? R.drawable.stat_start_blue : R.drawable.stat_start);
            else                AppUtils.setImage(iconView, (task.flagO? task.playlistAudio : Pref.batteryNoteEnabled)? R.drawable.menu_plan : R.drawable.stat_stop);

            // Berjalan tetapi sedang menunggu
            if(task.state == 1 && task.lastPhase != 0) {
                // A running task with a nonzero lastPhase shows only a waiting message chosen by
                // lastPhase, with the size and time lines empty.
                AppUtils.setText(sizeView, "");
                AppUtils.setText(timeView, "");

                if     (task.lastPhase == 1) AppUtils.setText(infoView, AppUtils.getString(R.string.s206) + " " + task.errorKind + " " + AppUtils.getString(R.string.s223));
                else if(task.lastPhase == 2) AppUtils.setText(infoView, AppUtils.getString(R.string.s053));
                else if(task.lastPhase == 3) AppUtils.setText(infoView, AppUtils.getString(R.string.s738));
                else if(task.lastPhase == 4) AppUtils.setText(infoView, AppUtils.getString(R.string.s739));
            }

            else if(task.state != 0 || !task.stoppedByWifi && !task.stoppedByBattery && !task.stoppedByLimit) {
                // This branch runs when state is nonzero, or when none of stoppedByWifi,
                // stoppedByBattery and stoppedByLimit is set; a state 0 task with any of them set
                // goes to the held branch at the end.
                if(task.state == 1 && task.statusHolder != null) {
                    AppUtils.setImage(iconView, R.drawable.menu_prop);
                    AppUtils.setText(sizeView, "");
                    AppUtils.setText(timeView, "");

                    AppUtils.setTextRes(infoView, R.string.s052);
                }

                else {
                    // Ukuran total belum diketahui
                    if(task.totalBytes == 0) {
                        // Without a known total only the downloaded amount is shown; a stopped
                        // task with lastBytes 0 shows its added time when statTimeAdd is on.
                        AppUtils.setText(sizeView, AppUtils.formatSize(task.segmentStore.downloadedBytes()));
                        AppUtils.setText(timeView, Pref.statTimeAdd && task.state == 0 && task.lastBytes == 0? AppUtils.addedTimeText(task) : AppUtils.formatDuration(task.lastBytes).toString());
                    }

                    // Ukuran total diketahui
                    else {
                        // With a known total the line reads downloaded / total, plus a percent
                        // when statProc is on.
                        AppUtils.setText(sizeView, "" + AppUtils.formatSize(task.segmentStore.downloadedBytes()) + " / " + AppUtils.totalSizeText(task) +
                                                                             (Pref.statProc? " • " + AppUtils.getPercent(task) + "%" : ""));
                        AppUtils.setText(timeView, Pref.statTimeAdd  && task.state == 0  && task.lastBytes  == 0
                                                          && task.speedBytes == 0? AppUtils.addedTimeText(task) : AppUtils.formatDuration(task.lastBytes) + " / " + AppUtils.formatDuration(task.speedBytes));

                        // Without segments the bar length is downloaded bytes times progressWidth
                        // over the total; with segments, segmentStore draws it through this
                        // holder.
                        if(task.segmentStore.getSegmentCount() == 0 && task.totalBytes != 0) AppUtils.drawProgress(progressView, progressCanvas, 0, (task.segmentStore.downloadedBytes() * AppUtils.progressWidth) / task.totalBytes, Main.paint);

                        else task.segmentStore.bindHolder(this);
                    }

                    // A stopped task with addedTime 0 gets no speed line, which then hides
                    // infoView below.
                    if(task.state == 0 && task.addedTime == 0) AppUtils.setText(infoView, "");
                    else {
                        int threads = HostRegistry.getThreads(task);
                        // The second speed is appended only when statSpeedMax is on and the thread
                        // value differs from 0x3c1.
                        AppUtils.setText(infoView, "" + AppUtils.formatSpeed(task) + (Pref.statSpeedMax && threads != 0x3c1? " • " + AppUtils.formatSpeed(threads): ""));
                    }

                    // Jadwal mulai/berhenti
                    if(task.state == 0 && (task.flagO? task.playlistAudio : Pref.batteryNoteEnabled)) {
                        // Schedule texts replace the info and time lines, using the task's own
                        // textH and textI when flagO is set, else the global Pref values.
                        AppUtils.setText(infoView, AppUtils.scheduleText(task.flagO? task.textH : Pref.scheduleStart));
                        AppUtils.setText(timeView, AppUtils.scheduleText(task.flagO? task.textI : Pref.scheduleStop ));
                    }
                }
            }

            // Antre dan ditahan
            else {
                AppUtils.setText(sizeView, "");
                AppUtils.setText(timeView, "");
                // A task held by Wi-Fi or by the limit gets one message; a task held only by
                // battery gets the other.
                AppUtils.setText(infoView, AppUtils.getString(task.stoppedByWifi || task.stoppedByLimit? R.string.s738 : R.string.s739));
            }
        }

        // An empty info line is hidden rather than left as a blank row.
        infoView.setVisibility(infoView.length() == 0? View.GONE : View.VISIBLE);

        // Set last, after all drawing into progressCanvas for this bind.
        AppUtils.setBitmap(progressView, progressBitmap);

        return itemView;
    }

    @Override
    public final void onClick(View touch) {
        // While the overlay hint is shown, each tap stores the current counter under
        // DOWN_OVER_FLAG, and the counter is incremented afterwards.
        if(activity.showOverHint) AppUtils.putInt(activity.overCount++, "DOWN_OVER_FLAG");

        // Ignore when no task is bound
        if(task == null) return;

        final int    position = DownloadQueue.indexOf(task),
                            groupId = touch.getId();
        // A tap on the content group, or any tap while something is selected, toggles selection;
        // otherwise Main.onItemClick handles it.
        if(groupId == R.id.stat_cont || Main.selectedItems.size() != 0) Main.toggleSelection(activity, position);
        else                                          Main.onItemClick(activity, position);

        // The whole list is refreshed so that selection and state changes show at once.
        activity.refreshAll();
    }

    @Override
    public final boolean onLongClick(View touch) {
        if(activity.showOverHint) AppUtils.putInt(activity.overCount++, "DOWN_OVER_FLAG");

        // Ignore when no task is bound
        if(task != null) {
            // Toggle item selection, and refresh all
            Main.toggleSelection(activity, DownloadQueue.indexOf(task)); activity.refreshAll();
        }
        // The long click is always consumed, even when no task is bound.
        return true;
    }

}
