/*
 * Keeps a rolling, fixed-length history with one sampled number per sampleTotals call, and draws
 * it as a smoothed line over a labelled grid. The history is static, so every instance draws the
 * same data. sampleTotals appends under the history lock, and onDraw clones the list under the
 * same lock before reading it. The y-axis maximum and its frame counter are also static, so draws
 * from all instances advance the same counter. resetHistory refills the list with zeros and resets
 * the scale.
 */
package com.dv.get.all.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.app.get.Pref;
import com.app.get.R;

import app.ui.AppUtils;

import download.DownloadQueue;
import download.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomGraph extends View {
    /**
     * Holds Long samples, oldest first; after each sampleTotals or resetHistory call it has
     * exactly historySize entries, zero-padded at the front.
     */
    private static final ArrayList history = new ArrayList();
    /**
     * Tasks that have been active since the list was last cleared; finished tasks stay in it, and
     * keep counting, while any other listed task is still active.
     */
    private static ArrayList activeItems = new ArrayList();
    private static int historySize = 60;
    /**
     * loaded, total and totalBytes are zeroed and summed again on every sampleTotals call; only
     * totalBytes is appended to the history.
     */
    public static long loaded = 0L;
    public static long total = 0L;
    public static long totalBytes = 0L;
    /**
     * Current top of the y-axis; it never goes below 16385, rises at once for a larger sample and
     * falls only after several frames.
     */
    private static float maxValue = 16385.0F;
    private static int stableFrames = 0;
    private ArrayList samples = new ArrayList();
    private Paint paint = new Paint();
    private Path path = new Path();
    private int labelPadding = 4;
    private int textSize = 8;
    private int hintColor = 0;
    private int lineColor = 0;

    public CustomGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPadding = AppUtils.getDimension(R.dimen.size_micro);
        textSize = AppUtils.getDimension(R.dimen.text_mini);
        int hintRes = Pref.isLightTheme() ? R.color.light_hint : R.color.black_hint;
        hintColor = AppUtils.getColor(hintRes);
        lineColor = Pref.accentColor;
    }

    public static void resetHistory() {
        synchronized(history) {
            history.clear();
            maxValue = 16385.0F;
            stableFrames = 0;
            // Padding to historySize with zeros makes the first draw span the full width.
            while(history.size() < historySize) {
                history.add(0, 0L);
            }
        }
    }

    public static void sampleTotals() {
        ArrayList allItems = (ArrayList)DownloadQueue.snapshot();
        Iterator iterator = allItems.iterator();
        while(iterator.hasNext()) {
            DownloadTask item = (DownloadTask)iterator.next();
            // contains keeps a task from being added twice across calls.
            if(item.isActive() && !activeItems.contains(item)) {
                activeItems.add(item);
            }
        }
        boolean hasActive = false;
        iterator = activeItems.iterator();
        while(iterator.hasNext()) {
            DownloadTask item = (DownloadTask)iterator.next();
            if(item.isActive()) {
                hasActive = true;
                break;
            }
        }
        // Once no listed task is active the list is emptied, so the totals drop to zero until a
        // new task becomes active.
        if(!hasActive) {
            activeItems.clear();
        }
        if(activeItems.size() != 0) {
            // Iterating a clone allows removal from activeItems without a
            // ConcurrentModificationException; tasks no longer found in the queue are dropped.
            Iterator snapshot = ((ArrayList)activeItems.clone()).iterator();
            while(snapshot.hasNext()) {
                DownloadTask item = (DownloadTask)snapshot.next();
                int index = DownloadQueue.indexOf(item);
                if(index == -1) {
                    activeItems.remove(item);
                }
            }
        }
        totalBytes = 0L;
        total = 0L;
        loaded = 0L;
        iterator = activeItems.iterator();
        while(true) {
            int state;
            DownloadTask item;
            do {
                if(!iterator.hasNext()) {
                    synchronized(history) {
                        history.add(totalBytes);
                        while(history.size() < historySize) {
                            history.add(0, 0L);
                        }
                        while(history.size() > historySize) {
                            history.remove(0);
                        }
                        return;
                    }
                }
                item = (DownloadTask)iterator.next();
                state = item.state;
            } while(state != 1 && state != 3 && state != 2 || item.totalBytes == 0L);
            loaded += item.segmentStore.downloadedBytes();
            total += item.totalBytes;
            // Only state 1 adds to the plotted value. States 2 and 3 still add to loaded and
            // total.
            if(item.state == 1) {
                totalBytes += item.addedTime;
            }
        }
    }

    /**
     * Keeps neighbour lookups inside the list: with 60 samples, -1 becomes 0 and 61 becomes 59.
     */
    private int clampIndex(int index) {
        if(index > samples.size() - 1) {
            return samples.size() - 1;
        }
        return index < 0 ? 0 : index;
    }

    /**
     * Spreads indexes evenly over the padded width: with 60 samples, index 0 maps to the left
     * padding and index 59 to the right edge of the drawing area.
     */
    private float toX(float index) {
        float drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return index / (samples.size() - 1) * drawWidth + getPaddingLeft();
    }

    /**
     * Maps 0 to the bottom of the plot and maxV to its top, which sits textSize below the top
     * padding so the top label fits; labelPadding is left free under the plot.
     */
    private float toY(float value, float maxV) {
        float drawHeight = getHeight() - getPaddingTop() - getPaddingBottom() - textSize - labelPadding;
        return drawHeight - value / maxV * drawHeight + (getPaddingTop() + textSize);
    }

    protected final void onDraw(Canvas canvas) {
        ArrayList snapshot;
        synchronized(history) {
            // Copying under the lock lets sampleTotals keep appending while this frame reads a
            // stable list.
            snapshot = (ArrayList)history.clone();
        }
        samples = snapshot;
        if(samples.size() == 0) {
            return;
        }
        // Finds the largest sample, with 16385 as the lowest scale, so an idle graph still gets a
        // grid.
        float max = 16385.0F;
        Iterator iterator = samples.iterator();
        while(iterator.hasNext()) {
            Long value = (Long)iterator.next();
            if((float)value.longValue() > max) {
                max = (float)value.longValue();
            }
        }
        // Grows the scale at once but shrinks it only when stableFrames exceeds 6, that is on the
        // seventh draw after the last change, so a brief dip does not make the axis jump.
        if(max > maxValue || (max < maxValue && stableFrames > 6)) {
            maxValue = max;
            stableFrames = 0;
        }
        stableFrames++;
        // Double the tick step until the scale shows 4 to 6 grid lines
        int scale = 1;
        while(true) {
            // For maxValue 16385, step 2048 gives ceil(8.0005) = 9 ticks and doubles again; step
            // 4096 gives ceil(4.0002) = 5, which ends the search.
            int tickCount = (int)Math.ceil(maxValue / (float)scale);
            if(tickCount < 4 || tickCount > 6) {
                scale *= 2;
                continue;
            }
            paint.setColor(hintColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(android.graphics.Paint.Align.LEFT);
            paint.setStyle(android.graphics.Paint.Style.FILL);
            paint.setStrokeWidth(1.0F);
            for(int tick = 0; tick < maxValue; tick += scale) {
                int lineY = (int)toY(tick, maxValue);
                // Antialiasing is off for the thin grid lines and back on for the labels.
                paint.setAntiAlias(false);
                canvas.drawLine(0.0F, lineY, getWidth(), lineY, paint);
                paint.setAntiAlias(true);
                canvas.drawText(AppUtils.formatSize(tick), getPaddingLeft(), lineY - 2, paint);
            }
            path.reset();
            float startX = toX(0.0F);
            float startY = toY((float)((Long)samples.get(0)).longValue(), maxValue);
            path.moveTo(startX, startY);
            // The control point after sample i follows the chord from i-1 to i+1, and the one
            // before i+1 follows the chord from i to i+2. Each is scaled by 0.03, and clampIndex
            // repeats the end samples, so corners are rounded and every curve still passes through
            // the samples.
            for(int i = 0; i < samples.size() - 1; i++) {
                float x1 = toX(i);
                float y1 = toY((float)((Long)samples.get(i)).longValue(), maxValue);
                float x2 = toX(i + 1);
                float y2 = toY((float)((Long)samples.get(clampIndex(i + 1))).longValue(), maxValue);
                float dx1 = x2 - toX(clampIndex(i - 1));
                float dy1 = y2 - toY((float)((Long)samples.get(clampIndex(i - 1))).longValue(), maxValue);
                float dx2 = toX(clampIndex(i + 2)) - x1;
                float dy2 = toY((float)((Long)samples.get(clampIndex(i + 2))).longValue(), maxValue) - y1;
                float smoothing = 0.03F;
                float cx1 = x1 + smoothing * dx1;
                float cy1 = y1 + smoothing * dy1;
                float cx2 = x2 - smoothing * dx2;
                float cy2 = y2 - smoothing * dy2;
                path.cubicTo(cx1, cy1, cx2, cy2, x2, y2);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(lineColor);
            paint.setStrokeWidth(4.0F);
            paint.setAntiAlias(true);
            paint.setShadowLayer(4.0F, 2.0F, 2.0F, -2130706432);
            canvas.drawPath(path, paint);
            // The paint is reused, so the shadow is cleared before the next draw's grid and text.
            paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
            return;
        }
    }
}
