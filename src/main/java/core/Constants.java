package core;

import app.ui.AppUtils;

/**
 * Names shared by the crash handler and the start-up task. AApp reads {@link #code} once after
 * setting AppUtils.appContext, so the class is loaded while the application context is known and
 * not later inside a crashing thread.
 */
public final class Constants {
    /** Log tag of the crash handling. */
    public static final String TAG = "ErrorAgent";
    /** Ending of every report file in CrashReport.reportDir. */
    public static final String SUFFIX = ".stacktrace";
    /** Version code of the installed package, or 0 when it cannot be read. */
    public static int code;

    static {
        try {
            code = AppUtils.appContext.getPackageManager()
                    .getPackageInfo(AppUtils.appContext.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            code = 0;
        }
    }
}
