/*
 * Runs a dialog for choosing which entries of the current torrent are kept. The constructor copies
 * AEditor.segments into ListItem rows, unselects the ones whose indexes are in
 * AEditor.selectedIndexes, and shows the list. Each handler changes selection flags, filter text,
 * sort mode or current folder on the shared editor, then calls refreshList, which rebuilds the
 * adapter rows either flat or as one level of a folder tree. applySelection writes the result back
 * as the indexes of unselected entries. The static handlers take the controller as their first
 * argument and use bindings that exist only when the constructor got past its early return.
 */
package com.app.get;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import app.binding.DialogBinding;
import app.binding.SearchBarBinding;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.KeyFilter;
import app.ui.SiteTextWatcher;

import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;

import download.FileEntry;
import download.TorrentSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

final class FileListController
{
	/**
	 * Holds the state shared with the rest of the editor: currentFolder, filterText, sortMode, the
	 * paints and the host dialog.
	 */
	final AEditor editor;
	/**
	 * Sort choice dialog opened by showSortDialog and dismissed in onSortChosen; the main list
	 * dialog is stored on the editor instead.
	 */
	private AlertDialog dialog;
	
	private SearchBarBinding toolbarBinding;
	private DialogBinding dialogBinding;
	
	/**
	 * List position and pixel offset applied by restoreScroll after a folder change: zero when
	 * entering a folder, loaded from the maps when going back up.
	 */
	private int scrollPosition, scrollOffset;
	/**
	 * Keyed by folder path, filled when a child folder is entered and read when returning to that
	 * folder.
	 */
	private HashMap positionByFolder, offsetByFolder;
	
	/**
	 * allItems has one row per torrent entry and carries the selection; visibleItems is the filter
	 * result; folderItems and fileItems are the rows of the current view before they are sorted
	 * into the adapter.
	 */
	private ArrayList visibleItems, allItems, fileItems, folderItems;
	/**
	 * Bytes selected when the dialog opened; applySelection compares the new total against it to
	 * set AEditor.dirty.
	 */
	private long selectedSize;
	
	/**
	 * Per-entry values indexed by entry index, copied into each row's progress by refreshList;
	 * null or empty leaves progress as it is.
	 */
	long[] sizes;
	
	private FileListAdapter adapter;
	
	public FileListController(AEditor editor)
	{
		this.editor = editor;
		
		positionByFolder = new HashMap();
		offsetByFolder = new HashMap();
		
		visibleItems = new ArrayList<>();
		allItems = new ArrayList<>();
		fileItems = new ArrayList<>();
		folderItems = new ArrayList<>();
		
		sizes = null;
		selectedSize = 0;
		
		// Without a live activity or segment data nothing is inflated and dialogBinding stays
		// null, so the other methods must not be used on such an instance.
		if( editor.activity == null ||
			editor.activity.isFinishing() ||
			AEditor.segments == null ||
			AEditor.selectedIndexes == null )
		{
			return;
		}
		
		dialogBinding = DialogBinding.inflate( editor.inflater );
		dialogBinding.title.setText(
			editor.getFileNameText() );
		
		AppUtils.setButtonText( (Button) dialogBinding.cancel, R.string.s017, true );
		AppUtils.setButtonText( (Button) dialogBinding.okay, R.string.s016, true );
		((Button) dialogBinding.cancel).setOnClickListener( new ActionListener(
			this, 0 ));
		((Button) dialogBinding.okay).setOnClickListener( new ActionListener(
			this, 1 ));
		
		((Button) dialogBinding.third).setVisibility( View.VISIBLE );
		AppUtils.setButtonText( (Button) dialogBinding.third, R.string.s117, true );
		((Button) dialogBinding.third).setOnClickListener( new ActionListener(
			this, 2 ));
		
		for( Object obj : AEditor.segments )
		{
			final FileEntry o = (FileEntry) obj;
			allItems.add( new ListItem(
				o.index, o.path, o.name, o.size ));
		}
		
		// selectedIndexes lists excluded entries, and each value is used as a position in allItems
		// to unselect that row.
		for( Object index : AEditor.selectedIndexes )
		{
			((ListItem) allItems.get(((Integer)(
				index )).intValue())).selected = false;
		}
		
		// Sums the bytes selected at open, e.g. three 100-byte entries with one excluded give 200.
		for( Object obj : allItems )
		{
			final ListItem data = (ListItem) obj;
			if( data.selected )
				selectedSize += data.size;
		}
		
		final ViewStub optsStub = (ViewStub) dialogBinding.optsStub;
		this.toolbarBinding = SearchBarBinding.bind( optsStub.inflate() );
		
		AppUtils.setImageButtonRes( (ImageButton) toolbarBinding.addButton, R.drawable.menu_select );
		AppUtils.setImageButtonRes( (ImageButton) toolbarBinding.dirsButton, R.drawable.menu_invert );
		((ImageButton) toolbarBinding.addButton).setOnClickListener( new ActionListener( this, 3 ));
		((ImageButton) toolbarBinding.dirsButton).setOnClickListener( new ActionListener( this, 4 ));
		
		// TORR_SHOWFOLDER holds "/" for folder view or "" for a flat list; "/" is the default and
		// refreshList replaces it with the top folder name.
		this.editor.currentFolder = AppUtils.getPrefString( "TORR_SHOWFOLDER", "/" );
		((ViewCheck) toolbarBinding.catsCheck).setText( R.string.s902 );
		((ViewCheck) toolbarBinding.catsCheck).setChecked(
			this.editor.currentFolder.length() != 0 );
		((ViewCheck) toolbarBinding.catsCheck).setOnClickListener( new ActionListener(
			this, 5 ));
		((ViewCheck) toolbarBinding.remsCheck).setVisibility( View.GONE );
		
		toolbarBinding.searchLayout.setVisibility( View.VISIBLE );
		AppUtils.tintIcon( (ImageView) toolbarBinding.searchIcon );
		((ViewEdit) toolbarBinding.searchEdit).setText( this.editor.filterText );
		((ViewEdit) toolbarBinding.searchEdit).setOnKeyListener( new KeyFilter() );
		((ViewEdit) toolbarBinding.searchEdit).addTextChangedListener(
			new SiteTextWatcher( new CallbackDispatcher(this, 0)));
		((ViewEdit) toolbarBinding.searchEdit).setOnTouchListener( new TouchDispatcher( this, 0 ));
		
		adapter = new FileListAdapter( this,
			new ActionListener( this, 6 ),
			new LongClickHandler( this, 0 ));
		
		this.editor.dividerPaint.setColor( AppUtils.getColor(
			Pref.isLightTheme()? R.color.light_divider: R.color.black_divider ));
		this.editor.accentPaint.setColor( Pref.accentColor );
		
		// Fetched before the first refreshList, which copies these values into the rows.
		this.sizes = TorrentSessionManager.getPieceProgress( AEditor.cacheName );
		
		AppUtils.setMargins( dialogBinding.header, -1, -1, -1, -1 );
		AppUtils.setAdapter( (ListView) dialogBinding.list, adapter );
		// OK is enabled before the first rows are built, so it reflects the selection at open.
		updateSelectionButton();
		refreshList();
		
		editor.hideKeyboard();
		this.editor.dialog = AppUtils.buildDialog(
			this.editor.activity, dialogBinding, null );
		AppUtils.showDialog( this.editor.dialog );
	}
	
	/**
	 * Rewrites AEditor.selectedIndexes from scratch with the index of every unselected entry.
	 * Dirty is set only when the selected byte total differs from selectedSize, e.g. 200 at open
	 * and 300 now.
	 */
	public static void applySelection(FileListController s)
	{
		AEditor.selectedIndexes.clear();
		long sizeRef = 0;
		
		for(Object objRef : s.allItems)
		{
			final ListItem valAddr = (ListItem) objRef;
			if( !valAddr.selected )
				AEditor.selectedIndexes.add(Integer.valueOf(valAddr.index));
			else sizeRef += valAddr.size;
		}
		
		AEditor.dirty = sizeRef != s.selectedSize;
		s.editor.dismissPopup();
		s.editor.updateSegmentInfo();
	}
	
	public static void openItem(FileListController c, View view)
	{
		String name;
		Integer tagObj = (Integer) view.getTag( R.id.root );
		if( tagObj != null )
		{
			final ListItem escStrItem = (ListItem) c.adapter.items.get( tagObj );
			// Rows with zero progress, and the parent row whose name is empty, open nothing; a
			// folder row gets progress only from its selected entries.
			if( escStrItem.progress == 0 || (name = escStrItem.name).length() == 0 )
				return;
			
			// When the save path ends with the torrent name, that last segment is cut; a folder
			// path loses its trailing slash. Example: savePath /data/Dl/Show, fileName Show and
			// path Show/ep1.mkv give /data/Dl + / + Show/ep1.mkv.
			final String basePath = AEditor.savePath;
			final String argPath = escStrItem.path;
			AppUtils.openFile( name,
				basePath.substring(
					0, basePath.endsWith(
						AEditor.fileName ) ? AEditor.savePath.lastIndexOf( "/" ): AEditor.savePath.length() ) + "/" +
				argPath.substring(
					0, escStrItem.isFolder ? argPath.length()-1: argPath.length() ), "" );
		}
	}
	
	/**
	 * Works on the shown rows: a file row is cleared directly, a folder row clears every entry
	 * whose path starts with the folder path and whose name contains the filter text.
	 */
	public static void deselectAll(FileListController c)
	{
		for( Object objPtr : c.adapter.items )
		{
			final ListItem sliceElement = (ListItem) objPtr;
			if( sliceElement.isFolder )
			{
				for( Object miscObjRef : c.allItems )
				{
					final ListItem itemRef = (ListItem) miscObjRef;
					if( itemRef.path.startsWith(
							sliceElement.path ) &&
						(
							c.editor.filterText.length() == 0 ||
							itemRef.name.contains(
								c.editor.filterText )))
					{
						itemRef.selected = false;
					}
				}
			}
			else sliceElement.selected = false;
		}
		
		c.updateSelectionButton();
		c.refreshList();
	}
	
	/**
	 * The chosen row index is mapped through Dialogs.sortKeys to the stored mode, which sortList
	 * turns into a comparator.
	 */
	public static void onSortChosen(FileListController c, View rootView)
	{
		final int mode = Dialogs.sortKeys[
			Dialogs.getRootTag( rootView )];
		c.editor.sortMode = mode;
		c.dialog.dismiss();
		c.refreshList();
	}
	
	/**
	 * Checked stores "/" so refreshList opens the top folder; unchecked stores "" and gives the
	 * flat list. The choice is saved for later dialogs.
	 */
	public static void onShowFolderToggled(FileListController parent)
	{
		parent.editor.currentFolder = ((ViewCheck) parent.toolbarBinding.catsCheck).isChecked()?
			"/": "";
		AppUtils.putString( "TORR_SHOWFOLDER", parent.editor.currentFolder );
		parent.refreshList();
	}
	
	/**
	 * Shown file rows are set directly; a shown folder sets every entry under its path that
	 * matches the filter, including entries in deeper folders.
	 */
	public static void selectAll(FileListController c)
	{
		for(Object obj : c.adapter.items)
		{
			final ListItem tmp = (ListItem) obj;
			if( tmp.isFolder )
			{
				for(Object obj2 : c.allItems)
				{
					final ListItem entry = (ListItem) obj2;
					if( !entry.path.startsWith( tmp.path ) ||
						c.editor.filterText.length() != 0 &&
							!entry.name.contains( c.editor.filterText ))
					{
						continue;
					}
					entry.selected = true;
				}
			}
			else tmp.selected = true;
		}
		
		c.updateSelectionButton();
		c.refreshList();
	}
	
	/**
	 * Preselects the position of the current mode among the first eight sort keys, or none (-1)
	 * when it is absent.
	 */
	public static void showSortDialog(FileListController c)
	{
		int choice = -1;
		for( int i = 0; i < 8; i++ )
		{
			if( c.editor.sortMode == Dialogs.sortKeys[ i ]) {
				choice = i;
			}
		}
		
		c.dialog = Dialogs.showChoice(
			c.editor.activity, 2,
			R.string.s117,
			new String[0], choice,
			new ActionListener( c, 7 ));
	}
	
	/**
	 * Each text change stores the new filter on the editor and rebuilds the rows.
	 */
	public static void onFilterChanged(FileListController fileListController)
	{
		final String text = app.ui.Helpers.textOf(
			(ViewEdit) fileListController.toolbarBinding.searchEdit);
		fileListController.editor.filterText = text;
		fileListController.refreshList();
	}
	
	/**
	 * A row tag (R.id.root) gives a position in adapter.items: folder rows are navigated and file
	 * rows toggled through the checkbox kept in the R.id.layout tag. A checkbox tag (R.id.check)
	 * applies the checkbox state, for a folder to every entry under its path, followed by a
	 * rebuild so folder totals are recomputed.
	 */
	public static void onRowClick(FileListController pageController, View nameCheckbox)
	{
		Integer tagObj = (Integer) nameCheckbox.getTag( R.id.root );
		if( tagObj != null )
		{
			final ListItem escStrItem = (ListItem) pageController.adapter.items.get( tagObj );
			if( escStrItem.isFolder )
			{
				pageController.scrollOffset = 0;
				pageController.scrollPosition = 0;
				// A named folder is entered; the unnamed row added by refreshList leads back to
				// the parent.
				if( escStrItem.name.length() != 0 )
				{
					// remember the scroll state of the folder being left
					pageController.positionByFolder.put( pageController.editor.currentFolder,
						((ListView) pageController.dialogBinding.list).getFirstVisiblePosition() );
					// The offset is the first child's top less the list's top padding, or 0 when
					// no child is laid out, so setSelectionFromTop puts the row back at the same
					// pixel.
					pageController.offsetByFolder.put( pageController.editor.currentFolder,
						((ListView) pageController.dialogBinding.list).getChildAt( 0 ) == null ?
							0: ((ListView) pageController.dialogBinding.list).getChildAt( 0 ).getTop() -
								((ListView) pageController.dialogBinding.list).getPaddingTop() );
					
					// Entering Album and then CD1 makes currentFolder Album/CD1.
					pageController.editor.currentFolder += "/" + escStrItem.name;
				}
				else
				{
					// At the top folder (no slash) nothing changes; otherwise the last segment is
					// cut and that folder's saved scroll state is loaded.
					int fileSep = pageController.editor.currentFolder.lastIndexOf( "/" );
					if( fileSep > 0 ) {
						pageController.editor.currentFolder = pageController.editor.currentFolder.substring(
							0, fileSep );
						pageController.scrollPosition = (Integer) pageController.positionByFolder.get(
							pageController.editor.currentFolder );
						pageController.scrollOffset = (Integer) pageController.offsetByFolder.get(
							pageController.editor.currentFolder );
					}
				}
				// Rows are rebuilt first, so the list already holds them when the task posted 5 ms
				// later runs.
				pageController.refreshList();
				((ListView) pageController.dialogBinding.list).postDelayed( new DeferredTask(
						pageController, 1 ), 5 );
			}
			else
			{
				((CheckBox) nameCheckbox.getTag( R.id.layout )).toggle();
				// The state is read after the toggle so the row and its checkbox agree.
				escStrItem.selected = ((CheckBox) nameCheckbox.getTag( R.id.layout )).isChecked();
				pageController.updateSelectionButton();
			}
		}
		
		if( (tagObj =
			(Integer) nameCheckbox.getTag( R.id.check ) ) != null )
		{
			final ListItem escStrItem = (ListItem) pageController.adapter.items.get( tagObj );
			if( escStrItem.isFolder )
			{
				for( Object itemRef : pageController.allItems )
				{
					final ListItem elementRef = (ListItem) itemRef;
					if( elementRef.path.startsWith(
						escStrItem.path ))
					{
						elementRef.selected = ((CheckBox) nameCheckbox).isChecked();
					}
				}
				
				pageController.updateSelectionButton();
				pageController.refreshList();
			}
			else 
			{
				escStrItem.selected = ((CheckBox) nameCheckbox).isChecked();
				pageController.updateSelectionButton();
			}
		}
	}
	
	public static void restoreScroll(FileListController c)
	{
		((ListView) c.dialogBinding.list).setSelectionFromTop( c.scrollPosition, c.scrollOffset );
	}
	
	public static boolean onClearTouch(FileListController parent, MotionEvent event)
	{
		// a tap on the trailing icon clears the search text
		if( event.getAction() == MotionEvent.ACTION_UP )
		{
			// Only a release inside the trailing compound padding counts; the event is consumed
			// then, and passed on in every other case.
			if( event.getX() >= ((ViewEdit) parent.toolbarBinding.searchEdit).getWidth()-
				((ViewEdit) parent.toolbarBinding.searchEdit).getCompoundPaddingEnd() )
			{
				((ViewEdit) parent.toolbarBinding.searchEdit).setText( "" );
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Sort modes 2 to 5 map to the same comparator codes, 6 to 0, 7 to 1, 8 to 6 and 9 to 7; any
	 * other mode, and any empty list, leave the order as it is.
	 */
	public static void sortList(int key, ArrayList data)
	{
		if( data.size() == 0 ) return;
		
		SortComparator comparator;
		switch( key )
		{
			case 2:
				comparator = new SortComparator(2); break;
			case 3:
				comparator = new SortComparator(3); break;
			case 4:
				comparator = new SortComparator(4); break;
			case 5:
				comparator = new SortComparator(5); break;
			case 6:
				comparator = new SortComparator(0); break;
			case 7:
				comparator = new SortComparator(1); break;
			case 8:
				comparator = new SortComparator(6); break;
			case 9:
				comparator = new SortComparator(7); break;
			default: return;
		}
		
		Collections.sort(data, comparator);
	}
	
	/**
	 * Enables OK only when the selected entries total more than zero bytes, so a selection of
	 * empty files alone keeps it disabled.
	 */
	private void updateSelectionButton()
	{
		long n = 0;
		for(Object objAddr : allItems)
		{
			final ListItem val = (ListItem) objAddr;
			if( val.selected )
				n += val.size;
		}
		
		AppUtils.setButtonEnabled( (Button) dialogBinding.okay, n != 0 );
	}
	
	/**
	 * Rebuilds adapter.items for the current filter, folder and sort mode, recomputing folder
	 * totals and progress; every change above ends here.
	 */
	private void refreshList()
	{
		visibleItems.clear();
		// The name filter ignores case: "mkv" matches "EP1.MKV".
		if( editor.filterText.length() != 0 )
		{
			final String filterLower = editor.filterText.toLowerCase();
			
			for(Object objRef : allItems)
				if( ((ListItem) objRef)
					.name.toLowerCase()
					.contains(filterLower) )
					visibleItems.add(objRef);
		}
		else visibleItems.addAll( allItems );
		
		folderItems.clear(); fileItems.clear();
		
		boolean hasMultiSegments = false;
		
		// nested folders exist when some path has more than one separator
		for(Object objRef : allItems)
		{
			final ListItem item = (ListItem) objRef;
			// A path with one slash lies in a top folder only; two or more mean subfolders, e.g.
			// Album/CD1/t.mp3. Without them the folder check is disabled and the list stays flat.
			int segments = 0;
			
			for( int i=0; i < item.path.length(); i++ )
				segments += item.path.charAt(i) == "/".charAt(0)? 1: 0;
			
			if( segments > 1 )
			{
				hasMultiSegments = true;
				break;
			}
		}
		
		final boolean useTreeMode = editor.currentFolder.length() != 0 &&
			hasMultiSegments;
		
		if( useTreeMode )
		{
			// "/" means start at the top: it becomes the first segment of the first entry's path,
			// e.g. Album for Album/CD1/t.mp3.
			if( editor.currentFolder.length() == 1 )
				editor.currentFolder = AppUtils.split(((ListItem)
					allItems.get(0)).path, "/", true )[0];
			
			for(Object obj2 : visibleItems)
			{
				final ListItem file = (ListItem) obj2;
				final String prefixPath = app.ui.Helpers.appendTwo(
					new StringBuilder(), editor.currentFolder, "/" );
				
				// Entries outside the current folder are skipped. The first segment after the
				// prefix is compared with the entry name: equal means the entry lies directly
				// here, otherwise it goes into that subfolder's row. With folder Album,
				// Album/cover.jpg becomes a file row and Album/CD1/t.mp3 adds to row Album/CD1/.
				if( file.path.startsWith( prefixPath ))
				{
					final String folderName = AppUtils.split(
						file.path.replace( prefixPath, "" ), "/", true )[0];
					if( folderName.compareTo( file.name ) != 0 )
					{
						ListItem subfolderItem = null;
						final String folderPath = prefixPath + folderName + "/";
						// A linear search keeps one row per subfolder path.
						Iterator<ListItem> iter = (Iterator<ListItem>) folderItems.iterator();
						
						while( iter.hasNext() )
						{
							ListItem item = iter.next();
							if( item.path.compareTo( folderPath ) == 0 )
							{
								subfolderItem = item;
								break;
							}
						}
						
						if( subfolderItem == null ) {
							subfolderItem = new ListItem( folderPath, folderName );
							folderItems.add( subfolderItem );
						}
						
						// A folder shows as selected if any entry under it is; its size and
						// progress count selected entries only.
						subfolderItem.selected |= file.selected;
						
						if( file.selected )
						{
							subfolderItem.size += file.size;
							if( sizes != null && sizes.length != 0 )
								subfolderItem.progress += sizes[ file.index ];
						}
					}
					else
					{
						fileItems.add( file );
						if( sizes != null && sizes.length != 0 )
							file.progress = sizes[ file.index ];
					}
				}
			}
		}
		else
		{
			for(Object obj2 : visibleItems)
			{
				final ListItem itemAddr = (ListItem) obj2;
				
				fileItems.add( itemAddr );
				if( sizes != null && sizes.length != 0 )
					itemAddr.progress = sizes[ itemAddr.index ];
			}
		}
		
		// The title shows the last segment of the current folder, e.g. CD1 for Album/CD1.
		if( useTreeMode )
		{
			String[] list = AppUtils.split( editor.currentFolder, "/", true );
			dialogBinding.title.setText( list[ list.length-1 ] );
			
			dialogBinding.title.setVisibility( View.VISIBLE );
		} else dialogBinding.title.setVisibility( View.GONE );
		
		AppUtils.setMargins( dialogBinding.header, -1, -1, -1,
			useTreeMode? R.dimen.size_normal: 0 );
			
		AppUtils.setEditClearIcon( (ViewEdit) toolbarBinding.searchEdit, editor.filterText.length() != 0 );
		((ViewCheck) toolbarBinding.catsCheck).setEnabled( hasMultiSegments );
		
		// Folders and files are sorted separately and then added folders first, so the sort never
		// mixes them.
		sortList( editor.sortMode, folderItems );
		sortList( editor.sortMode, fileItems );
		
		adapter.items.clear();
		
		// The parent row, with an empty name and the current folder as its path, is added only
		// below the top folder.
		if( useTreeMode && editor.currentFolder.contains( "/" ))
			adapter.items.add( new ListItem( editor.currentFolder, "" ));
		
		adapter.items.addAll( folderItems );
		adapter.items.addAll( fileItems );
		adapter.notifyDataSetChanged();
	}
}
