/*
 * Prepares process-wide state when the application is created. It stores the application context
 * for AppUtils and fills CrashReport's version, package, report folder and report limit. It then
 * installs CrashHandler as the default uncaught-exception handler, forces Constants to load and
 * starts a BackgroundTask thread. The crash fields are filled before the handler is installed.
 */
package com.app.get;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import core.BackgroundTask;
import core.Constants;
import core.CrashHandler;
import app.finder.CrashReport;
import app.ui.AppUtils;

import java.io.File;

public class AApp extends Application {

    @Override
    public final void onCreate() {

        AppUtils.appContext = getApplicationContext();
        Log.i("ErrorAgent","Registering custom exceptions handler");

        // If the package lookup throws, the catch leaves versionName and packageName at "unknown".
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);

            CrashReport.versionName = "089999140022_b";
            CrashReport.packageName = "com.dv.get";

            // When the version code differs, the prefix is swapped and the code appended; for
            // example, code 140030 gives "088999140022_b_140030".
            if (info.versionCode != 140022) {
                CrashReport.versionName = CrashReport.versionName.replace("089999", "088999") + "_" + info.versionCode;
            }
            // This check is separate from the version check, so both suffixes can be added in
            // turn.
            if (info.packageName.compareToIgnoreCase("com.dv.get") != 0) {
                CrashReport.versionName = CrashReport.versionName.replace("089999", "088999") + "_" + info.packageName;
            }
        } catch (PackageManager.NameNotFoundException ignore) {}

        // Reports go into a subfolder of the app's internal files directory.
        CrashReport.reportDir = new File(getFilesDir(), "crash_reports");
        CrashReport.maxReportCount = 18;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // reading the field loads Constants
        int code = Constants.code;

        new Thread( new BackgroundTask(0) ).start();

        // The framework's onCreate runs only after all of the setup above.
        super.onCreate();

    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
}
