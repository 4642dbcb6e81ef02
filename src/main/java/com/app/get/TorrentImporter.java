package com.app.get;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.binding.DialogBinding;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.FileListAdapter;
import app.ui.FilePickerLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Torrent-import file-picker dialog owned by an {@link AEditor}.
 */
final class TorrentImporter
{
	/** Enclosing editor. */
	final AEditor editor;

	/** Binding of the picker dialog: list, header, title bar and buttons. */
	private DialogBinding dialogBinding;

	/** Directory currently shown in the picker. */
	private String currentPath;

	/** Listener that receives the final selection. */
	private View.OnClickListener clickListener;

	/** Torrent file paths currently selected in this picker. */
	private ArrayList selectedItems;

	/** Adapter binding the picker list to {@link #currentPath}. */
	private FileListAdapter fileAdapter;

	/** Value handed to the {@link FilePickerLauncher} started by {@link #startImport}. */
	int importLimit;

	/**
	 * Opens the torrent-file picker dialog, starting in the directory saved under
	 * {@code DATA_IMP3}, and hands the final selection to the given listener.
	 */
	public TorrentImporter(AEditor editor, EditorButtonClickListener buttonListener)
	{
		this.editor = editor;
		selectedItems = new ArrayList();
		// Returns with no dialog, list or adapter set. The static handlers expect a fully built
		// instance.
		if (editor.activity == null || editor.activity.isFinishing())
		{
			return;
		}

		boolean verbose = AppUtils.debugFlag;
		// Starts in the last confirmed directory, or the public Downloads folder when none is
		// saved.
		currentPath = AppUtils.getPrefString("DATA_IMP3",
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
		importLimit = 90;
		clickListener   = buttonListener;

		selectedItems.clear();
		dialogBinding = DialogBinding.inflate(editor.inflater);
		AppUtils.setButtonText((Button) dialogBinding.cancel, R.string.s017, true);
		// The OK label carries the selection count, refreshed on each row click.
		AppUtils.setButtonCount((Button) dialogBinding.okay, R.string.s016, selectedItems.size(), true);

		((Button) dialogBinding.cancel).setOnClickListener(new ToolbarClickListener(this, 0));
		((Button) dialogBinding.okay).setOnClickListener(new ToolbarClickListener(this, 1));
		((Button) dialogBinding.third).setVisibility(0);
		((Button) dialogBinding.third).setOnClickListener(new ToolbarClickListener(this, 2));
		AppUtils.setButtonText((Button) dialogBinding.third, R.string.s501, true);

		AppUtils.setMargins(dialogBinding.header, -1, -1, -1, -1);
		AppUtils.setAdapter((ListView) dialogBinding.list, null);

		Dialogs.inflater = editor.inflater;
		dialogBinding.title.setText(R.string.s908);
		dialogBinding.subtitle.setVisibility(0);
		((RelativeLayout) dialogBinding.addeds).setVisibility(0);
		AppUtils.setTextRes((Button) dialogBinding.sort, R.string.s994);
		AppUtils.setTextRes((Button) dialogBinding.dupl, R.string.s019);
		((Button) dialogBinding.sort).setOnClickListener(new ToolbarClickListener(this, 4));
		((Button) dialogBinding.dupl).setOnClickListener(new ToolbarClickListener(this, 5));
		editor.dialog = AppUtils.buildDialog(editor.activity, dialogBinding, null);

		// Creates the start directory so it can be listed; the result is not checked.
		new File(currentPath).mkdirs();
		refreshList();
	}

	public static void reloadQuiet(TorrentImporter outer)
	{
		outer.loadTorrents(false);
	}

	public static void onItemClick(TorrentImporter outer, View row)
	{
		// The row tag holds paths. If the first ends with ".torrent", all become the selection.
		// Otherwise the first is a directory to open. An empty list just clears the selection.
		ArrayList children = (ArrayList) row.getTag(R.id.root);
		outer.selectedItems.clear();
		if (children.size() > 0)
		{
			if (((String) children.get(0)).endsWith(".torrent"))
			{
				outer.selectedItems.addAll(children);
			}
			else
			{
				outer.currentPath = (String) children.get(0);
				outer.refreshList();
			}
		}
		AppUtils.setButtonCount((Button) outer.dialogBinding.okay, R.string.s016, outer.selectedItems.size(), true);
	}

	public static void startImport(TorrentImporter outer)
	{
		AEditor editor = outer.editor.activity;
		int currentPage = outer.importLimit;
		boolean verbose = AppUtils.debugFlag;
		new Thread(new FilePickerLauncher(editor, currentPage, 1)).start();
	}

	public static void confirmImport(TorrentImporter outer)
	{
		outer.editor.dismissPopup();
		// Saves the directory so the next picker opens there.
		AppUtils.putString("DATA_IMP3", outer.currentPath);
		outer.openSelection(outer.selectedItems, null);
	}

	public static void reloadShowing(TorrentImporter outer)
	{
		outer.loadTorrents(true);
	}

	/**
	 * Turns the given paths into URLs (adding {@code file://} where neither
	 * {@code content:} nor {@code file://} is present), stores them sorted in the
	 * editor and passes them on through {@link #clickListener}.
	 *
	 * @param selection the selected torrent paths
	 * @param pendingTag optional tag to attach to the dispatched view;
	 *                   {@code null} means no view is passed
	 */
	public final void openSelection(ArrayList selection, Boolean pendingTag)
	{
		AEditor editor = this.editor;
		editor.itemUrls.clear();
		for (String path : (ArrayList<String>) selection)
		{
			String prefix = !(path.startsWith("content:"))
					? (path.startsWith("file://") ? "" : "file://")
					: "";
			editor.itemUrls.add(prefix + path);
		}
		// Sorted after prefixing, so the order follows the full URL.
		Collections.sort(editor.itemUrls);
		Object tag = null;
		// A null tag hands the listener a null view. Otherwise a new View carries the Boolean as
		// its tag.
		if (pendingTag != null)
		{
			tag = new View(editor.activity);
			((View) tag).setTag(pendingTag);
		}
		clickListener.onClick((View) tag);
		editor.dismissPopup();
	}

	private void loadTorrents(boolean background)
	{
		editor.dismissPopup();
		selectedItems.clear();
		// Dispatches all listed torrent paths only when the first ends with ".torrent". Either way
		// the popup is dismissed and the selection is cleared.
		if (fileAdapter.torrentPaths.size() > 0 && ((String) fileAdapter.torrentPaths.get(0)).endsWith(".torrent"))
		{
			selectedItems.addAll(fileAdapter.torrentPaths);
			AppUtils.putString("DATA_IMP3", currentPath);
			openSelection(selectedItems, background);
		}
	}

	private void refreshList()
	{
		// A null path falls back to "/". An empty path falls back to the folder path from Pref.
		if (currentPath == null)
		{
			currentPath = "/";
		}
		if (currentPath.length() == 0)
		{
			currentPath = Pref.getFolderPath(AEditor.isSegmented()).substring(0);
		}
		dialogBinding.subtitle.setText(currentPath);
		((ListView) dialogBinding.list).setAdapter(fileAdapter = new FileListAdapter(new ToolbarClickListener(this, 6), currentPath, selectedItems));
		// Sort and the other button work only when the directory lists torrent paths.
		AppUtils.setButtonEnabled((Button) dialogBinding.sort, fileAdapter.torrentPaths.size() != 0);
		AppUtils.setButtonEnabled((Button) dialogBinding.dupl, fileAdapter.torrentPaths.size() != 0);
	}
}
