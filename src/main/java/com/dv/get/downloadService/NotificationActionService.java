/*
 * Handles notification actions on an IntentService worker thread, one intent at a time.
 * handleIntent treats a "pause" action by marking matching rows in the shared
 * DownloadRegistry.rows as paused, and any other intent carrying a "file:" extra by opening that
 * file through FileOpener, which does all its work in its constructor. onHandleIntent swallows
 * whatever handleIntent throws, so missing extras end the intent quietly.
 */
package com.dv.get.downloadService;

import app.common.core.DownloadRegistry;
import app.common.core.DownloadRow;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.dv.get.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import v.a.n.d.o;

import kotlin.jvm.internal.Intrinsics;
import x.h.j;

public final class NotificationActionService extends IntentService {

    public NotificationActionService() {
        super("NotificationActionService");
    }

    public static final class FileOpener  {

        public FileOpener(File file, Context context) {
            Intrinsics.checkNotNullParameter(file, "file");
            Intrinsics.checkNotNullParameter(context, "context");

            Intent intent = null;

            try {

                // The install and view intents below carry this uri with a read grant.
                Uri uri = FileProvider.a(context, "com.dv.get.provider").b(file);

                Intrinsics.checkNotNullExpressionValue(uri,
                        "FileProvider.getUriForFi\u2026tbrowser.provider\", file)");
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "file.name");
                String lowerName = name.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerName,
                        "(this as java.lang.String).toLowerCase()");

                String apkExtension = ".apk";
                Intrinsics.checkNotNullExpressionValue(apkExtension, "XStrings.APK");

                // The APK branch, taken when o.A returns true for the lowercase name and .apk.
                if (o.A(lowerName, apkExtension, false, 2)) {

                    // API 21 and below get a file Uri with the package-archive type instead of the
                    // provider uri, and stop here.
                    if(Build.VERSION.SDK_INT <= 21) {

                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }

                    // From API 26, if the app may not request installs, the unknown-sources
                    // settings screen for this package opens and nothing is installed on this
                    // call.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean isAppsUnknownEnabled = context.getPackageManager().canRequestPackageInstalls();
                        if (!isAppsUnknownEnabled) {
                            Intent i = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);

                            String pkg = context.getPackageName();
                            // Gives package: followed by the app's own package name.
                            String packageUri = String.format("package:%s", Arrays
                                    .copyOf(
                                            new Object[]{pkg}
                                            , 1));
                            Intrinsics.checkNotNullExpressionValue
                                    (packageUri,"java.lang.String.format(format, *args)");

                            i.setData(Uri.parse(packageUri));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);

                            return;
                        }
                    }

                    // API 22 to 25, or 26 and up with permission, reach this install intent.
                    intent = new Intent("android.intent.action.INSTALL_PACKAGE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser wraps the view intent and needs NEW_TASK itself, since the
                    // application context passed in here is not an activity.
                    intent = Intent.createChooser(intent, context.getString(R.string.OpenWith));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void handleIntent(Intent intent) {
        if(intent == null) return;


            // A pause needs extras and a dlfolder string; either one missing throws, which
            // onHandleIntent absorbs.
            if(Intrinsics.areEqual(intent.getAction(), "pause")) {

                Bundle extras = intent.getExtras();
                Intrinsics.checkNotNull(extras);
                String path = extras.getString("dlfolder");
                Intrinsics.checkNotNull(path);
                Intrinsics.checkNotNullExpressionValue(path, "intent!!.extras!!.getStr\u2026mon.downloadTempFolder)!!");

                ArrayList<DownloadRow> rows = DownloadRegistry.rows;
                Intrinsics.checkNotNull(rows);

                // Every row, not just the first, is paused when j.a returns true for its temp
                // folder path and path and both paths have the same length; rows without a temp
                // folder are skipped.
                for (DownloadRow row: rows) {
                    if(row.tempFolder == null) continue;
                    String rowpath = row.tempFolder.getPath();
                    Intrinsics.checkNotNullExpressionValue(rowpath, "xstatus.DL_TEMP_FOLDER.path");
                    if (j.a(rowpath, path, false, 2)) {
                        if (row.tempFolder.getPath().length() == path.length()) {
                            row.state.paused = true;
                        }
                    }
                }

                // Returning here keeps a pause intent out of the file branch.
                return;
            }

            // Any non-pause intent without extras throws here; one without a file: key does
            // nothing.
            Bundle extras = intent.getExtras();
            Intrinsics.checkNotNull(extras);
            if (extras.containsKey("file:")) {
                try {

                    extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String filename = extras.getString("file:");
                    Intrinsics.checkNotNull(filename);
                    File file = new File(filename);
                    Context applicationContext =  getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext,
                            "applicationContext");
                    new FileOpener(file, applicationContext);
                } catch (Exception ee) {
                }
            }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // An exception stops only this intent; the service goes on to the next one.
        try {
            handleIntent(intent);
        } catch(Exception e) {
            return;
        }
    }
}
