package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

/**
 * The program's own small helpers that many screens share: text building, reading a field, four
 * schema statements in one call, and registering a local receiver.
 */
public final class Helpers {

    private Helpers() {
    }

    // Appends the string resource and the separator, e.g. "a • " + "b" + " • ".
    public static String appendString(int resId, StringBuilder builder, String separator) {
        return builder.append(AppUtils.getString(resId)).append(separator).toString();
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    // Value, separator and unit, e.g. "30" + " " + "seconds".
    public static String appendValueAndUnit(StringBuilder builder, long value, String separator, Context context, int resId) {
        return builder.append(value).append(separator).append(context.getString(resId)).toString();
    }

    // A fresh builder for a summary of the given screen.
    public static StringBuilder newBuilder(Object owner) {
        return new StringBuilder();
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    public static void execAll(SQLiteDatabase database, String first, String second, String third, String fourth) {
        database.execSQL(first);
        database.execSQL(second);
        database.execSQL(third);
        database.execSQL(fourth);
    }

    // Registers the receiver for the local broadcasts that AppUtils.sendAction sends.
    public static void registerLocal(String action, BroadcastReceiver receiver) {
        AppUtils.registerReceiver(receiver, new IntentFilter(action));
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
