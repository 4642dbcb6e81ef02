/*
 * Adapts a DrawerLayout's callbacks to the app's own listener types. State changes go to a
 * DrawerListener as an index, open and close events hand the drawer view to the matching
 * ClickHandler, and slide progress is dropped.
 */
package com.dv.get.all;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import ui.listeners.ClickHandler;
import ui.listeners.DrawerListener;

final class ActivityDrawerListener implements DrawerLayout.DrawerListener {
    final DrawerListener drawerListener;
    final ClickHandler openListener, closeListener;

    ActivityDrawerListener(DrawerListener drawerListener, ClickHandler openListener, ClickHandler closeListener) {
        this.drawerListener = drawerListener;
        this.openListener = openListener;
        this.closeListener = closeListener;
    }

    @Override
    public final void onDrawerStateChanged(int slot) {
        // The DrawerLayout state value is forwarded unchanged as the index.
        drawerListener.onIndex(slot);
    }

    @Override
    public final void onDrawerSlide(View drawer, float offset) {}

    @Override
    public final void onDrawerOpened(View drawer) {
        openListener.handleClick(drawer);
    }

    @Override
    public final void onDrawerClosed(View drawer) {
        closeListener.handleClick(drawer);
    }
}
