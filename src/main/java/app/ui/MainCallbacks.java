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
	
	/**
	 * The mode picks which Main method each interface call reaches.
	 */
	public MainCallbacks(Main main, int i) {
		mode = i; this.main = main;
	}
	
	@Override
	public String getText() {
		String result = "";
		switch (mode) {
			case 1: result = Main.dialogText(main); break;
			case 3: result = Main.linkText(main); break;
			case 5: result = Main.managerText(main); break;
			case 8: result = Main.downloadText(main); break;
			case 10: result = Main.inputText(main); break;
			case 12: result = Main.clickText(main); break;
			case 15: result = Main.validateText(main); break;
			case 17: result = Main.readyText(main); break;
			case 19: result = Main.receiveText(main); break;
			case 22: result = Main.itemText(main); break;
			case 24: result = Main.compareText(main); break;
			case 26: result = Main.playlistText(main); break;
			default: result = Main.fallbackText(main);
		}
		return result;
	}
	
	@Override
	public void perform() {
		// Text modes such as 1 land on copyFromCurrent here, since default catches every unlisted
		// mode.
		switch(mode) {
			case 0: Main.performReset(main); break;
			case 2: Main.toggleScreen(main); break;
			case 4: Main.runAdapter(main); break;
			case 6: Main.checkLink(main); break;
			case 7: Main.runResolve(main); break;
			case 9: Main.onNetworkReceived(main); break;
			case 11: Main.runBackgroundAction(main); break;
			case 13: Main.onSourceEvent(main); break;
			case 14: Main.processExtras(main); break;
			case 16: Main.customResolve(main); break;
			case 18: Main.runBackgroundCheck(main); break;
			case 21: Main.processTask(main); break;
			case 23: Main.saveAction(main); break;
			case 25: Main.runCheck(main); break;
			case 27: Main.runReceiver(main); break;
			default: Main.copyFromCurrent(main);
		}
	}
	
	@Override
	public boolean call() {
		return Main.canProceed(main);
	}
}
