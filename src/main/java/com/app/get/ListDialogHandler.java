/*
 * Adapts SelectDialog to two kinds of owner: an AEditor (kind 0) or a Main screen (kind 1), each
 * with its own static current item and queue. The first confirm fills a queue from the list's
 * items and sends a next action. A second confirm, or a dismiss, resets the current item and drops
 * the queue. While the dialog is shown, it is non-cancelable and stored on the owner.
 */
package com.app.get;

import android.app.AlertDialog;

import app.binding.DialogBinding;
import app.picker.DialogDismissListener;
import app.picker.SelectDialog;
import app.ui.AppUtils;
import com.dv.get.all.MyActivity;
import download.DownloadTask;

import java.util.ArrayList;

final class ListDialogHandler extends SelectDialog
{
	public final int kind;
	final MyActivity activity;

	public ListDialogHandler(AEditor owner, ArrayList items)
	{
		super(((AEditor) (creating = owner)).activity, R.string.s683, items);
        kind = 0;
		activity = owner;
	}

    public ListDialogHandler(Main owner, ArrayList items)
    {
        super(Main.access$2300((Main) (creating = owner)), R.string.s349, items);
        kind = 1;
        activity = owner;
    }
	
	/** The owner while the base constructor calls createDialog and showDialog, before kind and activity are set. */
	private static MyActivity creating;

	@Override
	public final AlertDialog createDialog(DialogBinding dialog)
	{
		MyActivity activity = this.activity != null ? this.activity : creating;
		// The kind field is still 0 for both owners while the base constructor runs, so the branch
		// is chosen from the owner's type instead.
		int kind = activity instanceof AEditor ? 0 : 1;
		switch(kind)
		{
            default:return AppUtils.buildDialog(Main.access$2300((Main)activity), dialog, null);
            case 0:return AppUtils.buildDialog(((AEditor)activity).activity, dialog, null);
		}
	}

	@Override
	public final void showDialog(AlertDialog dial)
	{
		MyActivity activity = this.activity != null ? this.activity : creating;
		int kind = activity instanceof AEditor ? 0 : 1;
		switch(kind)
		{
            default:
            {
                ((Main)activity).dialog = dial;
                // Back presses and taps outside the dialog cannot dismiss it.
                dial.setCancelable(false);
                dial.setOnDismissListener(new DialogDismissListener(this));
                AppUtils.showDialog(dial);
                break;
            }
			case 0:
		    {
		    	((AEditor)activity).dialog = dial;
		     	dial.setCancelable(false);
			    dial.setOnDismissListener(new DialogDismissListener(this));
		     	AppUtils.showDialog(dial);
		        break;
		    }
		}
	}

	@Override
	public final void prepareExport()
	{
		switch(kind)
		{
            default:((Main)activity).scheduleRefresh();break;
			case 0:((AEditor)activity).dismissPopup();break;
		}
	}

	@Override
	public final DownloadTask getCurrent()
	{
		// The current item is the owner's static one: Main.currentTask for kind 1,
		// AEditor.pendingItem for kind 0.
		switch(kind)
		{
            default:return Main.currentTask;
			case 0:return AEditor.pendingItem;
		}
	}

	@Override
	public final void finishExport()
	{
		switch(kind)
		{
			case 0:{
				// Only the editor reacts, and only when it is not in multi-item mode; for the Main
				// owner this does nothing.
				if(!AEditor.multiItems)
				{
					((AEditor)activity).postDelayedRefresh();
				}
				break;
			}
		}
	}

	@Override
	public final void onDismissed()
	{
		switch(kind)
		{
		    default:
		    {
		        // Resets the current task's state, then empties and drops the queue, so the next
		        // onConfirm sees null and builds a fresh queue.
		        DownloadTask selected = Main.currentTask;
		
		        if (selected != null)
		        {
		            selected.resetState();
		        }
		
		        Main.currentTask = null;
		        ArrayList<DownloadTask> c = Main.queuedTasks;
		
		        if (c != null)
		        {
		            c.clear();
		        }
		
		        Main.queuedTasks = null;
		        break;
		    }
			case 0:{
				final DownloadTask pending;
				if ((pending = AEditor.pendingItem) != null)
				{
					pending.resetState();
				}
				AEditor.pendingItem = null;
			
				if (AEditor.queuedItems != null)
				{
					AEditor.queuedItems.clear();
				}
				AEditor.queuedItems = null;
				break;
			}
		}
	}

	@Override
	public final void onConfirm()
	{
		switch(kind)
		{
            default:
            {
                // An existing queue means the list was already confirmed, so this confirm undoes
                // that through onDismissed instead of starting again.
                if (Main.queuedTasks != null)
                {
                    onDismissed();
                }
                else
                {
                    Main.queuedTasks = new ArrayList<DownloadTask>();
                    for (DownloadTask b : (ArrayList<DownloadTask>) getItems())
                    {
                        // Only tasks whose source URL fails all three checks (VK, YouTube, social)
                        // are queued; a list of three with one YouTube link queues two.
                        if (!AppUtils.isVkUrl(b.sourceUrl) && !AppUtils.isYoutubeUrl(b.sourceUrl) && !AppUtils.isSocialUrl(b.sourceUrl))
                            Main.queuedTasks.add(b);
                    }
                    AppUtils.sendAction("main-next");
                }
                
                refresh();
                break;
            }
			case 0:{
				if(AEditor.queuedItems!=null)
				{
					onDismissed();
				}
				else
				{
					// The editor queues a shallow copy of every item without filtering, so
					// clearing the queue in onDismissed leaves the dialog's own list intact.
					AEditor.queuedItems = (ArrayList<DownloadTask>) getItems().clone();
					AppUtils.sendAction("editor-next");
				}
				
				refresh();
				break;
			}
		}
	}
	
}
