package app.ui;

import android.media.MediaPlayer;

/****
 * Start playback once the player is prepared
 ***/
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	@Override
	public void onPrepared(MediaPlayer mp) { 
		// A failure to start is ignored, so playback silently stays off.
		try{mp.start();}catch(Throwable err) {}
	}
}
