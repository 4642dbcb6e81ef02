package app.ui;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

/**
 * Keeps the API 27 call out of Pref, which also runs on older releases.
 */
public final class WallpaperHelper {

    /**
     * Colors of the home screen wallpaper, or null when the system has none to give.
     */
    public static WallpaperColors getColors(WallpaperManager manager) {
        return manager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
