/*
 * Calls one static AEditor action on the stored editor, chosen by mode, so the call can be posted
 * or delayed like any Runnable. Modes 0 to 13 each map to their own action. Every other value,
 * including negatives, falls through to resetView.
 */
package app.ui;

import com.app.get.AEditor;

/** 
 * Runs one of the editor's deferred actions by mode
 **/
public final class EditorActionRunnable implements Runnable {
	public final AEditor editor;
	public final int mode;
	
	public EditorActionRunnable(AEditor editor, int tag) {
		mode = tag; this.editor = editor;
	}
	
	@Override
	public void run() {
		// The action runs on whatever thread executes this runnable, with no switch of thread.
		switch(mode) {
			case 0: AEditor.onStartView(editor); break;
			case 1: AEditor.showUrlBrowserHint(editor); break;
			case 2: AEditor.startDownload(editor); break;
			case 3: AEditor.toggleExpanded(editor); break;
			case 4: AEditor.onRefresh(editor); break;
			case 5: AEditor.deleteCurrent(editor); break;
			case 6: AEditor.renameCurrentFile(editor); break;
			case 7: AEditor.loadHostAdapter(editor); break;
			case 8: AEditor.triggerReceiver(editor); break;
			case 9: AEditor.clearAndFinish(editor); break;
			case 10: AEditor.refreshAdapter(editor); break;
			case 11: AEditor.hideProgressPanel(editor); break;
			case 12: AEditor.hideSecondaryPanel(editor); break;
			case 13: AEditor.hideStatusLayout(editor); break;
			default: AEditor.resetView(editor);
		}
	}
}
