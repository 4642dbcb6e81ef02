/*
 * Starts one activity outside the test suite and prints its view tree. main() stores the activity
 * class name in a system property and runs the nested Launch test through JUnitCore. Launch reads
 * the property back inside Robolectric's sandbox, resolves the class, starts the process and
 * builds the activity. It then walks the decor view depth first, printing one line per view. The
 * property is the only state passed from main to the test, so it must be set before JUnitCore
 * runs.
 */
package com.app.get.launch;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts the program's launcher activity (com.app.get.Main, or the class given)
 * under Robolectric, outside the test suite, and prints what its screen shows.
 *
 *   mvn -q test-compile exec:java [-Dexec.args=com.app.get.Main]
 *
 * Robolectric sets up its Android sandbox only inside its JUnit runner, so main() runs Launch
 * through JUnitCore, then exits (Robolectric's main thread is not a daemon thread).
 */
public final class RunApp {
    /**
     * Key through which main hands the class name to Launch; JUnitCore creates the test class
     * itself and passes it no arguments.
     */
    static final String PROP = "runapp.activity";

    public static void main(String[] args) {
        // With no argument this is com.app.get.Main, the same default Launch falls back to if the
        // property is absent.
        System.setProperty(PROP, args.length > 0 ? args[0] : "com.app.get.Main");
        Result result = new JUnitCore().run(Launch.class);
        // Each failure's full trace goes to stderr, for example the AssertionError raised when the
        // class is not on the class path.
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Flushed first so buffered dump lines reach the console before System.exit stops the JVM;
        // the exit status is 0 on success and 1 on any failure.
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            String name = System.getProperty(PROP, "com.app.get.Main");
            Class<? extends Activity> cls;
            try {
                // asSubclass throws ClassCastException for a class that is not an Activity; only
                // ClassNotFoundException is turned into the message below.
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(name + " is not in the build yet (see README: files that stay out)", e);
            }
            Host.startProcess();
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so the dump sees a window that has been laid out.
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            System.out.println("Started " + cls.getName() + " (title: " + activity.getTitle() + ")");
            dump(activity.getWindow().getDecorView(), 0);
        }

        /**
         * Indents two spaces per depth level and recurses into ViewGroup children in index order,
         * so children are listed directly under their parent.
         */
        private static void dump(View v, int depth) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    // getResourceName throws NotFoundException for an id that has no resource
                    // entry; the raw id is then printed in hex after '#'.
                    sb.append(" @").append(v.getResources().getResourceName(v.getId()));
                } catch (Resources.NotFoundException e) {
                    sb.append(" #").append(Integer.toHexString(v.getId()));
                }
            }
            if (v instanceof TextView) {
                sb.append(" text=\"").append(((TextView) v).getText()).append('"');
            }
            // The laid-out size in pixels; 0x0 means the view has not been measured or laid out.
            sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
            if (v.getVisibility() != View.VISIBLE) sb.append(" (not visible)");
            System.out.println(sb);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
