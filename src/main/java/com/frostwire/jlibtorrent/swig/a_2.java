package com.frostwire.jlibtorrent.swig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import app.ui.AppUtils;

/**
 * The program's own small helpers that many screens share (not part of the torrent library,
 * whose package it only sits in): text building, reading a field, four schema statements in one
 * call, and registering a local receiver.
 */
public final class a_2 {

    private a_2() {
    }

    // Appends the string resource and the separator, e.g. "a • " + "b" + " • ".
    public static String a(int resId, StringBuilder builder, String separator) {
        return builder.append(AppUtils.getString(resId)).append(separator).toString();
    }

    public static String b(TextView view) {
        return view.getText().toString();
    }

    // Value, separator and unit, e.g. "30" + " " + "seconds".
    public static String d(StringBuilder builder, long value, String separator, Context context, int resId) {
        return builder.append(value).append(separator).append(context.getString(resId)).toString();
    }

    // A fresh builder for a summary of the given screen.
    public static StringBuilder e(Object owner) {
        return new StringBuilder();
    }

    public static StringBuilder f(String text) {
        return new StringBuilder().append(text);
    }

    public static void g(SQLiteDatabase database, String first, String second, String third, String fourth) {
        database.execSQL(first);
        database.execSQL(second);
        database.execSQL(third);
        database.execSQL(fourth);
    }

    // Registers the receiver for the local broadcasts that AppUtils.sendAction sends.
    public static void h(String action, BroadcastReceiver receiver) {
        AppUtils.registerReceiver(receiver, new IntentFilter(action));
    }
}
