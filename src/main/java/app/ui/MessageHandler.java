package app.ui;

import android.os.Handler;
import android.os.Message;

/***
 * Passes handler messages to AppUtils and leaves them unhandled
 ***/
public final class MessageHandler implements Handler.Callback {
	@Override
	public boolean handleMessage(Message m) {
		AppUtils.handleMessage(m);
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
