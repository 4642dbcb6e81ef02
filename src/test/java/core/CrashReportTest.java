/*
 * Checks the crash handling that the application installs, in three steps that share one
 * crash_reports directory. First, a crash on a background thread must write a .stacktrace report.
 * Second, calling onCreate again must prune the directory to the 18 newest reports. Third, a crash
 * whose stack looks like a main-thread message handler must make a freshly built Main show its
 * banner. Host.startProcess runs first so the handler is in place before any thread throws.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import com.app.get.AApp;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Host;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AApp installs CrashHandler: an uncaught exception leaves a report in files/crash_reports, and one
 * in a main-thread message raises Main's crash banner.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uncaughtExceptionWritesAReport() throws Exception {
        Host.startProcess();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("broken on purpose");
        });
        // join returns only after the uncaught-exception handler has run on the dying thread, so
        // the report exists before the directory is listed.
        crashing.start();
        crashing.join();

        File dir = new File(app.getFilesDir(), "crash_reports");
        File[] reports = dir.listFiles();
        // Exactly one file is expected, so the directory must start out empty in this process.
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().endsWith(".stacktrace"));
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("java.lang.IllegalStateException") && report.contains("broken on purpose"));
        assertTrue(report, report.contains("com.dv.get"));

        // the next start keeps the newest 18 reports
        for (int i = 0; i < 20; i++) {
            // Twenty one-byte files dated one second apart from a fixed early time, old0 being the
            // oldest. With the real report there are 21 files, and keeping 18 removes exactly
            // old0, old1 and old2.
            File old = new File(dir, "old" + i + ".stacktrace");
            Files.write(old.toPath(), new byte[] {1});
            old.setLastModified(1_000_000_000_000L + i * 1000L);
        }
        ((AApp) app).onCreate();
        // Waits up to 9 s, because the pruning started by onCreate may finish after the call
        // returns.
        assertTrue(Host.waitUntil(() -> dir.listFiles().length == 18, 9000));
        assertTrue(new File(dir, reports[0].getName()).exists());
        assertFalse(new File(dir, "old0.stacktrace").exists() || new File(dir, "old1.stacktrace").exists()
                || new File(dir, "old2.stacktrace").exists());

        // a crash while the main thread handles a message raises the crash banner over Main's list
        Thread inMessage = new Thread(() -> {
            RuntimeException e = new RuntimeException("in a message");
            // A single ActivityThread$H.handleMessage frame makes the exception look as if it was
            // raised while the main thread handled a message, even though it is thrown on a
            // background thread.
            e.setStackTrace(new StackTraceElement[] {new StackTraceElement("android.app.ActivityThread$H", "handleMessage", "ActivityThread.java", 1)});
            throw e;
        });
        inMessage.start();
        inMessage.join();
        // Main is built only after the crash has been handled.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ArrayList<View> banner = new ArrayList<>();
        assertTrue(Host.waitUntil(() -> {
            // Each poll appends matches to the same list, and the first match ends the wait.
            main.getWindow().getDecorView().findViewsWithText(banner, main.getString(R.string.s1071), View.FIND_VIEWS_WITH_TEXT);
            return banner.size() != 0;
        }, 9000));
    }
}
