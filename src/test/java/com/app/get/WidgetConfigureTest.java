/*
 * Drives the widget configure activity ANote under Robolectric against a widget created through
 * the shadow AppWidgetManager. The test picks two options in the dialog opened from the stat
 * field, sets the check and the seek bar, and confirms. It then checks the preferences saved under
 * a name plus the widget id, the activity result and the redrawn widget background. A second
 * instance must show the saved values and discard a change on cancel.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The widget's configure screen ANote saves the options of its widget and updates it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects, depth first in child order, every CheckBox under the view that is shown (it and
     * all its ancestors visible), so the indexes used below follow the dialog's layout order.
     */
    private static void boxes(View view, ArrayList<CheckBox> out) {
        if (view instanceof CheckBox && view.isShown()) out.add((CheckBox) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) boxes(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void configureSavesOptionsAndUpdatesTheWidget() {
        Host.startProcess();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The shadow binds a new widget of provider Deep, inflated from the given layout, and
        // returns its id; that id goes to the activity and keys every saved option.
        int id = shadowOf(manager).createWidget(Deep.class, R.layout.back_widget);
        ANote note = Robolectric.buildActivity(ANote.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ANote.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();

        note.widgetBinding.stat.performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ArrayList<CheckBox> found = new ArrayList<>();
        boxes(options.getWindow().getDecorView(), found);
        // Six visible boxes are expected; the picks by index below rely on this count and order.
        assertEquals(6, found.size());
        found.get(0).performClick();
        found.get(2).performClick();
        assertTrue(AppUtils.getBoolean("WIDG1" + id, false));
        assertTrue(AppUtils.getBoolean("WIDG4" + id, false));
        // The stat field then lists the labels of the two checked options, joined by " • " and
        // lowercased.
        assertEquals((app.getString(R.string.s233) + " • " + app.getString(R.string.s119)).toLowerCase(),
                note.widgetBinding.stat.getText().toString());

        // performClick toggles the box, so it is clicked only when not already checked, to end up
        // checked either way.
        if (!note.widgetBinding.check.isChecked()) note.widgetBinding.check.performClick();
        note.widgetBinding.seek.setProgress(40);
        assertEquals("40%", note.widgetBinding.count.getText().toString());
        note.widgetBinding.okay.performClick();

        assertTrue(note.isFinishing());
        // A configure activity must answer RESULT_OK with the widget id, or the launcher drops the
        // widget.
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals(id, shadowOf(note).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(AppUtils.getBoolean("WDARK" + id, false));
        assertEquals(40, AppUtils.getInt("WTRAN" + id));
        // Runs the widget update posted to the main looper, so getViewFor returns the redrawn
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        View widget = shadowOf(manager).getViewFor(id);
        // 0x99 is 153, 60% of 255: a value of 40 leaves 60% opacity, here over black.
        assertEquals(0x99000000, ((ColorDrawable) widget.findViewById(R.id.widLayout).getBackground()).getColor());

        // opened again, it shows what was saved; cancel keeps it and answers RESULT_CANCELED
        note = Robolectric.buildActivity(ANote.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ANote.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        assertTrue(note.widgetBinding.check.isChecked());
        assertEquals(40, note.widgetBinding.seek.getProgress());
        note.widgetBinding.seek.setProgress(90);
        note.widgetBinding.cancel.performClick();
        assertTrue(note.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(note).getResultCode());
        // The 90 set before cancel was not stored.
        assertEquals(40, AppUtils.getInt("WTRAN" + id));
    }
}
