/*
 * Keeps a rolling history of total download speed in a static list that all instances share, and
 * draws it as a smoothed line over labelled grid lines. recordSample gathers the tracked tasks,
 * fills the public static totals and appends the speed. clearHistory refills the list with zeros.
 * onDraw copies the history under its lock, picks a vertical scale that grows at once but shrinks
 * only after several draws, and then draws the grid and the curve.
 */
package com.dv.get.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dv.get.AppHelper;
import com.dv.get.Pref;
import com.dv.get.R;

import java.util.ArrayList;
import java.util.Iterator;

import task.DownloadTask;
import task.TaskManager;

public class CustomGraph extends View {


	/**
	 * A per-draw snapshot of the history; clampIndex and xForIndex both read its size.
	 */
	private ArrayList points = new ArrayList();
	private Paint paint = new Paint();
	private Path path = new Path();

	private int bottomMargin = 4;
	private int textSize = 8;
	private int textColor = 0;
	private int lineColor = 0;

	/**
	 * Also serves as the lock. Each add in recordSample pads or trims it to HISTORY_SIZE entries,
	 * oldest first.
	 */
	private static final ArrayList historyPoints = new ArrayList();
	/**
	 * Tasks seen active since the last time none were active; their sizes, progress and speed feed
	 * the totals.
	 */
	private static ArrayList trackedTasks = new ArrayList();
	private static int HISTORY_SIZE = 60;

	public static long totalSize = 0;
	public static long totalDone = 0;
	public static long totalSpeed = 0;

	/**
	 * Floor of the scale, so an idle graph still has grid lines.
	 */
	private static float maxValue = 16385;
	private static int sampleCount = 0;


	@Override
	protected void onDraw(Canvas canvas) {

		synchronized (historyPoints) {
			points = (ArrayList) historyPoints.clone();
		}

		if (points.size() == 0) return;


		// get uniform scale for graph
		float newMaxValue = 16385;

		Iterator iter = points.iterator();
		while (iter.hasNext()) {
			long value = ((Long) iter.next()).longValue();

			if (value > newMaxValue) newMaxValue = value;
		}

		// A larger peak raises the scale at once, but a smaller one lowers it only when more than
		// six draws have passed since the last change, so the scale does not jump on every dip.
		if (newMaxValue > maxValue || (newMaxValue < maxValue && sampleCount > 6)) {
			maxValue = newMaxValue;
			sampleCount = 0;
		}

		sampleCount++;


		// draw horizontal interval lines and ordinate labels

		int scale = 1;
		int lines;

		while ((lines = (int) Math.ceil(maxValue / scale)) < 4 || lines > 6) scale *= 2;


		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);

		for (int value = 0; value < maxValue; value += scale) {

			int line_y = (int) yForValue(value, maxValue);

			paint.setAntiAlias(false);
			canvas.drawLine(0, line_y, getWidth(), line_y, paint);

			paint.setAntiAlias(true);
			canvas.drawText(AppHelper.formatSize(value), getPaddingLeft(), line_y - 2, paint);
		}


		// draw line on actual values
		path.reset();

		// Each segment's control points sit 3% of the neighbour-to-neighbour difference away from
		// its ends. clampIndex repeats the first and last point at the edges.
		path.moveTo(xForIndex(0), yForValue(((Long) points.get(0)).longValue(), maxValue));

		for (int i = 0; i < (points.size() - 1); i++) {
			float x_i = xForIndex(i);
			float y_i = yForValue(((Long) points.get(i)).longValue(), maxValue);

			float x_i_1 = xForIndex(i + 1);
			float y_i_1 = yForValue(((Long) points.get(clampIndex(i + 1))).longValue(), maxValue);

			float dx_i = x_i_1 - xForIndex(clampIndex(i - 1));
			float dy_i = y_i_1 - yForValue(((Long) points.get(clampIndex(i - 1))).longValue(), maxValue);

			float dx_i_1 = xForIndex(clampIndex(i + 2)) - x_i;
			float dy_i_1 = yForValue(((Long) points.get(clampIndex(i + 2))).longValue(), maxValue) - y_i;

			path.cubicTo(x_i + dx_i * 0.03f, y_i + dy_i * 0.03f, x_i_1 - dx_i_1 * 0.03f, y_i_1 - dy_i_1 * 0.03f, x_i_1, y_i_1);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);
		paint.setShadowLayer(4, 2, 2, 0x81000000);

		canvas.drawPath(path, paint);

		// Clears the shadow so the grid and labels in the next draw are drawn without it.
		paint.setShadowLayer(0, 0, 0, 0);

	}


	/**
	 * Limits an index to 0..size-1, so the neighbours of the end points fall back to the end
	 * points themselves.
	 */
	private int clampIndex(int index) {
		if (index > points.size() - 1) return points.size() - 1;
		else if (index < 0) return 0;
		else return index;
	}

	/**
	 * Index 0 maps to the left padding and index size-1 to the right edge minus its padding.
	 */
	private float xForIndex(float index) {
		float usableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		return index / (points.size() - 1) * usableWidth + getPaddingLeft();
	}

	/**
	 * A value of 0 lands at the bottom of the usable area and maxValue at its top. The top leaves
	 * room for one line of label text, and the bottom keeps bottomMargin free.
	 */
	private float yForValue(float value, float maxValue) {
		float usableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - textSize - bottomMargin;
		return usableHeight - value / maxValue * usableHeight + (getPaddingTop() + textSize);
	}


	public CustomGraph(Context context, AttributeSet attrs) {
		super(context, attrs);

		bottomMargin = AppHelper.getDimension(R.dimen.dialog_micro);
		textSize = AppHelper.getDimension(R.dimen.text_min);
		textColor = Pref.getTextColor();
		lineColor = Pref.accentColor;

	}


	public static void clearHistory() {

		synchronized (historyPoints) {

			historyPoints.clear();

			maxValue = 16385;
			sampleCount = 0;

			while (historyPoints.size() < HISTORY_SIZE) historyPoints.add(0, Long.valueOf(0));
		}

	}


	/**
	 * Adds tasks that are active now, empties the set when none stay active, and drops tasks
	 * TaskManager no longer holds. It then sums size and bytes done for tasks in states 1, 2 or 3
	 * that have downloaded something, sums speed only for state 1, and appends that speed to the
	 * history.
	 */
	public static void recordSample() {

		Iterator iter;

		// add active tasks to collection
		for (DownloadTask task : (ArrayList<DownloadTask>) TaskManager.getTasks()) {
			if (task.isActive() && !trackedTasks.contains(task)) trackedTasks.add(task);
		}

		// look if there are any still active tasks
		iter = trackedTasks.iterator();
		boolean active = false;

		while (iter.hasNext()) {
			if (((DownloadTask) iter.next()).isActive()) {
				active = true;
				break;
			}
		}

		// clear collection, if no tasks active
		if (!active) trackedTasks.clear();


		// remove deleted tasks
		if (trackedTasks.size() != 0) {
			// Iterates over a copy, so removing from trackedTasks inside the loop is allowed.
			iter = ((ArrayList) trackedTasks.clone()).iterator();

			while (iter.hasNext()) {

				DownloadTask task = (DownloadTask) iter.next();

				if (TaskManager.indexOf(task) != -1) continue;

				trackedTasks.remove(task);
			}
		}


		// calculate and collect statistics
		totalSpeed = 0;
		totalDone = 0;
		totalSize = 0;

		iter = trackedTasks.iterator();

		while (iter.hasNext()) {

			DownloadTask task = (DownloadTask) iter.next();

			if (!(task.state == 1 || task.state == 3 || task.state == 2)) continue;
			if (task.downloaded == 0) continue;

			totalSize += task.sizeInfo.getSize();
			totalDone += task.downloaded;

			if (task.state == 1) {
				totalSpeed += task.speed;
			}
		}


		// add collected speed to the queue
		synchronized (historyPoints) {

			historyPoints.add(Long.valueOf(totalSpeed));

			while (historyPoints.size() < HISTORY_SIZE) historyPoints.add(0, Long.valueOf(0));
			while (historyPoints.size() > HISTORY_SIZE) historyPoints.remove(0);
		}

	}


}
