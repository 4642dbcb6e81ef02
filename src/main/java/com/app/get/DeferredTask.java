package com.app.get;

import android.content.DialogInterface;
import android.content.Intent;

import app.ui.AppUtils;
import app.ui.EditorCallback;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runnable whose work is chosen by {@link #kind}; {@link #payload} holds the
 * object it works on.
 */
public final class DeferredTask implements Runnable
{
	/** Object the task works on; cast inside {@code run()} according to {@link #kind}. */
	public final Object payload;
	/** Selects the work done in {@code run()}. */
	public final int kind;

	/**
	 * @param payload object the task works on
	 * @param category selects the work done in {@code run()}
	 */
	public DeferredTask(Object payload, int category)
	{
		kind = category;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0: // Delayed input-text refresh
			{
				// The payload here is an EditorReceiver. lastText is set first, so receiver case 3
				// does not schedule the same text again.
				AEditor editor = ((EditorReceiver)(payload)).editor;
				editor.lastText = editor.inputText.substring(0);
				editor.itemUrls.clear();
				// Replaces the URL list with one entry per line of the input text.
				editor.itemUrls.addAll(Arrays.asList(AppUtils.splitLines(editor.inputText)));
				editor.loadListItems();
				editor.setupListView();
				editor.refreshListViews();
				break;
			}
			case 1: // Scroll the file list back to where its folder was left
			{
				FileListController.restoreScroll((FileListController)(payload));
				break;
			}
			case 2: // Finish the note activity
			{
				((ANote)(payload)).finish();
				break;
			}
			case 3: // Start the activity after a short delay
			{
				final Intent dmIntent = (Intent) payload;
				// Sleeps on the calling thread before starting the activity.
				AppUtils.sleep(150L);
				// NEW_TASK is required because the activity starts from the application context.
				// Failures are ignored.
				try { AppUtils.appContext.startActivity(dmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }
				catch (Throwable ignored) {}
				break;
			}
			case 4: // Reset the value after a delay
			{
				final AtomicLong lastClk = (AtomicLong) payload;
				// Clears the value to 0 after 4000 ms on the calling thread.
				AppUtils.sleep(4000L);
				lastClk.set(0L);
				break;
			}
			case 5: // Editor task selected by the marker's index
			{
				EditorCallback marker = (EditorCallback) payload;
				int idx = marker.index;
				AEditor outerEd = marker.editor;
				switch (idx)
				{
					// Index 2 checks the document; any other index updates helper visibility.
					case 2:
						AEditor.checkDocument(outerEd);
						break;

					default:
						AEditor.updateHelperVisibility(outerEd);
						break;
				}
				break;
			}
			// Any kind not listed above expects a dialog payload.
			default: // Generic dismiss
			{
				((DialogInterface)payload).dismiss();
				break;
			}
		}
	}
}
