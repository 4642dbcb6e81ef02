/*
 * Lets the user pick a destination folder, either for a download being edited or for a site entry,
 * or, in sdCardMode, as the app's default or torrent folder. onCreate seeds the static currentPath
 * and the instance fields selectedPath, subPath, baseDir, depth and checkedFlag from AEditor,
 * ASite and Pref. Listeners then call the static helpers, each taking the activity, which change
 * currentPath, rebuild selectedPath with buildPath and call refreshView. finishSelection stores or
 * broadcasts the choice, keeps recent folders in SiteStore under kind 2 and finishes after a short
 * delay. A picker started by runBackgroundTask returns through onActivityResult instead.
 */
package com.app.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import app.binding.DialogBinding;
import app.binding.SearchBarBinding;
import app.ui.ActionTask;
import app.ui.ApathClickListener;
import app.ui.ApathItemClickListener;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.FileBrowserAdapter;
import app.ui.FilePickerLauncher;
import app.ui.FinishRunnable;
import app.ui.KeyFilter;
import app.ui.SiteTextWatcher;
import com.dv.get.all.MyActivity;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;
import download.BookEntry;
import download.DbTask;
import download.DownloadQueue;
import download.HostEntry;
import download.HostRegistry;
import download.SiteStore;

import java.io.File;
import java.util.ArrayList;

public class APath extends MyActivity {
	/**
	 * Set through setTorrentFlag before launch; with cardMode it decides through
	 * AppUtils.isTorrentTarget whether the torrent folder or the default folder is chosen, and
	 * with Pref.torrentMyPath which category preference applies.
	 */
	private static boolean torrentMode;
	private static boolean cardMode;

	/**
	 * Static, so the folder shown survives between openings of the activity; the new-item branch
	 * of onCreate only recomputes it while it is empty.
	 */
	public static String currentPath="";

	/**
	 * Chooses between the editor-path and site-path broadcasts, and whether the okay button needs
	 * a name or a source to be enabled.
	 */
	public static boolean fromEditor=true;
	public static boolean sdCardMode;


	private LayoutInflater inflater;
	private DialogBinding binding;
	private AlertDialog dialog;
	private APath activity;
	private String subPath;
	private String baseDir;
	/**
	 * Holds "true", "false" or a string copied from AEditor; every test is length()==4, so for
	 * example "true" (4 chars) turns category folders on while "false" (5) and "" (0) leave them
	 * off.
	 */
	private String checkedFlag;
	private String selectedPath;
	/**
	 * Category index passed to AppUtils.formatPath; stays 0 unless onCreate sets it from the
	 * editor item or from the file type.
	 */
	private int depth;
	/**
	 * At most one becomes true in onCreate: the back button when the target is not the torrent
	 * folder, otherwise the delete button when a download directory exists.
	 */
	private boolean showDeleteButton=false, showBackButton=false;
	/**
	 * Site entry matched from the host of baseDir; a non-null value sends onCreate down the branch
	 * that uses its folder.
	 */
	private HostEntry siteFolder;


	 /**
	  * Builds one of three dialogs on a fresh DialogBinding: 1 lists folders to choose from, 2
	  * asks to confirm clearing the recent list, 3 asks for a new folder name. Cancel always uses
	  * listener code 7. Does nothing once the activity is finishing.
	  */
	 private void openDialog(int dialogId) {
			if(activity==null || activity.isFinishing()) return;

			DialogBinding db=DialogBinding.inflate(inflater);

			AppUtils.setButtonText((Button) db.cancel, R.string.s017, true);
			AppUtils.setButtonText((Button) db.okay, R.string.s016, true);
			
			db.cancel.setOnClickListener(new ApathClickListener(this, 7));

			if(dialogId==1){ //path dialog
				// Entries are joined with newlines and split back, giving the configured folder
				// first, then the download directory if it differs from the default folder, then
				// each recent folder.
				StringBuilder t=new StringBuilder( Pref.getFolderPath(torrentMode) );

				if(AppUtils.hasDownloadDir() && AppUtils.downloadDir.compareTo(Pref.defaultFolder)!=0)
					t.append("\n").append(AppUtils.downloadDir);

				for(BookEntry entry : SiteStore.listByKind(2) ) t.append("\n").append(entry.name);

				String[] arr=t.toString().split("\n");
				int index=-1;

				// Matches currentPath ignoring case; with no match index stays -1.
				for(int i=0;i<arr.length;++i){
					if(currentPath.compareToIgnoreCase(arr[i])!=0) continue;
					index=i;
					break;
				}
				dialog=Dialogs.showWithType(activity, R.string.s604, arr, index, R.string.s021,  new ActionClickListener2(this,arr, 10),
				new ApathClickListener(this, 8)); 
				
			}else if(dialogId==2){ //confirm dialog
				// With no recent folders there is nothing to clear, so no dialog opens.
				if(SiteStore.countKind(2)==0) return;

				AppUtils.dialogMessage(db).setText(R.string.s088);
				db.okay.setOnClickListener(new ApathClickListener(this, 9));
				
				dialog=AppUtils.buildDialog(activity, db, null);
			}else if(dialogId == 3)
			{
				ViewEdit e=db.edit1;
				e.setVisibility(View.VISIBLE);
				e.setOnKeyListener(new KeyFilter());
				e.addTextChangedListener(new SiteTextWatcher(db.okay));
				e.setText("");

				db.title.setText(R.string.s124);
				db.okay.setOnClickListener(new ActionClickListener2(this,e, 11));
				dialog=AppUtils.buildDialog(activity, db, null);
				AppUtils.adjustDialog(dialog);
				}

		}
	/**
	 * Works with no dialog open, and clears the reference so a second call does nothing.
	 */
	private void dismissDialog(){
		if(dialog!=null) dialog.dismiss();
		dialog=null;
		}
	public static void setCardFlag(boolean bool){
		cardMode=bool;
		}
	public static void setTorrentFlag(boolean bool){
		torrentMode=bool;
		}
	/**
	 * Returns the base formatted by AppUtils.formatPath with "/" as separator, the category flag
	 * and depth, then "/" and subPath; with an empty subPath the result ends in "/".
	 */
	private String buildPath(String base){
		String baseOut = new StringBuilder().append(AppUtils.formatPath((checkedFlag.length()==4), base, depth, "/"
				, torrentMode)).append("/").append(subPath).toString();
		return baseOut;
		}
	/**
	 * Creates currentPath on disk if missing, so a name added in createFolder becomes a real
	 * folder here; then updates the subtitle, the delete button and the okay button, and rebuilds
	 * the file list adapter.
	 */
	private void refreshView(){
		File d=new File(currentPath);
		d.mkdirs();
		boolean useCat=(checkedFlag.length()==4);
		binding.subtitle.setText(AppUtils.toPathSpan(AppUtils.formatPath(useCat, currentPath, depth, "/ + ", torrentMode)));
		if(showDeleteButton){
			(binding.third).setVisibility( currentPath.compareTo(AppUtils.downloadDir)==0 ? View.GONE : View.VISIBLE  );
			}
		// Okay needs a writable folder, and from the editor outside sdCardMode also a file name or
		// source. sdCardMode short-circuits the test before subPath and baseDir, which are only
		// assigned outside that mode.
		if(AppUtils.canWriteDir(currentPath)){
			AppUtils.setButtonEnabled((Button) binding.okay,(sdCardMode || subPath.length()!=0 || baseDir.length()!=0 || !fromEditor));
			}
		else{
			AppUtils.setButtonEnabled((Button) binding.okay,false);
			}

		((ListView) binding.list).setAdapter(new FileBrowserAdapter(new ApathClickListener(this, 0), currentPath, null, null));
		}

	/**
	 * The shared AppUtils context, handler and theme are set before super.onCreate so the theme
	 * applies to this activity.
	 */
	@Override 
	protected final void onCreate(Bundle savedInstanceState){
		AppUtils.appContext=getApplicationContext();
		AppUtils.setHandler(new Handler());
		AppUtils.applyTheme(this);

		super.onCreate(savedInstanceState);

		activity=this;
		inflater=getLayoutInflater();
		binding=DialogBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		//防呆一下
		if(!sdCardMode && (AEditor.fileName==null || AEditor.inputPath==null) ){ finish(); return; }

		AppUtils.setButtonText((Button) binding.okay, R.string.s016, true);
		AppUtils.setButtonText((Button) binding.cancel, R.string.s017, true);

		(binding.okay).setOnClickListener(new ApathClickListener(this, 1));
		(binding.cancel).setOnClickListener(new ApathClickListener(this, 2));

		// The option bar is inflated once from its ViewStub and holds the remember and category
		// checkboxes.
		SearchBarBinding tb = SearchBarBinding.bind(((ViewStub) binding.optsStub).inflate()); 
			(tb.remsCheck).setOnClickListener(new ApathItemClickListener(this, tb, 0));
			(tb.catsCheck).setOnClickListener(new ApathItemClickListener(this, tb, 1));

		if(!AppUtils.isTorrentTarget(torrentMode,cardMode)){
			showBackButton=true;
			(binding.third).setVisibility(View.VISIBLE);
			(binding.third).setOnClickListener(new ApathClickListener(this, 3));
			AppUtils.setButtonText((Button) binding.third, R.string.s501, true);
		}else if(AppUtils.hasDownloadDir()){
			showDeleteButton=true;
			(binding.third).setOnClickListener(new ApathClickListener(this, 4));
			AppUtils.setButtonText((Button) binding.third, R.string.s501, true);
		}

		AppUtils.styleButton(((ImageButton) tb.addButton));
		AppUtils.styleButton(((ImageButton) tb.dirsButton));
		(tb.addButton).setOnClickListener(new ApathClickListener(this, 5));
		(tb.dirsButton).setOnClickListener(new ApathClickListener(this, 6));

		AppUtils.setAdapter((ListView) binding.list,null);
		  
		// Dialogs keeps a static inflater, set here before any dialog opens.
		Dialogs.inflater=inflater;

		binding.title.setText(R.string.s201);
		 binding.subtitle.setVisibility(View.VISIBLE);

		// Card mode picks a plain folder only, so the option bar is hidden and categories are off.
		if(sdCardMode){
			AppUtils.setMargins(binding.header, -1, -1, -1, -1);
			(tb.asLinearLayout()).setVisibility(View.GONE);

			checkedFlag="false";
			}
		else{
			(tb.asLinearLayout()).setVisibility(View.VISIBLE);

			// An existing item supplies its source and target name; otherwise the editor's input
			// path and file name are used.
			baseDir  = AEditor.currentItem!=null ? AEditor.currentItem.sourceUrl.substring(0) : AEditor.inputPath.substring(0);
			subPath  = AEditor.currentItem!=null ? AEditor.currentItem.targetName.substring(0) : AEditor.fileName.substring(0);

			siteFolder=HostRegistry.findMatchingEntry(AppUtils.extractHost(baseDir));

			// New item from the editor with no matching site: state comes from the editor's fields
			// first, falling back to preferences.
			if(siteFolder==null && fromEditor && AEditor.currentItem==null){

				// A folderIndex of -1 means unset, so the category is guessed from the file name.
				depth=(AEditor.folderIndex!=-1) ? AEditor.folderIndex : AppUtils.getFileType(subPath, false);

				checkedFlag= (AEditor.sourceText.length()!=0) ? AEditor.sourceText.substring(0)
					: ((torrentMode && Pref.torrentMyPath ? Pref.torrentMyCategories : Pref.categoriesFlag) ? "true" : "false");

				// A saved path wins; otherwise the path is built from the remembered export path,
				// or from the configured folder if none is remembered.
				selectedPath=(AEditor.savePath.length()!=0) ? AEditor.savePath.substring(0): buildPath(Pref.exportPath.length()!=0 ? Pref.exportPath 
						: Pref.getFolderPath(torrentMode));

				// A non-empty currentPath from an earlier opening is kept.
				if(currentPath.length()==0){
					boolean useCat=(checkedFlag.length()==4);
					currentPath=AppUtils.toBaseFolder(selectedPath, useCat);
					}

				// With neither name nor source both options are disabled and unchecked; otherwise
				// the category box is usable only while no export path is remembered.
				if(subPath.length()==0 && baseDir.length()==0 ){
					(tb.catsCheck).setEnabled(false);
					(tb.remsCheck).setEnabled(false);
					((ViewCheck) tb.catsCheck).setChecked(false);
					((ViewCheck) tb.remsCheck).setChecked(false);
					}
				else{
					(tb.catsCheck).setEnabled(Pref.exportPath.length()==0);
					(tb.remsCheck).setEnabled(true);
					((ViewCheck) tb.catsCheck).setChecked(checkedFlag.length()==4);
					((ViewCheck) tb.remsCheck).setChecked(Pref.exportPath.length()!=0);
					}

				}
			else{
				// Existing item, site entry or non-editor use: categories start off with an empty
				// flag, and both options are locked below.
				checkedFlag="";

				if(AEditor.currentItem!=null){
				depth=AEditor.currentItem.groupId!=-1 ? AEditor.currentItem.groupId : AppUtils.getFileType(subPath, false);
				// An item saved to a content URI keeps that URI as selectedPath and turns
				// categories off; otherwise its stored flag or the preference decides.
				checkedFlag=(AEditor.currentItem.localUri.length()!=0) ? "false" :
					 (AEditor.currentItem.pathA.length()!=0 ? AEditor.currentItem.pathA.substring(0)
  				: ((torrentMode && Pref.torrentMyPath ? Pref.torrentMyCategories : Pref.categoriesFlag) ? "true" :  "false") );

				selectedPath= (AEditor.currentItem.localUri.length()!=0) ? AEditor.currentItem.localUri.substring(0)
						: buildPath(Pref.exportPath.length()!=0 ? Pref.exportPath 
								: Pref.getFolderPath(torrentMode));
				currentPath=AppUtils.toBaseFolder(selectedPath, checkedFlag.length()==4);
				}
				else{
				// Without an item depth keeps 0; the folder comes from the site name when not from
				// the editor, else from the matched site's folder, falling back to the configured
				// folder when either is empty.
				currentPath =	  !fromEditor ?  (ASite.siteName.length()!=0 ?  ASite.siteName.substring(0) :Pref.getFolderPath(torrentMode) )
						:  (siteFolder == null ? currentPath  :   siteFolder.folder.length()!=0 ? siteFolder.folder.substring(0)  
							: Pref.getFolderPath(torrentMode))  ;
				selectedPath=buildPath(currentPath);
					}
				(tb.catsCheck).setEnabled(false);
				(tb.remsCheck).setEnabled(false);
				((ViewCheck) tb.catsCheck).setChecked(false);
				((ViewCheck) tb.remsCheck).setChecked(false);

				// The back button is hidden for an item that already has a content URI.
				if(	this.showBackButton && AEditor.currentItem!=null && AEditor.currentItem.localUri.length()!=0 )
					(binding.third).setVisibility(View.GONE);	
				}
			}
		}
	@Override
	public final void onDestroy(){
		super.onDestroy();
		}
	/**
	 * Dismisses any open dialog so it does not stay attached to a paused activity.
	 */
	@Override 
	protected final void onPause() {
		dismissDialog();
		super.onPause();
		}
	@Override
	public final void onResume(){
		super.onResume();
		Back.resumeCount=0;
		refreshView();
		}

	/**
	 * The request code is not checked; a cancelled or empty result leaves the activity open.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode!=RESULT_OK ||  data==null) return;
		final Uri uri=data.getData();
		if(uri==null) return;

		// Permission on the Uri is taken before it is stored or sent.
		AppUtils.takePermission(uri, data);

		// In card mode the Uri is saved as CARD_PATH; otherwise it is broadcast like a plain path,
		// with the editor also receiving checkedFlag.
		if(sdCardMode) AppUtils.putString("CARD_PATH", uri.toString());
		else
		AppUtils.sendBroadcast((fromEditor ? new Intent("editor-path").putExtra("path", uri.toString()).putExtra("text", checkedFlag)
		: new Intent("site-path").putExtra("path", uri.toString()) ).putExtra("name", "name")  );

		finish();
	}

	/**
	 * Static helpers below take the activity as p; currentPath is static, while selectedPath and
	 * checkedFlag belong to p.
	 */
	public static void dismissDialogFor(APath p){
	 p.dismissDialog();}
	/**
	 * Card mode saves currentPath into the torrent or default folder preference and clears the
	 * matching Uri key, so the plain path replaces an earlier picked Uri. Otherwise the choice is
	 * broadcast: the editor receives selectedPath, which includes subPath, and the site screen
	 * receives currentPath alone.
	 */
	public static void finishSelection(APath p){


		if(sdCardMode){
			if(AppUtils.isTorrentTarget(torrentMode,cardMode)){
				Pref.torrentFolder=currentPath.substring(0);
				AppUtils.putString("TORR_FOLDER", Pref.torrentFolder);
				AppUtils.putString("TORR_FOLDER_URI","");
				}
			else{
				Pref.defaultFolder=currentPath.substring(0);
				AppUtils.putString("DOWN_DIRS", Pref.defaultFolder);
				AppUtils.putString("CARD_PATH", "");
				}

		} else{
			// The remembered export path is updated only for a new editor item without a site
			// folder, while an export path is set and checkedFlag is non-empty.
			boolean updateComboboxValue= (p.siteFolder==null && fromEditor && AEditor.currentItem==null) && (Pref.exportPath.length() !=0 && p.checkedFlag.length() != 0);
			if(updateComboboxValue)
				Pref.setDownloadPath(currentPath.substring(0));

			Intent intent=fromEditor ?  (new Intent("editor-path").putExtra("path", p.selectedPath).putExtra("text", p.checkedFlag))
		 			: (new Intent("site-path").putExtra("path", currentPath));
			AppUtils.sendBroadcast(intent);
			}

		//更新mru
		String currentSelected = currentPath;
		// Skips the recent-folder list for an empty path or one equal to the configured folder,
		// ignoring case.
		if(currentSelected.length()!=0 && currentSelected.compareToIgnoreCase(Pref.getFolderPath(torrentMode)) !=0){
			// An existing entry with the same name is removed first. With no match and more than
			// 32 entries, the one at index 32 is removed instead; with 33 entries that is the last
			// one. The removal goes to the database on its own thread.
			BookEntry _src = SiteStore.findByKindAndName(2, currentPath);

			if(_src == null)
			{
			ArrayList<BookEntry> mruList= SiteStore.listByKind(2);
			if(mruList.size()>32)
				_src = mruList.get(32);
			}

			if(_src != null){
			SiteStore.removeItem(_src);
			ArrayList<BookEntry> changeList = new ArrayList<>();
			changeList.add(_src);
			new Thread(new DbTask(changeList, 0)).start();
			}

			new BookEntry(currentPath, 2, "");
		}

		// Finishing waits 50 ms; when the download directory is the default folder, ActionTask 3
		// follows at 250 ms, after the finish.
		new Handler().postDelayed(new FinishRunnable(p, 0), 50);

		if(AppUtils.hasDownloadDir() && AppUtils.downloadDir.compareTo(Pref.defaultFolder)==0){
			new Handler().postDelayed(new ActionTask(3), 250);
		}
	}

	public static void showCardDialog(APath p){
		p.openDialog(3);}
	public static void showPathDialog(APath p){
		p.openDialog(1);}
	public static void showConfirmDialog(APath p){
		p.dismissDialog();
		p.openDialog(2);}
	/**
	 * Jumps to the download directory, redraws, then clears queue placeholders.
	 */
	public static void useDownloadPath(APath p){
		currentPath=AppUtils.downloadDir.substring(0);
		p.selectedPath=p.buildPath(currentPath);
		p.refreshView();
		DownloadQueue.clearPlaceholders();
		}
	/**
	 * Appends the trimmed name to currentPath, and refreshView's mkdirs then creates the folder. A
	 * blank name only closes the dialog.
	 */
	public static void createFolder(APath p, EditText e){
		p.dismissDialog();
		String name=e.getText().toString().trim();
		if(name.length()>0){
			currentPath+=( "/" + name );
			p.selectedPath=p.buildPath(currentPath);
			p.refreshView();
			}
		}
	/**
	 * The root path is read from the view's R.id.root tag.
	 */
	public static void onRootSelected(APath p, View v){
		currentPath=(String)v.getTag(R.id.root);
		p.selectedPath=p.buildPath(currentPath);
		p.refreshView();
		}
	/**
	 * Saves the category box to TORR_MYCATS when torrent mode uses its own path, else to
	 * CATS_FLAG, then derives checkedFlag from that same preference. selectedPath is rebuilt from
	 * currentPath, and currentPath becomes its base folder under the new flag. A new editor item
	 * is told through an editor-path action.
	 */
	public static void onCatsCheckChanged(APath p, SearchBarBinding tb){
		String prefKey;
		boolean flagValue;
		if(torrentMode && Pref.torrentMyPath){
			prefKey="TORR_MYCATS";
			flagValue=((ViewCheck) tb.catsCheck).isChecked();
			Pref.torrentMyCategories=flagValue;
		}else{
			prefKey="CATS_FLAG";
			flagValue=((ViewCheck) tb.catsCheck).isChecked();
			Pref.categoriesFlag=flagValue;
		}
		boolean _cats=flagValue;  
		AppUtils.putBoolean(prefKey, _cats);

		p.checkedFlag=(torrentMode && Pref.torrentMyPath ? Pref.torrentMyCategories
				   :Pref.categoriesFlag) ? "true" : "false";
		p.selectedPath=p.buildPath(currentPath);
		boolean useCat=(p.checkedFlag.length()==4); 
		currentPath = AppUtils.toBaseFolder(p.selectedPath, useCat);

		p.refreshView();
		if(fromEditor && AEditor.currentItem==null) AppUtils.sendAction("editor-path");
		}
	/**
	 * Remembers currentPath as the export path when checked, or clears it; the category box is
	 * usable only while nothing is remembered. The path is then rebuilt from the export path or
	 * the configured folder.
	 */
	public static void onEditorCheckChanged(APath p, SearchBarBinding tb){
		Pref.setDownloadPath( ((ViewCheck) tb.remsCheck).isChecked() ? currentPath.substring(0) : "");
		(tb.catsCheck).setEnabled(Pref.exportPath.length()==0);
		p.selectedPath=p.buildPath(  Pref.exportPath.length()!=0 ? Pref.exportPath 
				: Pref.getFolderPath(torrentMode) );

		boolean useCat=(p.checkedFlag.length()==4); 
		currentPath = AppUtils.toBaseFolder(p.selectedPath, useCat);
		p.refreshView();
		if(fromEditor && AEditor.currentItem==null) AppUtils.sendAction("editor-path");
		}
	/**
	 * The tapped row's tag indexes the arr built by openDialog(1).
	 */
	public static void onFolderSelected(APath p, String[] arr, View v){
		p.dismissDialog();
		p.selectedPath=p.buildPath(arr[Dialogs.getRootTag( v  )]);

		boolean useCat=p.checkedFlag.length()==4;  
		currentPath = AppUtils.toBaseFolder(p.selectedPath, useCat);
		p.refreshView();
		}
	/**
	 * Starts FilePickerLauncher with request 21 on a new thread; results come back through
	 * onActivityResult.
	 */
	public static void runBackgroundTask(APath p){
		new Thread(new FilePickerLauncher(p.activity, 21, 0)).start();
		}
	/**
	 * Deletes every recent folder of kind 2 and shows a message.
	 */
	public static void clearAndNotify(APath p){
		p.dismissDialog();
		SiteStore.deleteKind(2);

		AppUtils.showMessage(R.string.s075);
		}
	}
