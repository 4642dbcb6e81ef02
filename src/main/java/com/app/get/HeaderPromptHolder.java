/*
 * Drives Main's download list and a single banner shown above it. buildBanner must run first: it
 * creates the adapter, attaches it to Main's list and sets the holder that scrollHeader and
 * refresh use. showHeaderPrompt inflates the banner stub at most once and picks a crash notice, a
 * storage-permission request or a help hint from persisted counters and flags. Each dismiss method
 * stores the outcome through AppUtils, hides the banner and asks Main to update its bar layout.
 * scrollHeader turns scroll deltas into showing or hiding Main's bars.
 */
package com.app.get;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.binding.ConfirmBarBinding;
import app.rows.ListController;
import app.ui.AppUtils;
import app.ui.ButtonClick;
import download.DownloadQueue;
import download.DownloadTask;

import java.util.ArrayList;

final class HeaderPromptHolder
        extends ListController {
    final Main mainActivity;
    public ItemAdapter dialog;
    /**
     * Set to this by buildBanner. scrollHeader and refresh go through it, so calling them earlier
     * throws NullPointerException.
     */
    private HeaderPromptHolder holder;
    /**
     * Set only when showHeaderPrompt inflates a prompt. The three dismiss methods dereference it,
     * so they need a banner to have been shown.
     */
    private RelativeLayout bannerView;

    HeaderPromptHolder(Main main) {
        this.mainActivity = main;
    }

    public static void dismissCrashBanner(HeaderPromptHolder prompt) {
        // Storing 2 ends the crash prompt, which showHeaderPrompt offers only while APPCRASH_KEY
        // reads 1.
        AppUtils.putInt(2, "APPCRASH_KEY");
        prompt.bannerView.setVisibility(8);
        Main.updateBarLayout(prompt.mainActivity);
    }

    public static void requestStoragePermission(HeaderPromptHolder prompt) {
        Main main = prompt.mainActivity;
        Activity activity = Main.access$2300(main);
        // With no activity the request is skipped, but the attempt is still counted and the banner
        // is still hidden below.
        if (activity == null) {
            boolean flag = AppUtils.debugFlag;
        } else {
            boolean flag = AppUtils.debugFlag;
            try {
                activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            } catch (Throwable ex) {
                // the request may be unavailable on this system
            }
        }
        // Once this count reaches 5, showHeaderPrompt stops offering the permission banner.
        int count = AppUtils.getInt("HEADER_PERM_KEY") + 1;
        AppUtils.putInt(count, "HEADER_PERM_KEY");
        prompt.bannerView.setVisibility(8);
        Main.updateBarLayout(main);
    }

    /**
     * Subtracting delta accumulates the scroll into Main's selectionAnchor. The bars toggle on the
     * unclamped value, then the offset is clamped. With toolbarHeight 100: shown bars hide past
     * 200, hidden ones show below -50, and the offset stays within -100..300.
     */
    public static void scrollHeader(HeaderPromptHolder prompt, float delta) {
        int gap = prompt.holder.getItemCount() - prompt.holder.getLastVisible();
        Main main = prompt.mainActivity;
        // The bars hide on scroll only when more than five items lie beyond the last visible one
        // and no dialog is open.
        main.autoHideBars = gap > 5 && main.dialog == null;
        main.selectionAnchor -= delta;
        if (main.barsVisible && main.selectionAnchor > main.toolbarHeight * 2) main.animateDrawer(false);
        else if (!main.barsVisible && main.selectionAnchor < -main.toolbarHeight / 2) main.animateDrawer(true);
        if (main.selectionAnchor > main.toolbarHeight * 3) main.selectionAnchor = main.toolbarHeight * 3;
        else if (main.selectionAnchor < -main.toolbarHeight) main.selectionAnchor = -main.toolbarHeight;
        main.updateNavButtons();
    }

    public static void dismissHelpBanner(HeaderPromptHolder prompt) {
        // Once the flag is stored, showHeaderPrompt no longer offers the help hint.
        AppUtils.putBoolean("HEADER_HELP_KEY", true);
        prompt.bannerView.setVisibility(8);
        Main.updateBarLayout(prompt.mainActivity);
    }

    public final void buildBanner() {
        Main main = this.mainActivity;
        ItemAdapter adapter = new ItemAdapter(main, 0);
        this.dialog = adapter;
        this.holder = this;
        adapter.controller = this;
        adapter.emptyView = new View(Main.access$2300(main));
        Main.access$2300(main);
        attach(main.binding.list, this.dialog);
        // The scroll tracker is installed only when Main is not limited.
        if (!main.isLimited()) {
            setScrollListener(new ScrollTracker(new ContextHolder(this), new ContextHolder(this)));
        }
    }


    /**
     * Scrolls so the given tasks come into view. Going forward, the target is the largest adapter
     * index plus 2, capped at the last row. Going back, it is the smallest index minus 3 (minus 2
     * with compact rows), floored at 0. With indices 4 and 9 among 20 rows, forward scrolls to 11
     * and back scrolls to 1.
     */
    public final void scrollToPage(ArrayList<DownloadTask> pages, boolean forward) {
        if (pages.size() == 0) return;
        // The starting values -1 and getCount() do not affect the max or min taken over the tasks.
        int target = forward ? -1 : this.dialog.getCount();
        for (DownloadTask item : pages) {
            int pos = this.dialog.indexOfFile(item);
            target = forward ? Math.max(pos, target) : Math.min(pos, target);
        }
        smoothScrollTo(forward ? Math.min(target + 2, this.dialog.getCount() - 1) : Math.max(target - (Pref.compactRows ? 2 : 3), 0));
    }


    public final void showHeaderPrompt() {
        if (this.bannerView != null) return;
        // The stored count rises by one per call until it reaches 9 and then stays there. From
        // that point canShow is false and the crash prompt is no longer offered.
        int count = AppUtils.getInt("APPCRASHKEY2");
        if (count < 9) AppUtils.putInt(count + 1, "APPCRASHKEY2");
        boolean canShow = count != 9;
        HeaderPromptHolder prompt;
        if (canShow && AppUtils.getInt("APPCRASH_KEY") == 1) {
            prompt = this;
            View view = ((ViewStub) prompt.mainActivity.binding.helpingOrAdblockStub).inflate();
            ConfirmBarBinding binding = ConfirmBarBinding.bind(view);
            prompt.bannerView = binding.asRelativeLayout();
            // Each banner variant gets its own ButtonClick code (0, 1 or 2) and its own
            // IndexClickListener index on the okay or cancel button.
            prompt.bannerView.setOnClickListener(new ButtonClick(0));
            ((Button) binding.cancel).setVisibility(8);
            binding.title.setText(R.string.s1071);
            binding.title.setTextColor(AppUtils.getColor(R.color.error));
            AppUtils.setButton((Button) binding.okay, R.string.s016, new IndexClickListener(this, 0));
            return;
        }
        // If no task is in state 4, neither the permission banner nor the help banner is shown.
        if (DownloadQueue.countByState(4) == 0) return;
        // The permission banner needs fewer than five recorded requests and a true result from
        // DownloadQueue.reload(). Otherwise the help path runs, capped by HEADERHELPKEY2 in the
        // same way as the crash counter.
        if (AppUtils.getInt("HEADER_PERM_KEY") < 5 && DownloadQueue.reload()) {
            prompt = this;
            View view2 = ((ViewStub) prompt.mainActivity.binding.helpingOrAdblockStub).inflate();
            ConfirmBarBinding binding2 = ConfirmBarBinding.bind(view2);
            prompt.bannerView = binding2.asRelativeLayout();
            prompt.bannerView.setOnClickListener(new ButtonClick(1));
            ((Button) binding2.cancel).setVisibility(8);
            binding2.title.setText(R.string.s1039);
            binding2.title.setTextColor(AppUtils.getColor(R.color.error));
            AppUtils.setButton((Button) binding2.okay, R.string.s016, new IndexClickListener(this, 1));
        } else {
            int helpCount = AppUtils.getInt("HEADERHELPKEY2");
            if (helpCount < 9) AppUtils.putInt(helpCount + 1, "HEADERHELPKEY2");
            boolean canShowHelp = helpCount != 9;
            // The help hint also needs HEADER_HELP_KEY to be unset. It is the only variant that
            // keeps its cancel button.
            if (canShowHelp && !AppUtils.getBoolean("HEADER_HELP_KEY", false)) {
                prompt = this;
                View view3 = ((ViewStub) prompt.mainActivity.binding.helpingOrAdblockStub).inflate();
                ConfirmBarBinding binding3 = ConfirmBarBinding.bind(view3);
                prompt.bannerView = binding3.asRelativeLayout();
                prompt.bannerView.setOnClickListener(new ButtonClick(2));
                binding3.title.setTextColor(Pref.accentColor);
                AppUtils.setButton((Button) binding3.cancel, R.string.s627, new IndexClickListener(this, 2));
                AppUtils.setButton((Button) binding3.okay, R.string.s626, new ActionClickListener2(this, binding3, 0));
            }
        }
    }

    public final void refresh() {
        this.holder.refreshScroll();
    }
}
