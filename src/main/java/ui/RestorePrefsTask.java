package ui;

import com.app.get.Back;
import com.app.get.Pref;

/**
 * Back.onCreate saves seven automatic start/stop settings and zeroes them, so that the broadcasts
 * Deep gets while the service starts act on nothing. This puts the saved values back once the
 * start-up load has filled the download list (or the service has stopped again).
 */
public final class RestorePrefsTask implements Runnable {
	private final boolean wifiFlag, syncEnabled, useNewUi, largeAutoStart, powerAutoSwitch;
	private final int largeLimit, powerStopTime;

	public RestorePrefsTask(boolean wifiFlag, boolean syncEnabled, boolean useNewUi, boolean largeAutoStart,
			int largeLimit, boolean powerAutoSwitch, int powerStopTime) {
		this.wifiFlag = wifiFlag;
		this.syncEnabled = syncEnabled;
		this.useNewUi = useNewUi;
		this.largeAutoStart = largeAutoStart;
		this.largeLimit = largeLimit;
		this.powerAutoSwitch = powerAutoSwitch;
		this.powerStopTime = powerStopTime;
	}

	@Override
	public void run() {
		while (!Back.ready && Back.running) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				break;
			}
		}
		Pref.wifiFlag = wifiFlag;
		Pref.syncEnabled = syncEnabled;
		Pref.useNewUi = useNewUi;
		Pref.largeAutoStart = largeAutoStart;
		Pref.largeLimit = largeLimit;
		Pref.powerAutoSwitch = powerAutoSwitch;
		Pref.powerStopTime = powerStopTime;
	}
}
