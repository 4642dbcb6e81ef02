/*
 * Opens the shared file-browser dialog for either Main or Pref and sends its results back to that
 * owner. The finished dialog is kept in Main's dialog field or in Pref's cacheDialog field. A
 * confirm makes Main schedule a refresh, or makes Pref dismiss its second dialog.
 */
package com.app.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import app.binding.DialogBinding;
import app.picker.FileBrowserDialog;
import app.ui.AppUtils;
import app.ui.MainClickListener;

final class PrefDialog extends FileBrowserDialog
{
	public final int kind;
	final Activity host;

	public PrefDialog(Main owner, int titleRes, MainClickListener listener)
	{
		// The last base argument is 8 for the s657 title and 9 otherwise. creating is assigned
		// inside the call itself, so it is already set when the base constructor runs.
		super(Main.access$2300((Main) (creating = owner)), titleRes, listener, AppUtils.getString(R.string.app_main), titleRes ==
				R.string.s657 ? 8 : 9);
		kind = 0;
		host = owner;
	}
	public PrefDialog(Pref owner, int titleRes, View.OnClickListener listener, String defaultPath)
	{
		super(((Pref) (creating = owner)).activity, titleRes, listener, defaultPath, titleRes == R.string
				.s1045 ? 17 : 18);
		kind = 1;
		host = owner;
	}
	
	/** The owner while the base constructor calls createDialog and showDialog, before kind and host are set. */
	private static Activity creating;

	@Override
	public final AlertDialog createDialog(DialogBinding dialog)
	{
		// This runs inside the base constructor, before the fields are set. So the owner comes
		// from creating, and the kind comes from the owner's type rather than the kind field.
		Activity host = this.host != null ? this.host : creating;
		int kind = host instanceof Pref ? 1 : 0;
		switch(kind)
		{
		    default:return AppUtils.buildDialog(((Pref)host).activity, dialog, null);
            case 0:return AppUtils.buildDialog(Main.access$2300((Main)host), dialog, null);
        }
	}

	@Override
	public final void showDialog(AlertDialog popup)
	{
		Activity host = this.host != null ? this.host : creating;
		int kind = host instanceof Pref ? 1 : 0;
		switch(kind)
		{
		    default:((Pref)host).cacheDialog = popup;break;
            case 0:((Main)host).dialog = popup;
		}
	}

	@Override
	public final void onConfirm()
	{
		// Only onConfirm reads the kind field, because by the time a confirm arrives the
		// constructor has finished and set it.
		switch(kind)
		{
            default:((Pref)host).dismissSecondDialog();break;
			case 0:((Main)host).scheduleRefresh();
		}
	}
}
