package app.ui;

import android.media.MediaPlayer;

/***
 * Release the player when playback completes
 ***/
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override 
	public void onCompletion(MediaPlayer mp) {
		// Release errors are ignored. The player cannot be used after release.
		try{mp.release();}catch(Throwable err) {}
	}
}
