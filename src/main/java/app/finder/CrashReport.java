/*
 * Builds a crash report string for a throwable and holds the settings the report uses. buildReport
 * walks the cause chain twice. The first pass sets flags from the stack frames. The second pass
 * writes one object per throwable, then wraps them with the package, version, device and time
 * fields. appendEscaped escapes the free-text values. findChildView and describeFrame are
 * standalone helpers. The static fields are plain shared state, filled in by the application at
 * startup.
 */
package app.finder;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import app.ui.AppUtils;

import java.io.File;

public final class CrashReport {

	/**
	 * Folder for stored reports and the report limit; both are assigned at application start, not
	 * in this class.
	 */
	public static File         reportDir;
	public static long         maxReportCount;
	/**
	 * Stay "unknown" until startup overwrites them, so a report built earlier still has values.
	 */
	public static String       versionName = "unknown";
	public static String       packageName = "unknown";

/**
 * Escapes a quote or backslash by putting a backslash before it, and turns backspace, tab, newline
 * and carriage return into two-character sequences; for example a"b becomes a\"b. Other characters
 * pass through unchanged, and null or empty input appends nothing.
 */
private static void appendEscaped(String s, StringBuilder sb) {
    if (s == null || s.length() == 0)
        return;

    for (int i = 0, len = s.length(); i < len; i++) {
        char c = s.charAt(i);
        switch (c) {
        case '"':
        case '\\':
            sb.append('\\').append(c);
            break;
        case '\b':
            sb.append("\\b");
            break;
        case '\t':
            sb.append("\\t");
            break;
        case '\n':
            sb.append("\\n");
            break;
        case '\r':
            sb.append("\\r");
            break;
        default:
            sb.append(c);
        }
    }
}

/**
 * Looks in each direct child's subtree in child order and returns the first match, so the parent's
 * own id is never matched. A parent that is not a ViewGroup gives null.
 */
public static View findChildView(int id, View parent) {
    if (!(parent instanceof ViewGroup))
        return null;
    ViewGroup root = (ViewGroup) parent;
    int childCount = root.getChildCount();
    for (int i = 0; i < childCount; i++) {
        View child = root.getChildAt(i);
        View v = child.findViewById(id);
        if (v != null)
            return v;
    }
    return null;
}

public static String buildReport(Throwable ex) {

    boolean contains_app_com = false;
    String crash_test_1 = "";
    String crash_test_2 = "";
    Throwable cause = ex;

    // The first pass walks ex and every cause through a separate variable, so ex still points at
    // the top throwable for the second pass.
    do { //// TEST 1 : TEST FOR COM.DV....

    StackTraceElement[] stack_test = cause.getStackTrace();
    for (int i_s = 0, stack_test_len = stack_test.length; i_s < stack_test_len; i_s++) {
        StackTraceElement t = stack_test[i_s];
    // Once any frame's class name contains "com.dv.", the flag stays true for the rest of the
    // chain.
    if (!contains_app_com) {
        contains_app_com = t.getClassName().contains("com.dv.");
    }    

        // This string joins the message, file, class and method, so a match on "com.dv." here can
        // come from the message or file name even when no class name matches.
        crash_test_1 = cause.getMessage() + t.getFileName() + t.getClassName() + "." + t.getMethodName();

            if (crash_test_2.length() == 0 && crash_test_1.contains("com.dv.")) {
            crash_test_2 =  "d";
            }
                     // Stores 1 under APPCRASH_KEY only when a context exists, the stored value
                     // reads 0 and a frame is the main-thread message handler.
                     if (AppUtils.appContext != null && AppUtils.getInt("APPCRASH_KEY") == 0 && crash_test_1.contains("android.app.ActivityThread$H.handleMessage")) {
                         AppUtils.putInt(1, "APPCRASH_KEY");
                     }        

    } //// TEST 1 : TEST FOR COM.DV....

    cause = cause.getCause();

} while (cause != null);

// force_close is "1" only when no frame class in the whole chain contains "com.dv.".
boolean force_close_0 = !contains_app_com;
String force_close = force_close_0 ? "1" : "0";

String info = null;
// info is set only when no class name matched but some message or file name did; in that case
// crash_test_2 is "d" and is added to the reported version.
if (force_close_0 && crash_test_2.length() != 0) {
    info = "n";
}

if (info != null) {
      if (info.startsWith( "rm") ) {
          crash_test_2 = "rm";
      } else if (info.startsWith( "m") ) { 
          crash_test_2 = "m";
      }
}

StringBuilder sb = new StringBuilder(300);
// Writes one object per throwable, separated by commas, with a frame array whose last element has
// no trailing comma.
do {
        StackTraceElement[] arr = ex.getStackTrace();

        sb.append("{").append("name:\"").append(ex.getClass().getName()).append("\",");

        String message = ex.getMessage();
        sb.append("message:\"");
        // Only the message is escaped; class, method and file names are appended as they are.
        appendEscaped(message, sb);
        sb.append("\",stacktrace:[");

        for (int i = 0, len = arr.length; i < len; i++) {
            StackTraceElement t = arr[i];
            sb.append("{method_name:\"").append(t.getMethodName());
            sb.append("\",file_name:\"").append(t.getFileName());
            sb.append("\",class_name:\"").append(t.getClassName());
            // The line number is written inside quotes, unlike protocol_version and date.
            sb.append("\",line_number:\"").append(t.getLineNumber());
            sb.append("\"}");
            if (i != len - 1) {
                sb.append(',');
            }
        }
        sb.append("]}");

        ex = ex.getCause();
        if (ex != null) {
            sb.append(',');
        }
    } while (ex != null);

    
    StringBuilder report = new StringBuilder(300);

    report.append("{");

    report.append("package_name:\"").append(packageName).append("\",");

    
    // For example, with versionName "x" and info set, the value is "xd".
    report.append("package_version:\"").append(versionName + (info != null ? crash_test_2 :"")).append("\",");
    
    report.append("model:\"").append(Build.MODEL).append("\",");

    report.append("version:\"").append(Build.VERSION.RELEASE).append("\",");
    report.append("protocol_version:1,");

    if (info != null) {
        report.append("info:\"");
        appendEscaped(info, report);
        report.append("\",");
    }

    report.append("force_close:");
    report.append(force_close).append(",");
    // The date is milliseconds since the epoch, taken when the report is built.
    long now_date = System.currentTimeMillis();
    report.append("date:").append(now_date).append(",");

    report.append("exceptions:");
    report.append("[").append(sb).append("]");

    report.append("}");
    return report.toString();
}


/**
 * @param element stack element
 * @return string representation of the element.
 */
@SuppressWarnings("StringBufferReplaceableByString")
public static String describeFrame(StackTraceElement element) {
    StringBuilder sb = new StringBuilder();
    // Produces forms like Cls.run(Cls.java:12), Cls.run(Native Method) or Cls.run(Unknown Source).
    sb.append(element.getClassName()).append(".").append(element.getMethodName());
    if (element.isNativeMethod()) {
        sb.append("(Native Method)");
    } else {
        if (element.getFileName() != null && element.getFileName().length() > 0) {
            sb.append("(").append(element.getFileName());
            // A negative line number means it is unknown, so only the file name is shown.
            if (element.getLineNumber() >= 0) {
                sb.append(":").append(element.getLineNumber());
            }
            sb.append(")");
        } else {
            sb.append("(Unknown Source)");
        }
    }

    return sb.toString();
}

}
