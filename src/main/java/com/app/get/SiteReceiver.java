package com.app.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dv.get.all.MyActivity;

/**
 * {@link BroadcastReceiver} shared by {@link Web} and {@link ASite}; {@link #kind}
 * selects the handler. The last handler stores the picked {@code "path"} extra
 * on the site and shows it.
 */
final class SiteReceiver extends BroadcastReceiver
{
	final MyActivity target;

	/** Selects the handler run in {@link #onReceive}. */
	public final int kind;

	public SiteReceiver(MyActivity site, int category)
	{
		kind = category;
		target = site;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent)
	{
		// Kinds 0 to 4 cast target to Web, and any other kind casts it to ASite. A mismatched kind
		// throws ClassCastException.
		switch (kind)
		{
			case 0: // finish the activity held by the Web screen, if any
			{
				Web web = (Web) target;
				if (web.openedActivity != null)
				{
					web.openedActivity.finish();
				}
				break;
			}
			case 1:
			{
				((Web) target).applyDarkToAll();
				break;
			}
			case 2:
			{
				((Web) target).adjustActionBar();
				break;
			}
			case 3:
			{
				Web.scheduleRefresh((Web) target);
				break;
			}
			case 4:
			{
				Web.triggerRefresh((Web) target);
				break;
			}
			default: // picked path; a "name" extra marks it as a folder uri
			{
				// State is reset before the new path is stored.
				ASite.resetState();
				String path = intent.getStringExtra("path");
				// A "name" extra marks the path as a folder uri, which is shown only by its last
				// path segment.
				if (intent.getStringExtra("name") != null)
				{
					ASite.folderUri = path;
					((ASite)target).binding.edit2.setText(Uri.parse(ASite.folderUri).getLastPathSegment());
				}
				else
				{
					ASite.siteName = path;
					((ASite)target).binding.edit2.setText(ASite.siteName);
				}
				break;
			}
		}
	}
}
