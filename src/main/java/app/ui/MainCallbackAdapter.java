package app.ui;

import app.rows.Action;
import com.app.get.TextSupplier;
import com.app.get.Main;

/***
 * Main activity common callbacks implementation for Interface Type based lambda
 ***/
public final class MainCallbackAdapter implements TextSupplier, Action {
	public final Main main;
	public final int mode;
	
	public MainCallbackAdapter(Main main, int tag) {
		mode = tag; this.main = main;
	}
	
	@Override
	public String getText() {
		String result = "";
		// Unlisted modes, including every action mode, return extraText.
		switch(mode) {
			case 0: result = Main.taskText(main); break;
			case 2: result = Main.sourceText(main); break;
			case 4: result = Main.checkText(main); break;
			case 6: result = Main.valuesText(main); break;
			case 8: result = Main.initialText(main); break;
			case 10: result = Main.loadingText(main); break;
			case 12: result = Main.optionText(main); break;
			default: result = Main.extraText(main);
		}
		return result;
	}
	
	@Override
	public void perform() {
		// Even modes up to 12 are text modes. Here they and any value above 22 run closeAction.
		switch(mode) {
			case 1: Main.handlePath(main); break;
			case 3: Main.createDialog(main); break;
			case 5: Main.changeTheme(main); break;
			case 7: Main.prepareDialog(main); break;
			case 9: Main.cancelEvent(main); break;
			case 11: Main.cancelTask(main); break;
			case 13: Main.stopProcess(main); break;
			case 14: Main.runCheckResult(main); break;
			case 15: Main.pickText(main); break;
			case 16: Main.setCurrent(main); break;
			case 17: Main.triggerMessage(main); break;
			case 18: Main.startReceiver(main); break;
			case 19: Main.startSender(main); break;
			case 20: Main.activateMessage(main); break;
			case 21: Main.copyToOwn(main); break;
			case 22: Main.applySelection(main); break;
			default: Main.closeAction(main);
		}
	}
}
