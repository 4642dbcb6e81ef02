/*
 * Binds RowData rows for an ExpandableDrawerAdapter host across seven row types. findViews checks
 * the inflated layout id and builds at most one binding for it, wiring click listeners on its
 * select view. bind casts the current item to RowData and fills views from the row's callbacks and
 * sources, but only when the type matches a binding that exists. onRowClick dispatches a clicked
 * view to the row's onOpen or onAlt action. Type 0 footer icons and type 5 seek values cache a
 * signature in view tags, so an unchanged row skips rebuilding.
 */
package app.rows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.dv.get.all.custom.CustomGraph;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewSeekPanel;
import com.dv.get.all.view.ViewSwitchPanel;
import com.dv.get.all.view.ViewViewDivi;

import app.finder.CrashReport;
import app.graph.ProviderHandle;
import app.binding.AboutBinding;
import app.binding.ConfirmBarBinding;
import app.binding.ListPanelBinding;
import app.binding.OverlayBinding;
import app.ui.AppUtils;
import app.ui.PrefSwitch;

public final class RowHolder extends FileListAdapter {

    /**
     * Static, so all holders share these seven actions.
     */
    public static final Action[] TYPES = { new PrefSwitch(0),
            new PrefSwitch(1),
            new PrefSwitch(2),
            new PrefSwitch(3),
            new PrefSwitch(4),
            new PrefSwitch(5),
            new PrefSwitch(6)
    };

    public ExpandableDrawerAdapter host;
    /**
     * Bitmap and canvas exist only for type 6 rows and are sized from AppUtils.graphWidth when
     * findViews runs.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private ImageButton openButton;
    private ListPanelBinding expandHolder;
    private AboutBinding switchHolder;
    private OverlayBinding pathHolder;
    private OverlayBinding seekHolder;
    private AboutBinding openHolder;
    private ConfirmBarBinding tool;
    private ListPanelBinding graphHolder;
    /**
     * progress keeps the last bound seek position, and activated keeps the last type 1 enabled
     * result.
     */
    private int progress;
    private boolean activated;

    public RowHolder(ExpandableDrawerAdapter host, int id) {
        super(host, id);
        this.host = host;
        // Runs the host's unbind callback, when one is set, each time a holder is constructed.
        if (host.onUnbindCallback != null) host.onUnbindCallback.perform();
    }

    @Override public final void bind() {
        // Base binding runs before the cast, and every item bound here must be a RowData or the
        // cast throws.
        bindBase(host);
        RowData row = (RowData) item;
        // Each branch needs both the matching type and the binding findViews created for this
        // layout; a mismatch binds nothing.
        if (row.type == 0 && expandHolder != null) {
            AppUtils.setExpandTitle(expandHolder.label, row.label);
            ((ViewViewDivi) expandHolder.divider).setVisibility(row.key==null ? View.GONE : View.VISIBLE);
            // The open or closed icon follows the boolean preference keyed by title, defaulting to
            // open.
            AppUtils.setImage(expandHolder.icon, AppUtils.getBoolean(row.title, true) ? R.drawable.menu_expaopen : R.drawable.menu_expa);
            // The footer's tag caches a signature of the last icon set built, starting at -1.
            Long lastIconsSum = (Long) ((LinearLayout) expandHolder.footer).getTag();
            if (lastIconsSum == null)
                ((LinearLayout) expandHolder.footer).setTag(lastIconsSum = -1l);
            // The signature sums ids[i] plus the listener's hash for each shown icon; e.g., ids
            // {10, 20} with conditions {true, false} and a listener hashing 3 give 13. Conditions
            // are evaluated again below, so they must answer the same way in both passes.
            long iconsSum = 0;
            if (row.ids != null) for (int i=0; i<row.ids.length; i++)
                if (row.conditions[i].call())
                    iconsSum += row.ids[i] + row.clickListeners[i].hashCode();
            // The Long tag is unboxed, so values are compared, not references; an equal signature
            // returns without touching the footer.
            if (lastIconsSum == iconsSum) return;
            ((LinearLayout) expandHolder.footer).setTag(iconsSum);
            ((LinearLayout) expandHolder.footer).removeAllViews();
            if (row.ids != null) for (int i=0; i<row.ids.length; i++)
                if (row.conditions[i].call()) {
                    // Each shown icon gets a freshly inflated button, and openButton ends up
                    // holding the last one.
                    openButton = (ImageButton) host.inflater.inflate(
                            R.layout.back_icon, (LinearLayout) expandHolder.footer, false);
                    AppUtils.setButtonImage(openButton, row.ids[i]);
                    openButton.setOnClickListener(row.clickListeners[i]);
                    ((LinearLayout) expandHolder.footer).addView(openButton);
                }

        } else if (row.type == 1 && openHolder != null) {
            ((RelativeLayout) openHolder.extra).setActivated(activated = row.enabledCheck.call());
            // Icon, title and count all use the enabled result captured on the line above, so they
            // agree.
            AppUtils.setStateIcon((ImageView) openHolder.main, row.flags, activated);  // icon
            AppUtils.setStateText(openHolder.title, row.label, activated);  // title
            // A null value source shows empty text.
            AppUtils.setStateText(openHolder.text, row.valueSource!=null ? row.valueSource.getText() : "", activated);  // count

        } else if (row.type == 2 && tool != null) {
            // Type 2 rows need a non-null key; the flag is set only for the row whose key equals
            // that literal.
            AppUtils.setToolTitle(tool.title, row.label, row.key.equals("S369"));  // title

        } else if (row.type == 3 && switchHolder != null) {
            // The divider shows only when onAlt is set. The checked state comes from enabledState,
            // and jumpDrawablesToCurrentState snaps the drawable so a recycled row does not
            // animate. The switch is enabled when checkedState is null or true.
            AppUtils.setItemTitle(switchHolder.text, row.label);   // title
            ((ViewViewDivi) switchHolder.divider).setVisibility(row.onAlt==null ?   // divider
                    View.INVISIBLE : View.VISIBLE);
            ((ViewSwitchPanel) switchHolder.extra).setChecked(row.enabledState.call());
            ((ViewSwitchPanel) switchHolder.extra).jumpDrawablesToCurrentState();
            ((ViewSwitchPanel) switchHolder.extra).setEnabled(row.checkedState==null || row.checkedState.call());

        } else if (row.type == 4 && pathHolder != null) {
            AppUtils.setItemTitle((TextView) pathHolder.touch, row.label);     // title
            // Type 4 rows must have a value source; unlike type 1 there is no null check.
            AppUtils.setStateText(pathHolder.title, row.valueSource.getText(), true);   // folder

        } else if (row.type == 5 && seekHolder != null) {
            // The title view and both sources are stored as tags on the seek panel, and its
            // maximum is refreshed before the skip check below.
            AppUtils.setItemTitle((TextView) seekHolder.touch, row.label);     // title
            ((ViewSeekPanel) seekHolder.wait).setTag(R.id.about1, seekHolder.title);
            ((ViewSeekPanel) seekHolder.wait).setTag(R.id.about2, row.labelSource);
            ((ViewSeekPanel) seekHolder.wait).setTag(R.id.about3, row.progressSource);
            ((ViewSeekPanel) seekHolder.wait).setMax(row.countSource.getCount());
            ViewSeekPanel seek = (ViewSeekPanel) seekHolder.wait;
            // With a position of 0 the bar is first moved to the maximum, otherwise to 0, so the
            // second call differs unless both are 0. E.g., max 10 and position 0 give 10 then 0,
            // and position 4 gives 0 then 4.
            final int first = (progress = row.maxSource.getCount()) == 0 ? row.countSource.getCount() : 0;
            // The tags hold the last pair applied, and a repeat bind with the same pair returns
            // early.
            Integer lastFirst = (Integer) seek.getTag(R.id.check8);
            Integer lastProgress = (Integer) seek.getTag(R.id.check9);
            if (lastFirst != null && lastProgress != null
                    && first == lastFirst && progress == lastProgress)
                return;
            seek.setTag(R.id.check8, first);
            seek.setTag(R.id.check9, progress);
            seek.setProgress(first);  // set another value first so the bar is redrawn
            seek.setProgress(progress);

        } else if (row.type == 6 && graphHolder != null) {
            ((ProviderHandle) graphHolder.body).asGraph().invalidate();       // graph
            // Track and then progress are drawn into the one-pixel-high bitmap. Progress is scaled
            // to graphWidth by loaded over total only when total is non-zero, which avoids
            // dividing by zero.
            AppUtils.drawTrack(graphHolder.icon, canvas, AppUtils.graphWidth + 16, Main.tertiaryPaint);
            if (CustomGraph.total != 0) AppUtils.drawProgress(graphHolder.icon, canvas, 0f,
                    AppUtils.graphWidth * CustomGraph.loaded / CustomGraph.total, Main.paint);
            AppUtils.setBitmap(graphHolder.icon, bitmap);
            AppUtils.setTextColor((TextView) graphHolder.divider, Pref.getTextColor());
            AppUtils.setTextColor(graphHolder.label, Pref.getTextColor());
            AppUtils.setTextColor((TextView) graphHolder.footer, Pref.getTextColor());
            // All three texts go blank while total is 0.
            AppUtils.setText((TextView) graphHolder.divider, CustomGraph.total!=0 ?          // loaded size
                    AppUtils.formatSize(CustomGraph.loaded) : "");
            // Scaling by 1000 and dividing by 10f keeps one decimal; e.g., with integer fields, 1
            // loaded of 3 gives 333 / 10f = 33.3%. Any failure is swallowed and the label keeps
            // its old text.
            try { AppUtils.setText(graphHolder.label, CustomGraph.total!=0 ?              // percent
                    (CustomGraph.loaded*1000/CustomGraph.total/10f)+"%" : ""); }
                catch (Throwable ignored) { }
            AppUtils.setText((TextView) graphHolder.footer, CustomGraph.total!=0 ?
                    AppUtils.formatSize(CustomGraph.total) : "");           // total size
        }
    }

    @Override public final void onRowClick(View v) {
        // Base click handling runs first, and the item must be a RowData.
        clickBase(v);
        // Only types 0 to 4 react here, each only to its own views; types 5 and 6 have no click
        // branch.
        RowData row = (RowData) item;
        if (row.type == 0 && expandHolder != null
                && v == expandHolder.header) {
            // A header click does nothing while the host's condition is true. Otherwise it runs
            // the shortcut named by title and then the host's bind callback, which must be set.
            if (host.condition.call()) return;
            AppUtils.runShortcut(row.title);
            host.onBindCallback.perform();
        }

        else if (row.type == 1 && openHolder != null
                && v == openHolder.extra) row.onOpen.perform();

        else if (row.type == 2 && tool != null
                && v == tool.okay) row.onOpen.perform();

        else if (row.type == 4 && pathHolder != null
                && v == pathHolder.wait) row.onOpen.perform();

        else if (row.type == 3 && switchHolder != null
                && v == switchHolder.main) {
            (row.onOpen).perform();
            // Without an alternate action the switch view is toggled to follow the main click;
            // with one, the switch keeps its state.
            if (((RowData) item).onAlt == null) ((ViewSwitchPanel) switchHolder.extra).toggle();
        }

        else if (row.type == 3 && switchHolder != null
                && v == switchHolder.extra) {
            // Clicking the switch itself runs onAlt when set, or else the same onOpen as the row.
            Action action = row.onAlt==null ? row.onOpen : row.onAlt;
            action.perform();
        }
    }

    @Override public final void findViews() {
        // The checkbox is looked up for every layout, whatever the row type.
        setCheckBox((CheckBox) itemView.findViewById(R.id.check));

        // The layout id picks the single binding to build, and any required view not found throws
        // at once with its resource name.
        if (layoutId == R.layout.draw_expa) {
            RelativeLayout select;
            expandHolder = new ListPanelBinding((LinearLayout) itemView, (ViewCheck) requireView(R.id.check, itemView),
                    (ViewViewDivi) requireView(R.id.divi, itemView), (LinearLayout) requireView(R.id.icons, itemView),
                    (ImageView) requireView(R.id.open, itemView),
                    select = (RelativeLayout) requireView(R.id.select, itemView),
                    (TextView) requireView(R.id.title, itemView));
            // The select view sends its clicks to this holder.
            select.setOnClickListener(this);

        } else if (layoutId == R.layout.draw_type) {
            RelativeLayout select;
            openHolder = new AboutBinding((LinearLayout) itemView, (ViewCheck) requireView(R.id.check, itemView),
                    (TextView) requireView(R.id.count, itemView),
                    (ImageView) requireView(R.id.icon, itemView),
                    select = (RelativeLayout) requireView(R.id.select, itemView),
                    (TextView) requireView(R.id.title, itemView));
            select.setOnClickListener(this);

        } else if (layoutId == R.layout.draw_tool) {
            FrameLayout select;
            tool = new ConfirmBarBinding((LinearLayout) itemView, (ViewCheck) requireView(R.id.check, itemView),
                    select = (FrameLayout) requireView(R.id.select, itemView),
                    (TextView) requireView(R.id.title, itemView), 0);
            select.setOnClickListener(this);

        } else if (layoutId == R.layout.draw_swit) {
            RelativeLayout select;
            switchHolder = new AboutBinding((LinearLayout) itemView, (ViewCheck) requireView(R.id.check, itemView),
                    (ViewViewDivi) requireView(R.id.divid, itemView),
                    select = (RelativeLayout) requireView(R.id.select, itemView),
                    (ViewSwitchPanel) requireView(R.id.swit, itemView),
                    (TextView) requireView(R.id.title, itemView));
            // Both the row and its switch send clicks here, and onRowClick tells them apart by
            // view.
            select.setOnClickListener(this);
            ((ViewSwitchPanel) switchHolder.extra).setOnClickListener(this);

        } else if (layoutId == R.layout.draw_path) {
            LinearLayout select;
            pathHolder = new OverlayBinding((LinearLayout) itemView, (ViewCheck) requireView(R.id.check, itemView),
                    (TextView) requireView(R.id.folder, itemView),
                    select = (LinearLayout) requireView(R.id.select, itemView),
                    (TextView) requireView(R.id.title, itemView));
            select.setOnClickListener(this);

        } else if (layoutId == R.layout.draw_seek) {
            // Seek rows get no click listener: touch goes to TouchParentListener and value changes
            // go to a SeekBarListener built with this holder.
            seekHolder = new OverlayBinding((LinearLayout) itemView, (ViewCheck) requireView(R.id.check, itemView),
                    (TextView) requireView(R.id.count, itemView),
                    (ViewSeekPanel) requireView(R.id.seek, itemView),
                    (TextView) requireView(R.id.title, itemView));
            ((ViewSeekPanel) seekHolder.wait).setOnTouchListener(new TouchParentListener());
            ((ViewSeekPanel) seekHolder.wait).setOnSeekBarChangeListener(new SeekBarListener(this));

        } else if (layoutId == R.layout.draw_grap) {
            graphHolder = new ListPanelBinding((LinearLayout) itemView,
                    new ProviderHandle((CustomGraph) requireView(R.id.chart, itemView)),
                    (TextView) requireView(R.id.stat_info, itemView),
                    (ImageView) requireView(R.id.stat_prog, itemView),
                    (TextView) requireView(R.id.stat_size, itemView),
                    (TextView) requireView(R.id.stat_time, itemView),
                    (RelativeLayout) requireView(R.id.stats, itemView));
            // One pixel high and one wider than graphWidth, created once per holder and redrawn
            // through canvas on every bind.
            bitmap = Bitmap.createBitmap(AppUtils.graphWidth+1, 1, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    // Looks up a child view that the layout must contain; fails with the view's resource name.
    private static View requireView(int id, View root) {
        View view = CrashReport.findChildView(id, root);
        if (view == null)
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        return view;
    }

} // RowHolder
