/*
 * Routes broadcasts aimed at an AEditor to one handler, picked by the action value fixed at
 * construction. Most handlers read or write static AEditor state that every editor shares, chiefly
 * pendingItem (the task being shown) and queuedItems (the tasks still waiting). Case 0 copies a
 * ready pendingItem into the editor's fields and views. Case 2 writes results back to the queued
 * original and runs the next queued task. Case 3 can post a DeferredTask of kind 0 that reloads
 * the item list later. The other cases record a picked path, update the progress panel, dismiss
 * the popup or finish the activity.
 */
package com.app.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import download.DownloadTask;
import download.HostRegistry;
import app.ui.AppUtils;

/**
 * BroadcastReceiver for {@link AEditor}; {@link #action} selects what a received
 * broadcast does.
 */
final class EditorReceiver extends BroadcastReceiver
{
	/**
	 * Editor that every handler reads or updates; DeferredTask kind 0 also reaches the editor
	 * through this field when case 3 posts this receiver.
	 */
	final AEditor editor;

	/** Selects the handler run in {@link #onReceive}. */
	public final int action;

	public EditorReceiver(AEditor ed, int action)
	{
		this.action = action;
		editor = ed;
	}

	/**
	 * The switch never reads ctx, and only cases 1 and 4 read the intent.
	 */
	@Override
	public final void onReceive(Context ctx, Intent intent)
	{
		switch (action)
		{
			case 0: // pending item ready: copy its values into the editor
				// Needs a pending item and a bound name-wait view; if either is missing, the
				// pending item is dropped instead of applied.
				if (AEditor.pendingItem != null && editor.binding != null
						&& editor.binding.nameWait != null)
				{
					AEditor.totalBytes = AEditor.pendingItem.totalBytes;
					AEditor.partCount = AEditor.pendingItem.flagsA;
					AEditor.partIndex = AEditor.pendingItem.retryCount;
					AEditor.openInWeb = AEditor.pendingItem.webPage;
					// An item in state 4 never turns on segmented or stream mode. That state
					// instead opens its folder further down. A torrent needs its hash.
					AEditor.setSegmented((AEditor.pendingItem.isUseSpecial()) && AEditor.pendingItem.state != 4 && AEditor.pendingItem.textK.length() != 0);
					AEditor.setStreamMode((AEditor.pendingItem.isMultiPart()) && AEditor.pendingItem.state != 4);
					// An empty override is filled from the current file-name text; a non-empty
					// override is kept.
					AEditor.nameOverride = AEditor.nameOverride.length() == 0 ? editor.getFileNameText() : AEditor.nameOverride;
					// Uses the server-reported file name when there is one, otherwise the file
					// name taken from the name field.
					editor.pendingName = AEditor.pendingItem.serverFileName.length() == 0 ? AppUtils.getFileName(editor.getNameText(), false) : AEditor.pendingItem.serverFileName;
					// The name list is hidden (8, View.GONE) only when the override matches both
					// the pending name and the field's file name, e.g. all three "a.zip"; any
					// difference shows it (0, View.VISIBLE).
					editor.binding.nameList.setVisibility(AEditor.nameOverride.compareTo(editor.pendingName) == 0 && AEditor.nameOverride.compareTo(AppUtils.getFileName(editor.getNameText(), false)) == 0 ? 8 : 0);
					editor.binding.nameWait.setVisibility(8);
					// Segmented and stream items pass the list to showIf; other items get the help
					// tip stored under NAME_LIST_INT instead.
					if (AEditor.isSegmented() || AEditor.isStreamMode())
					{
						AppUtils.showIf(editor.binding.nameList, true);
					}
					else
					{
						AppUtils.showHelpTip(editor.activity, editor.binding.nameList, R.string.s011, "NAME_LIST_INT");
					}
					if (AEditor.isSegmented())
					{
						AEditor.segmentText = AEditor.pendingItem.textJ;
						AEditor.cacheName = AEditor.pendingItem.textK;
						AEditor.segments = AEditor.pendingItem.safePartLists;
						// Cleared first so the item's indexes replace any left from an earlier
						// item instead of adding to them.
						AEditor.selectedIndexes.clear();
						AEditor.selectedIndexes.addAll(AEditor.pendingItem.intListB);
						AEditor.pieceSize = AEditor.pendingItem.boostGain;
						AEditor.threadCount = AEditor.pendingItem.notifException;
						AEditor.secureLoads = AEditor.pendingItem.segmentIndex;
						AEditor.segmentSize = AEditor.pendingItem.endBeat;
						AEditor.segmentOffset = AEditor.pendingItem.startBeat;
						AEditor.encodedHash = AEditor.pendingItem.pathC;
						AEditor.encodedName = AEditor.pendingItem.pathD;
						editor.setSelectedFolder(AEditor.pendingItem.groupId);
						editor.setNameText(AEditor.pendingItem.targetName);
					}
					else if (!AEditor.isStreamMode())
					{
						// Plain item: the field takes the pending name only when getFileType gives
						// 0 for the override and nonzero for the pending name.
						if (AppUtils.getFileType(AEditor.nameOverride, false) == 0 && AppUtils.getFileType(editor.pendingName, false) != 0)
						{
							editor.setNameText(editor.pendingName);
						}
					}
					else
					{
						// Stream item: each editor list is cleared and refilled from the matching
						// list of the pending item, so nothing from an earlier item remains.
						AEditor.currentSegment = AEditor.pendingItem.pieceIndex;
						editor.listA.clear();
						editor.listA.addAll(AEditor.pendingItem.headerListA);
						editor.listB.clear();
						editor.listB.addAll(AEditor.pendingItem.headerListB);
						editor.intList.clear();
						editor.intList.addAll(AEditor.pendingItem.intListA);
						editor.longList.clear();
						editor.longList.addAll(AEditor.pendingItem.longListA);
						editor.stringList.clear();
						editor.stringList.addAll(AEditor.pendingItem.stringListA);
						editor.longList2.clear();
						editor.longList2.addAll(AEditor.pendingItem.longListB);
						editor.stringList2.clear();
						editor.stringList2.addAll(AEditor.pendingItem.stringListB);
						editor.stringList3.clear();
						editor.stringList3.addAll(AEditor.pendingItem.stringListC);
						editor.nestedList.clear();
						editor.nestedList.addAll(AEditor.pendingItem.nestedListA);
						editor.nestedList2.clear();
						editor.nestedList2.addAll(AEditor.pendingItem.nestedListB);
						editor.stringList4.clear();
						editor.stringList4.addAll(AEditor.pendingItem.stringListD);
						editor.longList3.clear();
						editor.longList3.addAll(AEditor.pendingItem.longListC);
						editor.stringList5.clear();
						editor.stringList5.addAll(AEditor.pendingItem.stringListE);
						editor.longList4.clear();
						editor.longList4.addAll(AEditor.pendingItem.longListD);
						editor.stringList6.clear();
						editor.stringList6.addAll(AEditor.pendingItem.stringListF);
						editor.stringList7.clear();
						editor.stringList7.addAll(AEditor.pendingItem.stringListG);
						editor.nestedList3.clear();
						editor.nestedList3.addAll(AEditor.pendingItem.nestedListC);
						editor.nestedList4.clear();
						editor.nestedList4.addAll(AEditor.pendingItem.nestedListD);
						// Folder 3 when getCurrentInt() is 0, folder 4 otherwise.
						editor.setSelectedFolder(AEditor.pendingItem.getCurrentInt().intValue() == 0 ? 3 : 4);
						// Keeps the override when it is null or ends in .mp4; any other override
						// gives way to the item's target name.
						editor.setNameText(AEditor.nameOverride == null || AEditor.nameOverride.endsWith(".mp4") ? AEditor.nameOverride : AEditor.pendingItem.targetName);
					}
					// A zero size clears the size label. A known size updates the label for plain
					// items and then shows at most one warning, checked in this order: secure host
					// without Wi-Fi, battery check failing while powerStopTime is set, over the
					// large limit without Wi-Fi.
					if (AEditor.totalBytes != 0L)
					{
						if (!AEditor.isSegmented() && !AEditor.isStreamMode())
						{
							editor.updateSizeLabel();
						}
						if (HostRegistry.isSecure(AEditor.pendingItem) && !AppUtils.isWifiConnected())
						{
							AppUtils.showMessage(R.string.s740);
						}
						else if (Pref.powerStopTime != 0 && !AppUtils.isBatteryAboveStop())
						{
							AppUtils.showMessage(R.string.s298);
						}
						else if (Pref.largeLimit != 0 && AEditor.pendingItem.isOverLimit() && !AppUtils.isWifiConnected())
						{
							AppUtils.showMessage(R.string.s733);
						}
					}
					else
					{
						editor.binding.nameSize.setText("");
					}
					// State 4 shows the item's mimeType text as a message.
					if (AEditor.pendingItem.state == 4)
					{
						AppUtils.showMessage(AEditor.pendingItem.mimeType, true);
					}
					// Dialog 3 opens only for a web page while browserNoteShown is set and the
					// NOTE_SETBROW flag, default true, is on.
					if (AEditor.pendingItem.webPage && editor.browserNoteShown && AppUtils.getBoolean("NOTE_SETBROW", true))
					{
						editor.openDialog(3);
					}
					// Runs last so the views reflect every static field set above.
					editor.refreshViews();
				}
				else
				{
					AEditor.pendingItem = null;
				}
				break;
			case 1: // path picked: taken from the "path", "text" and "name" extras
			{
				// Marks the editor dirty even when no path comes back.
				AEditor.dirty = true;
				String data = intent.getStringExtra("path");
				if (data == null)
				{
					editor.refreshInputState();
				}
				else
				{
					// May store null when the broadcast carries no "text" extra.
					AEditor.sourceText = intent.getStringExtra("text");
					// Only the presence of a "name" extra matters: resolvedName gets the path when
					// it is present, savePath otherwise.
					if (intent.getStringExtra("name") != null)
					{
						AEditor.resolvedName = data;
					}
					else
					{
						AEditor.savePath = data;
					}
					editor.updateFolderLabel();
				}
				break;
			}
			case 2: // release the current item and move on to the next queued one
				// Writes results back to the original through linked. State 4 disables it.
				// Otherwise the copy returns to state 0, and a nonzero size and a usable tag are
				// passed back.
				if (AEditor.pendingItem != null)
				{
					if (AEditor.pendingItem.state == 4)
					{
						AEditor.pendingItem.linked.enabled = false;
					}
					else
					{
						AEditor.pendingItem.state = 0;
						if (AEditor.pendingItem.totalBytes != 0L)
						{
							AEditor.pendingItem.linked.totalBytes = AEditor.pendingItem.totalBytes;
						}
						if (AEditor.pendingItem.serverFileName.length() != 0 && AEditor.pendingItem.groupId == 0 && AppUtils.getFileType(AEditor.pendingItem.serverFileName, false) != 0)
						{
							AEditor.pendingItem.linked.targetName = AEditor.pendingItem.serverFileName;
						}
					}
				}
				// Cleared whether or not an item was present, so the queue step below starts from
				// an empty slot.
				AEditor.pendingItem = null;
				// A null queue skips this block; a queue that has run empty is set to null, so
				// later broadcasts skip it too.
				if (AEditor.queuedItems != null)
				{
					if (AEditor.queuedItems.size() != 0)
					{
						// Works on a serialized copy of the queue head. The copy and the original
						// point at each other through linked, so a later case 2 can write back.
						AEditor.pendingItem = (DownloadTask) AEditor.queuedItems.get(0);
						// Example: for head H, a fresh task C loads H's serialized form, C.linked
						// is H and H.linked is C, and C becomes pendingItem.
						AEditor.pendingItem.linked = new DownloadTask();
						AEditor.pendingItem.linked.loadFromString(AEditor.pendingItem.serialize());
						AEditor.pendingItem.linked.linked = AEditor.pendingItem;
						AEditor.pendingItem = AEditor.pendingItem.linked;
						// The head leaves the queue before the copy runs, so the next case 2 takes
						// the item after it.
						AEditor.queuedItems.remove(0);
						AEditor.pendingItem.runTask();
					}
					else
					{
						AEditor.queuedItems = null;
					}
				}
				// Refreshed after every release, including when there is no queue or it has just
				// emptied.
				editor.listHelper.refresh();
				break;
			case 3: // refresh the link button from the current text
				editor.inputText = AppUtils.getSelectedText(true);
				// The link list shows only when the editor is not segmented, batch mode is off and
				// some text is selected; stream mode with a current item that has a local uri
				// hides it again below.
				editor.binding.linkList.setVisibility(!AEditor.isSegmented() && !AEditor.batchMode && editor.inputText.length() != 0 ? 0 : 8);
				if (AEditor.isStreamMode() && AEditor.currentItem != null && AEditor.currentItem.localUri.length() != 0)
				{
					editor.binding.linkList.setVisibility(8);
				}
				AppUtils.showHelpTip(editor.activity, editor.binding.linkList, R.string.s1051, "LINK_LIST_INT");
				AppUtils.showHelpTip(editor.activity, editor.binding.linkFile, R.string.s909, "LINK_FILE_INT");
				// The delayed reload needs GO extra 3, a visible link list and text that differs
				// from lastText; DeferredTask then copies the text into lastText, so the same text
				// does not trigger a second reload.
				if (editor.getIntent() != null && editor.getIntent().getIntExtra("GO", 0) == 3
						&& editor.binding.linkList.getVisibility() == 0
						&& editor.lastText.compareTo(editor.inputText) != 0)
				{
					// Posted to the main looper 300 ms later.
					new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(this, 0), 300L);
				}
				break;
			case 4: // progress update from the "seek" and "size" extras
			{
				// Without a progress panel the broadcast is ignored.
				if (editor.progressPanel != null)
				{
					long current = intent.getLongExtra("seek", 0L);
					long total = intent.getLongExtra("size", 0L);
					// A zero or missing size makes the bar indeterminate and hides both text
					// views, and it also keeps the division below from seeing zero.
					if (total == 0L)
					{
						((ProgressBar) editor.progressPanel.progress).setIndeterminate(true);
						((TextView) editor.progressPanel.info).setVisibility(8);
						editor.progressPanel.details.setVisibility(8);
					}
					else
					{
						// The percentage is truncated: seek 512 and size 2048 give 51200 / 2048 =
						// 25.
						int pct = (int) ((current * 100L) / total);
						((ProgressBar) editor.progressPanel.progress).setIndeterminate(false);
						((TextView) editor.progressPanel.info).setVisibility(0);
						editor.progressPanel.details.setVisibility(0);
						((TextView) editor.progressPanel.info).setText(pct + "%");
						editor.progressPanel.details.setText(AppUtils.formatSize(current)
								+ " / " + AppUtils.formatSize(total));
						((ProgressBar) editor.progressPanel.progress).setProgress(pct, true);
					}
				}
				break;
			}
			case 5:
				editor.dismissPopup();
				break;
			case 6: // close the activity
				// Skips finish when there is no activity or it is already finishing.
				if (editor.activity != null && !editor.activity.isFinishing())
				{
					editor.activity.finish();
				}
				break;
			// Any other action value opens dialog 10.
			default:
				editor.openDialog(10);
				break;
		}
	}
}
