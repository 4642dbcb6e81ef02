/*
 * Lets one object serve as Action, TextSupplier and Command for Main, with the mode choosing which
 * Main method each call reaches. getText returns a type or status count. perform applies a type or
 * status filter, or one of two other Main calls. call returns Main.hasFilter whatever the mode is.
 */
package app.ui;

import app.rows.Action;
import com.app.get.TextSupplier;
import app.rows.Command;
import com.app.get.Main;

/***
 * Callbacks that forward to Main by mode
 ***/
public final class MainCallbacks implements Action, TextSupplier, Command {
	public final Main main;
	public final int mode;
	
	public MainCallbacks(Main main, int i) {
		mode = i; this.main = main;
	}
	
	@Override
	public String getText() {
		String result = "";
		// Count modes and filter modes interleave, for example 11 filters by image and 12 returns
		// getImageCount. Every unlisted mode, including action modes such as 0, returns
		// getSuccessCount. Mode 20 appears in neither switch, so it reads getSuccessCount and runs
		// filterSeeding.
		switch (mode) {
			case 1: result = Main.getOtherCount(main); break;
			case 3: result = Main.getArchiveCount(main); break;
			case 5: result = Main.getProgramCount(main); break;
			case 8: result = Main.getVideoCount(main); break;
			case 10: result = Main.getMusicCount(main); break;
			case 12: result = Main.getImageCount(main); break;
			case 15: result = Main.getTextCount(main); break;
			case 17: result = Main.getTorrentCount(main); break;
			case 19: result = Main.getVisibleCount(main); break;
			case 22: result = Main.getStoppedCount(main); break;
			case 24: result = Main.getRunningCount(main); break;
			case 26: result = Main.getErrorCount(main); break;
			default: result = Main.getSuccessCount(main);
		}
		return result;
	}
	
	@Override
	public void perform() {
		// Text modes such as 1 land on filterSeeding here, since default catches every unlisted
		// mode.
		switch(mode) {
			case 0: Main.filterTypeOther(main); break;
			case 2: Main.filterTypeArchive(main); break;
			case 4: Main.filterTypeProgram(main); break;
			// Modes 6 and 14 do not filter; they call refreshCounts and markUpdateRequested.
			case 6: Main.refreshCounts(main); break;
			case 7: Main.filterTypeVideo(main); break;
			case 9: Main.filterTypeMusic(main); break;
			case 11: Main.filterTypeImage(main); break;
			case 13: Main.filterTypeText(main); break;
			case 14: Main.markUpdateRequested(main); break;
			case 16: Main.filterTypeTorrent(main); break;
			case 18: Main.filterStatusAll(main); break;
			case 21: Main.filterStopped(main); break;
			case 23: Main.filterRunning(main); break;
			case 25: Main.filterError(main); break;
			case 27: Main.filterSuccess(main); break;
			default: Main.filterSeeding(main);
		}
	}
	
	@Override
	public boolean call() {
		// The mode is ignored here, so every instance returns whatever Main.hasFilter gives for
		// main.
		return Main.hasFilter(main);
	}
}
